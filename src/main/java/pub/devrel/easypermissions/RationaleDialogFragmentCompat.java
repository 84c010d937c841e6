/*
 * A rationale dialog that carries its whole setup in fragment arguments. Because of that, a copy
 * recreated by the fragment manager still knows its text, theme, request code and permissions.
 * newInstance packs the arguments, showAllowingStateLoss adds the fragment, and onCreateDialog
 * reads the arguments back into a non-cancelable AlertDialog. The positive button requests through
 * the PermissionsHelper of the parent fragment or activity, so the system result goes to that
 * host. The negative button calls onPermissionsDenied directly, and only when the host implements
 * the callbacks.
 */
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

import pub.devrel.easypermissions.helper.PermissionsHelper;

/**
 * Shows why the permissions are needed. Its positive button requests them through its host, a
 * parent fragment or else the activity; its negative button reports them denied to that host.
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    public static RationaleDialogFragmentCompat newInstance(String rationale, String positiveText, String negativeText, int theme, int requestCode, String... permissions) {
        // Arguments survive recreation of the fragment, whereas plain fields would come back
        // empty.
        Bundle args = new Bundle();
        args.putString("rationale", rationale);
        args.putString("positive", positiveText);
        args.putString("negative", negativeText);
        args.putInt("theme", theme);
        args.putInt("requestCode", requestCode);
        args.putStringArray("permissions", permissions);
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(args);
        return fragment;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state,
        // without throwing; if that state is restored later, the dialog may be missing.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final int requestCode = args.getInt("requestCode");
        final String[] permissions = args.getStringArray("permissions");
        // A dialog that can't be cancelled can only close through one of its two buttons, so every
        // close leads to a request or a denial.
        setCancelable(false);
        // A theme of 0 makes AlertDialog.Builder use the context's default alert dialog theme.
        return new AlertDialog.Builder(requireContext(), args.getInt("theme"))
                .setMessage(args.getString("rationale"))
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requesting through the parent fragment sends the system result to that
                        // fragment's onRequestPermissionsResult rather than the activity's.
                        Fragment parent = getParentFragment();
                        if (parent != null) {
                            PermissionsHelper.forFragment(parent).requestPermissions(requestCode, permissions);
                        } else {
                            PermissionsHelper.forActivity(requireActivity()).requestPermissions(requestCode, permissions);
                        }
                    }
                })
                .setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A detached fragment has no activity, and the null host fails the
                        // instanceof check, so no callback is made.
                        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
                        if (host instanceof EasyPermissions.PermissionCallbacks) {
                            ((EasyPermissions.PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(permissions));
                        }
                    }
                })
                .create();
    }
}
