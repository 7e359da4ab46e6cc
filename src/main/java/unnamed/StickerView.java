/*
 * Extends the photo view so that each added drawable is also recorded in a static list. It
 * remembers the item last brought to front so onDraw can outline it, in that item's own frame,
 * after the base drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import dol.weddingalbum.PhotoSortrView123;

// The photo layer of the edit screen; the sticker last touched is drawn with a thin outline
public class StickerView extends PhotoSortrView123 {

    /**
     * Static and reset by every constructor, so it holds only the newest StickerView's drawables,
     * in the order they were added.
     */
    public static ArrayList<Drawable> stickers = new ArrayList<Drawable>();

    private TouchItem selected;
    private Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs, RelativeLayout layoutOne,
                       RelativeLayout layoutTwo, RelativeLayout layoutThree, int mode) {
        super(context, attrs);
        stickers = new ArrayList<Drawable>();
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
    }

    @Override
    public void addItem(Context context, Drawable photo) {
        super.addItem(context, photo);
        stickers.add(photo);
    }

    @Override
    public void removeLast() {
        super.removeLast();
        if (!stickers.isEmpty()) {
            stickers.remove(stickers.size() - 1);
        }
        // The removed item may be the selected one, so the outline is dropped.
        selected = null;
    }

    @Override
    public void bringToFront(TouchItem item, TouchController.PointInfo point) {
        selected = item;
        super.bringToFront(item, point);
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (selected != null) {
            c.save();
            // Dividing by the scale keeps the line about 2 px wide once the canvas is scaled:
            // scale 4 gives 0.5.
            outline.setStrokeWidth(2f / Math.max(selected.scaleX, selected.scaleY));
            selected.transform(c);
            c.drawRect(-selected.width / 2f, -selected.height / 2f, selected.width / 2f, selected.height / 2f, outline);
            c.restore();
        }
    }
}
