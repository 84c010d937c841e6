/*
 * Text view that sets the FontLoader.loadGillSans typeface when built; the layout editor preview
 * and any exception from loading leave the default typeface.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.support.photoeditor.util.FontLoader;

public class CBTextView extends TextView {
    public CBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public void applyTypeface() {
        if (!isInEditMode()) {
            try {
                setTypeface(FontLoader.loadGillSans(getContext()));
            } catch (Exception e) {
            }
        }
    }
}
