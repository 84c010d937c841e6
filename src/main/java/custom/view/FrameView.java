/*
 * Shows a bitmap that the user moves, scales and rotates by touch. It does this by changing the
 * view's own translation, scale and rotation properties, while onDraw always draws the bitmap
 * stretched to the measured size. onMeasure shrinks the bitmap to fit the space offered but never
 * enlarges it. Touch points are mapped into parent coordinates, so the view's own movement does
 * not shift the frame between events. One finger adds its movement to the translation. A second
 * finger records the starting span, scale and rotation, and each move derives the new scale and
 * rotation from the current span against that start.
 */
package custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.support.photoeditor.PressStateListener;

import app.geometry.Vector2;

/**
 * The photo placed on the frame, scaled down to fit its parent. One finger moves it; two fingers
 * scale and rotate it about its centre. The listener is told of each press and release.
 */
public class FrameView extends View {
    private final Bitmap bitmap;
    private final PressStateListener listener;
    /**
     * Reused by every onDraw so drawing allocates nothing.
     */
    private final Rect bounds = new Rect();
    /**
     * Bitmap filtering smooths the image when it is drawn at a size other than its own.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // The finger's last place while moving; for two fingers, the span between them and the
    // scale and rotation when the second came down.
    private final Vector2 lastPoint = new Vector2();
    private Vector2 startSpan = null;
    private float startScale, startRotation;

    public FrameView(Context context, Bitmap bitmap, PressStateListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 2000 by 1000 bitmap offered 1000 by 1000 gets scale 0.5 and measures 1000 by 500; a
        // 400 by 300 bitmap keeps 1, because of min(1f, ...).
        float scale = Math.min(1f, Math.min(MeasureSpec.getSize(widthMeasureSpec) / (float) bitmap.getWidth(),
                MeasureSpec.getSize(heightMeasureSpec) / (float) bitmap.getHeight()));
        setMeasuredDimension(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // A null source rect draws the whole bitmap into bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    /**
     * Pointer i in the parent's coordinates, which stay put while this view moves under the
     * fingers.
     */
    private Vector2 pointInParent(MotionEvent event, int i) {
        float[] point = {event.getX(i), event.getY(i)};
        // The view matrix applies this view's scale, rotation and translation about its pivot, and
        // adding left and top then gives the point in the parent.
        getMatrix().mapPoints(point);
        return new Vector2(point[0] + getLeft(), point[1] + getTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.onPressStateChanged(this, true);
                lastPoint.set(pointInParent(event, 0));
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The span runs from pointer 0 to pointer 1; its length and direction are the
                // reference for the whole two-finger gesture.
                startSpan = Vector2.subtract(pointInParent(event, 1), pointInParent(event, 0));
                startScale = getScaleX();
                startRotation = getRotation();
                break;

            case MotionEvent.ACTION_MOVE:
                // The pointer count check keeps index 1 valid before it is read.
                if (startSpan != null && event.getPointerCount() > 1) {
                    Vector2 span = Vector2.subtract(pointInParent(event, 1), pointInParent(event, 0));
                    // A span that starts at 100 px and grows to 150 px, from a start scale of 1.2,
                    // gives 1.8.
                    float scale = startScale * span.length() / startSpan.length();
                    setScaleX(scale);
                    setScaleY(scale);
                    // Math.toDegrees treats the angle between the two spans as radians; the result
                    // is added to the rotation held when the second finger landed.
                    setRotation(startRotation + (float) Math.toDegrees(Vector2.angleBetween(startSpan, span)));
                } else {
                    Vector2 point = pointInParent(event, 0);
                    // The delta is in parent coordinates, the same units as the translation, so it
                    // can be added directly.
                    Vector2 delta = Vector2.subtract(point, lastPoint);
                    setTranslationX(getTranslationX() + delta.getX());
                    setTranslationY(getTranslationY() + delta.getY());
                    // Storing the point means the next move adds only the distance covered since
                    // this one.
                    lastPoint.set(point);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger still down goes on moving the photo from where it is.
                startSpan = null;
                // The point of the remaining finger becomes the new origin; lifting pointer 0
                // leaves pointer 1 to track, and any other lift leaves pointer 0.
                lastPoint.set(pointInParent(event, event.getActionIndex() == 0 ? 1 : 0));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the span keeps a later gesture from reusing an old start.
                startSpan = null;
                listener.onPressStateChanged(this, false);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}
