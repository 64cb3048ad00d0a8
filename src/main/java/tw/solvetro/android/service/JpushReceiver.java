/*
 * Receives JPush broadcasts, logs every extra through bundleToString, then branches on the action
 * string. Most actions are only logged. An opened notification has its extra JSON parsed, and
 * community or platform news commands open the item's page in MyWebViewActivity. An opened
 * notification with no extra relaunches MainActivity with the push's extras.
 */
package tw.solvetro.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.Web.MyWebViewActivity;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		// Each check puts the action literal first, so a null action matches nothing and falls to
		// the final unhandled-intent log.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
			
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			handleCustomMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Bundle.getInt yields 0 when the key is absent, so a missing id logs as 0.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String json = bundle.getString("cn.jpush.android.EXTRA");
			// A push without extra data skips the command switch and reaches the MainActivity
			// launch in the else branch.
			if (!BaseUtils.isEmpty(json)) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// getString throws JSONException when command is missing, and the catch below
					// swallows it, so nothing opens; a command matching no case also does nothing.
					String command = jsonObject.getString("command");
					switch (command){
						case PushCommands.NEWS_COMMUNITY: {
							CommunityBean community = new CommunityModelImpl().getCommunity();
							// The detail URL needs the selected community's id, so without a
							// community nothing opens.
							if(community != null){
								String infoId = jsonObject.getString("infoid");
								Intent myIntent = new Intent();
								// NEW_TASK is needed to start an activity from a receiver's
								// context; SINGLE_TOP reuses a web view already on top instead of
								// stacking another.
								myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								myIntent.setClass(context, MyWebViewActivity.class);
								// For community id 5 and infoid 12, the URL is the SERVICE_WEB_URL
								// string followed by
								// CommunityInfo/CommunityInfoDetail?CommunityId=5&InfoId=12, with
								// the parts joined unencoded.
								myIntent.putExtra("Url", x.app().getString(R.string.SERVICE_WEB_URL) + "CommunityInfo/CommunityInfoDetail?CommunityId=" + community.getId() + "&InfoId=" + infoId);
								context.startActivity(myIntent);
							}
							break;
						}
						case PushCommands.NEWS_PLATFORM:
							// Platform notices also require a community, though their URL doesn't
							// use its id.
							if(new CommunityModelImpl().getCommunity() != null){
								String infoId = jsonObject.getString("infoid");
								Intent myIntent = new Intent();
								myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								myIntent.setClass(context, MyWebViewActivity.class);
								myIntent.putExtra("Url", x.app().getString(R.string.SERVICE_WEB_URL)+ "Notice/NoticeView/" + infoId);
								context.startActivity(myIntent);
							}
							break;
						case PushCommands.GOODS_RECOMMAND:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				// CLEAR_TOP finishes any activities above an existing MainActivity and brings it
				// forward; the copied extras let it read the push data.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Builds one line per extra and reads each known JPush key with its stored type. Other
		// keys use getString, which gives null for non-String values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra adds no line, only an info log.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Each JSON field becomes its own line, so an extra of
						// {"command":"NEWS_PLATFORM","infoid":"12"} yields two lines under the
						// same key.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed extra JSON adds nothing beyond this log, and the remaining keys
					// are still dumped.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void handleCustomMessage(Context context, Bundle bundle){
	}
}
