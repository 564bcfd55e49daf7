/*
 * Builds a centred panel with a close square, a head picture and three fixed rows, each holding an
 * icon, a name and a download image. buildLayout creates every view once; prepareAds only refills
 * them, sets their tags and toggles row visibility. The static listIndex is shared by all
 * instances and keeps advancing across showings, so the rows start from a different app each time.
 * A showing succeeds whenever the head picture loads, even if no row is filled.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;
import com.garmerex.game.adis.util.ThemeColors;

import java.util.List;

/**
 * Style 3: the "_port" picture of the ad that ad_new names, above a list of up to three other apps
 * of the feed (icon, name, download button). Each one opens its market page.
 */
public class ListAdWindow extends AdDialog {
	/**
	 * Shared rotation cursor, so each showing lists other apps first.
	 */
	private static int listIndex = random.nextInt(3);
	private ImageView headImage;
	/**
	 * The three row arrays are parallel: index i in each belongs to the same row, and rows.length
	 * caps how many apps are listed.
	 */
	private LinearLayout[] rows = new LinearLayout[3];
	private ImageView[] rowIcons = new ImageView[3];
	private TextView[] rowNames = new TextView[3];

	public ListAdWindow(Activity activity) {
		super(activity);
	}

	protected void buildLayout() {
		// Sizes are designed for a 480-pixel short side. For example, a 720x1280 screen gives
		// scale 1.5, so the panel is 660 px wide and the head picture is 645x315.
		float scale = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480F;
		container = new RelativeLayout(activity);
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundResource(R.drawable.gpm_listbg);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams((int) (440 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(panel, panelParams);

		ImageView closeButton = new ImageView(activity);
		closeButton.setImageResource(R.drawable.gpm_x);
		closeButton.setOnClickListener(new CloseClickListener(this));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (40 * scale), (int) (40 * scale));
		closeParams.gravity = Gravity.RIGHT;
		panel.addView(closeButton, closeParams);

		headImage = new ImageView(activity);
		headImage.setScaleType(ImageView.ScaleType.FIT_XY);
		headImage.setOnClickListener(new AdItemClickListener(this, "img"));
		panel.addView(headImage, new LinearLayout.LayoutParams((int) (430 * scale), (int) (210 * scale)));

		for (int i = 0; i < rows.length; i++) {
			rows[i] = new LinearLayout(activity);
			rows[i].setGravity(Gravity.CENTER_VERTICAL);
			rows[i].setBackgroundResource(R.drawable.gpm_item_normal);
			// Each row's listener gets its own label, from "item[0]" to "item[2]"; the head
			// picture's listener uses "img".
			rows[i].setOnClickListener(new AdItemClickListener(this, "item[" + i + "]"));
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams((int) (430 * scale), (int) (70 * scale));
			rowParams.topMargin = (int) (5 * scale);
			panel.addView(rows[i], rowParams);

			rowIcons[i] = new ImageView(activity);
			rows[i].addView(rowIcons[i], new LinearLayout.LayoutParams((int) (60 * scale), (int) (60 * scale)));
			rowNames[i] = new TextView(activity);
			rowNames[i].setTextSize(16F);
			rowNames[i].setTextColor(ThemeColors.textColor);
			// Taking i modulo the typeface count keeps the index in range even when there are
			// fewer typefaces than rows.
			rowNames[i].setTypeface(typefaces[i % typefaces.length]);
			rowNames[i].setPadding((int) (10 * scale), 0, 0, 0);
			// Width 0 with weight 1 lets the name fill all the space between the icon and the
			// download image.
			rows[i].addView(rowNames[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
			ImageView download = new ImageView(activity);
			download.setImageResource(R.drawable.gpm_download_button);
			rows[i].addView(download, new LinearLayout.LayoutParams((int) (120 * scale), (int) (40 * scale)));
		}
		setContentView(container);
	}

	/**
	 * False when the named ad has no "_port" picture. Rows take the next feed apps that may be
	 * shown and have a cached icon, skipping the named ad; unfilled rows are hidden.
	 */
	@Override
	protected boolean prepareAds(int adType) {
		adUrl = null;
		Bitmap bitmap = updateImage(3) ? ImageLoader.loadBitmap(AdUtils.toCachePath(lastAdImageName)) : null;
		if (bitmap == null) {
			return false;
		}
		headImage.setImageBitmap(bitmap);
		headImage.setTag(lastAdUrl);
		adUrl = lastAdUrl;
		// filled counts the rows used so far, and it is also the index of the next row to fill.
		int filled = 0;
		List apps = application.getApps();
		int size = apps.size();
		// The loop tries each feed app at most once per showing and stops once three rows are
		// filled, so listIndex advances only by the number of apps actually examined.
		for (int i = 0; i < size && filled < rows.length; i++) {
			// The modulo wraps round the feed: with size 5 and listIndex 7, app 2 is read. An
			// empty feed skips the loop entirely, so the modulo never divides by zero.
			AppInfo app = (AppInfo) apps.get(listIndex++ % size);
			// Skipped: apps with no package name, the app already shown in the head picture (its
			// value is in lastAdUrl), and apps that canShow refuses for adParams.
			if (TextUtils.isEmpty(app.pname) || app.pname.equals(lastAdUrl)
					|| !application.canShow(app.pname, adParams)) {
				continue;
			}
			Bitmap icon = ImageLoader.loadBitmap(AdUtils.toCachePath(app.icon));
			// An app whose icon is not cached is passed over and does not take a row.
			if (icon != null) {
				rowIcons[filled].setImageBitmap(icon);
				rowNames[filled].setText(app.name);
				rows[filled].setTag(app.pname);
				// filled++ runs after this row is made visible, so the next accepted app goes into
				// the next row.
				rows[filled++].setVisibility(View.VISIBLE);
			}
		}
		// Rows filled in an earlier showing are hidden here, so their old icons and names never
		// show.
		for (int i = filled; i < rows.length; i++) {
			rows[i].setVisibility(View.GONE);
		}
		AppConfig.countAdShown();
		return true;
	}
}
