/*
 * Turns a touch gesture into new position, scale and angle values for an item held by an
 * ObjectCanvas. On the first finger it asks the canvas for the item under the point. Each anchor
 * snapshots the item's description together with the fingers' midpoint, distance and angle. Each
 * move then sends handleDrag that snapshot, changed by the midpoint shift, the distance ratio and
 * the angle change. A new snapshot is taken whenever the finger count changes, so the item does
 * not jump.
 */
package unnamed;

import android.view.MotionEvent;

// Multi-touch: one finger drags the item under it, two fingers scale and turn it about their midpoint
public class TouchController {

    public interface ObjectCanvas {
        Object findItemAt(PointInfo point);

        void bringToFront(Object item, PointInfo point);

        void describeItem(Object item, PositionAndScale descr);

        boolean isDropTarget(PointInfo point, Object target);

        boolean handleDrag(Object item, PositionAndScale descr, PointInfo point);
    }

    public static class PointInfo {
        private float x, y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
        }

        void set(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * The update flags say which parts the item lets change; moved copies them from the snapshot
     * unchanged.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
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
    }

    private ObjectCanvas canvas;
    private Object dragged;
    private PointInfo point = new PointInfo();
    private PositionAndScale start = new PositionAndScale();
    /**
     * One object is reused for every move, so a handleDrag that keeps it will see it change on the
     * next move; copy the values instead.
     */
    private PositionAndScale current = new PositionAndScale();
    private float startX, startY, startDistance, startAngle;
    private boolean needAnchor;

    public TouchController(ObjectCanvas canvas) {
        this.canvas = canvas;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With three or more fingers, only the first two pointers count.
        point.set(midX(event), midY(event));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = canvas.findItemAt(point);
                // Called even when nothing was hit, with a null item.
                canvas.bringToFront(dragged, point);
                anchor(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                anchor(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that goes is still in this event: start again on the next move
                needAnchor = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (needAnchor) {
                    anchor(event);
                }
                if (dragged != null) {
                    canvas.handleDrag(dragged, moved(event), point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        // Always returns true, so the view keeps getting the rest of the gesture.
        return true;
    }

    private void anchor(MotionEvent event) {
        needAnchor = false;
        if (dragged == null) {
            return;
        }
        canvas.describeItem(dragged, start);
        startX = point.x;
        startY = point.y;
        if (event.getPointerCount() > 1) {
            // With one finger these keep their old values, but moved reads them only while two
            // fingers are down.
            startDistance = distance(event);
            startAngle = angle(event);
        }
    }

    private PositionAndScale moved(MotionEvent event) {
        float factor = 1f, turn = 0f;
        if (event.getPointerCount() > 1) {
            if (start.updateScale || start.updateScaleXY) {
                // Fingers 100 px apart at the anchor and 150 px apart now give a factor of 1.5.
                factor = distance(event) / startDistance;
            }
            if (start.updateAngle) {
                turn = angle(event) - startAngle;
            }
        }
        // the item's centre keeps its place relative to the fingers' midpoint
        float dx = (start.xOff - startX) * factor, dy = (start.yOff - startY) * factor;
        float cos = (float) Math.cos(turn), sin = (float) Math.sin(turn);
        current.set(point.x + dx * cos - dy * sin, point.y + dx * sin + dy * cos,
                start.updateScale, start.scale * factor,
                start.updateScaleXY, start.scaleX * factor, start.scaleY * factor,
                start.updateAngle, start.angle + turn);
        return current;
    }

    private static float midX(MotionEvent event) {
        return event.getPointerCount() > 1 ? (event.getX(0) + event.getX(1)) / 2 : event.getX(0);
    }

    private static float midY(MotionEvent event) {
        return event.getPointerCount() > 1 ? (event.getY(0) + event.getY(1)) / 2 : event.getY(0);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // Radians from pointer 0 to pointer 1. Screen y grows downward, so a positive change is
        // clockwise, the same sense as Canvas.rotate.
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
