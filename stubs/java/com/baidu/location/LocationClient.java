package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK, which no registry serves: a device that reports the address
 * in the system property superdist.location as a fix, or a failed fix (no address) when it is not
 * set. Fixes are posted to the main looper.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Only enables requestLocation and sends no fix, unlike the Baidu client, whose start begins
     * locating.
     */
    public void start() {
        started = true;
    }

    /**
     * Stops the client; fixes not yet delivered are dropped.
     */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks for one fix; ignored while the client is stopped.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        String addr = System.getProperty("superdist.location");
        final BDLocation location = new BDLocation(addr == null || addr.isEmpty() ? null : addr);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
