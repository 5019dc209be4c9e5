/*
 * Shows an indeterminate spinner ProgressDialog with a message and closes it again; showProgress
 * builds a new dialog on each call, and dismiss closes the one shown last.
 */
package com.chinamobile.uc.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog {
    private ProgressDialog pdDialog;
    private Context context;

    public CustomProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * The title argument is not shown: the title is always set blank, and only content appears.
     */
    public void showProgress(String title, String content) {
        pdDialog = new ProgressDialog(context);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdDialog.setTitle("");
        pdDialog.setMessage(content);
        pdDialog.setCancelable(true);
        pdDialog.setIndeterminate(true);
        pdDialog.show();
    }

    /**
     * Does nothing if showProgress was never called.
     */
    public void dismiss() {
        if (pdDialog != null) {
            pdDialog.dismiss();
        }
    }
}
