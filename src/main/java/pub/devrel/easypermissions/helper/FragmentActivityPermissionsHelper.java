/*
 * Permission helper for a FragmentActivity: requests and rationale checks go through
 * ActivityCompat, and the rationale dialog from RationaleDialogPermissionsHelper is shown through
 * the activity's support FragmentManager. The activity itself serves as the context.
 */
package pub.devrel.easypermissions.helper;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

class FragmentActivityPermissionsHelper extends RationaleDialogPermissionsHelper<FragmentActivity> {
    public FragmentActivityPermissionsHelper(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getTarget().getSupportFragmentManager();
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        // Results arrive in the activity's onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(getTarget(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getTarget(), permission);
    }

    @Override
    public Context getContext() {
        return getTarget();
    }
}
