package com.by.mobis.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The offer wall's images: plain placeholders drawn in code, one solid shape each in its own
 * colour.
 */
public class EncodedAssets {

    /**
     * The close icon: a grey circle marked "Close".
     */
    public static Bitmap getCloseBitmap() {
        return placeholder(96, 96, Color.parseColor("#757575"), true, "Close");
    }

    /**
     * The earn button's background: an orange rounded bar, its text set by the button.
     */
    public static Bitmap getEarnButtonBitmap() {
        return placeholder(400, 100, Color.parseColor("#EF6C00"), false, null);
    }

    /**
     * The empty view's refresh image: a blue rounded bar marked "Refresh".
     */
    public static Bitmap getRefreshBitmap() {
        return placeholder(400, 140, Color.parseColor("#1E88E5"), false, "Refresh");
    }

    private static Bitmap placeholder(int width, int height, int color, boolean circle, String word) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (circle)
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        else
            canvas.drawRoundRect(new RectF(0, 0, width, height), height / 4f, height / 4f, paint);
        if (word != null) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(height / 4f);
            canvas.drawText(word, width / 2f, height / 2f + height / 12f, paint);
        }
        return bitmap;
    }
}
