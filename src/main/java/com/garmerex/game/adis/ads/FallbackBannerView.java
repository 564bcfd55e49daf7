/*
 * In-house banner built in code. init lays out the icon, name and download button; loadAdData only
 * chooses the next ad into the next* fields, and only onRefresh copies those fields into the views
 * and marketUrl. ready becomes true on the first refresh and stays true after that.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdParams;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * The in-house bottom banner, shown when AdMob has none: icon, name and a download button of the
 * ad that ad_new (or ad_oms) names, else of the next feed app. The refresh timer loads the next
 * ad and a tap opens its market page.
 */
public class FallbackBannerView extends AdBannerView {
    /**
     * Shared rotation cursor over the feed apps.
     */
    private static int feedIndex = 0;
    // No initializers on the fields: init() fills them from the super constructor, before
    // field initializers of this class would run.
    private ImageView iconView;
    private TextView nameView;
    private boolean ready;
    private Bitmap nextIcon;
    private String nextUrl;
    private String nextName;

    public FallbackBannerView(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp times scale: at density 2 and scale 1 this is 100 px, which makes the icon 96 px
        // square and the button 200 by 92 px.
        int height = (int) (50 * density * scale);
        setBackgroundResource(R.drawable.gpm_adb_bg);
        setMinimumHeight(height);
        // The child views set no click listeners, so a tap anywhere on the banner goes to this
        // listener.
        setOnClickListener(new BannerClickListener(this));

        iconView = new ImageView(activity);
        // Ids 1 and 2 anchor the RIGHT_OF and LEFT_OF rules of nameView, which place the name
        // between icon and button; change the ids and rules together.
        iconView.setId(1);
        LayoutParams iconParams = new LayoutParams(height - 4, height - 4);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.leftMargin = 4;
        addView(iconView, iconParams);

        ImageView button = new ImageView(activity);
        button.setId(2);
        button.setImageResource(R.drawable.gpm_download_button);
        LayoutParams buttonParams = new LayoutParams(height * 2, height - 8);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(CENTER_VERTICAL);
        addView(button, buttonParams);

        nameView = new TextView(activity);
        nameView.setTextColor(0xffffffff);
        nameView.setSingleLine(true);
        nameView.getPaint().setFakeBoldText(true);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RIGHT_OF, 1);
        nameParams.addRule(LEFT_OF, 2);
        nameParams.addRule(CENTER_VERTICAL);
        nameParams.leftMargin = 8;
        addView(nameView, nameParams);
    }

    /**
     * Loads the first ad, shows the banner in AdMob's place when it has one, and starts the
     * visibility timer, which runs the refresh timer while the banner is visible.
     */
    @Override
    public void onShow() {
        if ( loadAdData() ) {
            // onRefresh runs before the visibility call, so the views already hold the ad when it
            // appears.
            onRefresh();
            AdManager.setBannerVisible(false);
        }
        // Sent whether or not the first ad loaded.
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * Until the first ad is there (the feed and its images arrive in the background), each call
     * tries to load it.
     */
    @Override
    public boolean isAdReady() {
        // Once ready is true, later calls return at once without loading.
        if ( !ready && loadAdData() ) {
            onRefresh();
        }
        return ready;
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    /**
     * Runs on the refresh timer thread: picks the configured ad (ad_new or ad_oms at random when
     * both are available) when its icon is cached, else the next feed app that may be shown.
     */
    @Override
    protected boolean loadAdData() {
        super.loadAdData();
        // With both ads available a coin flip picks one, with only one that one is used, and with
        // none ad stays null so only the feed is tried.
        Map ad = hasExtraAd && ( !hasAd || random.nextBoolean() ) ? extraAdInfo : hasAd ? adInfo : null;
        Bitmap icon = null;
        if ( ad != null ) {
            // If the icon is not cached, icon stays null and the feed loop below runs.
            icon = ImageLoader.loadBitmap(AdUtils.toCachePath((String) ad.get("icon")));
            nextUrl = (String) ad.get(AdParams.keyPname);
            nextName = (String) ad.get(AdParams.keyName);
        }
        List apps = application.getApps();
        int size = apps.size();
        // Stops at the first app whose icon loads and visits each app at most once; an empty list
        // skips the loop, so the modulo never sees zero. With 4 apps and feedIndex 5 the scan
        // starts at entry 1.
        for ( int i = 0; icon == null && i < size; i++ ) {
            AppInfo app = (AppInfo) apps.get(feedIndex++ % size);
            if ( !TextUtils.isEmpty(app.pname) && application.canShow(app.pname, config) ) {
                icon = ImageLoader.loadBitmap(AdUtils.toCachePath(app.icon));
                nextUrl = app.pname;
                nextName = app.name;
            }
        }
        nextIcon = icon;
        // A false result leaves the views as they were; onShow and isAdReady call onRefresh only
        // after a true result.
        return icon != null;
    }

    @Override
    protected void onRefresh() {
        iconView.setImageBitmap(nextIcon);
        // Shows the package name when the app has no name.
        nameView.setText(TextUtils.isEmpty(nextName) ? nextUrl : nextName);
        marketUrl = nextUrl;
        // Set last, after marketUrl, so ready reports true only once the banner has an address to
        // open.
        ready = true;
    }
}
