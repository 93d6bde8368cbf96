/*
 * Persists the logged-in user, the default address, a welcome counter and a column count in one
 * SharedPreferences file. Each setter opens its own Editor and commits synchronously, and each
 * getter supplies a fallback when a key is absent. The key strings are the contract between writes
 * and reads.
 */
package com.bralarex.superdist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bralarex.framework.json.GsonUtil;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.bean.BeUser;

public class SpUtil {
	private String default_table="fxtx";
	private SharedPreferences sp;																										
	
	private final String key_wel="sp_welcome";
	private final String key_user="sp_user";
	private final String key_pwd="sp_pwd";
	private final String key_id="sp_ids";
	private final String key_company="sp_companyid";
	private final String key_adds="adds";
	private final String key_num="numColumns";
	
	public SpUtil(Context cx){
		// The one-argument form always uses the "fxtx" file through the application context, so
		// any context passed in reads the same data.
		sp=cx.getApplicationContext().getSharedPreferences(default_table, Context.MODE_PRIVATE);
	}
	
	/**
	 * This form opens the named file on the given context. Its data is separate from "fxtx" unless
	 * the caller passes "fxtx".
	 */
	public SpUtil(Context cx,String table){
		sp=cx.getSharedPreferences(table, Context.MODE_PRIVATE);
	}
	
	public void setUser(BeUser user){
		Editor edit=sp.edit();
		edit.putString(key_user, user.getUser());
		edit.putString(key_id, user.getId());
		edit.putString(key_pwd, user.getPwd());
		edit.putString(key_company, user.getCompanyId());
		edit.commit();
	}
	//默认地址 json 存储
	public void setDefaultAdds(BeAdds item){
		Editor edit=sp.edit();
		GsonUtil<BeAdds> j=new GsonUtil<BeAdds>();
		// The address is serialized to JSON with GsonUtil, and getBeAdds parses it back under the
		// same key.
		edit.putString(key_adds, j.getJsonElement(item).toString());
		edit.commit();
	}
	
	public BeAdds getBeAdds(){
		// With no address stored, "" is handed to GsonUtil.
		String json=sp.getString(key_adds, "");
		GsonUtil<BeAdds> j=new GsonUtil<BeAdds>();
		return j.getJsonObject(json, BeAdds.class);
	}
	
	public BeUser getUser(){
		// The result is never null: missing fields come back as "", so callers check for an empty
		// id rather than null.
		BeUser bu=new BeUser();
		bu.setId(sp.getString(key_id, ""));
		bu.setUser(sp.getString(key_user, ""));
		bu.setPwd(sp.getString(key_pwd, ""));
		bu.setCompanyId(sp.getString(key_company, ""));
		return bu; 
	}
	
	/**
	 * 获取欢迎APP显示次数
	 */
	public int getWelcomeNum(){
		return sp.getInt(key_wel, 0);
	}
	
	public void setWelcomeNum(int welcome){
		Editor edit=sp.edit();
		edit.putInt(key_wel, welcome);
		edit.commit();
	}
	
	/**
	 * 清除 用户
	 * @param all true:全部 false:只清除用户id
	 */
	public void cleanUser(boolean all){
		Editor edit=sp.edit();
		// When all is false, only the id is removed and the name, password and company stay.
		// getUser then returns those values with an empty id.
		if(all){
			edit.remove(key_user);
			edit.remove(key_pwd);
			edit.remove(key_company);
		}
		edit.remove(key_id);
		edit.commit();
	}
	
	public void cleanAdds(){
		Editor edit=sp.edit();
		edit.remove(key_adds);
		edit.commit();
	}
	
	public void setGoodsNum(int num){
		Editor edit=sp.edit();
		edit.putInt(key_num, num);
		edit.commit();
	}
	
	public int getGoodsNum(){
		// The fallback is 2 when setGoodsNum has never been called.
		return sp.getInt(key_num, 2);
	}
}
