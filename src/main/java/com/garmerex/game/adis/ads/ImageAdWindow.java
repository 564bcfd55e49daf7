/*
 * Builds a window holding one stretched picture inside a RelativeLayout, with a close square
 * pinned to the picture's top-right corner, then fills it for each showing. buildLayout must run
 * first: prepareAds reuses the layout params that buildLayout gave adImage. prepareAds clears
 * adUrl at the start and sets it again only after the picture loads. A failed showing therefore
 * leaves no old target behind.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;

/**
 * Style 1: the full-screen picture of the ad that ad_new names, with a close button on its corner.
 * A tap on the picture opens the market.
 */
public class ImageAdWindow extends AdDialog {
	private ImageView adImage;

	public ImageAdWindow(Activity activity) {
		super(activity);
	}

	protected void buildLayout() {
		container = new RelativeLayout(activity);
		adImage = new ImageView(activity);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Id 10 is the anchor for the close button's ALIGN_TOP and ALIGN_RIGHT rules, so the id
		// and those rules must change together.
		adImage.setId(10);
		adImage.setOnClickListener(new AdItemClickListener(this, "img"));
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(adImage, imageParams);

		ImageView closeButton = new ImageView(activity);
		closeButton.setImageResource(R.drawable.gpm_x);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(int) (40 * AppConfig.density), (int) (40 * AppConfig.density));
		closeParams.addRule(RelativeLayout.ALIGN_TOP, 10);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 10);
		closeButton.setOnClickListener(new CloseClickListener(this));
		container.addView(closeButton, closeParams);
		setContentView(container);
	}

	/**
	 * Takes the full-screen variant of the ad's icon, sized to the ad's scale of the screen (default
	 * scaleFactor). False when there is no such picture.
	 */
	@Override
	protected boolean prepareAds(int adType) {
		adUrl = null;
		// The && short-circuits: when updateImage(1) is false, no file is read and the window
		// reports that it has nothing to show.
		Bitmap bitmap = updateImage(1) ? ImageLoader.loadBitmap(AdUtils.toCachePath(lastAdImageName)) : null;
		if (bitmap == null) {
			return false;
		}
		float scale = AdUtils.parseFloat((String) adData.get(AdParams.keyScale), scaleFactor);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
		// The FILL_PARENT sizes are replaced by a fraction of the screen. For example, scale 0.8
		// on a 1080x1920 screen gives 864x1536. CENTER_IN_PARENT keeps the picture centred, and
		// the close button follows its corner.
		imageParams.width = (int) (AppConfig.screenWidth * scale);
		imageParams.height = (int) (AppConfig.screenHeight * scale);
		adImage.setLayoutParams(imageParams);
		adImage.setImageBitmap(bitmap);
		// The tag and adUrl both get lastAdUrl, and only on this successful path.
		adImage.setTag(lastAdUrl);
		adUrl = lastAdUrl;
		AppConfig.countAdShown();
		return true;
	}
}
