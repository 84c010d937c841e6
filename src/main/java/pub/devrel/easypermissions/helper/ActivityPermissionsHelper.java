/*
 * PermissionsHelper for an Activity target, where every operation is a direct ActivityCompat call
 * on that activity. The positive button of the rationale calls requestPermissions on this same
 * helper, so the system result reaches the activity's onRequestPermissionsResult.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * For a plain Activity host, which has no support fragment manager: the rationale is a plain
 * alert dialog.
 */
class ActivityPermissionsHelper extends PermissionsHelper<Activity> {
    public ActivityPermissionsHelper(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        // The activity is its own context.
        return getTarget();
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(getTarget(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // ActivityCompat returns true after an earlier refusal without "don't ask again", and
        // false before the first request and after a permanent refusal.
        return ActivityCompat.shouldShowRequestPermissionRationale(getTarget(), permission);
    }

    @Override
    public void showRationale(String dialogText, String positiveText, String negativeText, int dialogTheme, final int requestCode, final String... permissions) {
        // A null negative listener only closes the dialog; no denied callback is made, unlike the
        // negative button of RationaleDialogFragmentCompat.
        new AlertDialog.Builder(getTarget())
                .setMessage(dialogText)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(requestCode, permissions);
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }
}
