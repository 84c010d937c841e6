/*
 * A character span that puts a shadow layer on the paint whenever its text is drawn. Implementing
 * UpdateAppearance marks it as changing only how the text looks, not its metrics, so the text
 * layout does not need measuring again.
 */
package lanrarex.effect;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Gives the text a shadow layer; a radius of 0 draws no shadow.
 */
public class ShadowSpan extends CharacterStyle implements UpdateAppearance {
    private final float radius;
    private final float dx;
    private final float dy;
    private final int color;

    public ShadowSpan(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // dx and dy offset the shadow in pixels from the glyphs, and the colour is ARGB.
        paint.setShadowLayer(radius, dx, dy, color);
    }
}
