/*
 * Holds the parameter keys and exit-event values used by the ad screens, and builds parameter maps
 * from Umeng online config. getParams picks a loader by location code; each loader reads the
 * "ad_site" config, takes the comma-separated string under its own entry such as launch_cfg or
 * pause_cfg, assigns the values by position to its key array, and adds that location's code.
 * loadNewParams and loadOmsParams instead convert the whole "ad_new" or "ad_oms" config into a map
 * and tag it with AdConstants.currentLocation.
 */
package com.garmerex.game.adis.util;

import android.content.Context;

import com.garmerex.game.adis.AdConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是广告页面参数集。
 */
public class AdParams {

    /** 图片显示模式动画 */
    public static String keyAnim = "anim";
    /**
     * Key for the scale value, fourth in every position array below.
     */
    public static String keyScale = "scale";
    /** 自动关闭的时间 */
    public static String keyDuration = "duration";

    /** 应用的包名 */
    public static String keyPname = "pname";
    /** 应用图片的地址 */
    public static String keyImg = "img";
    /** 应用的名称 */
    public static String keyName = "name";
    /** 应用的描述 */
    public static String keyDesc = "desc";
    /** 当前广告的使用落脚点 */
    public static String keyLocation = "location";
    /** 端口号 */
    public static String keyPort = "port";
    /** 用于区分是否来起始于通知栏的一个参数 */
    public static String keyIsFromNotification = "isFromNotification";
    /** 用于区分是否来起始于广播接收的一个参数 */
    public static String keyIsFromReceiver = "isFromReceiver";

    /** 屏幕退出时响应动作：确定并执行动作 */
    public static String valueYes = "yes";
    /** 屏幕退出时响应动作：取消 */
    public static String valueNo  = "no";
    /** 屏幕退出时响应动作：返回 */
    public static String valueBack = "back";
    /** 屏幕退出时响应动作：安装 */
    public static String valueInstall = "install";

    /** 执行几次出现一次 */
    public static String keyExecount = "execount";
    /**
     * Key used second in adbKeys, where the other arrays use keyNocount.
     */
    public static String keyOncecount = "oncecount";
    /**
     * Key used second in every position array except adbKeys.
     */
    public static String keyNocount = "nocount";
    /** 总共出现次数 */
    public static String keySumcount = "sumcount";
    /** 广告出现延时*/
    public static String keyDelay = "delay";
    /** 广告应用出现时间间隔*/
    public static String keyPeriod = "period";
    /**
     * Positional order for launch_cfg, e.g. "3,1,10,0.8,5,1" gives execount 3, nocount 1, sumcount
     * 10, scale 0.8, duration 5, anim 1; reordering changes how existing config strings are read.
     */
    private static String[] launchKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    /**
     * Pause, success, fail, quit and msg use the same six keys in the same order as launch.
     */
    private static String[] pauseKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    private static String[] successKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    private static String[] failKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    private static String[] quitKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    private static String[] msgKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDuration, keyAnim};
    /**
     * Differs from the others: oncecount in second place, then delay and period in place of
     * duration and anim.
     */
    private static String[] adbKeys = {keyExecount, keyOncecount, keySumcount, keyScale, keyDelay, keyPeriod};
    /**
     * Keeps nocount second but, like adbKeys, ends with delay and period.
     */
    private static String[] moreKeys = {keyExecount, keyNocount, keySumcount, keyScale, keyDelay, keyPeriod};

    /**
     * 加载服务器端配置的 ad_new 参数。
     */
    public static Map loadNewParams(Context context){
        // The location set next replaces any "location" entry the config itself carries, since put
        // overwrites.
        Map map = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_new"));
        // Appending "" turns the int location into a string, matching the string values from
        // config.
        map.put(keyLocation, AdConstants.currentLocation+"");
        AdLog.log("AdParamsManager", "newParams:" + map);
        return map;
    }

    /**
     * 根据广告位置加载对应的参数。
     */
    public static Map getParams(Context context, int location){
        // An unknown location yields an empty map without even a location entry, unlike every
        // known location.
        Map map;
        if(location == AdConstants.launchCode){
            map = loadLaunchParams(context);
        }else if(location == AdConstants.failCode){
            map = loadFailParams(context);
        }else if(location == AdConstants.successCode){
            map = loadSuccessParams(context);
        }else if(location == AdConstants.pauseCode){
            map = loadPauseParams(context);
        }else if(location == AdConstants.quitCode){
            map = loadQuitParams(context);
        }else if(location == AdConstants.msgCode){
            map = loadMsgParams(context);
        }else if(location == AdConstants.adbCode){
            map = loadAdbParams(context);
        }else if(location == AdConstants.moreCode){
            map = loadMoreParams(context);
        }else{
            map = new HashMap();
        }
        return map;
    }

    /**
     * 加载服务器端配置的 ad_oms 参数。
     */
    public static Map loadOmsParams(Context context){
        // Same as loadNewParams but reads the "ad_oms" config, again tagging the current location.
        Map map = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_oms"));
        map.put(keyLocation, AdConstants.currentLocation+"");
        AdLog.log("AdParamsManager", "omsParams:" + map);
        return map;
    }

    /**
     * 从 ad_site 配置中加载 launch_cfg 参数。
     */
    private static Map loadLaunchParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        // A missing launch_cfg entry yields null here; when the split gives null, the map holds
        // only the location.
        String[] valueArray = AdUtils.split((String)tMap.get("launch_cfg"), ",", true);
        if(valueArray != null){
            // Stops at the shorter of values and keys: extra values are dropped and missing
            // trailing values leave their keys out, e.g. "3,1" sets only execount and nocount.
            for(int i=0; i<valueArray.length && i<launchKeys.length; i++){
                map.put(launchKeys[i], valueArray[i]);
            }
        }
        // Added after the loop so the location code is present even when the config is empty.
        map.put(keyLocation, AdConstants.launchCode+"");
        AdLog.log("AdParamsManager", "launchParams:" + map);
        return map;
    }

    /**
     * Reads pause_cfg from "ad_site" the same way and tags the pause code.
     */
    private static Map loadPauseParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("pause_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<pauseKeys.length; i++){
                map.put(pauseKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.pauseCode+"");
        AdLog.log("AdParamsManager", "pauseParams:" + map);
        return map;
    }

    /**
     * Reads fail_cfg with failKeys and tags the fail code.
     */
    private static Map loadFailParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("fail_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<failKeys.length; i++){
                map.put(failKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.failCode+"");
        AdLog.log("AdParamsManager", "failParams:" + map);
        return map;
    }

    /**
     * Reads success_cfg with successKeys and tags the success code.
     */
    private static Map loadSuccessParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("success_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<successKeys.length; i++){
                map.put(successKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.successCode+"");
        AdLog.log("AdParamsManager", "successParams:" + map);
        return map;
    }

    /**
     * Reads quit_cfg with quitKeys and tags the quit code.
     */
    private static Map loadQuitParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("quit_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<quitKeys.length; i++){
                map.put(quitKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.quitCode+"");
        AdLog.log("AdParamsManager", "quitParams:" + map);
        return map;
    }

    /**
     * Reads msg_cfg with msgKeys and tags the msg code.
     */
    private static Map loadMsgParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("msg_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<msgKeys.length; i++){
                map.put(msgKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.msgCode+"");
        AdLog.log("AdParamsManager", "msgParams:" + map);
        return map;
    }

    /**
     * Reads adb_cfg with adbKeys, so its fifth and sixth values land under delay and period.
     */
    private static Map loadAdbParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("adb_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<adbKeys.length; i++){
                map.put(adbKeys[i], valueArray[i]);
            }
        }
        // The location is the fixed adb code, not AdConstants.currentLocation as in loadNewParams.
        map.put(keyLocation, AdConstants.adbCode+"");
        AdLog.log("AdParamsManager", "adbParams:" + map);
        return map;
    }

    /**
     * Reads more_cfg with moreKeys; like adb, its last two values are delay and period.
     */
    private static Map loadMoreParams(Context context){
        Map map = new HashMap();
        Map tMap = AdUtils.toMap(MobclickAgent.getConfigParams(context, "ad_site"));
        String[] valueArray = AdUtils.split((String)tMap.get("more_cfg"), ",", true);
        if(valueArray != null){
            for(int i=0; i<valueArray.length && i<moreKeys.length; i++){
                map.put(moreKeys[i], valueArray[i]);
            }
        }
        map.put(keyLocation, AdConstants.moreCode+"");
        AdLog.log("AdParamsManager", "moreParams:" + map);
        return map;
    }
}
