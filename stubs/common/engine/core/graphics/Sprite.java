package common.engine.core.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Replacement for the maker's Sprite: a bitmap, decoded and scaled once, drawn with its top-left,
 * top-centre, bottom-left or centre at a point, or turned and scaled about its centre.
 */
public class Sprite {

    public Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    /** Decodes the drawable and scales it by scale, filtered when filter is true. */
    public Sprite(Context context, int drawableId, float scale, boolean filter) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        bitmap = Bitmap.createScaledBitmap(source, width, height, filter);
    }

    public Sprite(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A plain strip of one colour; the width of the image it continues is not needed for that. */
    public static Sprite createTile(int width, int height, int imageWidth, int color) {
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tile.eraseColor(color);
        return new Sprite(tile);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** The colour of the image's top-left corner, to fill around it. */
    public int backgroundColor() {
        return bitmap.getPixel(0, 0);
    }

    /** Top-left at x, y. */
    public void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /** Top-centre at x, y. */
    public void drawAt(Canvas canvas, float x, float y) {
        draw(canvas, x - getWidth() / 2f, y);
    }

    /** Bottom-left at x, y. */
    public void drawAtFloat(Canvas canvas, float x, float y) {
        draw(canvas, x, y - getHeight());
    }

    /** Centre at x, y. */
    public void drawCentered(Canvas canvas, float x, float y) {
        draw(canvas, x - getWidth() / 2f, y - getHeight() / 2f);
    }

    /** Centre at x, y, turned by angle radians and scaled by scale. */
    public void drawTransformed(Canvas canvas, float x, float y, float angle, float scale) {
        matrix.setTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
