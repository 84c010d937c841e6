/*
 * Drives the text editor screen under Robolectric through its own views and dialogs. Results are
 * read back from the PrettyText view's spans, typeface and size, from the shadowed paint of those
 * spans, or from the activity's result and saved file. Helpers click and then idle, so posted work
 * finishes before each assertion. Dialog helpers reach into the latest AlertDialog's custom view
 * by child index, and a new activity is built for every test, so no state carries over.
 */
package com.support.photoeditor;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.support.photoeditor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.photo.frame.street.poster.night.R;
import com.support.photoeditor.a.FontItem;
import com.support.photoeditor.util.FontLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrarex.DecoratedText;
import lanrarex.PrettyText;
import lanrarex.effect.ShadowSpan;
import views.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {
    private AddTextActivity activity;
    private PrettyText text;

    @Before
    public void setUp() {
        // setup() brings the activity to a resumed, visible state, so its views are laid out and
        // clickable.
        activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        text = activity.findViewById(R.id.lanraRex);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x) {
        // A single-pointer event at the view's vertical middle with both times at 0; x is in the
        // view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    /** The text's spans of one kind, in the order they are applied when drawn. */
    private <T> List<T> spans(Class<T> kind) {
        Spanned s = (Spanned) text.getText();
        return Arrays.asList(s.getSpans(0, s.length(), kind));
    }

    private TextPaint paintOf(Class<? extends CharacterStyle> kind) {
        TextPaint paint = new TextPaint();
        // Applies every span of the kind to one fresh paint, so where spans overlap the last one
        // applied sets the result.
        for (CharacterStyle span : spans(kind)) span.updateDrawState(paint);
        return paint;
    }

    /** The drawn shadow as "dx,dy,radius,colour". */
    private String shadow() {
        ShadowPaint p = shadowOf(paintOf(ShadowSpan.class));
        return p.getShadowDx() + "," + p.getShadowDy() + "," + p.getShadowRadius() + "," + p.getShadowColor();
    }

    private static View child(AlertDialog dialog, int index) {
        // Index 0 is the edit field in the text dialog, and 1 to 3 are the bars of the colour
        // picker.
        return ((ViewGroup) shadowOf(dialog).getView()).getChildAt(index);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Picks r, g, b on the open colour picker's bars (under its swatch) and presses OK. */
    private void pick(int... rgb) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 3; i++) ((SeekBar) child(dialog, i + 1)).setProgress(rgb[i]);
        press(dialog, BUTTON_POSITIVE);
    }

    private AlertDialog editDialog(String entry) {
        // Opens the edit dialog and replaces its field's content with entry; nothing is confirmed
        // until a button is pressed.
        click(R.id.lin_menu_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) child(dialog, 0)).setText(entry);
        return dialog;
    }

    @Test
    public void editDialogSetsTextAndRejectsEmpty() {
        press(editDialog("Hello street"), BUTTON_POSITIVE);
        assertEquals("Hello street", text.getText().toString());

        // An empty entry keeps the dialog open with an error on its field; Cancel then closes it
        // and leaves the text from the first edit.
        AlertDialog dialog = editDialog("");
        press(dialog, BUTTON_POSITIVE);
        assertEquals("Text is required!", ((EditText) child(dialog, 0)).getError().toString());
        assertTrue(dialog.isShowing());

        dialog = editDialog("Other");
        press(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Hello street", text.getText().toString());
    }

    @Test
    public void enterConfirmsTheEditAndTheNewTextKeepsItsStyles() {
        // Bold is set before the edit, and the keyboard's Done action on the field then confirms
        // like OK; the replacement text must keep bold.
        click(R.id.lin_bold);
        AlertDialog dialog = editDialog("New text");
        ((EditText) child(dialog, 0)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("New text", text.getText().toString());
        assertTrue(hasStyle(Typeface.BOLD));
    }

    private boolean hasStyle(int style) {
        for (StyleSpan span : spans(StyleSpan.class)) if (span.getStyle() == style) return true;
        return false;
    }

    @Test
    public void styleButtonsToggleTheirSpans() {
        int[] buttons = {R.id.lin_bold, R.id.lin_italic, R.id.lin_underline, R.id.lin_strikethrough};
        // First round turns each style on, the second turns each off.
        for (boolean on : new boolean[]{true, false}) {
            for (int i = 0; i < 4; i++) {
                click(buttons[i]);
                boolean[] styled = {hasStyle(Typeface.BOLD), hasStyle(Typeface.ITALIC),
                        !spans(UnderlineSpan.class).isEmpty(), !spans(StrikethroughSpan.class).isEmpty()};
                // Buttons up to i have already changed this round, and later ones still hold the
                // last round's state. E.g. i = 1 in the first round means bold and italic on,
                // underline and strikethrough off.
                for (int j = 0; j < 4; j++) assertEquals(j <= i ? on : !on, styled[j]);
                // Each change restyles the text afresh: the one colour is applied once.
                assertEquals(1, spans(ForegroundColorSpan.class).size());
            }
        }
    }

    @Test
    public void textPiecesJoinInOrderEachStyledOverItsOwnRange() {
        // The pieces join as "ab " + "cde" + " f", so bold covers characters 3 to 6 of "ab cde f".
        text.setText("ab ", new DecoratedText.Builder().addStyle(DecoratedText.bold).build().text("cde"), " f");
        assertEquals("ab cde f", text.getText().toString());
        List<StyleSpan> bold = spans(StyleSpan.class);
        assertEquals(1, bold.size());
        assertEquals(3, ((Spanned) text.getText()).getSpanStart(bold.get(0)));
        assertEquals(6, ((Spanned) text.getText()).getSpanEnd(bold.get(0)));
    }

    @Test
    public void sliderAndPickerSetTheTextColour() {
        click(R.id.lin_menu_text_color);
        View slider = activity.findViewById(R.id.color_slider);
        // The third of the slider's ten cells.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.25f);
        // Checks only that the slider's colour is not black, not which colour the cell holds.
        assertNotEquals(Color.BLACK, paintOf(ForegroundColorSpan.class).getColor());

        click(R.id.frame_text_color);
        // Red 0, green 0 and blue 255 give opaque blue, replacing the slider's colour.
        pick(0, 0, 255);
        assertEquals(Color.BLUE, paintOf(ForegroundColorSpan.class).getColor());
    }

    private void slide(int id, float fraction) {
        View bar = activity.findViewById(id);
        // A tap at one spot: the bar takes the touched fraction of its width.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction);
        idle();
    }

    @Test
    public void shadowBarsAndColourSetTheShadow() {
        click(R.id.lin_menu_text_Effect);
        // The test expects 0.6 of the x bar to give dx 6 and a radius of 5, with the shadow
        // starting black.
        slide(R.id.seek_x_shadow, 0.6f);
        assertEquals("6.0,0.0,5.0," + Color.BLACK, shadow());
        click(R.id.frame_shadow_color);
        pick(255, 0, 0);
        assertEquals("6.0,0.0,5.0," + Color.RED, shadow());
        slide(R.id.seek_y_shadow, 0.3f);
        assertEquals("6.0,3.0,5.0," + Color.RED, shadow());
        slide(R.id.seek_x_shadow, 0f);
        slide(R.id.seek_y_shadow, 0f);
        // With both offsets back at 0 the radius drops to 0 too, while the chosen red is kept.
        assertEquals("0.0,0.0,0.0," + Color.RED, shadow());
    }

    @Test
    public void fontListHoldsTheAssetFontsAndAppliesTheTappedOne() throws Exception {
        HorizontalListView list = activity.findViewById(R.id.list_font);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((FontItem) list.getAdapter().getItem(i)).name);
        assertEquals(3, names.size());
        // Item order must match the asset listing of the font folder.
        assertEquals(Arrays.asList(activity.getAssets().list("font")), names);
        click(R.id.lin_menu_font_Style);
        // Checked after the font panel opens; each child keeps its 80 dp layout width in the list.
        for (int i = 0; i < 3; i++) assertEquals(TestSupport.dp(80), list.getChildAt(i).getWidth());

        Typeface first = FontLoader.loadFontFromAssets(activity, names.get(0));
        Typeface second = FontLoader.loadFontFromAssets(activity, names.get(1));
        assertNotEquals(first, second);
        assertEquals(first, text.getTypeface());
        // The click passes a null view, and the expected font change shows that only position 1 is
        // used.
        list.performItemClick(null, 1, 1);
        assertEquals(second, text.getTypeface());
    }

    @Test
    public void menuButtonsOpenOnePanelAtATime() {
        // Each row holds a menu button, its panel and the panel's cancel button.
        int[][] menus = {
                {R.id.lin_menu_text_style, R.id.lin_sub_menu_text_style_view, R.id.img_sub_menu_text_style_view_cancel},
                {R.id.lin_menu_text_color, R.id.lin_sub_menu_color_view, R.id.img_sub_menu_color_view_cancel},
                {R.id.lin_menu_text_Effect, R.id.lin_sub_menu_effect_view, R.id.img_sub_menu_effect_view_cancel},
                {R.id.lin_menu_font_Style, R.id.lin_sub_menu_font_view, R.id.img_sub_menu_font_view_cancel}};
        for (int[] menu : menus) {
            click(menu[0]);
            // Reference comparison picks out the row just clicked, so only its panel may be
            // showing.
            for (int[] other : menus) assertEquals(other == menu, activity.findViewById(other[1]).isShown());
        }
        for (int[] menu : menus) {
            click(menu[0]);
            click(menu[2]);
            assertFalse(activity.findViewById(menu[1]).isShown());
        }
    }

    /** Two fingers gap px apart, level, around x = 500. */
    private void fingers(long time, int action, float gap) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 sits at 500 - gap/2 and pointer 1 at 500 + gap/2, e.g. gap 200 gives 400 and
        // 600; y is left at 0.
        for (int i = 0; i < 2; i++) coords[i].x = 500 + (i - 0.5f) * gap;
        text.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 2, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    private void pinch(float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 goes into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below concern the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        text.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 500 - from / 2, 300, 0));
        fingers(t + 10, MotionEvent.ACTION_POINTER_DOWN | second, from);
        // Ten moves widen the gap in equal steps, e.g. 200 to 400 goes 220, 240, ..., 400.
        for (int i = 1; i <= 10; i++) fingers(t + 10 + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        fingers(t + 300, MotionEvent.ACTION_POINTER_UP | second, to);
        idle();
    }

    @Test
    public void pinchGrowsTextBetweenOnceAndFourTimes() {
        float start = text.getTextSize();
        pinch(200, 400);
        // Doubling the gap must grow the text by more than 20%; the test does not require exactly
        // twice.
        assertTrue(text.getTextSize() > start * 1.2f);
        pinch(200, 1000);
        // Gap 200 to 1000 asks for a further five times, but the size stops at four times the
        // start. Then 1000 to 200 asks for a fifth of that and stops at the starting size.
        assertEquals(start * 4, text.getTextSize(), 0.01f);
        pinch(1000, 200);
        assertEquals(start, text.getTextSize(), 0.01f);
    }

    /**
     * Native graphics, so the PNG holds real drawn pixels that can be decoded and scanned.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneSavesTheTrimmedTextAsPng() {
        // Set up before Done is clicked; the result and the saved file are read straight after the
        // click.
        TestSupport.runTasksInline();
        click(R.id.img_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the PNG as a URI string in the "image" extra, pointing into the cache
        // directory.
        Uri uri = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("image"));
        assertEquals(activity.getCacheDir(), new File(uri.getPath()).getParentFile());
        Bitmap png = BitmapFactory.decodeFile(uri.getPath());
        // Trimmed: smaller than the padded view, with drawn pixels on each of its four edges.
        assertTrue(png.getWidth() < text.getWidth() && png.getHeight() < text.getHeight());
        int w = png.getWidth(), h = png.getHeight();
        boolean[] edges = new boolean[4];
        // Any pixel with nonzero alpha on a border marks that edge; the trim must leave drawn
        // pixels on all four edges.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (Color.alpha(png.getPixel(x, y)) != 0) {
                    edges[0] |= x == 0;
                    edges[1] |= x == w - 1;
                    edges[2] |= y == 0;
                    edges[3] |= y == h - 1;
                }
            }
        }
        assertTrue(edges[0] && edges[1] && edges[2] && edges[3]);
    }

    @Test
    public void doneWithBlankTextWarnsAndCancelReturnsCanceled() {
        // Three spaces pass the dialog because the entry is not empty, but Done refuses the blank
        // text with a toast and the screen stays open.
        press(editDialog("   "), BUTTON_POSITIVE);
        click(R.id.img_done);
        assertEquals("Please enter your text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        click(R.id.img_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
