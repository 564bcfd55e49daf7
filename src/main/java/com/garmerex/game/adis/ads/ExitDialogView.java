/*
 * Builds an exit dialog panel with a promo image, a 320x50 dp banner slot, a title text and a row
 * of yes, more and no buttons, and fills it each time it is shown. layoutViews creates all views,
 * including the more-games bar inside the banner slot, and attaches the listeners; the other
 * methods assume it has already run. isAdSlotReady calls showAdView, which switches between the
 * shared banner and the more-games bar and reshapes the button row. It then fills the image from
 * the server ad, the promo list or the fallback list. The static rotation indices are shared
 * across instances, and rotateTheme changes the background and title font of the live dialog.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;
import com.garmerex.game.adis.util.ThemeColors;

import java.util.List;

public class ExitDialogView extends ExitDialog {
	
	/**
	 * Static cursors shared by every ExitDialogView: the next promo entry, the next fallback
	 * entry, and the current theme for the background and title font.
	 */
	private static int promoIndex;
	private static int fallbackIndex;
	private static int themeIndex;
	
	/**
	 * Ids that anchor RelativeLayout rules; the more-games bar also uses 150 and 160 and the title
	 * uses 205, so all of them must stay distinct.
	 */
	private static int backgroundId = 100;	
	private static int closeId = 101;
	private static int imageId = 105;
	private static int bannerSlotId = 106;
	
	private RelativeLayout backgroundLayout;
	private TextView titleText;
	private ImageView closeButton;
	private ImageView imageView;
	private ImageView yesButton, moreButton, noButton;
	private LinearLayout bannerSlot;

	private RelativeLayout moreGamesBar;
	private ImageView moreGamesArrow;
	private ImageView moreGamesIcon;
	private TextView moreGamesText;
	
	/**
	 * Banner size in pixels; layoutViews resets it to 320x50 dp, and both the banner and the
	 * more-games bar are sized to it.
	 */
	private int width = 320, height = 50;
	private float scale = 1.0f;
	private float verticalScale = 1.0f;
	
	private LinearLayout.LayoutParams moreButtonParams;
	private LinearLayout.LayoutParams noParams;
	
	static {
		// Random starting points (promo 3 to 5, fallback 0 to 2) vary which entry the first dialog
		// after class loading shows.
		promoIndex = random.nextInt(3) + 3;
		fallbackIndex = random.nextInt(3);
		themeIndex = 0;
	}
	
	public ExitDialogView(Activity activity) {
		super(activity);
	}

	/**
	 * Fills bannerSlot with a clickable bar that is shown whenever no banner is loaded. Must run
	 * after bannerSlot is created.
	 */
	private void addMoreGamesBar() {
		// The bar takes the slot's full width and height so it fills the same space a banner
		// would.
		moreGamesBar = new RelativeLayout(activity);
		moreGamesBar.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(width, height);
		moreGamesBar.setBackgroundResource(R.drawable.gpm_adblue_bg);
		bannerSlot.addView(moreGamesBar, topParams);
				
		// A 50 dp icon on the left and a 24 dp arrow on the right, each inset by 10*scale, frame
		// the text.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (50.0 * AppConfig.density),
		                                         (int) (50.0 * AppConfig.density));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.leftMargin = (int) (10 * scale);
		moreGamesIcon = new ImageView(activity);
		moreGamesIcon.setImageResource(R.drawable.gpm_game);
		moreGamesIcon.setId(150);
		moreGamesBar.addView(moreGamesIcon, iconParams);
		
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams((int) (24.0 * AppConfig.density),
		                                             (int) (24.0 * AppConfig.density));
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
		moreParams.rightMargin = (int) (10 * scale);
		moreGamesArrow = new ImageView(activity);
		moreGamesArrow.setId(160);
		moreGamesArrow.setImageResource(R.drawable.gpm_adblue_download);
		moreGamesBar.addView(moreGamesArrow, moreParams);

		moreGamesText = new TextView(activity);
		// A background colour of 0 makes the text background fully transparent.
		moreGamesText.setBackgroundColor(0);
		moreGamesText.setTextSize(12.0f);
		moreGamesText.setGravity(Gravity.CENTER);
		moreGamesText.setTextColor(ThemeColors.textColor);
		moreGamesText.getPaint().setFakeBoldText(true);
		moreGamesText.setSingleLine(true);
		// A single-line MARQUEE with repeat limit -1 scrolls the message without end; Android
		// animates a marquee only on a focused or selected view, hence setFocusable.
		moreGamesText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		moreGamesText.setMarqueeRepeatLimit(-1);
		moreGamesText.setFocusable(true);
		moreGamesText.setText("More Games Launched On Google Play!");		
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// RIGHT_OF 150 and LEFT_OF 160 refer to the icon and arrow ids set above, keeping the text
		// between them.
		textParams.addRule(RelativeLayout.RIGHT_OF, 150);
		textParams.addRule(RelativeLayout.LEFT_OF, 160);
		textParams.rightMargin = (int) (10 * scale);
		textParams.leftMargin = (int) (10 * scale);
		moreGamesBar.addView(moreGamesText, textParams);
	}

	/**
	 * Every field touched here, moreGamesBar included, is set by layoutViews, so this must not run
	 * earlier.
	 */
	private void attachListeners() {		
		
		// close button clicked.
		closeButton.setOnClickListener(new ExitDialogCloseListener(this));
		
		// yes button clicked
		yesButton.setOnClickListener(new ExitDialogYesListener(this));
		
		// more button clicked
		moreButton.setOnClickListener(new ExitDialogMoreListener(this));
		
		// no button clicked
		noButton.setOnClickListener(new ExitDialogNoListener(this));
		
		// image clicked.
		imageView.setOnClickListener(new ExitDialogImageListener(this));
		
		// background clicked for debug switch
		backgroundLayout.setOnClickListener(new ExitDialogBackgroundListener(this));
		
		// 'more games' bar
		moreGamesBar.setOnClickListener(new ExitDialogMoreGamesBarListener(this));
	}
	
	@Override
	protected void startEnterAnimation() {
		// animIndex is reset to 0 only when a banner is showing (the bar is GONE); with the bar
		// visible, the inherited animIndex is left as it is.
		if (moreGamesBar.getVisibility() == View.GONE) {
			animIndex = 0;
		}
		super.startEnterAnimation();
	}
	
	@Override
	protected boolean isAdSlotReady(int which) {
		// showAdView here always returns true, so unlike the compact dialog, readiness does not
		// depend on a loaded banner; only finding an image decides the result.
		boolean loaded = false;	
		if(showAdView()) {
			// The server ad is tried only when both adUrl and adImageName are set; on success,
			// quitUrl takes adUrl.
			if(adUrl != null && adImageName != null){
				// When no bitmap comes back for adImageName, the promo list is tried next.
				Bitmap bm = ImageLoader.loadBitmap(AdUtils.getLocalPath(adImageName));
				if (bm != null) {
					// put in the promo image.
					quitUrl = adUrl;
					imageView.setImageBitmap(bm);
					loaded = true;
				}
			}
			if (!loaded) {
				loaded = loadFromPromoList();
			}
			if (!loaded) {
				loaded = loadFromFallbackList();
			}
			// Each successful fill advances the theme once, which also repaints the background and
			// title font right away.
			if (loaded) {
				rotateTheme();
			}
		}
		return loaded;
	}
	
	protected void layoutViews() {

		container = new RelativeLayout(activity);
		
		// Example on a 1080x1920 screen with density 3.0: scale = 2.25, verticalScale = 2.4, and
		// width and height become 960 and 150.
		scale = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480.0f;
		verticalScale = Math.max(AppConfig.screenWidth, AppConfig.screenHeight) / 800.0f;
		
		width =  (int) (320.0 * AppConfig.density);
		height =  (int) (50.0 * AppConfig.density);
		
		int imageWidth = (int) (320.0 * AppConfig.density);
		// Panel height is 295*scale plus the banner height: (int) 663.75 + 150 = 813 pixels in the
		// example.
		int imageHeight = (int) (295 * scale) + height;
		// The panel is 435*scale wide but never narrower than the banner: max(978, 960) = 978 in
		// the example.
		int backgroundWidth = Math.max((int) (435 * scale), width);
		int backgroundHeight = imageHeight;
		
		backgroundLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(backgroundWidth, backgroundHeight);
		// The starting background, and below it the title font, both come from the shared
		// themeIndex, so a new dialog continues the rotation.
		backgroundLayout.setBackgroundResource(backgroundIds[themeIndex % backgroundIds.length]);
		backgroundLayout.setId(backgroundId);		
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(backgroundLayout, backgroundParams);
		
		closeButton = new ImageView(activity);
		// The close button sits above the panel's right edge; the negative margins (-33 and -24
		// pixels in the example) pull it over the corner.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (scale * 45), (int) (scale * 45));
		closeParams.addRule(RelativeLayout.ABOVE, backgroundId);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, backgroundId);
		closeParams.rightMargin = (int) (-15 * scale);
		closeParams.bottomMargin = (int) (-10 * verticalScale);
		closeButton.setImageResource(R.drawable.gpm_cancel_button);
		closeButton.setBackgroundColor(0);
		closeButton.setId(closeId);
		container.addView(closeButton, closeParams);
		
		imageView = new ImageView(activity);
		imageView.setScaleType(ScaleType.FIT_XY);
		// The promo image is 5*scale narrower than the panel and 235*scale tall, stretched by
		// FIT_XY and anchored below the close button.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(backgroundWidth - (int) (scale * 5), (int) (scale * 235));
		imageParams.addRule(RelativeLayout.BELOW, closeId);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageParams.topMargin = (int)(verticalScale * 5);
		imageView.setId(imageId);
		int pad = (int) (scale * 3);
		imageView.setPadding(pad, 1, pad, 1);		
		imageView.setBackgroundColor(0xffffffff);
		container.addView(imageView, imageParams);	
		
		
		bannerSlot = new LinearLayout(activity);
		// The slot is exactly the banner size and sits 5*scale below the promo image.
		RelativeLayout.LayoutParams bannerSlotParams = new RelativeLayout.LayoutParams(width, height);
		bannerSlotParams.topMargin = (int)(scale * 5);
		bannerSlotParams.addRule(RelativeLayout.BELOW, imageId);
		bannerSlotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerSlot.setId(bannerSlotId);
		container.addView(bannerSlot, bannerSlotParams);
		
		// The bar stays inside bannerSlot permanently; showAdView only hides it when a banner is
		// inserted.
		addMoreGamesBar();
		
		titleText = new TextView(activity);
		// The title spans the container width and shows AdConstants.exitTitle below the banner
		// slot.
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (45 * scale));
		textParams.topMargin = (int)(2.5 * scale);
		textParams.addRule(RelativeLayout.BELOW, bannerSlotId);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleText.setBackgroundColor(0);
		titleText.setTextSize(16);
		titleText.setGravity(Gravity.CENTER);
		titleText.getPaint().setFakeBoldText(true);
		String s = AdConstants.exitTitle;
		titleText.setTypeface(fontFaces[themeIndex % fontFaces.length]);
		titleText.setText(s);
		titleText.setTextColor(0xff000000);
		titleText.setId(205);
		container.addView(titleText, textParams);
		
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The button row anchors below the panel, outside its background; its buttons are 100x60
		// times scale with 25*scale gaps until showAdView changes them.
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(backgroundWidth, (int) (72 * scale));
		buttonLayoutParams.addRule(RelativeLayout.BELOW, backgroundId);
		buttonLayoutParams.topMargin = (int)(verticalScale * 5);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLayout.setBackgroundColor(0);
		container.addView(buttonLayout, buttonLayoutParams);
				
		yesButton = new ImageView(activity);
		LinearLayout.LayoutParams yesLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		yesButton.setImageResource(R.drawable.gpm_yes);
		yesButton.setBackgroundColor(0);
		buttonLayout.addView(yesButton, yesLayoutParams);
		
		moreButton = new ImageView(activity);
		// moreButtonParams and noParams are kept as fields so showAdView can change their margins.
		moreButtonParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		moreButtonParams.leftMargin = (int) (25 * scale);
		moreButton.setImageResource(R.drawable.gpm_more);
		moreButton.setBackgroundColor(0);
		buttonLayout.addView(moreButton, moreButtonParams);
		
		noButton = new ImageView(activity);
		noParams = new LinearLayout.LayoutParams((int) (100 * scale), (int) (60 * scale));
		noParams.leftMargin = (int) (25 * scale);
		noButton.setImageResource(R.drawable.gpm_no);
		noButton.setBackgroundColor(0);
		buttonLayout.addView(noButton, noParams);		
		
		setContentView(container);
		
		// attach listeners.
		attachListeners();
	}
	
	/**
	 * Puts the shared banner into bannerSlot when it exists with load status 1. Otherwise it shows
	 * the more-games bar and hides the more button.
	 */
	protected boolean showAdView() {
		if (AdManager.bannerAd != null && AdManager.bannerLoadStatus == 1) {
			// Hiding the bar with GONE lets the banner take its place in the horizontal slot
			// without removing the bar.
			moreGamesBar.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
			// An Android view has only one parent, so the shared banner is detached from any other
			// parent before being added; if it is already in bannerSlot, it stays as it is.
			ViewGroup parent = (ViewGroup) AdManager.bannerAd.getParent();
			if (parent == null){
				bannerSlot.addView(AdManager.bannerAd, param);
			} else {
				if (parent != bannerSlot) {
					parent.removeView(AdManager.bannerAd);
					bannerSlot.addView(AdManager.bannerAd, param);
				}
			}
			// Restores the three-button row with 25*scale gaps, undoing the wider gap of the
			// no-banner case; the params are set again with setLayoutParams so the new margins
			// take effect.
			moreButton.setVisibility(View.VISIBLE);
			noParams.leftMargin = (int) (25 * scale);
			moreButtonParams.leftMargin = (int) (25 * scale);
			moreButton.setLayoutParams(moreButtonParams);
			noButton.setLayoutParams(noParams);
		} else {
			moreGamesBar.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			// Without a banner, the more button leaves the row and the no button's margin grows to
			// 100*scale, for example 225 pixels at scale 2.25.
			noParams.leftMargin = (int) (100 * scale);
			noButton.setLayoutParams(noParams);
		}
		// Always true, so isAdSlotReady goes on to fill the image in either case.
		return true;
	}
	
	/**
	 * Makes one pass over the promo apps from the shared promoIndex, advancing it for each entry
	 * inspected. For example, with 3 apps and promoIndex 4, entries 1, 2, 0 are tried. An empty
	 * list returns false without touching the index.
	 */
	protected boolean loadFromPromoList() {
		List<AppInfo> apps = application.getPromoApps();
		int n = apps.size();
		for (int i = 0; i < n; i++) {
			AppInfo info = apps.get(promoIndex++ % n);
			// Entries without a pname are skipped but still advance promoIndex.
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
	 * Scans the fallbackApps pairs of URL and image name from the shared fallbackIndex and uses
	 * the first whose URL is not installed; if all are installed, it returns false and imageView
	 * keeps its earlier content.
	 */
	protected boolean loadFromFallbackList() {
		boolean loaded = false;
		int n = AdConstants.fallbackApps.length;
		for(int i = 0; i < n; i++) {
			int idx = (fallbackIndex++) % n;
			String fallbackProps[] = AdConstants.fallbackApps[idx];
			String url = fallbackProps[0];
			String imageName = fallbackProps[1];
			if(!application.isInstalled(url)) {
				// put in the promo image.
				loaded = true;
				quitUrl = url;
				// The image name's first character is dropped before the drawable lookup, with
				// gpm_default_ads2 passed as the default id.
				int imageId = AdUtils.getDrawableId(imageName.substring(1), R.drawable.gpm_default_ads2);
				imageView.setImageResource(imageId);
				break;
			}
		}
		return loaded;
	}
	
	/**
	 * Advances the shared theme and applies it at once to the live background and title typeface,
	 * using the same modulo indexing as layoutViews, then reports the ad as shown.
	 */
	protected void rotateTheme() {
		// rotate background and title font
		themeIndex++;
		backgroundLayout.setBackgroundResource(backgroundIds[themeIndex % backgroundIds.length]);
		titleText.setTypeface(fontFaces[themeIndex % fontFaces.length]);
		AppConfig.onAdShown();
	}
}
