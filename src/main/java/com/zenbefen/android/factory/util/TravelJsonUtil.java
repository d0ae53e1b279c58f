/*
 * Converts JSON array text into travel beans. Detail items get an index image, material pictures
 * and child pictures; area items get only an index image. Every image URL is built by joining the
 * host, dir, filepath and filename fields of a picture object. The detail parser catches all
 * failures and returns whatever it has built so far, while the area parser lets an unreadable
 * array throw to its caller.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TravelBean;
import com.zenbefen.android.factory.bean.TravelDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelJsonUtil {

	/**
	 * If the text is not a JSON array, the empty list is returned. If an element fails outside its
	 * inner try blocks, earlier items are kept and that item and all later ones are dropped.
	 */
	public static List<TravelDetailBean> getTravelDetailList(String json){
		List<TravelDetailBean> list=new ArrayList<TravelDetailBean>();
		try {
			JSONArray jsonArr = new JSONArray(json);
			for(int i=0;i<jsonArr.length();i++){
				TravelDetailBean bean=new TravelDetailBean();
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(jsonObj, "brief"));
				bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObj, "column_name"));
				bean.setContent(JsonUtil.parseJsonBykey(jsonObj, "content"));
				bean.setContent_url(JsonUtil.parseJsonBykey(jsonObj, "content_url"));
				bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObj, "content_fromid"));
				bean.setModule_id(JsonUtil.parseJsonBykey(jsonObj, "module_id"));
				bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObj, "bundle_id"));
				bean.setContent_id(JsonUtil.parseJsonBykey(jsonObj, "content_id"));
				bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj, "outlink"));
				try{
					// getJSONArray throws when "material" is missing or is not an array; the empty
					// catch leaves the material list unset and the item is still added.
					JSONArray material_arr = jsonObj.getJSONArray("material");
					if(material_arr != null){
						ArrayList<String> material_list = new ArrayList<String>();
						int size = material_arr.length();
						for(int z=0;z < size;z++){
							JSONObject material_obj = material_arr.getJSONObject(z);
							JSONObject pic_obj = material_obj.getJSONObject("pic");
							String url = JsonUtil.parseJsonBykey(pic_obj, "host")+JsonUtil.parseJsonBykey(pic_obj, "dir")+JsonUtil.parseJsonBykey(pic_obj, "filepath")+JsonUtil.parseJsonBykey(pic_obj, "filename");
							material_list.add(url);
						}
						bean.setMaterial(material_list);
					}
				}catch (Exception e){

				}
				try {
					// indexpic is read as a string and parsed again; if it is missing or is not an
					// object, imgUrl stays unset.
					JSONObject obj = new JSONObject(JsonUtil.parseJsonBykey(jsonObj, "indexpic"));
					bean.setImgUrl(JsonUtil.parseJsonBykey(obj, "host")+JsonUtil.parseJsonBykey(obj, "dir")+JsonUtil.parseJsonBykey(obj, "filepath")+JsonUtil.parseJsonBykey(obj, "filename"));
				} catch (Exception e) {
				}
				try{
					// setPicList runs inside the loop, so if entry j throws, the list already
					// holds the entries before it.
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObj, "childs_data"))){
						JSONArray arr = jsonObj.getJSONArray("childs_data");
						ArrayList<String> stringTmp =new ArrayList<>();
						for(int j=0;j<arr.length();j++){
							JSONObject o = arr.getJSONObject(j);
							if(o!=null){
								String s = JsonUtil.parseJsonBykey(o, "host")+JsonUtil.parseJsonBykey(o, "dir")+JsonUtil.parseJsonBykey(o, "filepath")+JsonUtil.parseJsonBykey(o, "filename");
								stringTmp.add(s);
							}
							bean.setPicList(stringTmp);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				// Runs outside the inner try blocks, so an exception here drops this item and the
				// rest through the outer catch.
				bean.setShareMap(JsonUtil.getShareMap(jsonObj));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Throws when the text is not an array or an element is not an object; a bad indexpic only
	 * leaves imgUrl unset.
	 */
	public static ArrayList<TravelBean> getTravelAreaList(String json) throws Exception{
		ArrayList<TravelBean> list=new ArrayList<TravelBean>();
		JSONArray jsonArr = new JSONArray(json);
		for(int i=0;i<jsonArr.length();i++){
			TravelBean bean=new TravelBean();
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
			bean.setName(JsonUtil.parseJsonBykey(jsonObj, "name"));
			bean.setContent(JsonUtil.parseJsonBykey(jsonObj, "content"));
			bean.setKeywords(JsonUtil.parseJsonBykey(jsonObj, "keywords"));
			try {
				JSONObject obj = new JSONObject(JsonUtil.parseJsonBykey(jsonObj, "indexpic"));
				bean.setImgUrl(JsonUtil.parseJsonBykey(obj, "host")+JsonUtil.parseJsonBykey(obj, "dir")+JsonUtil.parseJsonBykey(obj, "filepath")+JsonUtil.parseJsonBykey(obj, "filename"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			list.add(bean);
		}
		return list;
	}
}
