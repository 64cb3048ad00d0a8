/*
 * Sends the refresh broadcast and checks that the app's receiver registers the configured app id
 * with WXAPIFactory. The static registeredAppId is cleared first so the assertion sees only this
 * broadcast's effect.
 */
package tw.solvetro.android.service;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import support.AppTest;
import tw.solvetro.android.app.AppConfig;

import static org.junit.Assert.assertEquals;

public class AppRegisterTest extends AppTest {

    @Test
    public void refreshBroadcastRegistersTheAppId() {
        WXAPIFactory.registeredAppId = null;
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        assertEquals(AppConfig.getWxAppId(), WXAPIFactory.registeredAppId);
    }
}
