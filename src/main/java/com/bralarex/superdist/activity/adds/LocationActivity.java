package com.bralarex.superdist.activity.adds;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.log.ToastUtil;

/**
 * 定位: a screen that asks the location client for one fix. The fix arrives on the UI thread in
 * onReceiveLocation, which sets isLocation when it holds an address.
 */
public abstract class LocationActivity extends FxActivity implements BDLocationListener {
    /**
     * True when the last fix holds an address.
     */
    protected boolean isLocation;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationClient = new LocationClient(getApplicationContext());
        // Registered once here; every later startLocation reuses this client.
        locationClient.registerLocationListener(this);
    }

    /**
     * 开始定位: asks for one fix.
     */
    protected void startLocation() {
        // The client is started before the request and stopped again on the first fix.
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // One fix is enough, so the client stops at once.
        locationClient.stop();
        // A fix without address text counts as failed, and so does a null fix.
        isLocation = bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr());
        if (!isLocation) {
            ToastUtil.showToast(context, "定位失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client if the screen closes before a fix arrives.
        locationClient.stop();
        super.onDestroy();
    }
}
