/*
 * Portrait ad dialog laid out in code. buildLayout runs once per window and creates the frame,
 * close button, medium-rectangle holder and two app tiles as siblings in one RelativeLayout,
 * placed by id rules. prepareAds runs before each show: it moves the shared AdManager.mediumRectAd
 * into the holder, fills the left tile from the last preloaded ad or the feed and the right tile
 * from the feed, and returns whether everything could be filled. Static indices carry the feed
 * position and background frame from one dialog to the next, so successive dialogs differ.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.R;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdUtils;
import com.garmerex.game.adis.util.ImageLoader;

import java.util.List;

/**
 * Ad dialog with a medium-rectangle ad on top and two app tiles below it. It only fills when that
 * rectangle ad is ready and both tiles can be set.
 */
public class GridAdWindow extends AdDialog {


    // Rotation indices shared across instances
    private static int listIndex = random.nextInt(3) + 6;
    /**
     * A random 0, 1 or 2, fixed for the life of the process.
     */
    private static int startOffset = random.nextInt(3);
    /**
     * Advanced on each filled show, so successive dialogs step through styleImages.
     */
    private static int frameIndex = 0;

    // Layout containers
    private RelativeLayout frameLayout;
    private LinearLayout adContainer;
    private LinearLayout rowLayout;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    // Views
    private ImageView closeButton;
    private ImageView leftIcon;
    private ImageView leftButton;
    private ImageView rightIcon;
    private ImageView rightButton;

    // Scaling factors
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    // Base dimensions
    private int adWidth = 305;
    private int adHeight = 255;

    // Current loaded ad keys (to avoid duplicates)
    String primaryAdKey;
    String secondaryAdKey;
    /**
     * Reset at the start of every prepareAds call, so tiles from an earlier show never count
     * toward the current one.
     */
    private boolean primaryLoaded = false;
    private boolean secondaryLoaded = false;


    public GridAdWindow(Activity activity) {
        super(activity);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new CloseClickListener(this));

        // The left icon and its button share one listener, so tapping either does the same thing;
        // the right pair works the same way.
        PrimaryAdClickListener leftListener = new PrimaryAdClickListener(this);
        leftIcon.setOnClickListener(leftListener);
        leftButton.setOnClickListener(leftListener);

        SecondaryAdClickListener rightListener = new SecondaryAdClickListener(this);
        rightIcon.setOnClickListener(rightListener);
        rightButton.setOnClickListener(rightListener);
    }

    /**
     * Using min and max makes the scale independent of orientation. For example, a 720x1280 screen
     * gives scaleX 1.5 and scaleY 1.6. At density 2.0, adWidth becomes 610 px and the frame
     * 630x780 px.
     */
    protected void buildLayout() {
        // Calculate scale factors based on portrait screen (480x800)
        scaleX = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 480f;
        scaleY = Math.max(AppConfig.screenWidth, AppConfig.screenHeight) / 800f;

        // Scale base dimensions
        adWidth = (int) (305 * AppConfig.density);
        adHeight = (int) (255 * AppConfig.density);

        // Calculate scaled frame dimensions
        int frameWidth = (int) (315 * AppConfig.density);
        int frameHeight = (int) (390 * AppConfig.density);

        // Create main container
        container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams frameParams;

        // Frame background layout
        frameLayout = new RelativeLayout(activity);
        frameParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        // Uses frameIndex as it is at build time; rotateBackground changes the frame after each
        // filled show.
        frameLayout.setBackgroundResource(styleImages[frameIndex % styleImages.length]);
        // Ids 100, 101 and 105 are the anchors for the ABOVE and BELOW rules below. Changing an id
        // means updating every rule that names it.
        frameLayout.setId(100);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(frameLayout, frameParams);

        // Close button
        closeButton = new ImageView(activity);
        // Both sides scale by scaleX, so with scaleX 1.5 the button is 60 by 69 px.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                (int)(40.0f * scaleX),
                (int)(46.0f * scaleX));
        closeParams.addRule(RelativeLayout.ABOVE, 100);
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 100);
        // Negative margins pull the close button about 15 scaled px over the frame's top-right
        // corner.
        closeParams.rightMargin = (int)(-15.0f * scaleX);
        // With scaleX 1.5 and scaleY 1.6 the margins come to -22 and -24 px, since the int cast
        // truncates -22.5 toward zero.
        closeParams.bottomMargin = (int)(-15.0f * scaleY);
        // gpm_x
        closeButton.setImageResource(R.drawable.gpm_x);
        closeButton.setBackgroundColor(0);
        closeButton.setId(101);
        container.addView(closeButton, closeParams);

        // Ad image container
        adContainer = new LinearLayout(activity);
        // Leaves 5 px of slack around the adWidth x adHeight ad view.
        RelativeLayout.LayoutParams adLayoutParams =
                new RelativeLayout.LayoutParams(adWidth + 5, adHeight + 5);
        // With scaleY 1.6 this is 8 px.
        adLayoutParams.topMargin = (int)(5.0f * scaleY);
        // Positioned below the close button (id 101), not below the frame, and the tile row is
        // positioned below this container, so moving the close button moves the ad and the tiles
        // with it.
        adLayoutParams.addRule(RelativeLayout.BELOW, 101);
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainer.setId(105);
        container.addView(adContainer, adLayoutParams);

        // Row layout for left and right columns
        rowLayout = new LinearLayout(activity);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // As wide as the frame; the two 150 dp columns take 300 dp and are centered in its 315 dp,
        // leaving 7.5 dp on each side.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                frameWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.BELOW, 105);
        // With scaleY 1.6 this truncates to 2 px.
        rowParams.topMargin = (int)(1.5f * scaleY);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rowLayout.setBackgroundColor(0);
        container.addView(rowLayout, rowParams);

        // At density 2 this is 3 px, applied on all four sides of each icon and button.
        int padding = (int)(1.5 * AppConfig.density);

        // Left column
        leftColumn = new LinearLayout(activity);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        leftIcon = new ImageView(activity);
        // 150 by 100 dp, as wide as its column.
        LinearLayout.LayoutParams leftIconParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                (int)(100.0 * AppConfig.density));
        leftIcon.setPadding(padding, padding, padding, padding);
        leftIcon.setBackgroundColor(0);
        // Holds the adUrl value at build time; later changes to adUrl do not reach these tags.
        leftIcon.setTag(adUrl);
        leftColumn.addView(leftIcon, leftIconParams);

        leftButton = new ImageView(activity);
        // FIT_XY stretches the button image to fill its 150 by 25 dp box, inside the padding,
        // without keeping its aspect ratio.
        leftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                (int)(25.0 * AppConfig.density));
        leftButton.setPadding(padding, padding, padding, padding);
        // gpm_playnow_yellow
        leftButton.setImageResource(R.drawable.gpm_playnow_yellow);
        leftButton.setBackgroundColor(0);
        leftButton.setTag(adUrl);
        leftColumn.addView(leftButton, leftButtonParams);
        rowLayout.addView(leftColumn, leftColumnParams);

        // Right column
        rightColumn = new LinearLayout(activity);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rightColumnParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        rightIcon = new ImageView(activity);
        LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                (int)(100.0 * AppConfig.density));
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setBackgroundColor(0);
        rightIcon.setTag(adUrl);
        rightColumn.addView(rightIcon, rightIconParams);

        rightButton = new ImageView(activity);
        rightButton.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
                (int)(150.0 * AppConfig.density),
                (int)(25.0 * AppConfig.density));
        rightButton.setPadding(padding, padding, padding, padding);
        // gpm_playnow_yellow
        rightButton.setImageResource(R.drawable.gpm_playnow_yellow);
        rightButton.setBackgroundColor(0);
        rightButton.setTag(adUrl);
        rightColumn.addView(rightButton, rightButtonParams);

        rowLayout.addView(rightColumn, rightColumnParams);

        // Bind click listeners
        bindClickListeners();

        // Listeners are bound only after every view exists, because bindClickListeners
        // dereferences all five views.
        setContentView(container);
    }

    @Override
    protected boolean prepareAds(int mode) {
        // isPortrait is tested first, so when it is false showPreloadedAd is never called and the
        // rectangle ad stays where it is; a missing or unloaded rectangle ad also ends the call
        // before any tile is touched.
        if(!isPortrait || !showPreloadedAd()) {
            return false;
        } else {
            primaryLoaded = false;
            secondaryLoaded = false;
            updateImage(2);
            // When the last preloaded ad has a cached image, it takes the left tile and its
            // address becomes primaryAdKey; the feed scan then only needs to fill the right tile
            // and skips a package equal to that value.
            if(lastAdUrl != null && lastAdImageName != null) {
                Bitmap preloaded;
                if((preloaded = ImageLoader.loadBitmap(AdUtils.toCachePath(lastAdImageName))) != null) {
                    leftIcon.setImageBitmap(preloaded);
                    primaryAdKey = lastAdUrl;
                    primaryLoaded = true;
                }
            }

            boolean filled;
            // loadFallback runs only when the repository scan left a tile empty.
            if(!(filled = loadFromRepository())) {
                filled = loadFallback();
            }

            // Only a filled dialog advances the background and the shown-ad count.
            if(filled) {
                rotateBackground();
            }

            return filled;
        }
    }

    @Override
    protected void startEnterAnimation() {
        // Every show of this dialog starts from animation index 0.
        animationIndex = 0;
        super.startEnterAnimation();
    }

    /**
     * True only when the rectangle ad exists and its status is 1. A view can have one parent, so
     * the ad is detached from any other parent first. If it already sits in adContainer, nothing
     * is re-added, and the method still returns true.
     */
    protected boolean showPreloadedAd() {
        if(AdManager.mediumRectAd != null && AdManager.mediumAdLoadStatus == 1) {
            // Sized adWidth by adHeight, 5 px smaller each way than its container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWidth, adHeight);
            ViewGroup parent;
            if((parent = (ViewGroup)AdManager.mediumRectAd.getParent()) == null) {
                adContainer.addView(AdManager.mediumRectAd, params);
            } else if(parent != adContainer) {
                parent.removeView(AdManager.mediumRectAd);
                adContainer.addView(AdManager.mediumRectAd, params);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks at each app at most once, starting from the static listIndex, which moves on with
     * every app examined. With 5 apps and listIndex 7, it starts at entry 2. Apps are skipped for
     * an empty package, an application refusal or no cached icon. Returns true as soon as both tiles
     * are set; an empty list gives false.
     */
    protected boolean loadFromRepository() {
        List apps = application.getApps();
        int count = apps.size();

        for(int i = 0; i < count; ++i) {
            // With 3 apps A, B and C and listIndex 7, the scan reads B, then C, then A; if B and C
            // both qualify it returns after two steps and leaves listIndex at 9.
            AppInfo app = (AppInfo)apps.get(listIndex++ % count);
            String pname = app.pname;
            Bitmap icon;
            if(!TextUtils.isEmpty(pname) && application.canShow(pname, adParams)) {
                // Uses variant 2 of the icon name, the same number that prepareAds passes to
                // updateImage.
                if((icon = ImageLoader.loadBitmap(AdUtils.toCachePath(resolveImageName(app.icon, 2)))) != null) {
                    if(!primaryLoaded) {
                        leftIcon.setImageBitmap(icon);
                        primaryLoaded = true;
                        primaryAdKey = pname;
                    } else if(!pname.equals(primaryAdKey)) {
                        rightIcon.setImageBitmap(icon);
                        secondaryLoaded = true;
                        secondaryAdKey = pname;
                    }
                }
            }

            // Checked after every app, skipped ones included, so a left tile preloaded in
            // prepareAds plus one qualifying app is enough.
            if(secondaryLoaded && primaryLoaded) {
                return true;
            }
        }

        // Reached when fewer than two different showable apps have cached icons; listIndex has
        // then moved on by the size of the list.
        return false;
    }

    /**
     * No fallback source here, so prepareAds reports false unless the repository filled both
     * tiles.
     */
    protected boolean loadFallback() {
        return false;
    }

    /**
     * Shares frameIndex across instances, and AppConfig.countAdShown runs twice per filled dialog.
     */
    protected void rotateBackground() {
        // Pre-increment, so the frame changes at once: with 3 style images and frameIndex 0 at
        // build time, the first filled show switches to image 1.
        ++frameIndex;
        frameLayout.setBackgroundResource(styleImages[frameIndex % styleImages.length]);
        AppConfig.countAdShown();
        AppConfig.countAdShown();
    }

}
