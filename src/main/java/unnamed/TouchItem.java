package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

// What the touch code moves: a centre, a scale on each axis and an angle in radians
public abstract class TouchItem {

    protected int width, height;
    protected float centerX, centerY, scaleX = 1f, scaleY = 1f, angle;

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    // Centres the item at (x, y), scaled down so that it takes at most half the screen's shorter side
    public void placeAt(Context context, float x, float y) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float fit = Math.min(metrics.widthPixels, metrics.heightPixels) / 2f / Math.max(1, Math.max(width, height));
        centerX = x;
        centerY = y;
        scaleX = scaleY = Math.min(1f, fit);
        angle = 0f;
    }

    // Moves the canvas into the item's own frame: origin at its centre, turned and scaled
    void transform(Canvas canvas) {
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
    }

    public abstract void draw(Canvas canvas);
}
