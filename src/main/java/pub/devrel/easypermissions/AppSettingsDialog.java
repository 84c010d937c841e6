/*
 * Built through its Builder, which only holds the activity, so build() just wraps it. Each call to
 * show() builds and displays a new AlertDialog. Settings opens this app's details screen, and
 * Cancel only closes the dialog. Nothing reports back when the user returns, so any new grant must
 * be found with a fresh permission check.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user that a permission was denied for good and offers this app's settings page,
 * where it can still be granted.
 */
public class AppSettingsDialog {
    private final Activity activity;

    /**
     * The constructor is private, so instances come only from Builder.build().
     */
    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions Required")
                .setMessage("This app may not work correctly without the requested permissions. Open the app settings screen to modify app permissions.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package:" Uri naming this app selects its own details page; the
                        // screen is started without waiting for a result.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
