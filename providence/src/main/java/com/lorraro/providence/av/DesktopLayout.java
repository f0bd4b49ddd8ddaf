/*
 * Builds a vertical LinearLayout sized to the full screen width and height in pixels, read from
 * the display metrics at construction. It holds one view inflated from a floating layout resource.
 */
package com.lorraro.providence.av;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorraro.providence.R;

public class DesktopLayout extends LinearLayout {
    public DesktopLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(context.getResources()
                .getDisplayMetrics().widthPixels, context.getResources()
                .getDisplayMetrics().heightPixels));
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with a null parent, so addView gives it default layout params
        // rather than those from the resource's root.
        View view = inflater.inflate(
                R.layout.music_desktop_float_layout,
                null);
        addView(view);
    }
}
