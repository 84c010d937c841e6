/*
 * Drives FrameActivity as a user would and checks where it places the photo, which background it
 * shows and which panels are open. Each test writes a solid picture into a temporary folder and
 * opens the activity with that file's path in the Imagepath extra. Helpers find the placed photo
 * as the first child of layout_frame_pic, read the background ImageView's bitmap, and decode the
 * expected background from the working asset folder. Touches are built with one pointer per finger
 * and sent through the activity's window, so their coordinates add each view's window location.
 * The save test holds AsyncTasks in a list so that a touch can land while the save is still
 * pending.
 */
package com.support.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.MotionEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.util.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import custom.view.FrameView;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so every test writes
     * its own photo file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start, resume and visible; TestSupport.idle()
     * follows so the asserts run after any work queued during startup.
     */
    private FrameActivity open(String path) {
        Intent intent = new Intent(TestSupport.app(), FrameActivity.class).putExtra("Imagepath", path);
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * The file is always named p.png, and TemporaryFolder.newFile throws if that name already
     * exists, so a test can call this at most once.
     */
    private FrameActivity openWithPhoto(int width, int height) throws Exception {
        return open(TestSupport.writeImage(tmp.newFile("p.png"), width, height, Color.YELLOW).getPath());
    }

    /**
     * getChildAt returns null when layout_frame_pic has no children, which is what the
     * missing-photo test asserts.
     */
    private static FrameView photo(FrameActivity activity) {
        return (FrameView) ((ViewGroup) activity.findViewById(R.id.layout_frame_pic)).getChildAt(0);
    }

    /**
     * The casts assume the background holds a BitmapDrawable; any other drawable fails here with a
     * ClassCastException.
     */
    private static Bitmap background(FrameActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.backgroundimage)).getDrawable()).getBitmap();
    }

    /**
     * The index follows the order listAssetFiles returns for the working folder, which is the
     * order the tests expect in the background list.
     */
    private static Bitmap asset(int index) {
        String name = ImageUtils.listAssetFiles(TestSupport.app(), "working").get(index);
        return ImageUtils.loadEncryptedBitmap(TestSupport.app(), name, "working");
    }

    /** Fingers 0, 1, ... at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        // With an odd number of values, the integer division drops the trailing one.
        int count = xy.length / 2;
        PointerProperties[] ids = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        // Pointer ids equal their index, so the index packed into ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP names the matching x, y pair.
        for (int i = 0; i < count; i++) {
            ids[i] = new PointerProperties();
            ids[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta and button state 0, x and y precision 1, and device id,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoIsPlacedUprightOverTheFirstBackground() throws Exception {
        // The EXIF orientation is set to rotate 90, so the activity should turn the 40x20 picture
        // upright to 20 wide by 40 tall.
        File jpeg = TestSupport.writeImage(tmp.newFile("p.jpg"), 40, 20, Color.YELLOW);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        FrameActivity activity = open(jpeg.getPath());

        // With no choice made yet, the background must equal the first working asset, compared
        // pixel by pixel with sameAs.
        assertTrue(background(activity).sameAs(asset(0)));
        View photo = photo(activity);
        assertEquals(20, photo.getWidth());
        assertEquals(40, photo.getHeight());
    }

    @Test
    public void photoFitsAndFollowsOneAndTwoFingersDimmingTheBackgroundWhilePressed() throws Exception {
        // A 2000x1000 picture is wider than the area, so it is fitted to the area's width and,
        // keeping its 2:1 ratio, to half that height; the delta of 1 allows for rounding.
        FrameActivity activity = openWithPhoto(2000, 1000);
        ViewGroup area = activity.findViewById(R.id.layout_frame_pic);
        View photo = photo(activity), background = activity.findViewById(R.id.backgroundimage);
        assertEquals(area.getWidth(), photo.getWidth());
        assertEquals(area.getWidth() / 2f, photo.getHeight(), 1);

        // Through the window, as a device hands touches on.
        int[] at = new int[2];
        area.getLocationInWindow(at);
        // A point 100, 50 inside the photo, in window coordinates: the area's window offset plus
        // the photo's offset inside the area.
        float x = at[0] + photo.getLeft() + 100, y = at[1] + photo.getTop() + 50;
        activity.dispatchTouchEvent(touch(ACTION_DOWN, x, y));
        // While a finger is on the photo, the background is dimmed to alpha 0.6.
        assertEquals(0.6f, background.getAlpha(), 0.001f);
        // One finger moving by 20, 10 translates the photo by exactly that amount.
        activity.dispatchTouchEvent(touch(ACTION_MOVE, x + 20, y + 10));
        assertEquals(20, photo.getTranslationX(), 0.01f);
        assertEquals(10, photo.getTranslationY(), 0.01f);

        // A second finger 40 px right of the first swings to 80 px below it.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        // Pointer index 1 is packed into the action so finger 1 is the one going down; the vector
        // between the fingers starts at 40, 0.
        activity.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | second, x + 20, y + 10, x + 60, y + 10));
        // The vector becomes 0, 80: its length goes from 40 to 80, giving scale 2, and its angle
        // from 0 to 90 degrees, giving rotation 90; the first finger stays put, so the translation
        // stays 20.
        activity.dispatchTouchEvent(touch(ACTION_MOVE, x + 20, y + 10, x + 20, y + 90));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
        assertEquals(20, photo.getTranslationX(), 0.01f);

        activity.dispatchTouchEvent(touch(ACTION_POINTER_UP | second, x + 20, y + 10, x + 20, y + 90));
        // Only when the last finger lifts does the alpha return to 1.
        activity.dispatchTouchEvent(touch(ACTION_UP, x + 20, y + 10));
        assertEquals(1f, background.getAlpha(), 0.001f);
    }

    /** Clicks the button, then checks which of the two panels show. */
    private static void click(FrameActivity activity, int button, int background, int effect) {
        // background and effect are the View visibility constants expected afterwards for frame_bg
        // and frame_effect.
        activity.findViewById(button).performClick();
        assertEquals(background, activity.findViewById(R.id.frame_bg).getVisibility());
        assertEquals(effect, activity.findViewById(R.id.frame_effect).getVisibility());
    }

    @Test
    public void backgroundListSetsTheTappedAssetAndPanelsShowOneAtATime() throws Exception {
        FrameActivity activity = openWithPhoto(40, 20);
        // The first btn_bg click opens the background panel and leaves the effect panel hidden.
        click(activity, R.id.btn_bg, VISIBLE, GONE);
        TestSupport.idle();

        // Drag the list left, then tap the second item.
        ViewGroup list = activity.findViewById(R.id.listView_bg);
        // Three items are expected to be laid out in the list.
        assertEquals(3, list.getChildCount());
        // Dragging from near the right edge to x 10 scrolls the list; the assert below checks that
        // the second item's left edge plus 5 falls inside the list before it is tapped.
        list.dispatchTouchEvent(touch(ACTION_DOWN, list.getWidth() - 10, 40));
        list.dispatchTouchEvent(touch(ACTION_MOVE, 10, 40));
        list.dispatchTouchEvent(touch(ACTION_UP, 10, 40));
        float onSecond = list.getChildAt(1).getLeft() + 5;
        assertTrue(onSecond > 0 && onSecond < list.getWidth());
        // A down and up at the same point with no move is a tap, which must switch the background
        // to asset 1.
        list.dispatchTouchEvent(touch(ACTION_DOWN, onSecond, 40));
        list.dispatchTouchEvent(touch(ACTION_UP, onSecond, 40));
        assertTrue(background(activity).sameAs(asset(1)));

        // Clicking the button of the open panel closes it, and clicking the other button swaps
        // panels, so at most one panel is ever visible.
        click(activity, R.id.btn_bg, GONE, GONE);
        click(activity, R.id.btn_effect, GONE, VISIBLE);
        click(activity, R.id.btn_bg, VISIBLE, GONE);
        click(activity, R.id.btn_effect, GONE, VISIBLE);
        click(activity, R.id.btn_effect, GONE, GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneSavesTheFrameAndOpensTheEditorWithIt() throws Exception {
        // AsyncTasks are collected here instead of running, so the save does not run until the
        // test chooses.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        FrameActivity activity = openWithPhoto(40, 20);
        // Done starts the save, which now waits in tasks.
        activity.findViewById(R.id.btn_done).performClick();
        // A finger on the background, outside the photo, dims it until it lifts; the frame is
        // saved as it was at Done.
        View background = activity.findViewById(R.id.backgroundimage);
        int[] at = new int[2];
        background.getLocationInWindow(at);
        activity.dispatchTouchEvent(touch(ACTION_DOWN, at[0] + 5, at[1] + 5));
        // On the background itself, outside the photo, the dim is 0.5 rather than the 0.6 seen
        // when the photo is pressed.
        assertEquals(0.5f, background.getAlpha(), 0.001f);
        // The queued save runs while the finger is still down; the corner pixel check below shows
        // that the 0.5 dim does not reach the file.
        tasks.forEach(Runnable::run);
        activity.dispatchTouchEvent(touch(ACTION_UP, at[0] + 5, at[1] + 5));
        assertEquals(1f, background.getAlpha(), 0.001f);
        TestSupport.idle();

        // The editor is started for a result with the saved file's path in the image extra: a PNG
        // under the cache directory.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), started.intent.getComponent().getClassName());
        String path = started.intent.getStringExtra("image");
        assertTrue(path.startsWith(activity.getCacheDir().getPath()) && path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View frame = activity.findViewById(R.id.save_frame);
        // The file has exactly the size of save_frame, so view coordinates can be used directly as
        // pixel coordinates.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // The background fills the corner and the photo shows at its own centre.
        assertEquals(asset(0).getPixel(0, 0), saved.getPixel(1, 1));
        FrameView photo = photo(activity);
        // The centre of the photo's bounds must be the yellow of the written picture.
        assertEquals(Color.YELLOW, saved.getPixel((photo.getLeft() + photo.getRight()) / 2, (photo.getTop() + photo.getBottom()) / 2));
    }

    @Test
    public void missingPhotoPlacesNothingAndBackAsksBeforeClosing() {
        // The path names a file that was never written, so no FrameView is added.
        FrameActivity activity = open(new File(tmp.getRoot(), "gone.jpg").getPath());
        assertNull(photo(activity));

        // Back does not close the activity at once: it shows an Exit dialog, and only that
        // dialog's positive button finishes it.
        activity.onBackPressed();
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }
}
