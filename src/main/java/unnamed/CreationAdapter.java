/*
 * Shows each saved picture path as an ImageView thumbnail. Each file is decoded twice per row:
 * first only its size, then its pixels at a power-of-two sample size that keeps both sides at
 * least 256.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// Grid cells of saved pictures, backed by the caller's own list of paths
public class CreationAdapter extends ArrayAdapter<String> {

    private static final int THUMB_SIZE = 256;

    private int layout;

    public CreationAdapter(Context context, int layout, ArrayList<String> paths) {
        super(context, layout, paths);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must be an ImageView.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getItem(position), options);
        options.inSampleSize = 1;
        // A 2000x1500 picture gives sample size 2, then 4 (500x375); 8 would make it 250 wide, so
        // the loop stops at 4. An unreadable file leaves outWidth at -1, the loop never runs, and
        // the cell gets a null bitmap.
        while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
        return cell;
    }
}
