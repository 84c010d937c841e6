/*
 * PermissionsHelper that does nothing, for an Activity or Fragment target: no request is made and
 * no rationale is shown. getContext unwraps the target into its activity.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Below API 23 permissions are granted at install, so there is nothing to request or explain.
 */
class LegacyPermissionsHelper<T> extends PermissionsHelper<T> {
    public LegacyPermissionsHelper(T target) {
        super(target);
    }

    @Override
    public Context getContext() {
        // Any target that is not an Activity is cast to an androidx Fragment, so another type
        // throws ClassCastException; a detached fragment gives null.
        return getTarget() instanceof Activity ? (Activity) getTarget() : ((Fragment) getTarget()).getActivity();
    }

    /**
     * Nothing is requested, so no system result follows and no permission callback fires.
     */
    @Override
    public void requestPermissions(int requestCode, String... permissions) {
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Always false, so this helper never asks for a rationale.
        return false;
    }

    @Override
    public void showRationale(String dialogText, String positiveText, String negativeText, int dialogTheme, int requestCode, String... permissions) {
    }
}
