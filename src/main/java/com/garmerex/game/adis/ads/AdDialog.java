/*
 * Decides whether an ad window may appear, loads the ad settings into static state that all
 * windows share, and shows the first window kind that can prepare its content. showAdWindow runs
 * canShowAds, loadConfig and the style choice, then calls prepareAds, startEnterAnimation and show
 * on the chosen window. closeAd later records the event, reports the click, may open the market,
 * and dismisses the window. The static type, style, animation index and setting maps are
 * overwritten on each showAdWindow call, so an open window reads the values of the latest call.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.util.AdLog;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.AdValidator;
import com.garmerex.game.adis.util.AnimationPresets;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Base for the ad windows. Most state is static and shared by every window. showAdWindow chooses among
 * three window kinds.
 */
public class AdDialog extends Dialog {
	/**
	 * Keyed by boxed ad type. Each value is a rotation counter that advances only when style is 0
	 * in showAdWindow.
	 */
	protected static final Map showCounts; // 广告显示次数控制MAP
	/**
	 * closeAd looks up the static currentType here, so a type missing from this map records no
	 * analytics event.
	 */
	protected static final Map eventNames; // 广告事件名字MAP
	protected static int styleImages[] = new int[] { R.drawable.gpm_item_normal,
			R.drawable.gpm_bgview, R.drawable.gpm_featured_game };
	protected static Typeface typefaces[] = { Typeface.SERIF,
			Typeface.SANS_SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD,
			Typeface.DEFAULT }; // 字体
	protected static Typeface fonts[] = { Typeface.SERIF, Typeface.SANS_SERIF,
			Typeface.DEFAULT_BOLD, Typeface.DEFAULT }; // 字体
	protected static final Random random = new Random();
	/**
	 * Both maps start as immutable empty maps. loadConfig replaces them before showAdWindow writes
	 * the tag, and the empty maps would reject that write.
	 */
	protected static Map adParams = Collections.EMPTY_MAP; // 广告参数
	protected static Map adData = Collections.EMPTY_MAP; // 新广告参数
	protected static boolean isPortrait = false; // 是否竖屏
	protected static boolean adLoaded = false; // 是否加载成功
	/**
	 * Both values are cleared by each loadConfig and set again only when updateImage's fetch
	 * succeeds.
	 */
	protected static String lastAdUrl = null;
	protected static String lastAdImageName = null;
	protected static float scaleFactor = 0.85F;
	/**
	 * A value from 1 to 3 selects the image, grid or list window. A value of 0 or below is
	 * resolved in showAdWindow before use.
	 */
	protected static int style = 0;
	/**
	 * Indexes both the enter and the exit presets. onBackPressed reuses it, so the exit animation
	 * pairs with the enter animation.
	 */
	protected static int animationIndex = 0; // 动画索引
	protected static int currentType = 0; // 广告类型
	protected RelativeLayout container; // 包含所有View的容器
	protected String adUrl;
	protected ApplicationListener application; // 回调
	protected Activity activity; // activity对象
	/**
	 * One cached window per kind. showAdWindow rebuilds a window when another activity asks, so
	 * views are not shared across activities.
	 */
	private static ListAdWindow listWindow;
	private static GridAdWindow gridWindow;
	private static ImageAdWindow imageWindow;

	static {
		// Every listed type starts at 0, so its first rotation picks style 1.
		showCounts = new HashMap(); // 广告显示次数控制MAP
		showCounts.put(Integer.valueOf(AdConstants.TYPE_LAUNCH), Integer.valueOf(0)); // 显示次数
		showCounts.put(Integer.valueOf(AdConstants.TYPE_PAUSE), Integer.valueOf(0)); // 显示次数
		showCounts.put(Integer.valueOf(AdConstants.TYPE_SUCCESS), Integer.valueOf(0)); // 显示次数
		showCounts.put(Integer.valueOf(AdConstants.TYPE_FAIL), Integer.valueOf(0)); // 显示次数
		showCounts.put(Integer.valueOf(AdConstants.TYPE_MORE), Integer.valueOf(0)); // 显示次数
		eventNames = new HashMap(); // 广告事件名字MAP
		eventNames.put(Integer.valueOf(AdConstants.TYPE_LAUNCH), "launch_event"); // 广告事件名字
		eventNames.put(Integer.valueOf(AdConstants.TYPE_PAUSE), "pause_event"); // 广告事件名字
		eventNames.put(Integer.valueOf(AdConstants.TYPE_SUCCESS), "success_event"); // 广告事件名字
		eventNames.put(Integer.valueOf(AdConstants.TYPE_FAIL), "fail_event"); // 广告事件名字
		eventNames.put(Integer.valueOf(AdConstants.TYPE_MORE), "more_event"); // 广告事件名字
		listWindow = null;
		gridWindow = null;
		imageWindow = null;
	}

	public AdDialog(Activity activity) {
		// The translucent, full-screen theme with no title bar lets the window's own layout cover
		// the activity.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		// The application object must implement ApplicationListener, or this cast throws
		// ClassCastException.
		application = (ApplicationListener) this.activity.getApplication(); // 得到回调
	}

	/**
	 * Type 0 keeps the icon name. Type 2 picks "_tp" in portrait or "_port" in landscape. Type 3
	 * always picks "_port". Type 1 and negative types pick full-screen variants, so "a_ic.png" in
	 * portrait becomes "a_fsport.png".
	 */
	protected static String resolveImageName(String icon, int adType) {
		String resolvedIcon = icon;
		// Only the "_ic.png" part of the name is replaced, so a name without it comes back
		// unchanged.
		if (adType >= 0 && adType != 1) {
			if (adType == 2) {
				if (isPortrait) {
					resolvedIcon = icon.replace("_ic.png", "_tp.png"); // 竖屏
				} else {
					resolvedIcon = icon.replace("_ic.png", "_port.png"); // 横屏
				}
			}
			if (adType == 3) {
				if (isPortrait) {
					resolvedIcon = resolvedIcon.replace("_ic.png", "_port.png");// 竖屏
				} else {
					resolvedIcon = resolvedIcon.replace("_ic.png", "_port.png");// 横屏
				}
			}
		} else {
			if (isPortrait) {
				resolvedIcon = icon.replace("_ic.png", "_fsport.png"); // 竖屏
			} else {
				resolvedIcon = icon.replace("_ic.png", "_fsland.png"); // 横屏
			}
		}
		return resolvedIcon;
	}

	protected static void loadConfig(Activity activity, int adType) {
		// The per-type values are read first so they can act as fallbacks. The newer settings then
		// replace any of the five count, scale and duration keys that they leave empty.
		adParams = AdParams.getParams(activity, adType); // 加载参数
		String keyExecount = (String) adParams
				.get(AdParams.keyExecount);
		String keyNocount = (String) adParams.get(AdParams.keyNocount);
		String keySumcount = (String) adParams.get(AdParams.keySumcount);
		String keyScale = (String) adParams.get(AdParams.keyScale);
		String keyDuration = (String) adParams.get(AdParams.keyDuration);
		adData = AdParams.loadNewParams(activity); // 加载新参数
		// These are reset before the check, so a failed load cannot keep the previous ad marked as
		// loaded.
		adLoaded = false;
		lastAdUrl = null;
		lastAdImageName = null;
		// The load counts as successful only when a package name is present.
		if (adData.get(AdParams.keyPname) != null) { // 是否加载成功
			String execount = (String) adData.get(AdParams.keyExecount);
			String nocount = (String) adData.get(AdParams.keyNocount);
			String sumcount = (String) adData.get(AdParams.keySumcount);
			String scale = (String) adData.get(AdParams.keyScale);
			String duration = (String) adData.get(AdParams.keyDuration);
			if (TextUtils.isEmpty(execount)) {
				adData.put(AdParams.keyExecount, keyExecount);
			}
			if (TextUtils.isEmpty(nocount)) {
				adData.put(AdParams.keyNocount, keyNocount);
			}
			if (TextUtils.isEmpty(sumcount)) {
				adData.put(AdParams.keySumcount, keySumcount);
			}
			if (TextUtils.isEmpty(scale)) {
				adData.put(AdParams.keyScale, keyScale);
			}
			if (TextUtils.isEmpty(duration)) {
				adData.put(AdParams.keyDuration, keyDuration);
			}
			String adtype = (String) adData.get("ads");
			String img = (String) adData.get("img");
			int configStyle;
			// Style 1 is the default when the settings give no "ads" value.
			style = 1;
			if (!TextUtils.isEmpty(adtype)) {
				// Folds the value into a style. "4" gives 1, and "6" gives 0, which becomes 3. A
				// negative value stays negative in Java's %, so showAdWindow then picks a random style.
				configStyle = AdUtils.parseInt(adtype, 3) % 3;
				if (configStyle == 0) {
					configStyle = 3;
				}
				style = configStyle;
			}
			// Keeps the base name under "icon", because updateImage overwrites "img" with a
			// resolved variant of it.
			adData.put("icon", img);
			adLoaded = true;
		}
	}

	private static boolean canShowAds(Activity activity) {
		boolean showStatus = false;
		// && binds tighter than ||. Debug mode or the more-games type therefore skips the network
		// and channel checks. For example, a more-games request made offline still passes if the
		// activity is alive.
		if (AppConfig.isDebugMode() || AdDialog.currentType == AdConstants.TYPE_MORE
				|| AdUtils.isNetworkAvailable(activity)
				&& AdValidator.isValid(AppConfig.getChannel())) {
			if (activity != null && !activity.isFinishing()) {
				// The analytics debug flag, the online config refresh and the log flag are applied
				// only when showing is allowed.
				boolean isDebugMode = AppConfig.isDebugMode();
				MobclickAgent.setDebugMode(isDebugMode); // Umeng调试模式
				MobclickAgent.updateOnlineConfig(activity); // 友盟更新配置
				AdLog.debugEnabled = isDebugMode;
				showStatus = true;
			}
		}
		return showStatus;
	}

	// 依次尝试ImageAdWindow,GridAdWindow,ListAdWindow这三个类
	public static boolean showAdWindow(Activity activity, int adType) {
		// Stored first, because canShowAds reads it and closeAd later reads it to name the event.
		AdDialog.currentType = adType;
		if (canShowAds(activity)) {
			// Read before prepareAds, because resolveImageName uses it to choose the portrait or
			// landscape variant.
			AdDialog.isPortrait = AdUtils.isPortrait(activity);
			loadConfig(activity, AdDialog.currentType);
			if (!adLoaded) {
				// With no settings loaded, the style comes from the ad type instead.
				setStyleForType(adType);
			}
			// String concatenation turns the stored Integer, or null for an unlisted type, into
			// text for the parse helper.
			int showCount = AdUtils.parseInt("" + showCounts.get(adType), 0); // 计算显示次数
			if (style < 0) {
				// nextInt(10) gives 0 to 9. The results 0, 3, 6 and 9 map to style 1, and three
				// values each map to 2 and 3, so style 1 comes up 4 times in 10.
				AdDialog.style = random.nextInt(10) % 3 + 1;
			} else if (style == 0) {
				// Rotates per type: counts 0, 1, 2 and 3 give styles 1, 2, 3 and 1. The count is
				// stored back only here.
				AdDialog.style = showCount % 3 + 1;
				showCount++;
				showCounts.put(adType, showCount);
			} else if (style > 0) {
				// Folds the value into 1 to 3, so 5 becomes 2 and 6 becomes 3.
				AdDialog.style = AdDialog.style % 3;
				if (AdDialog.style == 0) {
					AdDialog.style = 3;
				}
			}
			int nextStyle = AdDialog.style;
			// Tries at most three windows, starting at the chosen style and wrapping. For example,
			// style 2 tries the grid, then the list, then the image window. The first window whose
			// prepareAds returns true is shown.
			for (int k = 0; k < 3; ++k) {
				int windowStyle = nextStyle % 3;
				if (windowStyle == 0) {
					windowStyle = 3;
				}
				AdDialog dialog = null;
				if (windowStyle == 1) {
					// buildLayout must run before prepareAds and the animations, because they use
					// the views it creates.
					if (imageWindow == null || imageWindow.activity != activity) {
						imageWindow = new ImageAdWindow(activity);
						imageWindow.buildLayout();
						System.out.println("imageWindow init....");
					}
					// The tag names the window in the log lines below.
					adParams.put("tag", "Ads.ImageWindow");
					dialog = imageWindow;
				} else if (windowStyle == 2) {
					if (gridWindow == null || gridWindow.activity != activity) {
						gridWindow = new GridAdWindow(activity);
						gridWindow.buildLayout();
						System.out.println("gridWindow init....");
					}
					adParams.put("tag", "Ads.GridWindow");
					dialog = gridWindow;
				} else if (windowStyle == 3) {
					if (listWindow == null || listWindow.activity != activity) {
						listWindow = new ListAdWindow(activity);
						listWindow.buildLayout();
						System.out.println("listWindow init....");
					}
					adParams.put("tag", "Ads.ListWindow");
					dialog = listWindow;
				}
				if (dialog != null && dialog.prepareAds(adType)) {
					AdLog.log((String) adParams.get("tag"),
							(new StringBuilder()).append("currentParams:").append(adParams)
									.toString());
					AdLog.log((String) adParams.get("tag"),
							(new StringBuilder()).append("newParams:").append(adData)
									.toString());
					AdLog.log((String) adParams.get("tag"),
							(new StringBuilder())
									.append("currentStyle:")
									.append(AdDialog.style).toString());
					// A negative anim value picks a random preset. Other values wrap, so a value
					// equal to the number of presets gives 0.
					int maxAnimations = AnimationPresets.enterAnimations.length;
					String animation = (String) adParams.get(AdParams.keyAnim);
					AdDialog.animationIndex = AdUtils.parseInt(animation, 0);
					if (AdDialog.animationIndex < 0) {
						AdDialog.animationIndex = AdDialog.random.nextInt(maxAnimations);
					} else {
						AdDialog.animationIndex %= maxAnimations;
					}
					dialog.startEnterAnimation();
					dialog.show();
					return true;
				}
				// After the list window this gives 4, and the next pass folds it back to 1.
				nextStyle = windowStyle + 1;
			}
		}
		// Reached when showing is not allowed or when none of the three windows prepared.
		return false;
	}

	private static void setStyleForType(int adType) {
		// Called only when no settings loaded. Types not listed here, such as the more-games type,
		// get style 1.
		if (adType == AdConstants.TYPE_PAUSE) {
			style = AdConstants.STYLE_PAUSE;
		} else if (adType == AdConstants.TYPE_FAIL) {
			style = AdConstants.STYLE_FAIL;
		} else if (adType == AdConstants.TYPE_SUCCESS) {
			style = AdConstants.STYLE_SUCCESS;
		} else if (adType == AdConstants.TYPE_LAUNCH) {
			style = AdConstants.STYLE_LAUNCH;
		} else {
			style = 1;
		}
	}

	/**
	 * With a null adUrl the event, report and market steps are skipped. The dialog is dismissed in
	 * every case.
	 */
	public void closeAd(String adDesc, boolean gomarket) {
		// 显示地址不为空时
		if (adUrl != null) {
			// 记录事件
			String keyName = (String) eventNames
					.get(Integer.valueOf(currentType));
			if (!TextUtils.isEmpty(keyName)) {
				Map eventData = application.buildEventParams(adDesc,
						adUrl);
				MobclickAgent.onEvent(activity, keyName, eventData);
			}
			// 增加点击数
			if (AdUtils.isReportEnabled(application)) {
				AdUtils.reportClick(application, adUrl, adDesc);
			}
			// 前进到市场
			if (gomarket) {
				// In debug mode a toast shows the market target instead of opening it.
				if (AppConfig.isDebugMode()) {
					Toast.makeText(activity,
							(new StringBuilder()).append("market->")
									.append(adUrl).toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					application.openMarket(activity, adUrl);
				}
			}
		}
		dismiss();
	}
	
	/**
	 * Subclasses override this to load their content. Returning false makes showAdWindow move on
	 * to the next window kind.
	 */
	protected boolean prepareAds(int adType) {
		return false;
	}

	protected void startEnterAnimation() {
		// Needs container from buildLayout and an index already set by showAdWindow.
		Animation animation = AnimationPresets.enterAnimations[AdDialog.animationIndex];
		container.startAnimation(animation);
	}

	/**
	 * Fetches only when config loaded and the variant name differs from the icon. That means type
	 * 0 never fetches.
	 */
	protected boolean updateImage(int adType) {
		if (adLoaded) {
			// The resolved name is written to "img" before the fetch, so fetchAd receives the
			// variant rather than the base icon.
			String keyIcon = (String) adData.get("icon");
			String imgPath = resolveImageName(keyIcon, adType);
			adData.put("img", imgPath);
			if (!keyIcon.equals(imgPath)) {
				if (application.fetchAd(adData)) {
					// The fetched ad is recorded only when the fetch succeeds.
					lastAdUrl = (String) adData.get(AdParams.keyPname);
					lastAdImageName = (String) adData.get(AdParams.keyImg);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The window is not dismissed here. When the exit animation ends, its listener calls
		// closeAd, which dismisses it. setAnimationListener replaces any listener already set on
		// this shared preset.
		Animation animation = AnimationPresets.exitAnimations[AdDialog.animationIndex];
		animation.setAnimationListener(new ExitAnimationListener(this));
		container.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
