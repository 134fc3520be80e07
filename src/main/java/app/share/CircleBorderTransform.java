/*
 * A Glide bitmap transformation. It crops the centre square of the image, paints it as a filled
 * circle through a bitmap shader and, if borderWidth is positive, strokes a border of borderColor
 * just inside the edge. equals, hashCode and the disk cache key all depend on the width and
 * colour. Glide therefore caches a separate result for each width and colour pair.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation: crops the image to a circle and draws a coloured border round it. */
public class CircleBorderTransform extends BitmapTransformation {
    private static final String ID = "app.share.CircleBorderTransform";

    public final int borderWidth;
    public final int borderColor;

    public CircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the shorter edge, centred on the image. For example, a 400x300 image
        // gives size 300, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        // The output comes from Glide's pool and is square. ARGB_8888 keeps the corners outside
        // the circle transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifts the shader so that the centred square starts at the canvas origin; for the
        // 400x300 example the shift is (-50, 0).
        if (x != 0 || y != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is reduced by half the width to keep
            // the border inside the bitmap. For example, size 300 with width 4 gives radius 148
            // and ink from 146 to 150.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal width and colour mean an equal transformation, so Glide can reuse a cached result.
        return o instanceof CircleBorderTransform && ((CircleBorderTransform) o).borderWidth == borderWidth
                && ((CircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderWidth * 17 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class ID, width and colour together form the disk cache key, matching equals.
        messageDigest.update((ID + borderWidth + "/" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
