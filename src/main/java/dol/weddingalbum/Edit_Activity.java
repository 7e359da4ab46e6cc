/*
 * Lets the user place photos onto a decorative frame and then passes the finished picture on to
 * Final_Activity. The frame is picked by the 1-based "data" extra. A photo comes either from the
 * gallery (request 1) or from the camera (request 2), and both routes write it into the same
 * tempFile. CropImage then crops that file at 3:4 (request 3), and the result is decoded and added
 * to stickerView. When the user finishes, the drawArea's drawing cache is stored in
 * AppUtils.splashBitmap for Final_Activity to show. onCreate must run before any click, because it
 * sets tempFile and stickerView.
 */
package dol.weddingalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppUtils;
import unnamed.DefaultUri;
import unnamed.StickerView;

public class Edit_Activity extends Activity {


	StickerView stickerView;

	/**
	 * Starts at 101, and onCreate replaces 101 with 1 before building the StickerView, so the view
	 * is always built with mode 1.
	 */
	int mode = 101;
	int imageIndex;
	ImageView imageView;
	RelativeLayout drawArea, stickerContainer, layoutTwo, layoutThree,
			layoutOne;
	/**
	 * Scratch image shared by the gallery copy, the camera output and the crop step; onCreate
	 * places it on external storage when mounted, otherwise in the app's files directory.
	 */
	File tempFile;
	
	// Frame drawable resource ids, selected by the "data" extra (1-based)
	Integer[] frameResIds = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15 };
	
	/**
	 * Sends tempFile's path to CropImage with a fixed 3:4 aspect, so a selection 300 wide is 400
	 * tall; case 3 of onActivityResult reads tempFile back rather than the returned path.
	 */
	private void startCrop() {
		
		Intent i = new Intent(this, CropImage.class);
		i.putExtra(CropImage.IMAGE_PATH, tempFile.getPath());
		i.putExtra(CropImage.SCALE, true);
		i.putExtra(CropImage.ASPECT_X, 3);
		i.putExtra(CropImage.ASPECT_Y, 4);
		startActivityForResult(i, 3);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			
			// The camera was given tempFile as EXTRA_OUTPUT, so the crop can start on it directly.
			case 2:
				startCrop();
				break;

			// The gallery returns a content Uri, which is copied into tempFile so the crop can
			// work on a file path; any exception, including a null data intent, shows a toast and
			// skips the crop.
			case 1:
				try {
					InputStream in = getContentResolver().openInputStream(
							data.getData());
					FileOutputStream out = new FileOutputStream(tempFile);
					copyStream(in, out);
					out.close();
					in.close();
					startCrop();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Unable to open image", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 3:
				String path = data.getStringExtra(CropImage.IMAGE_PATH);
				// A null path means the crop returned no image, so no sticker is added.
				if (path == null) {
					return;
				} else {
					Bitmap photoFromCrop = BitmapFactory.decodeFile(tempFile
							.getPath());
					Drawable d = new BitmapDrawable(getResources(),
							photoFromCrop);
					stickerView.addItem(getApplicationContext(), d);
				}
				break;
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Back returns to MainActivity with CLEAR_TOP, so the activities above it are removed, and
		// it plays a slide animation.
		Intent i = new Intent(Edit_Activity.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(
				i,
				ActivityOptions.makeCustomAnimation(getApplicationContext(),
						R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
	}

	/**
	 * One click handler for the screen's buttons, choosing its action by the clicked view's id.
	 */
	@SuppressLint("NewApi")
	public void onClickbtn(View v) {
		Intent i;
		switch (v.getId()) {

		case R.id.edh:
			i = new Intent(getApplicationContext(), MainActivity.class);
			// Clears the shared composite before leaving for the start screen.
			AppUtils.splashBitmap = null;
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(
					i,
					ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.slide_in_left,
							R.anim.slide_out_right).toBundle());
			break;
			
		case R.id.edh0:
			i = new Intent(getApplicationContext(), dol.weddingalbum.splash.MainActivity.class);
			AppUtils.splashBitmap = null;
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(
					i,
					ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.slide_in_left,
							R.anim.slide_out_right).toBundle());
			break;
			
		case R.id.edi1:
			try {
				// A failure to launch the picker is swallowed silently.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			} catch (Exception e) {
			}
			if (AppUtils.admobInterstitial.isLoaded()) {
				AppUtils.admobInterstitial.show();
			}
			break;

		case R.id.edi:
			 // With storage mounted the camera writes straight into tempFile; otherwise
			 // DefaultUri.uri is used.
			 i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				Uri mImageCaptureUri = null;
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state))
				{
					mImageCaptureUri = Uri
							.fromFile(tempFile);
				} else
				{
					mImageCaptureUri = DefaultUri.uri;
				}
				
				i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				i.putExtra("return-data", true);
				startActivityForResult(i, 2);
			} catch (ActivityNotFoundException e) {
			}
			AppUtils.interstitialAd.show();
			break;

		case R.id.edi5:
			stickerView.removeLast();
			break;
			
		case R.id.edi6:
			stickerView.clearSelection();
			// StickerView.stickers is static; an empty list means no photo has been added yet.
			if (StickerView.stickers.size() < 1) {
				Toast.makeText(getApplicationContext(),
						"Choose Image First", Toast.LENGTH_SHORT).show();
			} else {
				// The cached drawing of drawArea, frame plus stickers, becomes the shared bitmap
				// that Final_Activity displays.
				drawArea.setDrawingCacheEnabled(true);
				AppUtils.splashBitmap = drawArea.getDrawingCache();
				Intent myIntent = new Intent(getApplicationContext(),
						Final_Activity.class);
				startActivity(
						myIntent,
						ActivityOptions.makeCustomAnimation(
								getApplicationContext(), R.anim.slide_in_right,
								R.anim.slide_out_left).toBundle());
			}
			if (AppUtils.admobInterstitial.isLoaded()) {
				AppUtils.admobInterstitial.show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
				
		AppUtils.loadAdmobInterstitial(Edit_Activity.this,AppUtils.adUnitRewarded);
		AppUtils.loadFacebookInterstitial(Edit_Activity.this,AppUtils.fbNativeSecondPlacement);
		AppUtils.loadAdmobBanner(Edit_Activity.this, (RelativeLayout) findViewById(R.id.banblabla1), AppUtils.adUnitBannerTop);
		
		imageView = (ImageView) findViewById(R.id.imteda);
		drawArea = (RelativeLayout) findViewById(R.id.drawarea);
		stickerContainer = (RelativeLayout) findViewById(R.id.drawareacontent);
		layoutTwo = (RelativeLayout) findViewById(R.id.layout2);
		layoutThree = (RelativeLayout) findViewById(R.id.layout3);
		layoutOne = (RelativeLayout) findViewById(R.id.layout);

		if (mode == 101)
			mode = 1;
		stickerView = new StickerView(getApplicationContext(), null, layoutOne,
				layoutTwo, layoutThree, mode);
		stickerContainer.addView(stickerView);
		
		// Converts the 1-based extra to an array index: a missing extra gives 1, index 0 and
		// frame1, and data=15 gives index 14 and frame15; values outside 1–15 throw
		// ArrayIndexOutOfBoundsException.
		imageIndex = getIntent().getIntExtra("data", 1) - 1;

		imageView.setImageResource(frameResIds[imageIndex]);
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else
		{
			tempFile = new File(getFilesDir(), "temp_photo.jpg");
		}
	}
	@Override
	protected void onDestroy() {
		// The shared ad may not exist yet, hence the null check.
		if (AppUtils.interstitialAd != null) {
			AppUtils.interstitialAd.destroy();
		}
		super.onDestroy();
	}
}
