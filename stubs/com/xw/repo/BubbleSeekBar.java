/*
 * Stand-in for the BubbleSeekBar library, which no reachable registry serves: a plain seek bar
 * (track and thumb) over 0..10 whose progress follows the touch x across its width, reported while
 * dragging, on lifting the finger and finally after that.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    /**
     * The range is fixed here; the library reads it from attributes, with a default of 0..100.
     */
    private static final int MAX = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progressFloat;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, r = Math.min(y, getWidth() / 4f) * 2 / 3;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 2);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r + (getWidth() - 2 * r) * progressFloat / MAX, y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            progressFloat = Math.max(0, Math.min(MAX, event.getX() / getWidth() * MAX));
        }
        int progress = Math.round(progressFloat);
        int action = event.getActionMasked();
        if (listener != null) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                listener.onProgressChanged(this, progress, progressFloat, true);
            } else if (action == MotionEvent.ACTION_UP) {
                listener.getProgressOnActionUp(this, progress, progressFloat);
                listener.getProgressOnFinally(this, progress, progressFloat, true);
            }
        }
        invalidate();
        return true;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
