/*
 * Turns a downloaded JSON byte array into a list of valid AppInfo entries: construct it with the
 * bytes, call load(), then read getApps(). load derives the apps and images base URLs from
 * AdConstants.baseUrl and writes them back to AdConstants as shared state, then parseApps prefixes
 * remote icons with the images URL. Errors are printed and leave the list empty or partly filled.
 */
package com.garmerex.game.adis.data;

import android.text.TextUtils;

import com.garmerex.game.adis.AdConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器下来的 JSON 数据。
 *
 */
public class AppListParser {

	private byte[] data;
    private List apps;
    private String appsPath;
    private String imagesPath;
    private List pending;
    
    public AppListParser(byte[] data) {
        this.data = data;
        this.apps   = new ArrayList();
        this.pending= new ArrayList();
    }

    private void parseApps(JSONArray jArray) {
        if (jArray == null || jArray.length() <= 0) {
            return ;
        }
        
        
        AppInfo app;
        for(int i=0;i < jArray.length();i++) {
        	try {
				JSONObject object = (JSONObject) jArray.get(i);
				app = new AppInfo();
				app.pname = optString(object, "pname", "");
        		app.name  = optString(object, "name", "");
        		app.icon  = optString(object, "icon", "");
        		app.desc  = optString(object, "desc", "");
        		app.url   = "market://details?id=" + app.pname;
                if (!TextUtils.isEmpty(imagesPath) && imagesPath.startsWith("http://")) {
                	if(!TextUtils.isEmpty(app.icon))
                		app.icon = imagesPath+"/"+app.icon;
                	else
                		app.icon = imagesPath+"/"+app.pname+"_ic.png";
                }
                if (app.isValid()) {
                	apps.add(app);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * 获取JSON对象中，一个字段的值
     * 如果字段不存或为空，将使用传入的默认值
     * 
     * @param jsonObject JSON对象
     * @param key 字段名
     * @param defValue 默认值
     * @return 字段的值或默认值
     */
    public String optString(JSONObject jsonObject, String key, String defValue){
    	// Any failure, including a value that is not a String so the cast throws, returns
    	// defValue; an empty string also counts as missing.
    	if(jsonObject == null)
    		return defValue;
    	if(!jsonObject.has(key))
    		return defValue;
    	try {
    		Object object = jsonObject.get(key);
			String val = (String)object;
			if(TextUtils.isEmpty(val))
	    		return defValue;
			return val;
		} catch (JSONException e) {
			return defValue;
		}catch (Exception e) {
			return defValue;
		}
    }
    
    
    
    public List getApps() {
        return this.apps;
    }
    
    
    
    public void load(){
    	try {
			// The bytes are decoded with the platform default charset.
			JSONObject object = new JSONObject(new String(this.data));
			if(!TextUtils.isEmpty(AdConstants.baseUrl)){
				String path = AdConstants.baseUrl;
				int index;
				index = path.lastIndexOf('/');
				if(index > 0)
					path = path.substring(0, index);
				index = path.lastIndexOf('/');
				if(index > 0)
					path = path.substring(0, index);
				
				AdConstants.appsUrl = path+"/apps";
				this.appsPath = AdConstants.appsUrl;
				
				AdConstants.imagesUrl = path+"/images";
				this.imagesPath = AdConstants.imagesUrl;
			}
			// Without an "apps" array the list stays empty.
			if(object.has("apps")){
				this.parseApps(object.getJSONArray("apps"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
}
