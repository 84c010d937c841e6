/*
 * Checks under Robolectric that, for a fragment host, the helper shows one rationale dialog in the
 * fragment's child manager even when asked twice. It also checks that the dialog's positive button
 * requests the permissions through the fragment. The answer is given to the activity, which routes
 * it to the host. The host passes it to EasyPermissions, which calls back with separate granted
 * and denied lists.
 */
package pub.devrel.easypermissions;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import pub.devrel.easypermissions.helper.PermissionsHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperTest {
    private static final String CAMERA = android.Manifest.permission.CAMERA;
    private static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The tag the rationale fragment is looked up by, in both the child manager and the activity's
     * manager.
     */
    private static final String TAG = "RationaleDialogFragmentCompat";

    /** Hands its results to EasyPermissions, as a host does. */
    public static class Host extends Fragment implements EasyPermissions.PermissionCallbacks {
        /**
         * Only onPermissionsGranted sets this, so it stays 0 when nothing is granted.
         */
        int code;
        List<String> granted, denied;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new Object(), this);
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            code = requestCode;
            granted = perms;
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            denied = perms;
        }
    }

    @Test
    public void fragmentHostKeepsOneRationaleInItsChildManagerWhoseOkRequestsThroughTheFragment() {
        // setup() drives the activity to resumed, so fragments can be committed and dialogs shown.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        // commitNow attaches the host before the helper is made, so its child manager can be used
        // at once.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        PermissionsHelper<Fragment> helper = PermissionsHelper.forFragment(host);
        // One of the two wanting a rationale is enough for the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        helper.showRationaleOrRequest("why", "OK", "No", 0, 7, CAMERA, STORAGE);
        // Idling runs the dialog fragment's transaction before the second request is made.
        ShadowLooper.idleMainLooper();
        // Asking again while the first dialog is up must not add a second fragment; the size check
        // below proves it.
        helper.showRationale("why", "OK", "No", 0, 7, CAMERA, STORAGE);
        ShadowLooper.idleMainLooper();
        FragmentManager children = host.getChildFragmentManager();
        assertEquals(1, children.getFragments().size());
        assertTrue(children.findFragmentByTag(TAG) instanceof RationaleDialogFragmentCompat);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The results follow the request order CAMERA, STORAGE, so CAMERA is granted and STORAGE
        // is denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // 7 is the helper's request code. It reaches the host only because the activity routes the
        // fragment's request back to it.
        assertEquals(7, host.code);
        assertEquals(asList(CAMERA), host.granted);
        assertEquals(asList(STORAGE), host.denied);
    }
}
