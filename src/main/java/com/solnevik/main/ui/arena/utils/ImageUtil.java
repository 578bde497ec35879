package com.solnevik.main.ui.arena.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Pictures of screens. */
public class ImageUtil {

    /** the view drawn into a bitmap (the background of the "more" screen); null when it has no size */
    public static Bitmap screenShootForArenaMore(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
