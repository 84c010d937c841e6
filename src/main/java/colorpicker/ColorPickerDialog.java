/*
 * Builds a dialog whose three seek bars, each 0 to 255, hold the red, green and blue channels; the
 * bars are the only colour state. One shared listener repaints the preview swatch from all three
 * bars whenever any of them moves. The constructor sets the bars from the initial colour, paints
 * the swatch once and creates the AlertDialog, and show() must then be called to display it.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A plain dialog with red, green and blue bars over a preview swatch, starting from the given
 * colour. OK hands the opaque colour to the listener; Cancel does nothing.
 */
public class ColorPickerDialog {
    private final AlertDialog dialog;
    private final SeekBar[] bars = new SeekBar[3];
    private final View preview;

    public ColorPickerDialog(Context context, int initialColor, final OnColorPickedListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // The alpha of the initial colour is dropped here, so 0x80FF0000 starts the bars at 255, 0
        // and 0.
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress argument is ignored because getColor reads all three bars, so any
                // single change yields the whole colour.
                preview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            // The listener is attached only after setProgress, so setup never calls getColor while
            // later bars are still null.
            bars[i].setOnSeekBarChangeListener(update);
            layout.addView(bars[i]);
        }
        // The swatch is painted by hand here, because no listener was attached when the starting
        // progress was set.
        preview.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onColorPicked(getColor());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    private int getColor() {
        // Color.rgb always gives an opaque colour, so bars at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    public void show() {
        dialog.show();
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }
}
