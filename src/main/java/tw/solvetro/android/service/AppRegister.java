/*
 * Broadcast receiver that registers the app with WeChat, using the id from AppConfig, on every
 * broadcast it receives, whatever the intent.
 */
package tw.solvetro.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tw.solvetro.android.app.AppConfig;

public class AppRegister extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
 
      // 将该app注册到微信
IWXAPI msgIwxapi = WXAPIFactory.createWXAPI(context, null);
msgIwxapi.registerApp(AppConfig.getWxAppId());
  
  }
}
