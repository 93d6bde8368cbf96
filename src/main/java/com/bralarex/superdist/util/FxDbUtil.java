/*
 * Lazily opens two DbUtils handles and keeps them in static fields: the main one with
 * AppInfo.dbVersion, and a second one created with the literal 1 and "db". Their upgrade listeners
 * rebuild or empty the goods tables. closeDb closes both handles and nulls the fields, so the next
 * getter call opens a fresh handle.
 */
package com.bralarex.superdist.util;

import android.content.Context;

import com.bralarex.framework.db.DbException;
import com.bralarex.framework.db.DbUtils;
import com.bralarex.framework.db.DbUtils.DbUpgradeListener;
import com.bralarex.superdist.bean.BeDbGoods;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.AppInfo;

public class FxDbUtil {
	private static DbUtils db;
	private static DbUtils dbTemp;
	public static DbUtils getDbUtils(Context cx){
		if(db==null){
			db=DbUtils.create(cx, AppInfo.dbVersion, new DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					try {
						// A version increase drops both goods tables and recreates BeDbGoods. Any
						// other call only empties BeGoods. Both paths end at the
						// createTableIfNotExist below, which restores BeGoods after the drop.
						if(newVersion > oldVersion){//重新建表
							db.dropTable(BeGoods.class);
							db.dropTable(BeDbGoods.class);
							db.createTableIfNotExist(BeDbGoods.class);
						}else{//删除所有
							db.deleteAll(BeGoods.class);
						}
						db.createTableIfNotExist(BeGoods.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return db;
	}
	/****
	 * 获取临时表
	 */
	public static DbUtils getDbUtilsTemp(Context cx){
		if(dbTemp==null){
			dbTemp=DbUtils.create(cx, 1,"db",  new DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					try {
						// This is the same scheme as the main handle, but it touches only BeGoods
						// and leaves BeDbGoods alone.
						if(newVersion > oldVersion){//重新建表
							db.dropTable(BeGoods.class);
						}else{//删除所有
							db.deleteAll(BeGoods.class);
						}
						db.createTableIfNotExist(BeGoods.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return dbTemp;
	}
	
	public static void closeDb(){
		if(db!=null)db.close();
		if(dbTemp!=null)dbTemp.close();
		
		db=null;
		dbTemp=null;
	}
	

}
