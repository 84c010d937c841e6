package custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.support.photoeditor.PressStateListener;

// SKELETON: to be written.
public class FrameView extends View {
    public FrameView(Context context, Bitmap bitmap, PressStateListener listener) {
        super(context);
    }
}
