/*
 * Exercises the home screen, ImageSelection: the start flow from the storage permission to the
 * camera or gallery source dialog, the hand-off of a picked or captured picture to FrameActivity
 * in the Imagepath extra, and the menu entries for my work, rating, sharing, more apps, the
 * disclaimer and the privacy policy. Gallery results come from a small content provider registered
 * under the media authority, and camera availability is set up through the shadow package manager.
 * Started intents are taken off the shadow activity's queues, so helpers remove entries they do
 * not check, and each later assert sees only what its own step started.
 */
package com.support.photoeditor;

import static android.app.Activity.RESULT_OK;
import static com.support.photoeditor.TestSupport.app;
import static com.support.photoeditor.TestSupport.grantStorage;
import static com.support.photoeditor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.photo.frame.street.poster.night.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    /**
     * One denial for the single permission the tests expect to be requested.
     */
    private static final int[] DENIED = {android.content.pm.PackageManager.PERMISSION_DENIED};

    /** A media store whose every row names the file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query returns one row whose _data column is path, whatever the uri, projection or
         * selection. path is static so a test can set it before the provider is queried.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new String[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A new home screen built with the default intent and taken through setup().
     */
    private static ImageSelection home() {
        return Robolectric.buildActivity(ImageSelection.class).setup().get();
    }

    /**
     * Idles after the click so the caller can check dialogs, toasts and started intents right
     * away.
     */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Removes and returns the oldest started intent, or null once none remain; that null is how
     * tests assert that nothing was started.
     */
    private static Intent started(ImageSelection home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Start, then camera or gallery: what that started, taken off the lists. */
    private static ShadowActivity.IntentForResult choose(ImageSelection home, int source) {
        // Storage must already be granted, or txt_start requests the permission instead of opening
        // the source dialog.
        click(home.findViewById(R.id.txt_start));
        click(ShadowDialog.getLatestDialog().findViewById(source));
        // One entry is taken off the plain started list and discarded, so the next started(home)
        // sees what follows the result; the return value is null when nothing was started for a
        // result, as when no camera app exists.
        started(home);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * The next started intent must be FrameActivity carrying exactly path in Imagepath.
     */
    private static void assertOpensEditor(ImageSelection home, String path) {
        Intent editor = started(home);
        assertEquals(FrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("Imagepath"));
    }

    @Test
    public void launcherIntentStartsHomeWithItsMenu() {
        // The manifest's launcher entry must resolve to ImageSelection.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(ImageSelection.class.getName(), launch.getComponent().getClassName());
        ImageSelection home = Robolectric.buildActivity(ImageSelection.class, launch).setup().get();
        assertTrue(home.findViewById(R.id.txt_start).getVisibility() == View.VISIBLE);
        // The ad placeholder stays empty and has no background.
        FrameLayout ad = home.findViewById(R.id.fl_adplaceholder);
        assertEquals(0, ad.getChildCount());
        assertNull(ad.getBackground());
    }

    @Test
    public void startAsksStorageThenSettingsAfterFinalDenialThenSourceDialog() {
        ImageSelection home = home();
        // Without storage, start requests it with code 1010 instead of opening the source dialog.
        click(home.findViewById(R.id.txt_start));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1010, asked.requestCode);
        // When no rationale is to be shown, the denial is treated as final, and a dialog titled
        // Permissions Required appears.
        home.onRequestPermissionsResult(1010, asked.requestedPermissions, DENIED);
        idle();
        assertEquals("Permissions Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Once storage is granted, start opens the source dialog, and cancel dismisses it.
        grantStorage();
        click(home.findViewById(R.id.txt_start));
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(source.isShowing());
        click(source.findViewById(R.id.txt_cancel));
        assertFalse(source.isShowing());
    }

    @Test
    public void startShowsRationaleFirstWhoseOkAsks() {
        // When the system reports that a rationale should be shown, start first shows the
        // permission_write message and requests nothing.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ImageSelection home = home();
        click(home.findViewById(R.id.txt_start));
        assertNull(shadowOf(home).getLastRequestedPermission());
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.permission_write), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Only the rationale's positive button triggers the 1010 request.
        click(rationale.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(1010, shadowOf(home).getLastRequestedPermission().requestCode);
        // While the system still offers a rationale, a denial is not final: no settings dialog.
        home.onRequestPermissionsResult(1010, shadowOf(home).getLastRequestedPermission().requestedPermissions, DENIED);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryPickOpensEditorOrToastsMissingFile() throws Exception {
        grantStorage();
        ImageSelection home = home();
        Gallery.path = TestSupport.writeImage(new File(app().getFilesDir(), "pick.jpg"), 4, 4, 0xFF00FF00).getAbsolutePath();
        // Registers Gallery under the media authority so the content uri below is answered by it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent picker = choose(home, R.id.txt_gallery).intent;
        // A content uri is resolved to its _data path, which is passed on unchanged to the editor.
        shadowOf(home).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertOpensEditor(home, Gallery.path);

        picker = choose(home, R.id.txt_gallery).intent;
        // A file uri naming a missing file produces the Picture_not_exist_in_memory_card toast and
        // starts nothing.
        shadowOf(home).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.fromFile(new File(app().getFilesDir(), "gone.jpg"))));
        assertEquals(home.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
    }

    @Test
    public void cameraCapturesIntoProviderFileThenOpensEditorOrToasts() throws Exception {
        TestSupport.forgetFileProviderRoots();
        grantStorage();
        ImageSelection home = home();
        // With no activity resolving ACTION_IMAGE_CAPTURE, the camera choice starts nothing for a
        // result and shows a toast instead.
        assertNull(choose(home, R.id.txt_camera));
        assertEquals("This Application do not have Camera Application", ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering one resolver for the capture action lets the camera path go ahead.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent capture = choose(home, R.id.txt_camera).intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri belongs to the provider whose authority is the package name plus
        // .provider.
        assertEquals(app().getPackageName() + ".provider", output.getAuthority());
        // The file is rebuilt from the uri's last segment under the external Pictures files
        // directory; that is the path the editor must receive.
        File photo = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // RESULT_OK with no data intent is enough, because the output path was fixed before the
        // capture started.
        shadowOf(home).receiveResult(capture, RESULT_OK, null);
        assertOpensEditor(home, photo.getAbsolutePath());

        // Any result code other than RESULT_OK, here 5, produces failed_capture_image and starts
        // nothing.
        shadowOf(home).receiveResult(choose(home, R.id.txt_camera).intent, 5, null);
        assertEquals(home.getString(R.string.failed_capture_image), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
    }

    @Test
    public void myWorkOpensMyWork() {
        grantStorage();
        ImageSelection home = home();
        click(home.findViewById(R.id.txt_mywork));
        // My work starts MyWorkActivity with no dialog in between.
        assertEquals(MyWorkActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void rateShareAndMoreAppsStartTheirPages() {
        ImageSelection home = home();
        click(home.findViewById(R.id.txt_rate));
        // Rate opens this package's store page through a market uri.
        assertEquals("market://details?id=" + home.getPackageName(), started(home).getDataString());
        click(home.findViewById(R.id.txt_share));
        // Share starts a chooser; the wrapped intent's text ends with this package's id query.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
        click(home.findViewById(R.id.txt_more_app));
        // More apps asks for confirmation in a dialog, and only its positive button opens
        // developer_page.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(home.getString(R.string.developer_page), started(home).getDataString());
    }

    @Test
    public void disclaimerAndPrivacyPolicyWhichNeedsNetwork() {
        ImageSelection home = home();
        click(home.findViewById(R.id.txt_Disclaimer));
        // The disclaimer shows Disclaimer_msg in an alert dialog.
        assertEquals(home.getString(R.string.Disclaimer_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click(home.findViewById(R.id.txt_privacy_policy));
        Intent policy = started(home);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy activity is built from the started intent to check which page its WebView
        // loads.
        WebView page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get().findViewById(R.id.webview);
        assertEquals("https://privacy-policy.example/", shadowOf(page).getLastLoadedUrl());

        // With no active network, the policy is refused with the Internet_Required toast and
        // nothing starts.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(home.findViewById(R.id.txt_privacy_policy));
        assertEquals(home.getString(R.string.Internet_Required), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
    }

    @Test
    public void backAsksToRateAndNoCloses() {
        ImageSelection home = home();
        // Back asks the user to rate, and the negative button closes the home screen.
        home.onBackPressed();
        idle();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate", shadowOf(rate).getTitle());
        click(rate.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }
}
