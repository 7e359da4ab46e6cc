/*
 * Builds one AlertDialog in the constructor that lists a fixed palette through an inline adapter,
 * where row position equals palette index. A click passes palette[which] to onColorSelected, and a
 * cancel calls onCancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// A small palette of colours in a list, the initial colour marked
public class ColorPickerDialog {

    public interface ColorListener {
        void onCancel(ColorPickerDialog dialog);

        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    private static final int[] palette = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, 0xFF9C27B0};

    private AlertDialog dialog;

    public ColorPickerDialog(final Context context, final int initialColor, final ColorListener listener) {
        BaseAdapter swatches = new BaseAdapter() {
            @Override
            public int getCount() {
                return palette.length;
            }

            @Override
            public Object getItem(int position) {
                return palette[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row has every property set again, including its text, so it never
                // keeps a stale tick.
                TextView swatch = convertView != null ? (TextView) convertView : new TextView(context);
                swatch.setBackgroundColor(palette[position]);
                // Converts 48 dp to pixels: density 2 gives 96.
                swatch.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
                swatch.setGravity(Gravity.CENTER);
                // XOR flips the RGB bits and keeps alpha, giving a contrasting tick: white becomes
                // black, and red 0xFFFF0000 becomes 0xFF00FFFF.
                swatch.setTextColor(palette[position] ^ 0x00FFFFFF);
                // Only an exact ARGB match gets the tick; a colour outside the palette leaves no
                // row marked.
                swatch.setText(palette[position] == initialColor ? "\u2713" : "");
                return swatch;
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setAdapter(swatches, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onColorSelected(ColorPickerDialog.this, palette[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Picking an item dismisses the dialog without cancelling it, so only a
                        // cancel, such as the back key, reaches this.
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
