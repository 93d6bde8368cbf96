/*
 * Starts the app's screens through one shared instance. Each start method fills a Bundle under
 * fixed keys such as "_ids", "_type", "_title" or "_url", and the target activity must read the
 * same keys. All of them funnel into two primitives: startBaseActivity, which launches directly
 * with optional flags, and startBaseActivityForResult, which launches from an Activity so that
 * onActivityResult receives the request code. Several methods use a request code of 0 to choose
 * the plain launch instead of the result path.
 */
package com.bralarex.superdist.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralarex.superdist.activity.adds.AddsActivity;
import com.bralarex.superdist.activity.adds.EditAddsActivity;
import com.bralarex.superdist.activity.buyer.BuyerDetaileActivity;
import com.bralarex.superdist.activity.buyer.BuyerFrActivity;
import com.bralarex.superdist.activity.control.ControlActivity;
import com.bralarex.superdist.activity.control.CotDetailsActivity;
import com.bralarex.superdist.activity.login.EditPwdActivity;
import com.bralarex.superdist.activity.login.LoginActivity;
import com.bralarex.superdist.activity.login.WelcomeAvtivity;
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.activity.main.SupermarketActivity;
import com.bralarex.superdist.activity.msg.MessageActivity;
import com.bralarex.superdist.activity.msg.MsgDetailsActivity;
import com.bralarex.superdist.activity.opinion.OpinionActivity;
import com.bralarex.superdist.activity.order.OrderDetaileActivity;
import com.bralarex.superdist.activity.order.OrderFrActivity;
import com.bralarex.superdist.activity.search.SearchActivity;
import com.bralarex.superdist.activity.setting.SettingActivity;
import com.bralarex.superdist.activity.setting.WebActivity;
import com.bralarex.superdist.activity.shopcart.SettlementActivity;
import com.bralarex.superdist.activity.shopcart.ShopCartActivity;
import com.bralarex.superdist.bean.BeAdds;

@SuppressWarnings("rawtypes")
public class JumpUtil {
	private static JumpUtil instance;
	private JumpUtil(){
	}
	
	/**
	 * Double-checked locking. Without volatile on instance, another thread may see the reference
	 * before construction finishes. With no fields that is harmless here, but it would matter if
	 * state were added.
	 */
	public static JumpUtil getInstance(){
		if (instance == null) {
			synchronized (JumpUtil.class) {
				if (instance == null) {
					instance = new JumpUtil();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Passing 0 as the flag means that no flags are set on the intent.
	 */
	public void startBaseActivity(Context context,Class classs,Bundle bundle){
		startBaseActivity(context, classs, bundle, 0);
	}
	
	public void startBaseActivity(Context context,Class classs,Bundle bundle,int intentflag){
		Intent i=new Intent(context, classs);
		// A flag value of 0 skips setFlags, so a caller passing 0 keeps the intent's default
		// flags.
		if(intentflag!=0){
			i.setFlags(intentflag);
		}
		// A null bundle means that no extras are attached.
		if(bundle!=null){
			i.putExtras(bundle);
		}
		context.startActivity(i);
	}
	
	public void startBaseActivityForResult(Activity context,Class classs,Bundle bundle,int requestCode){
		// The application context only supplies the package for the component, while the launch
		// itself still runs on the Activity, so the result comes back to it.
		Intent i=new Intent(context.getApplicationContext(), classs);
		if(bundle!=null){
			i.putExtras(bundle);
		}
		context.startActivityForResult(i, requestCode);
	}
	
	public void startWelcome(Context context){
		startBaseActivity(context, WelcomeAvtivity.class, null);
	}
	
	public void startMain(Context context){
		startBaseActivity(context, MainActivity.class, null);
	}
	
	public void startSearch(Context context){
		startBaseActivity(context, SearchActivity.class, null);
	}
	
	public void startShopCart(Context context){
		startBaseActivity(context, ShopCartActivity.class, null);
	}
	
	public void startMyOrder(Context context){
		startBaseActivity(context, OrderFrActivity.class, null);
	}
	
	public void startSetting(Context context){
		startBaseActivity(context, SettingActivity.class, null);
	}
	
	public void startOpinion(Activity context,int requestCode,int type,String message){
		Bundle bundle=new Bundle();
		bundle.putInt("_type", type);
		bundle.putString("_message", message);
		// A request code of 0 starts the screen without waiting for a result. Any other value, for
		// example 5, goes through startActivityForResult so the caller's onActivityResult sees 5.
		if(requestCode==0){
			startBaseActivity(context, OpinionActivity.class, bundle);
		}else{
			startBaseActivityForResult(context, OpinionActivity.class, bundle, requestCode);
		}
	}
	
	public void startLogin(Context context){
		startBaseActivity(context, LoginActivity.class, null);
	}
	
	/**
	 * This passes the address id under "_ids" and uses the same 0-means-no-result rule as
	 * startOpinion.
	 */
	public void startAdds(Activity context,int requestCode,String ids){
		Bundle bundle=new Bundle();
		bundle.putString("_ids", ids);
		if(requestCode==0){
			startBaseActivity(context, AddsActivity.class, bundle);
		}else{
			startBaseActivityForResult(context, AddsActivity.class, bundle, requestCode);
		}
	}
	
	public void startAdds(Context context,boolean istype){
		Bundle bundle=new Bundle();
		// The boolean is autoboxed and stored as a Serializable under "_type". This is the same
		// key that startOpinion uses for an int, but each goes to a different activity.
		bundle.putSerializable("_type", istype);
		startBaseActivity(context, AddsActivity.class, bundle);
	}
	
	public void startSaveAdds(Activity context,int requestCode,BeAdds item){
		Bundle bundle=new Bundle();
		// The whole BeAdds object is passed under "_object", so BeAdds must stay Serializable.
		bundle.putSerializable("_object", item);
		if(requestCode==0){
			startBaseActivity(context, EditAddsActivity.class, bundle);
		}else{
			startBaseActivityForResult(context, EditAddsActivity.class, bundle, requestCode);
		}
	}
	
	public void startSettlement(Context context){
		// The bundle is empty, so the settlement screen receives no extras.
		Bundle bundle=new Bundle();
		startBaseActivity(context, SettlementActivity.class, bundle);
	}
	
	/**
	 * The flags are passed through unchanged, and 0 leaves the intent's default flags.
	 */
	public void startOrderDetaile(Context context,String ids,int flags){
		Bundle bundle=new Bundle();
		bundle.putString("_ids", ids);
		startBaseActivity(context, OrderDetaileActivity.class, bundle, flags);
	}
	
	/**
	 * This always uses the result path, so a requestCode of 0 still goes to
	 * startActivityForResult.
	 */
	public void startOrderDetaileA(Activity context,String ids,int requestCode){
		Bundle bundle=new Bundle();
		bundle.putString("_ids", ids);
		startBaseActivityForResult(context, OrderDetaileActivity.class, bundle, requestCode);
	}
	
	public void startBuyer(Context context){
		startBaseActivity(context, BuyerFrActivity.class, null);
	}
	
	/**
	 * This follows the same pattern as startOrderDetaile but targets the buyer detail screen.
	 */
	public void startBuyerDetaile(Context context,String ids,int flags){
		Bundle bundle=new Bundle();
		bundle.putString("_ids", ids);
		startBaseActivity(context, BuyerDetaileActivity.class, bundle,flags);
	}
	
	public void startBuyerDetaileA(Activity context,String ids,int requestCode){
		Bundle bundle=new Bundle();
		bundle.putString("_ids", ids);
		startBaseActivityForResult(context, BuyerDetaileActivity.class, bundle, requestCode);
	}
	public void startSupermarket(Context context){
		startBaseActivity(context, SupermarketActivity.class, null);
	}
	/**
	 * WebActivity reads the page address from "_url" and the heading from "_title".
	 */
	public void startWebActivity(Context context,String url,String title){
		Bundle bundel=new Bundle();
		bundel.putString("_title", title);
		bundel.putString("_url", url);
		startBaseActivity(context, WebActivity.class, bundel);
	}
	/**
	 * The name is stored under the "_title" key.
	 */
	public void startEditPwdActivity(Context context,String name){
		Bundle bundel=new Bundle();
		bundel.putString("_title", name);
		startBaseActivity(context, EditPwdActivity.class, bundel);
	}
	public void startMessageActivity(Context context){
		startBaseActivity(context, MessageActivity.class, null);
	}
	/**
	 * The message id goes under "_ids", and the flag is passed through to setFlags when it is
	 * nonzero.
	 */
	public void startMsgDetailtActivity(Context context,String id,int flag){
		Bundle bundel=new Bundle();
		bundel.putString("_ids", id);
		startBaseActivity(context, MsgDetailsActivity.class, bundel,flag);
	}
	public void startControlActivity(Context context){
		startBaseActivity(context, ControlActivity.class, null);
	}
	/**
	 * No flags are passed, so this always uses the plain launch.
	 */
	public void startCotDetailsActivity(Context context,String ids){
		Bundle bundel=new Bundle();
		bundel.putString("_ids", ids);
		startBaseActivity(context, CotDetailsActivity.class, bundel);
	}

}
