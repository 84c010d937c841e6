package com.github.naz013.colorslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be written.
public class ColorSlider extends View {
    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnColorSelectedListener listener) {
    }

    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }
}
