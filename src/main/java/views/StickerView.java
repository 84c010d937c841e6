/*
 * Keeps one sticker bitmap with a placement matrix and draws it, adding in edit a frame whose
 * handles sit on the mapped corners; touches become matrix changes. place sets the first matrix
 * once the view has a size, ACTION_DOWN picks a mode, and each ACTION_MOVE applies a step measured
 * from the previous point. The flip mirrors only the drawing, so frame, handles and hit tests
 * ignore it. Delete, selection and raising are reported to the listener; the view never removes
 * itself.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.photo.frame.street.poster.night.R;

import app.geometry.Vector2;

/**
 * One sticker laid over the whole editor frame: its bitmap is drawn through a matrix, and while in
 * edit it gets a frame with a delete handle (top left), a flip handle (top right, when offered)
 * and a rotate/scale handle (bottom right). Touches that miss the bitmap and its handles fall
 * through to the views below.
 */
public class StickerView extends View {
    /**
     * Gesture mode set on ACTION_DOWN, used by each ACTION_MOVE, and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE_SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteIcon, scaleIcon, flipIcon;
    // Corners of the placed bitmap (TL, TR, BR, BL) and its centre, as x, y pairs.
    private final float[] points = new float[10];
    private Bitmap bitmap;
    /**
     * placed keeps a later size change from re-centring a sticker the user has already moved.
     */
    private boolean placed, inEdit, flipped;
    private Boolean flipView = false;
    private int mode = NONE;
    private final Vector2 last = new Vector2();
    private StickerOperationListener listener;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_scale);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_flip);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap starts centred again; with no size yet, place waits for onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setFlipView(Boolean flip) {
        flipView = flip;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * Centres the bitmap once the view has a size, shrunk to fit when it is larger than the view.
     */
    private void place() {
        if (bitmap == null || placed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Scale is capped at 1: a 100x80 bitmap in a 300x400 view keeps scale 1 and moves to (100,
        // 160), while a 600x400 bitmap there gets 0.5.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    private void mapPoints() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        // Corners and centre go through the matrix without the flip; a mirror about the centre
        // covers the same quad, so the frame still fits the drawn bitmap.
        matrix.mapPoints(points, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix drawMatrix = new Matrix(matrix);
        if (flipped) {
            drawMatrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        canvas.drawBitmap(bitmap, drawMatrix, null);
        if (inEdit) {
            mapPoints();
            // Joins each corner to the next; at i = 6, % 8 closes the frame from the bottom-left
            // back to the top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(points[i], points[i + 1], points[(i + 2) % 8], points[(i + 3) % 8], framePaint);
            }
            drawHandle(canvas, deleteIcon, 0);
            if (flipView) {
                drawHandle(canvas, flipIcon, 2);
            }
            drawHandle(canvas, scaleIcon, 4);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, int i) {
        canvas.drawBitmap(icon, points[i] - icon.getWidth() / 2f, points[i + 1] - icon.getHeight() / 2f, null);
    }

    private boolean onHandle(Bitmap icon, int i, float x, float y) {
        // A hit lies within half the icon's width of the corner.
        return Math.hypot(x - points[i], y - points[i + 1]) <= icon.getWidth() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        // A matrix that cannot be inverted, such as one scaled to zero, counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(p);
        // Tested in bitmap coordinates, so the bounds stay exact after rotation.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                // Corners are refreshed from the current matrix, so handle hits do not wait for a
                // draw.
                mapPoints();
                // The order is delete, flip, scale, then the body, so where these overlap the
                // earlier one wins. Delete and flip act at once and set no mode.
                if (inEdit && onHandle(deleteIcon, 0, x, y)) {
                    if (listener != null) {
                        listener.onStickerDeleted();
                    }
                    return true;
                }
                if (inEdit && flipView && onHandle(flipIcon, 2, x, y)) {
                    flipped = !flipped;
                    invalidate();
                    return true;
                }
                if (inEdit && onHandle(scaleIcon, 4, x, y)) {
                    mode = ROTATE_SCALE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                } else {
                    return false;
                }
                last.set(x, y);
                // The touched sticker is raised above its siblings before the listener hears of
                // it.
                bringToFront();
                if (listener != null) {
                    listener.onStickerSelected(this);
                    listener.onStickerTouched(this);
                    listener.onStickerRaised(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - last.getX(), y - last.getY());
                } else if (mode == ROTATE_SCALE) {
                    mapPoints();
                    // Both vectors run from the current centre: their length ratio is the scale
                    // and the angle between them the turn. Corner (50, 40) dragged to (-80, 100)
                    // gives lengths 64.0 and 128.1, so scale 2 and a 90-degree turn.
                    Vector2 center = new Vector2(points[8], points[9]);
                    Vector2 from = Vector2.subtract(last, center);
                    Vector2 to = Vector2.subtract(new Vector2(x, y), center);
                    // Skips a step with either point on the centre, where the ratio or the angle
                    // is undefined.
                    if (from.length() > 0 && to.length() > 0) {
                        float scale = to.length() / from.length();
                        matrix.postRotate((float) Math.toDegrees(Vector2.angleBetween(from, to)), center.getX(), center.getY());
                        matrix.postScale(scale, scale, center.getX(), center.getY());
                    }
                }
                // Updating last each step keeps the changes incremental, so the handle tracks the
                // finger.
                last.set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
        }
        return true;
    }

    public interface StickerOperationListener {
        void onStickerSelected(StickerView sticker);

        void onStickerTouched(StickerView sticker);

        void onStickerRaised(StickerView sticker);

        void onStickerDeleted();
    }
}
