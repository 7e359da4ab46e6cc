/*
 * Shows the composite image passed in through AppUtils.splashBitmap and lets the user add text
 * stickers to photoSorter. Each sticker is rendered from the dialog text in the chosen asset font
 * and the current textColor. Saving writes canvasLayout's drawing cache as a JPEG under
 * AppUtils.folderName and asks the media scanner to index the file. After a save the screen shows
 * its own interstitial if one is ready, otherwise it opens MyCreationActivity. When that ad
 * closes, onAdClosed opens the same screen and loads the next ad. adManager is created in
 * onCreate, and the pause, resume and destroy lifecycle calls are forwarded to it.
 */
package dol.weddingalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AdError2;
import unnamed.AdEventListener;
import unnamed.AdProvider;
import unnamed.AdRequestParams;
import unnamed.AppUtils;
import unnamed.ColorPickerDialog;
import unnamed.FontPickerAdapter;
import unnamed.InterstitialAd2;

public class Final_Activity extends Activity implements AdEventListener {

	/**
	 * Asset font file names; the font dialog's list position is used as the index, and the
	 * extension case must match the asset names.
	 */
	String fonts[] = { "a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF",
			"h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF",
			"o.TTF" };

	RelativeLayout canvasLayout;
	ImageView previewImage;
	private InterstitialAd2 adManager ;
	Button confirmButton;
	EditText textInput;
	PhotoSortrView123 photoSorter;
	Context context;
	/**
	 * Starts as blue; the colour picker changes it, and it applies to the next rendered text and
	 * to the dialog's input.
	 */
	int textColor = Color.BLUE;
	
	/**
	 * Sizes the bitmap to the text. For example, if ascent is -93 and descent is 24, the baseline
	 * is 93 and the height is 93+24+50=167, leaving 50 spare pixels below. Empty text would give
	 * width 0, which createBitmap rejects, so the caller checks for empty text first.
	 */
	private void renderTextBitmap(String text, int fontIndex) {
		Typeface textTypeface = Typeface.createFromAsset(getAssets(),
				fonts[fontIndex]);
		Paint textPaint = new Paint();
		textPaint.setTextSize(100f);
		textPaint.setTypeface(textTypeface);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(textColor);
		int bitmapWidth = (int) (textPaint.measureText(text) + 0.5f);
		float baseline = (int) (-textPaint.ascent() + 0.5f);
		int bitmapHeight = (int) (baseline + textPaint.descent() + 50);

		Bitmap textBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textBitmap);
		// Drawing at x 0 and y baseline keeps the tallest glyphs at the top edge.
		canvas.drawText(text, 0, baseline, textPaint);

		Drawable textDrawable = new BitmapDrawable(getResources(), textBitmap);
		
		photoSorter.addItem(this, textDrawable);
	}
	
	/**
	 * Builds the text dialog: the btSetting button opens the colour picker, and tapping a font
	 * renders the text. Any exception while building the dialog is swallowed.
	 */
	private void showFontDialog() {
		try {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.font_dialog);
			textInput = (EditText) dialog.findViewById(R.id.edt_string);
			Button cancelButton = (Button) dialog.findViewById(R.id.back);
			confirmButton = (Button) dialog
					.findViewById(R.id.btSetting);

			textInput.setTextColor(textColor);
			
			confirmButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openColorPicker();					
				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			FontPickerAdapter fontAdapter = new FontPickerAdapter(this, fonts);
			ListView fontListView = (ListView) dialog
					.findViewById(R.id.listView1);
			fontListView.setAdapter(fontAdapter);
			fontListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Empty input only shows a toast, and the dialog closes in both cases.
					if (textInput.getText().toString().equals("")) {
						Toast.makeText(Final_Activity.this, "Add Text",
								Toast.LENGTH_SHORT).show();
					} else {
						renderTextBitmap(textInput.getText().toString(),
								position);
					}

					// photoSorter may start hidden, so it is shown once a font has been picked.
					if (photoSorter.getVisibility() == View.GONE) {

						photoSorter.setVisibility(View.VISIBLE);
					}
					dialog.cancel();
				}
			});

			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The millisecond timestamp makes each file name distinct. On any exception a toast is shown
	 * and the method returns, skipping the media scan and the navigation.
	 */
	private void saveImage() {
		canvasLayout.setDrawingCacheEnabled(true);
		Bitmap b = canvasLayout.getDrawingCache();

		String dir = Environment.getExternalStorageDirectory().toString();
		File file = new File(dir + "/" + AppUtils.folderName);
		file.mkdirs();

		file = new File(file, "Wedding " + System.currentTimeMillis() + ".jpg");
		String savedFileUrl = file.getPath();
		if (file.exists())
			file.delete();
		try {

			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream ostream = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			ostream.close();
			canvasLayout.setDrawingCacheEnabled(false);
			Toast.makeText(getApplicationContext(), "Save Successfully",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to save image",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Broadcasts the saved file's Uri so the media scanner indexes it.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(savedFileUrl);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);

		openCreationOrAd();
	}
	
	/**
	 * If the ad is ready, navigation waits for onAdClosed; otherwise MyCreationActivity opens
	 * straight away.
	 */
	private void openCreationOrAd() {
		if (adManager.isLoaded()) {
			adManager.show();
		} else {
			Intent intent = new Intent(this, MyCreationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	/**
	 * Loads only when no ad is ready; it is called from onCreate and after each close, so the next
	 * save can show one.
	 */
	private void loadAd() {
		if (!adManager.isLoaded()) {
			adManager.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",new AdRequestParams.AdRequestBuilder().build());
		}
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdLoadFailed(AdError2 error) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	/**
	 * Completes the navigation postponed by openCreationOrAd, then loads the next ad.
	 */
	@Override
	public void onAdClosed() {
		Intent intent = new Intent(this, MyCreationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		loadAd();
	}

	@Override
	public void onAdImpression() {
	}
	
	/**
	 * Opens the picker at the current colour; a selection updates both the input and textColor,
	 * and cancel leaves both unchanged.
	 */
	public void openColorPicker() {
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorListener() {
             @Override
             public void onCancel(ColorPickerDialog dialog) {
             }

             @Override
             public void onColorSelected(ColorPickerDialog dialog, int color) {
            	 
            	 textInput.setTextColor(color);
            	 textColor = color;
            	 
             }
         });
		colorPickerDialog.show();

	}
	
	@SuppressLint("NewApi")
	public void finalclick(View v) {

		switch (v.getId()) {

		case R.id.texta1:
			showFontDialog();
			if (AppUtils.admobInterstitial.isLoaded()) {
				AppUtils.admobInterstitial.show();
			}
			break;

		case R.id.finfonta:
			// onBackPressed here only calls the platform's handler.
			onBackPressed();
			break;

		case R.id.shar5:
			photoSorter.removeLast();
			AppUtils.interstitialAd.show();
			break;

		case R.id.savea1:
			saveImage();
			break;

		case R.id.imthea0:
			Intent i = new Intent(getApplicationContext(),
					dol.weddingalbum.splash.MainActivity.class);
			AppUtils.splashBitmap = null;
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(
					i,
					ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.slide_in_left,
							R.anim.slide_out_right).toBundle());

		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.final_activity);

		// adManager must exist before loadAd and before onPause, onResume or onDestroy run.
		adManager = AdProvider.createInterstitial(this);
		adManager.setAdListener(this);
		loadAd();
		
		AppUtils.loadAdmobInterstitial(Final_Activity.this,AppUtils.adUnitInterstitialMain);
		AppUtils.loadFacebookInterstitial(Final_Activity.this,AppUtils.fbInterstitialPlacement);
		AppUtils.loadAdmobBanner(Final_Activity.this, (RelativeLayout) findViewById(R.id.banblabla1), AppUtils.adUnitBannerBottom);
		
		previewImage = (ImageView) findViewById(R.id.imagefin);
		canvasLayout = (RelativeLayout) findViewById(R.id.fin);
		photoSorter = (PhotoSortrView123) findViewById(R.id.photoSorter);
		// Shows the composite stored by Edit_Activity; a null bitmap leaves the view empty.
		previewImage.setImageBitmap(AppUtils.splashBitmap);
	}

	@Override
	    public void onDestroy(){
	        if (AppUtils.interstitialAd != null) {
	        	AppUtils.interstitialAd.destroy();
			}
	        adManager.destroy(this);
	        super.onDestroy();
	    }
	 @Override
		public void onPause() {
			super.onPause();
	        adManager.pause(this);
		}
	 @Override
	    public void onResume(){
	        super.onResume();
	        adManager.resume(this);
	    }
}
