/*
 * Screens extend this to share one progress dialog per activity. ProgressLoader, being a Runnable,
 * can be passed to runOnUiThread or a Handler. It creates its dialog on the first run and reuses
 * it afterwards, and dismiss() closes it only while it is showing.
 */
package com.support.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.support.photoeditor.util.DebugLog;

/**
 * Base of the app's screens: hands out the activity as its own context, logs screen names and
 * holds the progress loader that the save tasks show while they work.
 */
public class BaseActivity extends AppCompatActivity {

    public final ProgressLoader progressLoader = new ProgressLoader();

    public Activity getContext() {
        return this;
    }

    public void logScreen(String screenName) {
        DebugLog.logInfo("Screen", screenName);
    }

    /**
     * run() shows a progress dialog over this screen; dismiss() closes it.
     */
    public class ProgressLoader implements Runnable {
        private ProgressDialog dialog;

        @Override
        public void run() {
            // The dialog is created once, not cancelable, and reused by every later run.
            if (dialog == null) {
                dialog = new ProgressDialog(BaseActivity.this);
                dialog.setCancelable(false);
                dialog.setMessage("Please wait...");
            }
            dialog.show();
        }

        public void dismiss() {
            // This does nothing when run was never called or the dialog is already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
