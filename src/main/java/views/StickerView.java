package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written.
public class StickerView extends View {
    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setFlipView(Boolean flip) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(StickerOperationListener listener) {
    }

    public interface StickerOperationListener {
        void onStickerSelected(StickerView sticker);

        void onStickerTouched(StickerView sticker);

        void onStickerRaised(StickerView sticker);

        void onStickerDeleted();
    }
}
