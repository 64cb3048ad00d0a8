// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served). After start()
// it reports one fix on the main thread; its city is the system property "location.city"
// (unset or empty: no city, which the app shows as a failed location).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReceiveLocation(new BDLocation(option.needAddress ? System.getProperty("location.city") : null));
            }
        }
    };

    /**
     * The context is ignored here, whereas the Baidu client needs it to run its service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
