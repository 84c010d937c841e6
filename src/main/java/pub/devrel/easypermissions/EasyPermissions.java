/*
 * Permission entry point. hasPermissions checks the grants, and requestPermissions hands off to
 * the PermissionsHelper for the activity, which shows a rationale or requests directly. The
 * activity then passes the system result to onRequestPermissionsResult, which splits it into
 * granted and denied lists and calls back every receiver that implements PermissionCallbacks.
 * somePermissionPermanentlyDenied asks the same helper kind whether any permission was refused for
 * good, the case in which AppSettingsDialog is the only way left.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.helper.PermissionsHelper;

/**
 * Checks and requests runtime permissions, showing a rationale first where the system asks for
 * one, and sorts the results into granted and denied for the callbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Below API 23 permissions are granted at install, so nothing needs checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            // One missing permission fails the whole check, and an empty perms list passes.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // Theme 0 leaves the dialog theme to the default, and the button texts are the framework's
        // OK and Cancel.
        PermissionsHelper.forActivity(host).showRationaleOrRequest(rationale, host.getString(android.R.string.ok),
                host.getString(android.R.string.cancel), 0, requestCode, perms);
    }

    /**
     * Hands each receiver that implements PermissionCallbacks the granted and the denied
     * permissions, each list only when it is not empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel, so index i in one matches i in the other; an
        // interrupted request arrives with both empty and neither callback fires.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Receivers that don't implement PermissionCallbacks are skipped without notice.
            if (receiver instanceof PermissionCallbacks) {
                // With CAMERA granted and a storage permission denied, the granted callback runs
                // first with CAMERA and then the denied callback with the other.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        return PermissionsHelper.forActivity(host).anyPermanentlyDenied(perms);
    }
}
