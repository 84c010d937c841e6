/*
 * Runs the frame editor under Robolectric against a blue 300x400 background and a green 100x80
 * sticker, both written to the cache before each test. Results of other screens are fed back
 * through the shadow activity. Stickers are found by drawing a view into a bitmap and locating the
 * pixels of each handle icon's colour. Gestures go through the frame view as plain touch events,
 * and saving is checked through the file in the Street folder, the toast and the saved dialog.
 */
package com.support.photoeditor;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.support.photoeditor.TestSupport.app;
import static com.support.photoeditor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo.frame.street.poster.night.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import views.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private File background, sticker;
    private int deleteColor, flipColor, scaleColor;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetFileProviderRoots();
        background = TestSupport.writeImage(new File(app().getCacheDir(), "frame.png"), 300, 400, Color.BLUE);
        sticker = TestSupport.writeImage(new File(app().getCacheDir(), "sticker.png"), 100, 80, Color.GREEN);
        // Each icon is recognised by the colour at its pixel (24, 24); the handle searches rely on
        // these colours differing from one another and from the blue and green images.
        deleteColor = colour(R.drawable.ic_sticker_delete);
        flipColor = colour(R.drawable.ic_sticker_flip);
        scaleColor = colour(R.drawable.ic_sticker_scale);
    }

    private static int colour(int icon) {
        return BitmapFactory.decodeResource(app().getResources(), icon).getPixel(24, 24);
    }

    private static EditorActivity open(String path) {
        Intent intent = new Intent(app(), EditorActivity.class).putExtra("image", path);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    private static ViewGroup saveFrame(EditorActivity editor) {
        return editor.findViewById(R.id.save_frame);
    }

    private static ShadowActivity.IntentForResult start(EditorActivity editor, int button) {
        editor.findViewById(button).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static void answer(EditorActivity editor, Intent started, int resultCode, Intent data) {
        // Hands the result to the editor as if the started screen had finished, then idles so the
        // editor's reaction completes.
        shadowOf(editor).receiveResult(started, resultCode, data);
        idle();
    }

    private StickerView addSticker(EditorActivity editor) {
        // The sticker comes as a plain file path, and the newest sticker view is the frame's last
        // child.
        answer(editor, start(editor, R.id.btn_add_sticker).intent, RESULT_OK, new Intent().putExtra("image", sticker.getPath()));
        ViewGroup frame = saveFrame(editor);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static float[] handle(View view, int color) {
        // The handle's position is the centre of the bounding box of its icon colour in the drawn
        // view.
        Rect r = box(draw(view), color);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    private static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Bounds of the pixels of the given colour; empty when there are none. */
    private static Rect box(Bitmap b, int color) {
        Rect r = new Rect();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    // Rect.union on an empty rect takes the pixel's rect, so the first match
                    // starts the box and later ones grow it.
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r;
    }

    private static boolean shows(View view, int color) {
        return !box(draw(view), color).isEmpty();
    }

    /** Drives one gesture through the editor's frame, as a finger would. */
    private static void touch(EditorActivity editor, float... xy) {
        View frame = editor.findViewById(R.id.layout_frame_pic);
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE; two
            // pairs at one point make a tap. The pair index doubles as the event time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            frame.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    @Test
    public void opensWithTheImageAsBackgroundOrFinishesWithout() {
        EditorActivity editor = open(background.getPath());
        assertFalse(editor.isFinishing());
        ImageView shown = editor.findViewById(R.id.backgroundimage);
        // Intrinsic width 300 shows the background file was loaded; a null path or a missing file
        // makes the editor finish.
        assertEquals(300, shown.getDrawable().getIntrinsicWidth());
        assertTrue(open(null).isFinishing());
        assertTrue(open(new File(app().getCacheDir(), "gone.png").getPath()).isFinishing());
    }

    @Test
    public void pickedStickersAreAddedAndOnlyTheLastIsInEdit() {
        EditorActivity editor = open(background.getPath());
        ShadowActivity.IntentForResult started = start(editor, R.id.btn_add_sticker);
        assertEquals(StickerListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(33315, started.requestCode);

        StickerListActivity picker = Robolectric.buildActivity(StickerListActivity.class, started.intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid_sticker);
        // The picker grid shows three stickers, each 96 dp tall; tapping the first finishes it
        // with RESULT_OK and a decodable file path.
        assertEquals(3, grid.getChildCount());
        assertEquals(TestSupport.dp(96), grid.getChildAt(0).getHeight());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertNotNull(BitmapFactory.decodeFile(data.getStringExtra("image")));

        answer(editor, started.intent, RESULT_OK, data);
        // The frame starts with one child, so one sticker makes two, and a new sticker is in edit
        // with its delete handle showing.
        assertEquals(2, saveFrame(editor).getChildCount());
        StickerView first = (StickerView) saveFrame(editor).getChildAt(1);
        assertTrue(shows(first, deleteColor));
        StickerView second = addSticker(editor);
        assertTrue(shows(second, deleteColor));
        // Adding a second sticker takes edit off the first.
        assertFalse(shows(first, deleteColor));

        // A tap at (5, 5) takes edit off, and a tap on the sticker at (160, 200) puts it back.
        touch(editor, 5, 5, 5, 5);
        assertFalse(shows(second, deleteColor));
        touch(editor, 160, 200, 160, 200);
        assertTrue(shows(second, deleteColor));
    }

    @Test
    public void stickerMovesTurnsGrowsMirrorsAndIsDeletedByItsHandles() {
        EditorActivity editor = open(background.getPath());
        StickerView view = addSticker(editor);
        float[] del = handle(view, deleteColor), scale = handle(view, scaleColor);
        // At scale 1 the delete and scale handles sit on the top-left and bottom-right corners,
        // 100 px apart across the sticker's width.
        assertEquals(100, scale[0] - del[0], 2);
        // cx, cy is the centre after the coming drag: the box centre moved by (30, 20).
        float cx = (del[0] + scale[0]) / 2 + 30, cy = (del[1] + scale[1]) / 2 + 20;

        // Dragging from the old centre through a midpoint to the new one shifts every corner by
        // (30, 20).
        touch(editor, cx - 30, cy - 20, cx - 15, cy - 10, cx, cy, cx, cy);
        assertEquals(del[0] + 30, handle(view, deleteColor)[0], 2);
        assertEquals(del[1] + 20, handle(view, deleteColor)[1], 2);

        // Robolectric's canvas keeps bitmaps drawn through a matrix only as a description.
        assertFalse(shadowOf(draw(view)).getDescription().contains("scale -1.0 1.0"));
        // The flip handle is tapped where it was drawn, and the tap flips the sticker at once.
        float[] flip = handle(view, flipColor);
        touch(editor, flip[0], flip[1], flip[0], flip[1]);
        assertTrue(shadowOf(draw(view)).getDescription().contains("scale -1.0 1.0"));

        // Corner (50, 40) dragged to (-80, 100): a quarter turn at twice the size, so the
        // top-left corner (-50, -40) goes to (80, -100).
        touch(editor, cx + 50, cy + 40, cx - 20, cy + 70, cx - 80, cy + 100, cx - 80, cy + 100);
        assertEquals(cx + 80, handle(view, deleteColor)[0], 2);
        assertEquals(cy - 100, handle(view, deleteColor)[1], 2);

        // A tap on the delete handle at its new place removes the sticker view, leaving only the
        // frame's first child.
        touch(editor, cx + 80, cy - 100, cx + 80, cy - 100);
        assertEquals(1, saveFrame(editor).getChildCount());
    }

    @Test
    public void textResultAddsAStickerWithoutFlipHandleAndCancelAddsNothing() {
        EditorActivity editor = open(background.getPath());
        ShadowActivity.IntentForResult started = start(editor, R.id.btn_add_text);
        assertEquals(AddTextActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(33316, started.requestCode);
        // A cancelled text screen adds nothing to the frame.
        answer(editor, started.intent, RESULT_CANCELED, new Intent());
        assertEquals(1, saveFrame(editor).getChildCount());
        // The text result arrives as a file URI string, unlike the plain path from the sticker
        // picker, and its sticker gets no flip handle.
        answer(editor, started.intent, RESULT_OK, new Intent().putExtra("image", Uri.fromFile(sticker).toString()));
        StickerView text = (StickerView) saveFrame(editor).getChildAt(1);
        assertTrue(shows(text, deleteColor));
        assertFalse(shows(text, flipColor));
    }

    private static File[] saved() {
        // Files in the Street folder of external storage, where Done writes the image.
        return new File(Environment.getExternalStorageDirectory(), "Street").listFiles();
    }

    private static Dialog save(EditorActivity editor) {
        // Set up before the click; the saved file and the dialog are read straight after the idle.
        TestSupport.runTasksInline();
        editor.findViewById(R.id.btn_done).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void doneSavesTheFrameWithoutEditHandlesAndShowsTheSavedDialog() {
        EditorActivity editor = open(background.getPath());
        addSticker(editor);
        Dialog dialog = save(editor);
        assertEquals(1, saved().length);
        File file = saved()[0];
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        // Pixel (10, 200) lies on the blue background, and the absence of delete-icon pixels shows
        // the edit frame was left out of the saved image.
        assertEquals(Color.BLUE, image.getPixel(10, 200));
        assertTrue(box(image, deleteColor).isEmpty());
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ImageView shown = dialog.findViewById(R.id.image_final);
        // The dialog's image is decoded from the saved file, whose path ends the bitmap's
        // description.
        assertTrue(shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getDescription().endsWith(file.getPath()));
        // The captured frame was drawn with the sticker bitmap decoded from sticker.png.
        assertTrue(shadowOf(editor.captureFrame()).getDescription().contains("sticker.png"));
    }

    /**
     * Native graphics, so the saved PNG holds real pixels; storage is granted before the editor
     * opens.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedDialogSharesSetsAsSetsWallpaperAndCloses() {
        TestSupport.grantStorage();
        EditorActivity editor = open(background.getPath());
        Dialog dialog = save(editor);
        // Each of the three action labels must fit on one line.
        for (int id : new int[]{R.id.txt_share, R.id.txt_setas, R.id.txt_setwall}) assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        dialog.findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String uri = send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
        assertTrue(uri.startsWith("content://") && uri.endsWith(saved()[0].getName()));

        // Each action runs on a fresh save and its own dialog.
        save(editor).findViewById(R.id.txt_setas).performClick();
        Intent setAs = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());

        save(editor).findViewById(R.id.txt_setwall).performClick();
        // Set wallpaper must have given the shadow WallpaperManager a system bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));

        dialog = save(editor);
        dialog.findViewById(R.id.img_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Back with the editor open asks first, in a dialog titled Exit.
        editor.onBackPressed();
        assertEquals("Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
