/*
 * Turns an ad response into an AdBaseBean. The two parse entry points accept either an array whose
 * first element holds "ad" or an object holding "ad". getAdBean then picks the live or on-demand
 * slot keys, and getBean reads the first entry of each slot. Parse failures and empty results come
 * back as null, not as exceptions.
 */
package com.zenbefen.android.factory.player.util;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADJsonUtil {

	/**
	 * Expects a JSON array and reads only element 0; an empty array, a missing "ad" object or
	 * malformed text each yield null.
	 */
	public static AdBaseBean parse2AdBean(String response,boolean live_state) {
		AdBaseBean adbasebean = null;
		try {
			JSONArray mArray = new JSONArray(response);
			JSONObject obj1 = mArray.optJSONObject(0);
			if (obj1 != null) {
				JSONObject adBean = obj1.optJSONObject("ad");
				if (adBean != null) {
					adbasebean = getAdBean(adBean,live_state);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		return adbasebean;
	}

	/**
	 * Same as parse2AdBean, but the response is a single JSON object instead of an array.
	 */
	public static AdBaseBean parse2AdBean2(String response,boolean live_state) {
		AdBaseBean adbasebean = null;
		try {
			JSONObject obj1 = new JSONObject(response);
			if (obj1 != null) {
				JSONObject adBean = obj1.optJSONObject("ad");
				if (adBean != null) {
					adbasebean = getAdBean(adBean,live_state);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		return adbasebean;
	}
	
	/**
	 * Live mode fills start and pause only; otherwise start, pause and end are filled. The result
	 * is null when every filled slot is null.
	 */
	public static AdBaseBean getAdBean(JSONObject jObj,boolean live_state){
		AdBaseBean adBaseBean = new AdBaseBean();
		if(live_state){
			adBaseBean.setStart_bean(getBean(jObj, "mlive_start"));
			adBaseBean.setPause_bean(getBean(jObj, "mlive_pause"));
			if(adBaseBean.getStart_bean() == null && adBaseBean.getPause_bean() == null){
				adBaseBean = null;
			}
		}else{
			adBaseBean.setStart_bean(getBean(jObj, "mvod_start"));
			adBaseBean.setPause_bean(getBean(jObj, "mvod_pause"));
			adBaseBean.setEnd_bean(getBean(jObj, "mvod_end"));
			if(adBaseBean.getStart_bean() == null && adBaseBean.getPause_bean() == null && adBaseBean.getEnd_bean() == null){
				adBaseBean = null;
			}
		}
		return adBaseBean;
	}
	
	
	/**
	 * Any failure reading the slot array or its first element returns null, while a missing
	 * "param" or "material" only leaves those fields unset.
	 */
	public static AdBean getBean(JSONObject object,String cls){
		JSONObject jObjStart = null;
		AdBean bean = null;
		try {
			jObjStart = object.getJSONArray(cls).getJSONObject(0);
			bean = new AdBean();
			bean.setLink(JsonUtil.parseJsonBykey(jObjStart, "link"));
			bean.setType(JsonUtil.parseJsonBykey(jObjStart, "type"));
			try {
				bean.setTime(JsonUtil.parseJsonBykey(jObjStart.getJSONObject("param"), "time"));
				bean.setIs_over(JsonUtil.parseJsonBykey(jObjStart.getJSONObject("param"), "is_over"));
			}catch (Exception e) {}
			if(JsonUtil.parseJsonBykey(jObjStart, "type").equals("image")){
				try {
					JSONObject material = jObjStart.getJSONObject("material");
					StringBuilder sb = new StringBuilder();
					// Image material is host, dir, filepath and filename joined with no separator
					// added.
					sb.append(JsonUtil.parseJsonBykey(material, "host")).append(JsonUtil.parseJsonBykey(material, "dir"))
							.append(JsonUtil.parseJsonBykey(material, "filepath"))
							.append(JsonUtil.parseJsonBykey(material, "filename"));
					bean.setMaterial(sb.toString());
				}catch (Exception e) {}
			}
			if(JsonUtil.parseJsonBykey(jObjStart, "type").equals("video")){
				try {
					JSONObject material = jObjStart.getJSONObject("material");
					StringBuilder sb = new StringBuilder();
					String host = JsonUtil.parseJsonBykey(material, "host");
					String dir = JsonUtil.parseJsonBykey(material, "dir");
					String filename = JsonUtil.parseJsonBykey(material, "file_name");
					// Video material reads "file_name" and forces a slash after the host, e.g.
					// host "h", dir "v/" and file_name "a.mp4" give "h/v/a.mp4".
					if(!host.endsWith("/")){
						host = host+"/";
					}
					sb.append(host).append(dir).append(filename);
					bean.setMaterial(sb.toString());
				}catch (Exception e) {}
			}
		} catch (Exception e) {
			return null;
		}
		return bean;
	}
	
}
