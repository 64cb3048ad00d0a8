/*
 * Sets up xUtils when the app starts, before any code that calls x.app() runs.
 */
package tw.solvetro.android.app;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
