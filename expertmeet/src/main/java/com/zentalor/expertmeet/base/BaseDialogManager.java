/*
 * Holds one AlertDialog built from the given context, with its window kept for subclasses to
 * style; back and outside touches cannot cancel it, so code must close it, for example through
 * DismissDialog.
 */
package com.zentalor.expertmeet.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import org.obvazo.event.EventDispatcher;

public class BaseDialogManager extends EventDispatcher {
    protected AlertDialog dlg;
    protected Context context;
    protected Window window;
    public BaseDialogManager(Context c){
        context = c;
        dlg = new AlertDialog.Builder(context).create();
        window = dlg.getWindow();
        dlg.setCancelable(false);
    }

    public void ShowDialog(){
        dlg.show();
    }

    public void DismissDialog(){
        dlg.dismiss();
    }
}
