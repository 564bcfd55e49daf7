/*
 * Holds one advertised app as filled in by AppListParser, with a validity check and a debug text
 * form.
 */
package com.garmerex.game.adis.data;

import android.text.TextUtils;

/**
 * APP 信息类，用于解析后台下载的 JSON 数据。
 */
public class AppInfo {
    /** 应用名称 
     */
    public String name;
    
    /** 应用载入显示的描述
     */
    public String desc;
    
    /** 应用的包名
     */
    public String pname;
    
    /** 应用的图标地址，可为远程地址，可为本地路径。 
     *  当应用为远程地址时，为相对路径，文件名。其绝对路径，由程序自动拼出。
     */
    public String icon;
    
    /** 应用的 URL
     */
    public String url;
    
    
    /**
     * Valid only when name, pname and icon are all non-empty; desc and url may be empty, and the
     * parser keeps only entries that pass.
     */
    public boolean isValid() {
        if ( TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(pname) ||
                TextUtils.isEmpty(icon) ) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // Null fields appear as the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("icon=" + icon + ",");
        buffer.append("desc=" + desc + ",");
        buffer.append("name=" + name + ",");
        buffer.append("pname=" + pname + ",");
        buffer.append("url=" + url + ",");
        buffer.append("}");
        return buffer.toString();
    }
}
