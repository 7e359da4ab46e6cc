/*
 * Adds an item-click listener type of its own to AdapterView and routes performItemClick to it,
 * playing the click sound only when a listener is set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public abstract class CustomAdapterView<T extends Adapter> extends AdapterView<T> {

    public interface ItemClickListener {
        void onItemClick(CustomAdapterView<?> parent, View view, int position, long id);
    }

    private ItemClickListener itemClickListener;

    public CustomAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Does not call super, so a listener set through AdapterView's own setOnItemClickListener is
     * never told. Without this class's listener, the method returns false.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (itemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        itemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
