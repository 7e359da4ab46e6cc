/*
 * Robolectric tests for the text screen, the save path and the saved-pictures gallery, driven
 * through the real screen flow. setUp registers the test media provider, grants the permissions
 * HomeTest lists, points the app feed at a local address and mounts external storage. folder is
 * where saved pictures are expected. openTextScreen reuses FramesEditTest's helpers to pick a
 * frame, add one gallery photo and move on, so each text test starts from a composed picture. Many
 * checks read state the app keeps in static AppUtils fields, or in a private items list reached
 * through reflection.
 */
package dol.weddingalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.CreationAdapter;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {

    private Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        // The literal "media" is MediaStore.AUTHORITY, the same authority FramesEditTest registers
        // its MediaScanner under.
        Robolectric.setupContentProvider(FramesEditTest.MediaScanner.class, "media");
        shadowOf(app).grantPermissions(HomeTest.PERMISSIONS);
        AppUtils.feedUrl = "http://localhost:1/apps.json";
        // With storage mounted, saved pictures are expected under the external directory that
        // folder points to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
    }

    // From the frame list to the text screen, with one photo in the frame
    private Final_Activity openTextScreen() throws Exception {
        // Frame 4 with a 300x400 photo picked and cropped; the edi6 click then starts the next
        // screen, which is built from that intent.
        Edit_Activity edit = FramesEditTest.openEditor(4);
        FramesEditTest.addGalleryPhoto(edit, FramesEditTest.picture(300, 400));
        edit.findViewById(R.id.edi6).performClick();
        return Robolectric.buildActivity(Final_Activity.class, FramesEditTest.nextStarted(edit)).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static List<Object> items(PhotoSortrView123 view) throws Exception {
        Field items = PhotoSortrView123.class.getDeclaredField("items");
        items.setAccessible(true);
        return (List<Object>) items.get(view);
    }

    private static void tapFont(Dialog fonts, int position) {
        // Idling the main looper lets the dialog's list lay out its rows; otherwise getChildAt
        // would have no row to return.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) fonts.findViewById(R.id.listView1);
        // performItemClick returns true only when an item click listener ran, so this also checks
        // that the list is wired.
        assertTrue(list.performItemClick(list.getChildAt(position), position, position));
    }

    @Test
    public void textInTheChosenFontAndColourIsAddedAndUndone() throws Exception {
        Final_Activity text = openTextScreen();
        // The background is the very bitmap the editor left in AppUtils.splashBitmap.
        assertSame(AppUtils.splashBitmap, ((BitmapDrawable) ((ImageView) text.findViewById(R.id.imagefin)).getDrawable()).getBitmap());
        List<Object> items = items((PhotoSortrView123) text.findViewById(R.id.photoSorter));

        text.findViewById(R.id.texta1).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        assertEquals(14, ((ListView) fonts.findViewById(R.id.listView1)).getAdapter().getCount());
        // Choosing a font while the text field is still empty only shows the Add Text toast and
        // adds nothing.
        tapFont(fonts, 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, items.size());

        text.findViewById(R.id.texta1).performClick();
        fonts = ShadowDialog.getLatestDialog();
        EditText field = (EditText) fonts.findViewById(R.id.edt_string);
        field.setText("Anna & Ben");
        fonts.findViewById(R.id.btSetting).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 of the colour list is red; picking it tints both the field and the activity's
        // textColor.
        shadowOf(colours).clickOnItem(2);
        assertEquals(Color.RED, field.getCurrentTextColor());
        assertEquals(Color.RED, text.textColor);

        // With text entered, picking font 12 adds one item and closes the font dialog.
        tapFont(fonts, 12);
        assertEquals(1, items.size());
        assertFalse(fonts.isShowing());

        // shar5 removes the text item just added.
        text.findViewById(R.id.shar5).performClick();
        assertEquals(0, items.size());

        // imthea0 goes to the home screen and finfonta finishes this screen.
        text.findViewById(R.id.imthea0).performClick();
        assertEquals(dol.weddingalbum.splash.MainActivity.class.getName(),
                shadowOf(text).getNextStartedActivity().getComponent().getClassName());
        text.findViewById(R.id.finfonta).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void saveWritesThePictureAndOpensMyCreation() throws Exception {
        Final_Activity text = openTextScreen();
        text.findViewById(R.id.savea1).performClick();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is Wedding, a space and digits, e.g. Wedding 1.jpg.
        assertTrue(saved[0].getName().matches("Wedding \\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // The last broadcast asks the media scanner to index exactly the saved file's URI.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(text).getNextStartedActivity().getComponent().getClassName());
    }

    private static File savePicture(File folder, String name, int size) throws Exception {
        // mkdirs lets a test create pictures before the app has made the folder itself.
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank size-by-size JPEG at quality 90 is enough for the gallery to decode and list.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void myCreationListsTheSavedPicturesAndOpensOneFull() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // With nothing saved, the empty-state view is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noresultfound12).getVisibility());

        File first = savePicture(folder, "Wedding 1.jpg", 300);
        savePicture(folder, "Wedding 2.jpg", 300);
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.GONE, creation.findViewById(R.id.noresultfound12).getVisibility());
        GridView grid = (GridView) creation.findViewById(R.id.grid_photos12);
        assertEquals(2, grid.getAdapter().getCount());

        // The grid order comes from photoPaths, not from the file names, so the position is looked
        // up instead of assumed to be 0.
        int position = creation.photoPaths.indexOf(first.getAbsolutePath());
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent full = shadowOf(creation).getNextStartedActivity();
        assertEquals(Fullview_Activity.class.getName(), full.getComponent().getClassName());
        // Tapping a cell records its path in AppUtils.selectedImagePath before starting the full
        // view.
        assertEquals(first.getAbsolutePath(), AppUtils.selectedImagePath);

        Fullview_Activity view = Robolectric.buildActivity(Fullview_Activity.class, full).setup().get();
        assertSame(AppUtils.selectedBitmap, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.selectedImage)).getDrawable()).getBitmap());
        // The full view loads the 300-pixel picture at its full width.
        assertEquals(300, AppUtils.selectedBitmap.getWidth());
        view.findViewById(R.id.galleryButton).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.homeButton).performClick();
        assertEquals(dol.weddingalbum.splash.MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        // Back from the full view goes to the gallery, like galleryButton.
        view.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        creation.findViewById(R.id.back_button12).performClick();
        assertEquals(dol.weddingalbum.splash.MainActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void creationAdapterFillsTheCallersListWithDownsampledCells() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        // The adapter is built on the caller's list, so add appends to paths itself.
        CreationAdapter adapter = new CreationAdapter(app, R.layout.grid_item, paths);
        adapter.add(savePicture(folder, "big.jpg", 1000).getPath());
        assertEquals(1, paths.size());
        ImageView cell = (ImageView) adapter.getView(0, null, new GridView(app));
        // A 1000-pixel picture comes back 500 wide, so cells decode the file at half size.
        assertEquals(500, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }
}
