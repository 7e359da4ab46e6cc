/*
 * Lists font asset paths with one row each. Every typeface is loaded up front in the constructor,
 * so getView only applies typefaces[position].
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

// One row per font asset, each showing a sample text in that typeface
public class FontPickerAdapter extends ArrayAdapter<String> {

    private Typeface[] typefaces;

    public FontPickerAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        typefaces = new Typeface[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), fonts[i]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Every row shows the same sample text, replacing the path the base adapter set, so only
        // the typeface tells rows apart.
        row.setText("Wedding Album");
        row.setTextSize(24);
        row.setTypeface(typefaces[position]);
        return row;
    }
}
