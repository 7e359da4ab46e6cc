/*
 * Fills each grid cell with an app's name and an icon fetched from the app's icon URL. Decoded
 * icons are kept in an in-memory map keyed by URL, so later cells reuse them. getView binds the
 * cell, shows whatever icon is cached, and tags the ImageView with the app it now shows. It starts
 * a background download only when the URL has no cached entry, and on the main thread it stores
 * the result and shows it only if the view still carries the same tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import dol.weddingalbum.R;

public class AppGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppItem> apps;
    /**
     * Decoded icons keyed by icon URL. Only non-null downloads are stored, so a URL whose download
     * failed is fetched again the next time its cell is bound.
     */
    private HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one; otherwise it inflates a new one
        // without attaching it to parent, as an adapter must.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_cell, parent, false);
        final ImageView icon = (ImageView) cell.findViewById(R.id.appIcon);
        TextView name = (TextView) cell.findViewById(R.id.appName);
        final AppItem app = apps.get(position);
        name.setText(app.getName());
        // Set before the cache check so a recycled cell never keeps the previous app's icon; a
        // missing entry gives null and blanks the image.
        icon.setImageBitmap(icons.get(app.getIconUrl()));
        // The tag records which app this ImageView now belongs to. The download callback compares
        // against it, because by the time the icon arrives a recycled cell may be showing another
        // app.
        icon.setTag(app);
        if (icons.containsKey(app.getIconUrl())) {
            return cell;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Runs off the main thread on the shared pool executor; any exception, from a
                    // bad URL to an unreadable stream, yields null.
                    InputStream in = new URL(app.getIconUrl()).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    icons.put(app.getIconUrl(), bitmap);
                }
                // Reference comparison: only a view still tagged with this same AppItem gets the
                // result, and a null result there clears the image.
                if (icon.getTag() == app) {
                    icon.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return cell;
    }
}
