/*
 * Each checkUpdateInfo() call makes one GET request. Its callback parses the JSON answer with
 * Gson, compares the versionCode with the installed one, and shows the update dialog on the same
 * context.
 */
package tw.solvetro.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.xutils.x;

import api.ApiUrls;
import callback.HttpCallback;
import tw.solvetro.android.bean.UpdatePatchInfo;

/**
 * Asks the server for the newest version and, when it is newer than the installed one, offers it
 * in a dialog whose button opens the download address. Failures and up-to-date answers show nothing.
 */
public class UpdateManager {
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdateInfo() {
        x.http().get(ApiUrls.getInstance().checkUpdateUrl(context.getPackageName()), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                super.doSuccess(result);
                UpdatePatchInfo info;
                try {
                    // Malformed JSON ends the check silently. An empty answer makes Gson return
                    // null, which the check below skips.
                    info = new Gson().fromJson(result, UpdatePatchInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                // The comparison is strictly greater: installed 12 with server 13 shows the
                // dialog, while 13 against 13 shows nothing.
                if (info != null && info.getVersionCode() > versionCode()) {
                    showUpdateDialog(info);
                }
            }
        });
    }

    private int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server version count as newer.
            return 0;
        }
    }

    private void showUpdateDialog(final UpdatePatchInfo info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.getVersionName())
                .setMessage("是否更新到新版本？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the address to whichever app handles ACTION_VIEW for that URI.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
