/*
 * Implements showRationale by showing a RationaleDialogFragmentCompat through the FragmentManager
 * each subclass supplies, and skips it when one is already there.
 */
package pub.devrel.easypermissions.helper;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class RationaleDialogPermissionsHelper<T> extends PermissionsHelper<T> {
    public RationaleDialogPermissionsHelper(T target) {
        super(target);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationale(String dialogText, String positiveText, String negativeText, int dialogTheme, int requestCode, String... permissions) {
        FragmentManager fragmentManager = getFragmentManager();
        // The tag must match the one used at show time; a dialog still present from an earlier
        // call, for example a repeated request before it is dismissed, blocks a second copy.
        Fragment existingFragment = fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat");
        if (existingFragment instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
        } else {
            RationaleDialogFragmentCompat.newInstance(dialogText, positiveText, negativeText, dialogTheme, requestCode, permissions).showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
        }
    }
}
