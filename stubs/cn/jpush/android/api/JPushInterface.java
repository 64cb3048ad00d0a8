// Stand-in for cn.jpush.android.api.JPushInterface of the JPush client SDK (not served): setTags keeps
// the tags (in JPushInterface.tags) and answers success (0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    /** The tags last set. */
    public static Set<String> tags;

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = tags;
        if (callback != null) {
            // Calls back at once, whereas the JPush SDK answers asynchronously.
            callback.gotResult(0, null, tags);
        }
    }
}
