/*
 * Permission helper for a Fragment: requests and rationale checks go through the fragment, so
 * results come back to its own onRequestPermissionsResult.
 */
package pub.devrel.easypermissions.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class FragmentPermissionsHelper extends RationaleDialogPermissionsHelper<Fragment> {
    public FragmentPermissionsHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager nests the rationale dialog inside this fragment.
        return getTarget().getChildFragmentManager();
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        getTarget().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return getTarget().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public Context getContext() {
        // Null while the fragment is not attached to an activity.
        return getTarget().getActivity();
    }
}
