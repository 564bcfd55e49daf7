/*
 * Builds an exit dialog whose panel stacks a medium-rectangle ad slot, a promo image, a title
 * image and a row of yes, more and no buttons, and decides whether the dialog can be shown.
 * layoutViews creates every view and wires the click listeners, so it must run before
 * isAdSlotReady or showAdView touch those fields. isAdSlotReady succeeds only when adEnabled is
 * set and the shared medium-rectangle ad can be placed in the slot. It then fills the image from
 * the server ad, the promo list or the fallback list, in that order. The static indices are shared
 * by all instances, so each dialog continues the rotation where the previous one stopped.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;

import java.util.List;

public class CompactExitDialogView extends ExitDialog {

	/**
	 * Static rotation cursors that outlive any one dialog: promoIndex and fallbackIndex pick the
	 * next list entry to try, and themeIndex picks the background drawable.
	 */
	private static int promoIndex;
	private static int fallbackIndex;
	private static int themeIndex;
	
	/**
	 * Ids used as anchors for RelativeLayout rules such as ABOVE and BELOW; keep them distinct
	 * from each other and from 205, used by the title image.
	 */
	private static int backgroundId = 100;	
	private static int closeId = 101;
	
	private static int mediumAdSlotId = 105;
	private static int imageId = 106;
	
	private RelativeLayout backgroundLayout;
	private ImageView titleImage;
	private ImageView closeButton;
	private ImageView imageView;
	private ImageView yesButton, moreButton, noButton;
	private LinearLayout mediumAdSlot;

	/**
	 * Pixel size of the medium-rectangle ad; these defaults are replaced by 305x255 dp in
	 * layoutViews before showAdView sizes the ad with them.
	 */
	private int width = 305, height = 255;
	/**
	 * scale is the short screen side divided by 480, and verticalScale is the long side divided by
	 * 800; both are set in layoutViews.
	 */
	private float scale = 1.0f;
	private float verticalScale = 1.0f;
	
	/*
	 * static initializer.
	 */
	static {
		// Starting promoIndex at 3, 4 or 5 and fallbackIndex at 0, 1 or 2 varies which entry the
		// first dialog after class loading shows.
		promoIndex = random.nextInt(3) + 3;
		fallbackIndex = random.nextInt(3);
		themeIndex = 0;
	}
	
	public CompactExitDialogView(Activity activity) {
		super(activity);
	}

	/**
	 * Every field read here is created in layoutViews, so calling this earlier would throw a
	 * NullPointerException.
	 */
	private void attachListeners() {		
		
		// close button clicked.
		closeButton.setOnClickListener(new CompactExitDialogCloseListener(this));
		
		// yes button clicked
		yesButton.setOnClickListener(new CompactExitDialogYesListener(this));
		
		// more button clicked
		moreButton.setOnClickListener(new CompactExitDialogMoreListener(this));
		
		// no button clicked
		noButton.setOnClickListener(new CompactExitDialogNoListener(this));
		
		// image clicked.
		imageView.setOnClickListener(new CompactExitDialogImageListener(this));
		
		// background clicked for debug switch
		backgroundLayout.setOnClickListener(new CompactExitDialogBackgroundListener(this));		
	}
	
	@Override
	protected void startEnterAnimation() {
		// Forces animIndex to 0 before the inherited enter animation, so this dialog always enters
		// with index 0, whatever an earlier call left.
		animIndex = 0;
		super.startEnterAnimation();
	}

	@Override
	protected boolean isAdSlotReady(int which) {
		// Nothing loads unless adEnabled holds and showAdView has placed the ad. showAdView runs
		// first, so the ad may already sit in the slot even when no image is found afterwards.
		boolean loaded = false;
		if(adEnabled && showAdView()) {
			// The server ad image is used only when both adUrl and adImageName are set and the
			// local file decodes to a bitmap; quitUrl then takes adUrl.
			if(adUrl != null && adImageName != null){
				Bitmap bm = ImageLoader.loadBitmap(AdUtils.getLocalPath(adImageName));
				if (bm != null) {
					// put in the promo image.
					quitUrl = adUrl;
					imageView.setImageBitmap(bm);
					loaded = true;
				}
			}
			// Falls through to the promo list and then the fallback list, stopping at the first
			// source that fills imageView.
			if(!loaded) {
				loaded = loadFromPromoList();
			}
			if(!loaded) {
				loaded = loadFromFallbackList();
			}
			// Only a successful fill advances the theme and reports the ad as shown.
			if(loaded) {
				rotateTheme();
			}
		}
		return loaded;
	}
	
	protected void layoutViews() {

		// Example on a 720x1280 screen with density 2.0: scale = 720/480 = 1.5 and verticalScale =
		// 1280/800 = 1.6.
		scale = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480.0f;
		verticalScale = Math.max(AppConfig.screenWidth, AppConfig.screenHeight) / 800.0f;
		
		// Ad slot size in pixels, 610x510 at density 2.0; showAdView sizes the ad to exactly this.
		width = (int) (305.0 * AppConfig.density);
		height = (int) (255.0 * AppConfig.density);
		
		int imageWidth = (int) (315.0 * AppConfig.density);
		// The panel height sums the ad area (265 dp), a 40*scale gap and the 150 dp image. With
		// the example numbers that is 530 + 60 + 300 = 890 pixels, and the width is 630.
		int imageHeight = (int) (265.0 * AppConfig.density) + (int)(40 * scale) + (int)(150.0 * AppConfig.density);
		int backgroundWidth = imageWidth;
		int backgroundHeight = imageHeight;
		
		// A fresh container and fresh views are made on every call, so listeners and the theme
		// background are attached again each time.
		container = new RelativeLayout(activity);
		backgroundLayout = new RelativeLayout(activity);
		
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(backgroundWidth, backgroundHeight);
		// themeIndex is read only here, and rotateTheme only increments it, so a new theme appears
		// the next time layoutViews runs.
		backgroundLayout.setBackgroundResource(backgroundIds[themeIndex % backgroundIds.length]);
		backgroundLayout.setId(backgroundId);
		
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(backgroundLayout, backgroundParams);
		
		closeButton = new ImageView(activity);
		// The close button sits above the panel's right edge. The negative right and bottom
		// margins (-22 and -24 pixels with the example scales) pull it over the panel corner.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (scale * 40), (int) (scale * 46));
		closeParams.addRule(RelativeLayout.ABOVE, backgroundId);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, backgroundId);
		closeParams.rightMargin = (int) (-15 * scale);
		closeParams.bottomMargin = (int) (-15 * verticalScale);
		closeButton.setImageResource(R.drawable.gpm_x);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setId(closeId);
		container.addView(closeButton, closeParams);
		
		mediumAdSlot = new LinearLayout(activity);
		// The slot is 5 pixels larger than the ad each way and is anchored below the close button
		// rather than the panel.
		RelativeLayout.LayoutParams mediumAdSlotParams = new RelativeLayout.LayoutParams(width + 5, height + 5);
		mediumAdSlotParams.topMargin = (int)(verticalScale * 5);
		mediumAdSlotParams.addRule(RelativeLayout.BELOW, closeId);
		mediumAdSlotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mediumAdSlot.setId(mediumAdSlotId);
		container.addView(mediumAdSlot, mediumAdSlotParams);
			
		imageView = new ImageView(activity);
		imageView.setScaleType(ScaleType.FIT_XY);
		// The image is 150 dp tall, 5*scale narrower than the panel and stacked below the ad slot;
		// FIT_XY stretches any promo bitmap to fill it.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth - (int) (scale * 5), (int) (150.0 * AppConfig.density));
		imageParams.addRule(RelativeLayout.BELOW, mediumAdSlotId);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageParams.topMargin = (int)(verticalScale * 2);
		imageView.setId(imageId);
		int pad = (int) (5.0 * AppConfig.density);
		imageView.setPadding(pad, 1, pad, 1);		
		imageView.setBackgroundColor(Color.WHITE);
		container.addView(imageView, imageParams);
		
		titleImage = new ImageView(activity);
		titleImage.setScaleType(ScaleType.FIT_XY);
		// The title image is 45*scale narrower than the panel and 20*scale tall, and sits below
		// the promo image.
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(backgroundWidth - (int)(45 * scale), (int) (20 * scale));
		textParams.addRule(RelativeLayout.BELOW, imageId);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.topMargin = (int)(12.5 * scale);
		titleImage.setImageResource(R.drawable.quit1);
		titleImage.setId(205);
		container.addView(titleImage, textParams);
		
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(backgroundWidth, (int) (75 * scale));
		// The button row is anchored below the panel itself, so the buttons sit outside the
		// background drawable.
		buttonLayoutParams.addRule(RelativeLayout.BELOW, backgroundId);
		buttonLayoutParams.topMargin = (int)(verticalScale * 5);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		container.addView(buttonLayout, buttonLayoutParams);
		
		yesButton = new ImageView(activity);
		// Each button is 100x60 times scale, and more and no add a 25*scale left margin: 150x90
		// pixels with 37-pixel gaps in the example.
		LinearLayout.LayoutParams yesLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		yesButton.setImageResource(R.drawable.gpm_yes);
		yesButton.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.addView(yesButton, yesLayoutParams);
		
		moreButton = new ImageView(activity);
		LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		moreLayoutParams.leftMargin = (int) (25 * scale);
		moreButton.setImageResource(R.drawable.gpm_more);
		moreButton.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.addView(moreButton, moreLayoutParams);
		
		noButton = new ImageView(activity);
		LinearLayout.LayoutParams noLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		noLayoutParams.leftMargin = (int) (25 * scale);
		noButton.setImageResource(R.drawable.gpm_no);
		noButton.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.addView(noButton, noLayoutParams);
		
		// attach listeners.
		attachListeners();
		
		setContentView(container);
	}
	
	/**
	 * Moves the shared mediumRectAd into mediumAdSlot when it exists with load status 1. Returns false
	 * otherwise, which makes isAdSlotReady fail.
	 */
	protected boolean showAdView() {
		boolean success = false;
		if (AdManager.mediumRectAd != null && AdManager.mediumAdLoadStatus == 1) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
			// An Android view can have only one parent, so the shared ad is detached from any
			// other parent before being added; if it is already in mediumAdSlot, it is left in
			// place.
			ViewGroup parent = (ViewGroup) AdManager.mediumRectAd.getParent();
			if (parent == null){
				mediumAdSlot.addView(AdManager.mediumRectAd, param);
			} else {
				if (parent != mediumAdSlot) {
					parent.removeView(AdManager.mediumRectAd);
					mediumAdSlot.addView(AdManager.mediumRectAd, param);
				}
			}
			success = true;
		}
		return success;
	}
	
	/**
	 * Makes at most one pass over the promo apps, starting at the shared promoIndex and advancing
	 * it for each entry inspected, so the next call resumes after the last one tried. Example:
	 * with 4 apps and promoIndex 5, the order is 1, 2, 3, 0, and promoIndex ends at 9 if none
	 * matches. An empty list skips the loop and returns false.
	 */
	protected boolean loadFromPromoList() {
		List<AppInfo> apps = application.getPromoApps();
		int n = apps.size();
		for (int i = 0; i < n; i++) {
			AppInfo info = apps.get(promoIndex++ % n);
			if (TextUtils.isEmpty(info.pname)) {
				continue;
			}				
			if (application.canPromote(info.pname, params)) {					
				// The portrait image path comes from replacing "_ic.png" with "_port.png" in the
				// icon name; if that file does not decode, the next entry is tried.
				Bitmap bm = ImageLoader.loadBitmap(AdUtils.getLocalPath(info.icon.replace("_ic.png", "_port.png")));
				if (bm != null) {
					// put in the app's promo image.
					imageView.setImageBitmap(bm);
					quitUrl = info.pname;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each fallback entry holds a URL at index 0 and an image name at index 1. The first entry,
	 * scanning from the shared fallbackIndex, whose URL is not installed wins. If every entry is
	 * installed, imageView is left unchanged and false is returned.
	 */
	protected boolean loadFromFallbackList() {
		boolean success = false;
		int n = AdConstants.fallbackApps.length;
		for(int i = 0; i < n; i++) {
			int idx = (fallbackIndex++) % n;
			String fallbackProps[] = AdConstants.fallbackApps[idx];
			String url = fallbackProps[0];
			String imageName = fallbackProps[1];
			if(!application.isInstalled(url)) {
				success = true;
				quitUrl = url;
				// The first character of imageName is dropped before the drawable lookup, with
				// gpm_default_ads2 passed as the default id.
				int imageId = AdUtils.getDrawableId(imageName.substring(1), R.drawable.gpm_default_ads2);
				imageView.setImageResource(imageId);
				break;
			}
		}
		return success;
	}
	
	/**
	 * isAdSlotReady calls this once per successful fill, so each shown ad moves the next layout to
	 * the next entry of backgroundIds.
	 */
	protected void rotateTheme() {

		// update theme.
		themeIndex++;
		AppConfig.onAdShown();
	}
}
