/*
 * Callback for ConfirmDialog's OK button, receiving the tapped view.
 */
package com.lorraro.providence.ui.dialog;

import android.view.View;

public interface MyClickListener {
    void onClick(View v);
}
