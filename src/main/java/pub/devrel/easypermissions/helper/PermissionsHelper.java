/*
 * Wraps an activity or fragment target for runtime permission work. The static factories pick a
 * subclass by API level and target type, and subclasses supply the request, the rationale check
 * and the dialog. showRationaleOrRequest shows the dialog if any permission needs a rationale and
 * otherwise requests at once; a permanent denial is read as the absence of a rationale.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class PermissionsHelper<T> {
    private T target;

    public PermissionsHelper(T target) {
        this.target = target;
    }

    /**
     * Stops at the first permission that needs a rationale; an empty array gives false, so the
     * direct request path is taken.
     */
    private boolean shouldShowAnyRationale(String... permissions) {
        for (String permission : permissions) {
            if (shouldShowRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    // Below API 23 there are no runtime permissions, so the legacy helper is used.
    public static PermissionsHelper<? extends Activity> forActivity(Activity activity) {
        // On API 23 and up a FragmentActivity gets the support-library helper and any other
        // activity the plain one.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? new LegacyPermissionsHelper(activity) : activity instanceof FragmentActivity ? new FragmentActivityPermissionsHelper((FragmentActivity) activity) : new ActivityPermissionsHelper(activity);
    }

    public static PermissionsHelper<Fragment> forFragment(Fragment fragment) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? new LegacyPermissionsHelper(fragment) : new FragmentPermissionsHelper(fragment);
    }

    public boolean anyPermanentlyDenied(List<String> permissions) {
        for (String permission : permissions) {
            if (isPermanentlyDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    public abstract Context getContext();

    public T getTarget() {
        return this.target;
    }

    /**
     * Only meaningful after a denial, since the platform also reports no rationale for a
     * permission never asked for or already granted.
     */
    public boolean isPermanentlyDenied(String permission) {
        return !shouldShowRationale(permission);
    }

    public abstract void requestPermissions(int requestCode, String... permissions);

    public abstract boolean shouldShowRationale(String permission);

    public abstract void showRationale(String dialogText, String positiveText, String negativeText, int dialogTheme, int requestCode, String... permissions);

    public void showRationaleOrRequest(String dialogText, String positiveText, String negativeText, int dialogTheme, int requestCode, String... permissions) {
        if (shouldShowAnyRationale(permissions)) {
            showRationale(dialogText, positiveText, negativeText, dialogTheme, requestCode, permissions);
        } else {
            requestPermissions(requestCode, permissions);
        }
    }
}
