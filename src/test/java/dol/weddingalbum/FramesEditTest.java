/*
 * Robolectric tests for choosing a frame and composing a photo on it, from the launcher through
 * the frame list and editor to the text screen. setUp installs MediaScanner as the MediaStore
 * provider, grants permissions, points the app feed at a local address and mounts external
 * storage. openEditor, picture, addGalleryPhoto and nextStarted are also called by FinalTest, so
 * changing them changes both suites. Each screen is reached by taking the next started intent from
 * the shadow activity and building that activity. Results from other screens are fed back with
 * receiveResult.
 */
package dol.weddingalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.DefaultUri;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class FramesEditTest {

    private Application app = RuntimeEnvironment.getApplication();

    // The media scanner, which the framework asks for a uri of the file that the camera is to write;
    // this one answers with the file's own uri
    public static class MediaScanner extends DefaultUri {
        /**
         * Treats arg as a file path and returns its file URI under EXTRA_STREAM; the method name
         * and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(HomeTest.PERMISSIONS);
        AppUtils.feedUrl = "http://localhost:1/apps.json";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static Intent nextStarted(Activity activity) {
        // Takes the oldest started intent not yet consumed, so each call uses one up, and a call
        // with nothing new started gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Edit_Activity openEditor(int frame) {
        // Starts from the launcher and taps the album button to reach the frame list.
        dol.weddingalbum.splash.MainActivity home = HomeTest.launch();
        home.findViewById(R.id.albumButton).performClick();
        MainActivity frames = Robolectric.buildActivity(MainActivity.class, nextStarted(home)).setup().get();
        // Frame buttons have ids anni01, anni02 and so on: %02d pads the number, so frame 4
        // becomes anni04.
        frames.findViewById(frames.getResources().getIdentifier(String.format("anni%02d", frame), "id",
                frames.getPackageName())).performClick();
        // The editor is built from the intent the frame list started, so it carries the frame
        // number in the data extra.
        return Robolectric.buildActivity(Edit_Activity.class, nextStarted(frames)).setup().get();
    }

    // Runs the crop screen on the intent the editor sent and hands its result back
    static void crop(Edit_Activity edit, Intent cropIntent) {
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        // The crop screen finishes during setup, so its result code and intent are already set
        // when handed back to the editor.
        assertTrue(crop.isFinishing());
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Red fill, saved as a quality-90 JPEG in a temp file that a pick result can point at.
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("pick", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    // Picks a picture from the gallery, crops it and adds it to the photo layer
    static void addGalleryPhoto(Edit_Activity edit, File file) {
        edit.findViewById(R.id.edi1).performClick();
        Intent pick = nextStarted(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as if this picture was chosen, with the file's URI as data; the editor
        // then starts the crop screen, which crop runs.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        crop(edit, nextStarted(edit));
    }

    @Test
    public void aTappedFrameOpensTheEditorShowingIt() {
        // Asserts that frame1 and frame10 have adjacent generated resource ids.
        assertEquals(0x7f0200e3, R.drawable.frame1);
        assertEquals(0x7f0200e4, R.drawable.frame10);
        Edit_Activity edit = openEditor(10);
        // The tapped frame number reaches the editor as the int extra data.
        assertEquals(10, edit.getIntent().getIntExtra("data", 0));
        ImageView frame = (ImageView) edit.findViewById(R.id.imteda);
        assertEquals(R.drawable.frame10, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // edh returns to the frame list, edh0 goes home, and back also returns to the frame list.
        edit.findViewById(R.id.edh).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        edit.findViewById(R.id.edh0).performClick();
        assertEquals(dol.weddingalbum.splash.MainActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        edit.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(edit).getComponent().getClassName());

        MainActivity frames = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames.findViewById(R.id.back_button12).performClick();
        assertEquals(dol.weddingalbum.splash.MainActivity.class.getName(), nextStarted(frames).getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsCroppedAddedUndoneAndDone() throws Exception {
        Edit_Activity edit = openEditor(1);
        // Moving on before any photo is added shows a toast and starts nothing.
        edit.findViewById(R.id.edi6).performClick();
        assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(edit));

        addGalleryPhoto(edit, picture(300, 300));
        // The photo layer is StickerView's static stickers list, which counts one photo now.
        assertEquals(1, StickerView.stickers.size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // A bounds-only decode reads the cropped file's size without loading pixels. 3*height ==
        // 4*width means width:height is 3:4, e.g. 300 wide by 400 high.
        BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg").getPath(), size);
        assertEquals(3 * size.outHeight, 4 * size.outWidth);

        // edi5 removes the photo just added.
        edit.findViewById(R.id.edi5).performClick();
        assertEquals(0, StickerView.stickers.size());

        addGalleryPhoto(edit, picture(300, 500));
        edit.findViewById(R.id.edi6).performClick();
        assertEquals(Final_Activity.class.getName(), nextStarted(edit).getComponent().getClassName());
        // Moving on leaves the composed picture in AppUtils.splashBitmap for the text screen.
        assertNotNull(AppUtils.splashBitmap);
    }

    @Test
    public void cameraWritesToTheTempFileOrThroughDefaultUri() throws Exception {
        Edit_Activity edit = openEditor(2);
        edit.findViewById(R.id.edi).performClick();
        Intent capture = nextStarted(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File external = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        // With storage mounted, the camera is told to write temp_photo.jpg in the external
        // directory.
        assertEquals(Uri.fromFile(external), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Without external storage, a fresh editor built from the same intent gives the camera
        // DefaultUri.uri instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        edit = Robolectric.buildActivity(Edit_Activity.class, edit.getIntent()).setup().get();
        edit.findViewById(R.id.edi).performClick();
        capture = nextStarted(edit);
        assertEquals(DefaultUri.uri, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera writes its photo through the provider
        OutputStream out = app.getContentResolver().openOutputStream(DefaultUri.uri);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The write lands in temp_photo.jpg in the app's files dir, the file DefaultUri opens.
        assertTrue(new File(app.getFilesDir(), "temp_photo.jpg").length() > 0);

        // The camera result carries no data intent; the editor then asks the crop screen for the
        // files-dir file by path.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropIntent = nextStarted(edit);
        assertEquals(new File(app.getFilesDir(), "temp_photo.jpg").getPath(), cropIntent.getStringExtra(CropImage.IMAGE_PATH));
        crop(edit, cropIntent);
        assertEquals(1, StickerView.stickers.size());
    }
}
