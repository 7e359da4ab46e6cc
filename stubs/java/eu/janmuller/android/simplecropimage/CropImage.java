// Small working replacement of the simple-crop-image library's CropImage screen: it centre-crops the
// picture at IMAGE_PATH to ASPECT_X:ASPECT_Y, scales it down to the screen when SCALE is set, writes it
// back to the same path and finishes with RESULT_OK; an unreadable picture finishes RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(IMAGE_PATH);
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = intent.getIntExtra(ASPECT_X, source.getWidth());
        int aspectY = intent.getIntExtra(ASPECT_Y, source.getHeight());
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        // The crop is always centred with no user input, whereas the library's screen lets the
        // user move and resize a crop box.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        float fit = Math.min((float) screen.widthPixels / width, (float) screen.heightPixels / height);
        if (intent.getBooleanExtra(SCALE, false) && fit < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * fit)),
                    Math.max(1, (int) (height * fit)), true);
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
