/*
 * Holds the resource ids through which code refers to the drawables, including the ad library's
 * dialog, button and banner images and the launcher icon. The values rise by one per field in
 * declaration order, from gpm_adb_bg up to super_dialog_bg. As the existing comment says, the
 * library reads the same drawables through its own R class, whose ids public.xml pins to these
 * numbers, so adding, removing or renaming a drawable means updating both together with the
 * resource files. Code should use these constants rather than copying the numbers, so that a
 * change stays in one place.
 */
package com.garmerex.game.jewelsmania;

/**
 * The ad library names these drawables through com.garmerex.game.adis.R, whose ids
 * src/main/res/values/public.xml pins to these numbers; the two must change together.
 */
public final class R$drawable {
    public static final int gpm_adb_bg = 2130837504;
    public static final int gpm_adblue_bg = 2130837505;
    public static final int gpm_adblue_download = 2130837506;
    public static final int gpm_arrow = 2130837507;
    public static final int gpm_bgview = 2130837508;
    public static final int gpm_cancel_button = 2130837509;
    public static final int gpm_cancel_normal = 2130837510;
    public static final int gpm_cancel_pressed = 2130837511;
    public static final int gpm_close = 2130837512;
    public static final int gpm_default_adf1 = 2130837513;
    public static final int gpm_default_adf2 = 2130837514;
    public static final int gpm_default_adf3 = 2130837515;
    public static final int gpm_default_ads1 = 2130837516;
    public static final int gpm_default_ads2 = 2130837517;
    public static final int gpm_default_ads3 = 2130837518;
    public static final int gpm_dialog_blue_bg = 2130837519;
    public static final int gpm_dialog_gray_bg = 2130837520;
    public static final int gpm_download1 = 2130837521;
    public static final int gpm_download2 = 2130837522;
    public static final int gpm_download_button = 2130837523;
    public static final int gpm_download_normal = 2130837524;
    public static final int gpm_download_pressed = 2130837525;
    public static final int gpm_featured_game = 2130837526;
    public static final int gpm_featured_game_bg = 2130837527;
    public static final int gpm_featured_view_bg = 2130837528;
    public static final int gpm_frame = 2130837529;
    public static final int gpm_free = 2130837530;
    public static final int gpm_game = 2130837531;
    public static final int gpm_gp = 2130837532;
    public static final int gpm_icon = 2130837533;
    public static final int gpm_item_fous = 2130837534;
    public static final int gpm_item_normal = 2130837535;
    public static final int gpm_listbg = 2130837536;
    public static final int gpm_more = 2130837537;
    public static final int gpm_morebg = 2130837538;
    public static final int gpm_no = 2130837539;
    public static final int gpm_playnow_blue = 2130837540;
    public static final int gpm_playnow_yellow = 2130837541;
    public static final int gpm_x = 2130837542;
    public static final int gpm_xx = 2130837543;
    public static final int gpm_xxx = 2130837544;
    public static final int gpm_yes = 2130837545;
    public static final int ic_launcher = 2130837546;
    public static final int quit = 2130837547;
    public static final int quit1 = 2130837548;
    public static final int super_dialog_bg = 2130837549;
}
