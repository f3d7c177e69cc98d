/*
 * Keeps a single shared, non-cancelable progress dialog in a static field. showProgress dismisses
 * any earlier dialog and shows a fresh one, and hideProgress dismisses the dialog if it is
 * showing.
 */
package com.raldenix.videodownloader.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.raldenix.videodownloader.R;

public class ProgressDialogHelper {

    public static Dialog dialog;

    public static void hideProgress(Activity activity) {

        System.out.println("Hide");
        if (dialog!=null  && dialog.isShowing()) dialog.dismiss();

    }

    public static void showProgress(Activity activity) {
        System.out.println("Show");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        // The dialog is shown only while its activity isn't finishing.
        if (!dialog.isShowing())
            if (!activity.isFinishing()) dialog.show();

    }
}
