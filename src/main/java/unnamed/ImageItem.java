/*
 * Draws a Drawable centred on its own origin, so the inherited transform places, turns and scales
 * it about its centre. containsPoint undoes that transform for hit tests, and setPositionAndScale
 * copies a touch description into the item.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageItem extends TouchItem {

    private Drawable drawable;

    public ImageItem(Drawable drawable, Resources res) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        // An odd size gives the extra pixel to the right or bottom: width 5 spans -2 to 3.
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        transform(canvas);
        drawable.draw(canvas);
        canvas.restore();
    }

    // The point, turned back and unscaled into the drawable's own frame, lies inside its bounds
    public boolean containsPoint(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        float cos = (float) Math.cos(-angle), sin = (float) Math.sin(-angle);
        // At angle pi/2, a point 10 px right of the centre maps to local (0, -10).
        float localX = (dx * cos - dy * sin) / scaleX;
        float localY = (dx * sin + dy * cos) / scaleY;
        return Math.abs(localX) <= width / 2f && Math.abs(localY) <= height / 2f;
    }

    public boolean setPositionAndScale(TouchController.PositionAndScale descr) {
        // Uses exact float comparison; the result tells whether any value changed.
        boolean changed = descr.getXOff() != centerX || descr.getYOff() != centerY
                || descr.getScaleX() != scaleX || descr.getScaleY() != scaleY || descr.getAngle() != angle;
        centerX = descr.getXOff();
        centerY = descr.getYOff();
        scaleX = descr.getScaleX();
        scaleY = descr.getScaleY();
        angle = descr.getAngle();
        return changed;
    }
}
