/*
 * Builds the editing activity, adds one 100 by 200 bitmap to the sticker layer found there, and
 * feeds that layer hand-made touch events, checking how the item's centre, scale and angle follow
 * the fingers. A separate test places an image item directly and checks that its hit test follows
 * its scale and turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import dol.weddingalbum.Edit_Activity;
import dol.weddingalbum.FinalTest;
import dol.weddingalbum.R;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    private static final float EPS = 0.01f;
    private StickerView layer;
    private TouchItem photo;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Edit_Activity edit = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        layer = (StickerView) ((ViewGroup) edit.findViewById(R.id.drawareacontent)).getChildAt(0);
        layer.addItem(edit, new BitmapDrawable(edit.getResources(), Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        // The item under test is the first one FinalTest.items returns for the layer after the
        // add.
        photo = (TouchItem) FinalTest.items(layer).get(0);
    }

    // An event with one pointer per (x, y) pair; pointer 1 comes or goes with POINTER_DOWN / POINTER_UP
    private static MotionEvent event(int action, float... xy) {
        // Coordinates come in pairs, so a trailing odd value is dropped; pointer ids are 0, 1 and
        // so on in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Putting index 1 in the action's pointer-index bits marks the second pointer as the
            // one going down or up. For example, ACTION_POINTER_DOWN (5) becomes 5 | 1 << 8, which
            // is 0x105.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Down and event times, meta state, button state, device, edge flags, source and flags are
        // all 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTurnAboutTheirMidpoint() {
        float x = photo.getCenterX(), y = photo.getCenterY(), scale = photo.getScaleX();

        // The touch lands 5 right and 5 below the centre, well inside the item, and the move of
        // (30, 40) should carry the centre by the same amount.
        layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, x + 5, y + 5));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + 35, y + 45));
        layer.onTouchEvent(event(MotionEvent.ACTION_UP, x + 35, y + 45));
        assertEquals(x + 30, photo.getCenterX(), EPS);
        assertEquals(y + 40, photo.getCenterY(), EPS);
        assertEquals(scale, photo.getScaleX(), EPS);
        x += 30;
        y += 40;

        // fingers 20 apart, to the right of the centre; they turn a quarter and spread to 40 apart
        layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, x + 10, y));
        layer.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN, x + 10, y, x + 30, y));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + 20, y - 20, x + 20, y + 20));
        // The gap between the fingers grows from 20 to 40, which doubles both scales. The vector
        // between them turns from (20, 0) to (0, 40), an angle of pi/2 in screen coordinates,
        // where y grows downward. Their midpoint stays at (x + 20, y).
        assertEquals(2 * scale, photo.getScaleX(), EPS);
        assertEquals(2 * scale, photo.getScaleY(), EPS);
        assertEquals(Math.PI / 2, photo.getAngle(), EPS);
        // the centre was 20 left of the midpoint: now twice as far, turned a quarter, so 40 above it
        assertEquals(x + 20, photo.getCenterX(), EPS);
        assertEquals(y - 40, photo.getCenterY(), EPS);

        // one finger lifts: the other drags on from where the item is
        layer.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, x + 20, y - 20, x + 20, y + 20));
        // The first move, at the remaining finger's own position, must not shift the item; only
        // the next 5-pixel step does, taking the centre from x + 20 to x + 25.
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + 20, y - 20));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + 25, y - 20));
        layer.onTouchEvent(event(MotionEvent.ACTION_UP, x + 25, y - 20));
        assertEquals(x + 25, photo.getCenterX(), EPS);
        assertEquals(2 * scale, photo.getScaleX(), EPS);
    }

    @Test
    public void aTouchOutsideEveryItemMovesNothing() {
        float x = photo.getCenterX(), y = photo.getCenterY();
        // far is the full width plus the full height at the current scale, more than any corner's
        // distance from the centre at any angle, so a touch (far, far) away misses the item.
        float far = 100 * photo.getScaleX() + 200 * photo.getScaleY();
        layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, x + far, y + far));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + far + 50, y + far + 50));
        assertEquals(x, photo.getCenterX(), EPS);
        assertEquals(y, photo.getCenterY(), EPS);
    }

    @Test
    public void hitTestFollowsScaleAndRotation() {
        ImageItem item = new ImageItem(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)), null);
        TouchController.PositionAndScale place = new TouchController.PositionAndScale();
        // half size: 50 wide, 100 high about (500, 500)
        place.set(500, 500, true, 0.5f, false, 0.5f, 0.5f, true, 0f);
        // The test expects true for a new placement and false when the same one is set again.
        assertTrue(item.setPositionAndScale(place));
        assertFalse(item.setPositionAndScale(place));
        // At half size the half-extents are 25 across and 50 down, so 20 right and 45 down is
        // inside, while 30 right is outside.
        assertTrue(item.containsPoint(520, 545));
        assertFalse(item.containsPoint(530, 500));

        // a quarter turn: 100 wide, 50 high
        place.set(500, 500, true, 0.5f, false, 0.5f, 0.5f, true, (float) (Math.PI / 2));
        assertTrue(item.setPositionAndScale(place));
        // Turned a quarter, the half-extents become 50 across and 25 down, so 45 right and 20 down
        // is inside, while 45 down is now outside.
        assertTrue(item.containsPoint(545, 520));
        assertFalse(item.containsPoint(520, 545));
    }
}
