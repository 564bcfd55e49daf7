/*
 * Builds a full-screen list of suggested apps: a title bar with a close button, a banner with one
 * large image, and a two-by-two grid of four images. prepareAds clears the slot arrays and fills
 * slot 0 and slots 1 to 4 with bitmaps from the application's app list, storing each app's package
 * name in adNames. The click listeners later read adNames to choose the market target. prepareAds
 * returns true only when all five slots loaded.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class MoreAdWindow extends BaseAdWindow {

	/**
	 * View ids: the title is 0x50 (80), so the grid cells take 101 to 104 and the banner 100.
	 * These ids must stay distinct for the layout rules to resolve.
	 */
	private static int titleId = 0x50;
	private static int gridIdBase = titleId + 21;
	private float scaleX;
	private float scaleY;
	private RelativeLayout contentLayout;
	private TextView titleView; // 顶部标题栏
	private ImageView closeImage; // 顶部关闭按钮
	private RelativeLayout bannerLayout; // 主图片容器
	private ImageView mainImage; // 第一个大图标
	private ImageView bottomImage; // 大图片下面的底部图片
	private LinearLayout[] gridCells; // 图片网格格子容器
	private ImageView[] gridImages; // 网格图片
	private ImageView[] gridIcons; // 网格图标
	private ImageView[] gridLabels; // 网格标签
	private int bannerId = gridIdBase - 1; // 第一个大图标的id
	/**
	 * Slot 0 holds the banner app and slots 1 to 4 the grid cells. The click listeners read
	 * package names from here.
	 */
	String[] adNames = new String[5]; // 广告名字
	/**
	 * Each flag is set when its slot's bitmap loads, and the array is compared with allLoaded, so
	 * all five must be true.
	 */
	private boolean[] loadedFlags = new boolean[5]; // 广告加载标志

	public MoreAdWindow(Activity activity) {
		super(activity);
	}

	/**
	 * A static start position in the app list, 3 to 5 when the class loads. It advances for every
	 * entry examined, so each show continues where the previous one stopped.
	 */
	private static int itemIndex = random.nextInt(3) + 3;
	private static boolean[] allLoaded = new boolean[] { true, true, true,
			true, true };

	/**
	 * Picks one banner image, then up to four grid images. Each pass walks at most one full lap of
	 * the list. An empty list skips both loops and returns false.
	 */
	protected boolean loadAdImages() {
		List ads = application.getApps();
		int size = ads.size();
		for (int i = 0; i < size; i++) {
			// For example, with 6 apps and itemIndex 7, entries 1, 2, 3 and so on are tried in
			// turn.
			AppInfo ad = (AppInfo) ads.get(itemIndex++ % size);
			if (TextUtils.isEmpty(ad.pname)) {
				continue;
			}
			// The banner uses the "_port.png" variant and the grid uses "_tp.png".
			String icon = ad.icon.replace("_ic.png", "_port.png");
			String imgPath = AdUtils.resolveImagePath(icon);
			Bitmap bitmap = ImageLoader.loadBitmap(imgPath);
			if (bitmap != null) {
				mainImage.setImageBitmap(bitmap);
				adNames[0] = ad.pname;
				loadedFlags[0] = true;// 成功
				break;
			}
		}
		int loadCount = 0;
		// The grid pass continues from where the banner pass stopped, so with few apps one app can
		// fill both. A list of 3 apps fills at most 3 cells and returns false.
		for (int i = 0; i < size; i++) {
			AppInfo ad = (AppInfo) ads.get(itemIndex++ % size);
			if (TextUtils.isEmpty(ad.pname)) {
				continue;
			}
			String icon = ad.icon.replace("_ic.png", "_tp.png");
			String imgPath = AdUtils.resolveImagePath(icon);
			Bitmap bitmap = ImageLoader.loadBitmap(imgPath);
			if (bitmap != null) {
				gridImages[loadCount].setImageBitmap(bitmap);
				adNames[loadCount + 1] = ad.pname;
				loadedFlags[loadCount + 1] = true;
				loadCount++;
			}
			// Stops after four loads because the grid has only four cells.
			if (loadCount >= 4) {
				return Arrays.equals(loadedFlags, allLoaded);
			}
		}
		return Arrays.equals(loadedFlags, allLoaded);
	}

	protected boolean allImagesLoaded() {
		return Arrays.equals(loadedFlags, allLoaded);
	}

	// 构造顶部标题栏和关闭按钮
	private void buildTitleBar() {
		// 顶部标题栏构造
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xff173d6a, 0xff4098d8 });
		titleView = new TextView(activity);
		titleView.setText(AdConstants.MORE_TITLE); // 顶部标题栏文字
		titleView.setTextSize(16F); // 文本大小
		titleView.setBackgroundDrawable(gradientDrawable); // 背景色
		titleView.setGravity(Gravity.CENTER); // 对齐
		titleView.setTextColor(0xffeff1f4); // 字体颜色
		titleView.getPaint().setTypeface(Typeface.DEFAULT_BOLD); // 粗体
		titleView.getPaint().setShadowLayer(2F, 0.0F, -1F, 0xff405d84); // 阴影
		titleView.setId(titleId); // ID
		android.widget.RelativeLayout.LayoutParams titleViewLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (scaleX * 58F));
		titleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(titleView, titleViewLayoutParams);
		titleView.setOnClickListener(new DebugToggleListener(this)); // 连续点击切换调试模式

		// 构造标题栏关闭按钮
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		closeImage = new ImageView(activity);
		// A 25 by 25 icon is centred in a 58 by 58 touch area, so taps near the icon also close
		// the window.
		android.widget.RelativeLayout.LayoutParams closeImageLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				(int) (scaleX * 25F), (int) (scaleX * 25F));
		closeImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		closeImage.setImageResource(R.drawable.gpm_close); // 关闭按钮图片
		relativeLayout.addView(closeImage, closeImageLayoutParams);

		android.widget.RelativeLayout.LayoutParams closeButtonLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				(int) (scaleX * 58F), (int) (scaleX * 58F));
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(relativeLayout, closeButtonLayoutParams);
		relativeLayout.setOnClickListener(new CloseClickListener(this));
	}

	// 构造顶部大图
	private void buildBanner() {
		bannerLayout = new RelativeLayout(activity);
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		android.widget.RelativeLayout.LayoutParams bannerLayoutLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				(int) (450F * scaleX), (int) (280F * scaleY));
		bannerLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bannerLayout.setBackgroundResource(R.drawable.gpm_item_normal); // 背景图片
		bannerLayout.setId(bannerId);
		contentLayout.addView(bannerLayout, bannerLayoutLayoutParams);

		// 构造主图标
		mainImage = new ImageView(activity);
		android.widget.RelativeLayout.LayoutParams mainImageLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				(int) (435F * scaleX), (int) (213F * scaleX));
		mainImageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainImageLayoutParams.topMargin = (int) (5F * scaleY);

		// Fixed id 20 lets bottomImage be placed below it.
		mainImage.setId(20);
		bannerLayout.addView(mainImage, mainImageLayoutParams);

		// 构造大图下面的图片
		bottomImage = new ImageView(activity);
		bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bottomImage.setImageResource(R.drawable.gpm_playnow_blue);
		android.widget.RelativeLayout.LayoutParams bottomImageLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				(int) (449F * scaleX), (int) (76F * scaleY));
		bottomImageLayoutParams.addRule(RelativeLayout.BELOW, 20);
		bannerLayout.addView(bottomImage, bottomImageLayoutParams);

		// The main image and the play strip share one listener, so both open slot 0.
		MainImageClickListener listener = new MainImageClickListener(this);
		mainImage.setOnClickListener(listener);
		bottomImage.setOnClickListener(listener);
	}

	private void buildGrid() {
		int imageCount = 4; 
		int topId = bannerId; // 上方控件的id
		gridCells = new LinearLayout[imageCount];
		gridImages = new ImageView[imageCount];
		gridIcons = new ImageView[imageCount];
		gridLabels = new ImageView[imageCount];

		for (int i = 0; i < imageCount; i++) {
			gridCells[i] = new LinearLayout(activity);
			gridCells[i].setOrientation(LinearLayout.VERTICAL);
			gridCells[i].setGravity(Gravity.CENTER);
			gridCells[i].setBackgroundResource(R.drawable.gpm_item_normal);
            
			android.widget.RelativeLayout.LayoutParams cellParams = new android.widget.RelativeLayout.LayoutParams(
					(int) (215F * scaleX), (int) (180F * scaleY));
			cellParams.topMargin = (int) (20f * scaleY);
			gridCells[i].setId(gridIdBase + i);

			// Cells 0 and 1 sit below the banner (100), aligned to its left and right edges. Cells
			// 2 and 3 sit below cells 101 and 102, aligned left and right. Two 215-wide cells fit
			// inside the 450-wide banner.
			if (i >= 2) { // 第二行放在第一行对应格子下方
				topId = gridIdBase + i % 2;
			}
			cellParams.addRule(RelativeLayout.BELOW, topId);

			// Even cells line up with the left edge of the view above, odd cells with its right edge.
			if (i % 2 == 0) { // 与上方控件左侧对齐
				cellParams.addRule(RelativeLayout.ALIGN_LEFT, topId);
			} else { // 与上方控件右侧对齐
				cellParams.addRule(RelativeLayout.ALIGN_RIGHT, topId);
			}
			contentLayout.addView(gridCells[i], cellParams);

			gridImages[i] = new ImageView(activity);// 添加图片
			
			LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
					(int) (195F * scaleX), (int) (130f * scaleX));
			gridCells[i].addView(gridImages[i], imageViewLayoutParams);

			LinearLayout layout = new LinearLayout(activity); // 图标和字样
			layout.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) (215F * scaleX), (int) (45F * scaleX));
			gridCells[i].addView(layout, layoutParams);

			// The icon gets no listener. Only the image and the label respond to taps.
			gridIcons[i] = new ImageView(activity);
			// icon图片
			gridIcons[i].setImageResource(R.drawable.gpm_gp);
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
					(int) (40F * scaleX), (int) (40F * scaleY));
			iconLayoutParams.topMargin = (int) (2f * scaleY);
			layout.addView(gridIcons[i], iconLayoutParams);

			gridLabels[i] = new ImageView(activity);
			// label文字图片
			gridLabels[i].setImageResource(R.drawable.gpm_download_button);
			LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
					(int) (160F * scaleX), (int) (40F * scaleY));
			labelLayoutParams.topMargin = (int) (5F * scaleY);
			layout.addView(gridLabels[i], labelLayoutParams);
			
			// Cell i opens adNames[i + 1].
			GridItemClickListener gridItemClickListener = new GridItemClickListener(this,
					i);
			gridImages[i].setOnClickListener(gridItemClickListener); // 网格图片按钮点击事件
			gridLabels[i].setOnClickListener(gridItemClickListener);
		}
	}

	protected void buildLayout() {
		// Using the short and long screen sides makes the scales independent of orientation. For
		// example, 720 by 1280 gives scaleX 1.5 and scaleY 1.6 either way.
		scaleX = Math.min(AppConfig.screenWidth,
				AppConfig.screenHeight) / 480F;
		scaleY = Math.max(AppConfig.screenWidth,
				AppConfig.screenHeight) / 800F;
		// container must exist before buildTitleBar, which adds to it. contentLayout must exist
		// before buildBanner and buildGrid.
		container = new RelativeLayout(activity);
		buildTitleBar();// 创建顶部标题栏
		contentLayout = new RelativeLayout(activity);
		contentLayout.setBackgroundResource(R.drawable.gpm_morebg); // 中央背景
		contentLayout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The content starts under the title bar.
		contentLayoutParams.addRule(RelativeLayout.BELOW, titleId);
		container.addView(contentLayout, contentLayoutParams);

		buildBanner(); // 构建顶部大图
		buildGrid(); // 构建4个小图标
		setContentView(container);
	}

	// 初始化广告数据
	@Override
	protected boolean prepareAds(int adType) {
		// Fresh arrays, so names and flags from the previous show never carry over.
		adNames = new String[5];
		loadedFlags = new boolean[5];
		boolean loaded = loadAdImages(); // 加载图片
		if (!loaded) {
			loaded = allImagesLoaded(); // 查看是否都已加载
		}
		return loaded;
	}

}
