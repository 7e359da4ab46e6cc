/*
 * A custom view that holds a stack of image items the user can drag, scale and rotate. The order
 * of the items list is the z-order: onDraw paints from index 0 upward, and findItemAt checks from
 * the end down, so the item drawn on top is the one hit. Touch events go straight to a
 * TouchController, which works through the ObjectCanvas callbacks implemented here. Those
 * callbacks find the item under a point, raise it to the top, describe its current centre, scale
 * and angle, and apply the new position and scale. Each Object overload only casts to TouchItem
 * and forwards to its typed twin.
 */
package dol.weddingalbum;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.TouchController;
import unnamed.TouchItem;

public class PhotoSortrView123 extends View implements TouchController.ObjectCanvas {

    Context context;
    private ArrayList<TouchItem> items = new ArrayList<TouchItem>();
    private TouchController dragHelper = new TouchController(this);
    private TouchController.PointInfo touchPoint = new TouchController.PointInfo();
    /**
     * Bit value 2 switches describeItem from one averaged scale to separate X/Y scales, and bit
     * value 1 sets the flag sent with the angle. With the value 1, the single-scale flag and the
     * angle flag are true and the X/Y flag is false.
     */
    private int flags = 1;
    /**
     * Screen size in pixels, matched to the orientation at construction; addItem uses it only to
     * choose random start points.
     */
    private int displayWidth, displayHeight;

    public PhotoSortrView123(Context context) {
        this(context, null);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSortrView123(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDisplaySize(context);
    }

    private void initDisplaySize(Context context) {
        this.context = context;
        final Resources res = context.getResources();
        setBackgroundColor(Color.TRANSPARENT);

        final DisplayMetrics metrics = res.getDisplayMetrics();

        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;


        // Example: metrics of 1080x1920 give 1080 wide and 1920 high in portrait, and 1920 by 1080
        // in landscape. These values are computed once, in the constructor, and are not updated
        // when the device rotates.
        this.displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
        this.displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(screenWidth, screenHeight) : Math.max(screenWidth, screenHeight);

    }

    @Override
    public TouchItem findItemAt(TouchController.PointInfo point) {
        final float x = point.getX();
        final float y = point.getY();

        // topmost item first
        for (int i = items.size() - 1; i >= 0; i--) {
            // The cast holds because addItem adds only ImageItem instances.
            final ImageItem item = (ImageItem) items.get(i);
            if (item.containsPoint(x, y)) {
                return item;
            }
        }

        return null;
    }

    /**
     * On an empty list, remove(-1) throws and the catch swallows it, so nothing happens and no
     * repaint is requested.
     */
    public void removeLast() {
        try {
            int lastpos = items.size() - 1;
            items.remove(lastpos);
            invalidate();
        } catch (Exception e) {
        }
    }


    public void addItem(Context context, Drawable photo) {
        final Resources res = context.getResources();
        items.add(new ImageItem(photo, res));

        // Example: with displayWidth 1080, x falls in [100, 980), keeping the new item's point at
        // least 100 px from each side.
        float x = 100 + (float) (Math.random() * ((displayWidth - 200)));
        float y = 100 + (float) (Math.random() * ((displayHeight - 200)));

        // Places the item just appended, which sits at the last index and so is drawn on top.
        items.get(items.size() - 1).placeAt(context, x, y);

        invalidate();
    }


    public void bringToFront(TouchItem item, TouchController.PointInfo point) {
        // Moving the item to the end of the list makes onDraw paint it last and findItemAt find it
        // first; a null item only triggers a repaint.
        touchPoint.set(point);
        if (item != null) {
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }

    public void describeItem(TouchItem item, TouchController.PositionAndScale descr) {
        descr.set(item.getCenterX(), item.getCenterY(),
                (flags & 2) == 0,
                (item.getScaleX() + item.getScaleY()) / 2.0f,
                (flags & 2) != 0,
                item.getScaleX(),
                item.getScaleY(),
                (flags & 1) != 0,
                item.getAngle());
    }

    @Override
    public void bringToFront(Object item, TouchController.PointInfo point) {
        bringToFront((TouchItem) item, point);
    }

    @Override
    public void describeItem(Object item, TouchController.PositionAndScale descr) {
        describeItem((TouchItem) item, descr);
    }

    public boolean isDropTarget(TouchController.PointInfo point, TouchItem target) {
        // Always false, so no item ever acts as a drop target.
        return false;
    }

    @Override
    public boolean isDropTarget(TouchController.PointInfo point, Object target) {
        return isDropTarget(point, (TouchItem) target);
    }

    /**
     * Returns whether ImageItem accepted the new position and scale, and repaints only when it
     * did.
     */
    public boolean handleDrag(TouchItem item, TouchController.PositionAndScale descr, TouchController.PointInfo point) {
        touchPoint.set(point);
        final boolean changed = ((ImageItem) item).setPositionAndScale(descr);
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    public boolean handleDrag(Object item, TouchController.PositionAndScale descr, TouchController.PointInfo point) {
        return handleDrag((TouchItem) item, descr, point);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // Painting in list order lets later items cover earlier ones.
        for (int i = 0, size = items.size(); i < size; i++) {
            final TouchItem item = items.get(i);
            item.draw(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller's return value decides whether this view keeps receiving the rest of the
        // gesture; false on a down event stops later events from arriving.
        return dragHelper.onTouchEvent(event);
    }
}
