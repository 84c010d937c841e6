/*
 * Joins plain strings and DecoratedText pieces into one styled text, and lets the user pinch to
 * zoom its size. setText(Object...) has extractText fill plainText and styledRanges, builds a
 * SpannableString on which each range's DecoratedText adds spans, then displays it. A
 * ScaleGestureDetector fed from onTouchEvent scales the size read at construction, within
 * zoomLimit.
 */
package lanrarex;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatTextView;

import com.support.photoeditor.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PrettyText extends AppCompatTextView {
    private float baseTextSize;
    private float scaleFactor = 1.0f;
    private float zoomLimit = 4.0f;
    private ScaleGestureDetector scaleDetector;
    private List<StyledRange> styledRanges;
    private String plainText;

    public PrettyText(Context context, AttributeSet attrs) {
        super(context, attrs);

        styledRanges = new ArrayList<>();
        initialize();
    }

    /**
     * startIndex is a running offset. For example, "ab" followed by a DecoratedText "cde" gives
     * the range {2, 5}. plainText joins the pieces, and the ranges of an earlier call are dropped.
     * Any piece that is neither DecoratedText nor String throws ClassCastException.
     */
    private void extractText(Object... textDecorations) {
        int startIndex = 0;
        plainText = "";
        styledRanges.clear();
        for (Object decoration : textDecorations) {
            if (decoration instanceof DecoratedText) {
                DecoratedText style = (DecoratedText) decoration;
                plainText += style.getText();
                StyledRange newRange = new StyledRange(new int[]{startIndex, startIndex + style.getText().length()}, style);
                styledRanges.add(newRange);
                startIndex += style.getText().length();
            } else {
                plainText += (String) decoration;
                startIndex += ((String) decoration).length();
            }

        }
    }

    private void initialize() {
        // Read once, after the layout attributes are applied; every zoom step is computed from
        // this size, not the current one.
        baseTextSize = getTextSize();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        // Consumes every event so the view keeps getting the whole gesture the detector needs;
        // super runs first so links still respond.
        return true;
    }

    /**
     * A single String argument resolves to TextView.setText(CharSequence) instead, so it is shown
     * without going through extractText.
     */
    public void setText(Object... textDecorations) {
        setMovementMethod(LinkMovementMethod.getInstance());
        extractText(textDecorations);
        SpannableString spannableString = new SpannableString(plainText);
        for (StyledRange range : styledRanges) {
            if (range.getStyle() != null)
                range.getStyle().applySpans(spannableString, range.getIndices()[0], range.getIndices()[1]);

        }
        // Resolves to TextView.setText(CharSequence), since a fixed-arity match wins over varargs,
        // so this does not recurse.
        setText(spannableString);
    }

    /**
     * A limit below 1 keeps the zoom at 1: max(1, min(s, 0.5)) is 1.
     */
    public void setZoomLimit(float limit) {
        zoomLimit = limit;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the previous event, so the product
            // accumulates: 1.5 then 1.2 gives 1.8.
            scaleFactor *= detector.getScaleFactor();

            // Zoom stays between the original size and the zoom limit.
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, zoomLimit));

            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scaleFactor);
            DebugLog.logDebug("ZoomTextView", String.valueOf(scaleFactor));

            return true;
        }
    }
}
