/*
 * Hands out a new solid-colour ColorDrawable on every call, so no two callers share one background
 * instance.
 */
package views;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The light ground behind the text being edited.
 */
public class DrawableFactory {
    public static Drawable createBackground() {
        return new ColorDrawable(0xFFEEEEEE);
    }
}
