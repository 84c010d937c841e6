package colorpicker;

import android.content.Context;

// SKELETON: to be written.
public class ColorPickerDialog {
    public ColorPickerDialog(Context context, int initialColor, OnColorPickedListener listener) {
    }

    public void show() {
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }
}
