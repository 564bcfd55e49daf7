/*
 * Shows one in-house app ad as an activity, launched with the String extras that buildIntent
 * copies from a parameter map. onCreate reads the package, picture, scale, animation index and
 * duration from those extras. It then either builds the view tree or, when the cached picture is
 * missing, requests an interstitial and finishes at once. The timeout exits through
 * finishWithEvent, which clears pending callbacks, reports the event and may open the market
 * before finishing.
 */
package com.garmerex.game.adis.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.AnimationPresets;
import com.garmerex.game.adis.util.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Map;

/**
 * The notification's full-screen ad: the app's picture (scale of the screen) over a dimmed screen,
 * with install and back buttons below. A tap on the picture installs and its top-right square
 * closes it, as do the back key, a tap beside it and the timeout ("duration" seconds, 0 none).
 * Without a cached picture an AdMob interstitial is asked for in its place.
 */
public class FullScreenAdActivity extends Activity {
	ImageView adImage;
	RelativeLayout rootLayout;
	AppInfo adItem;
	InterstitialAd interstitial;
	private ApplicationListener application;
	/**
	 * Created while the activity is constructed, so it posts to the main thread; the shown code
	 * uses it only for the auto-close.
	 */
	private final Handler handler = new Handler();
	private AutoCloseRunnable autoClose;
	/**
	 * The fraction of the screen the picture takes; onBackPressed compares it with 1 to choose
	 * which view runs the exit animation.
	 */
	private float scale;
	/**
	 * Index into both AnimationPresets arrays; onCreate keeps it in range.
	 */
	private int animIndex;

	/**
	 * The map's entries become String extras. Null when the ad names no package or picture.
	 */
	public static Intent buildIntent(Activity activity, Map values) {
		// Both values are needed: onCreate builds the market link from the package and loads the
		// picture named by the image.
		if (TextUtils.isEmpty((String) values.get(AdParams.keyPname))
				|| TextUtils.isEmpty((String) values.get(AdParams.keyImg))) {
			return null;
		}
		Intent intent = new Intent(activity, FullScreenAdActivity.class);
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Every key and value is cast to String, so the map must hold only Strings.
			intent.putExtra((String) entry.getKey(), (String) entry.getValue());
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ApplicationListener) getApplication();
		Intent intent = getIntent();
		adItem = new AppInfo();
		adItem.pname = intent.getStringExtra(AdParams.keyPname);
		adItem.icon = intent.getStringExtra(AdParams.keyImg);
		adItem.url = "market://details?id=" + adItem.pname;
		// 0.75 is used when the extra is missing or is not a number.
		scale = AdUtils.parseFloat(intent.getStringExtra(AdParams.keyScale), 0.75F);
		// abs followed by modulo keeps the index in range. With five presets, -7 becomes 7 and
		// then 2.
		animIndex = Math.abs(AdUtils.parseInt(intent.getStringExtra(AdParams.keyAnim), 0))
				% AnimationPresets.exitAnimations.length;
		// The duration is in seconds; zero, negative or unparsable values schedule no timeout.
		int duration = AdUtils.parseInt(intent.getStringExtra(AdParams.keyDuration), 0);
		Bitmap bitmap = ImageLoader.loadBitmap(AdUtils.toCachePath(adItem.icon));
		// With no cached picture, an interstitial is requested only when admob is enabled, with a
		// listener that holds this activity.
		if (bitmap == null) {
			if (AdConstants.admobEnabled) {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(AdConstants.interstitialAdUnitId);
				interstitial.setAdListener(new ForceAdListener(this));
				interstitial.loadAd(new AdRequest.Builder().build());
			}
			// The activity finishes without a content view, so rootLayout and adImage stay null
			// for this instance.
			finish();
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		rootLayout = new RelativeLayout(this);
		// Semi-transparent black (alpha 0x99) dims what lies behind the picture.
		rootLayout.setBackgroundColor(0x99000000);
		rootLayout.setOnClickListener(new BackClickListener(this));

		adImage = new ImageView(this);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		adImage.setImageBitmap(bitmap);
		// Id 1 is the anchor the button bar uses for its BELOW rule.
		adImage.setId(1);
		// The touch listener receives the same scale used to size the picture.
		adImage.setOnTouchListener(new CloseTouchListener(this, scale));
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				(int) (metrics.widthPixels * scale), (int) (metrics.heightPixels * scale));
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(adImage, imageParams);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (60 * metrics.density));
		barParams.addRule(RelativeLayout.BELOW, 1);
		rootLayout.addView(bar, barParams);
		// The install and back buttons are 100x40 dp and the market button is 40x40 dp, all
		// centred in the 60 dp bar.
		int buttonWidth = (int) (100 * metrics.density);
		int buttonHeight = (int) (40 * metrics.density);
		ImageView install = new ImageView(this);
		install.setImageResource(R.drawable.gpm_download_button);
		install.setOnClickListener(new InstallClickListener(this, adItem, application));
		bar.addView(install, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		ImageView market = new ImageView(this);
		market.setImageResource(R.drawable.gpm_gp);
		market.setOnClickListener(new MarketClickListener(this, application));
		bar.addView(market, new LinearLayout.LayoutParams(buttonHeight, buttonHeight));
		ImageView back = new ImageView(this);
		back.setImageResource(R.drawable.gpm_cancel_button);
		back.setOnClickListener(new BackButtonListener(this));
		bar.addView(back, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));

		setContentView(rootLayout);
		// The enter animation runs on the whole root, backdrop included; onBackPressed uses the
		// exit preset with the same index.
		rootLayout.startAnimation(AnimationPresets.enterAnimations[animIndex]);
		if (duration > 0) {
			autoClose = new AutoCloseRunnable(this);
			// Multiplying by a long keeps large durations from overflowing int milliseconds.
			handler.postDelayed(autoClose, duration * 1000L);
		}
	}

	/**
	 * A picture smaller than the screen leaves with its dimmed backdrop, which is hidden before the
	 * finish; a full-screen picture leaves alone.
	 */
	@Override
	public void onBackPressed() {
		// These Animation objects are static and shared, so each back press replaces whatever
		// listener an earlier user set.
		Animation animation = AnimationPresets.exitAnimations[animIndex];
		if (scale < 1) {
			animation.setAnimationListener(new HideAnimListener(this));
			rootLayout.startAnimation(animation);
		} else {
			animation.setAnimationListener(new BackAnimListener(this));
			adImage.startAnimation(animation);
		}
	}

	/**
	 * Reports the event for the ad ("msg_event"), opens its market page when asked (a toast in
	 * debug mode) and finishes. Only the first call acts.
	 */
	public void finishWithEvent(String event, boolean gomarket) {
		// isFinishing turns true once finish() has run, so every call after the first returns at
		// once.
		if (isFinishing()) {
			return;
		}
		// Removing every pending callback cancels the auto-close before the activity goes away.
		handler.removeCallbacksAndMessages(null);
		// The analytics event is always sent on the first call; the ad_report event is sent only
		// when isEnabled also holds.
		MobclickAgent.onEvent(this, "msg_event", application.buildEventParams(event, adItem.pname));
		if (AdUtils.isEnabled(application)) {
			AdUtils.reportEvent(application, adItem.pname, event);
		}
		if (gomarket) {
			// Debug mode shows the package name in a toast instead of leaving the app.
			if (AppConfig.isDebugMode()) {
				Toast.makeText(this, "market->" + adItem.pname, Toast.LENGTH_SHORT).show();
			} else {
				application.openMarket(this, adItem.pname);
			}
		}
		finish();
	}
}
