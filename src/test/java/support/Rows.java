/*
 * Builds a vertical RecyclerView for an adapter, puts it on the host as its whole content and
 * idles the main looper so the list starts laying out, returning the list for the caller to
 * inspect.
 */
package support;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

/** Shows a library adapter's rows in a RecyclerView on a host screen (the adapters no screen uses). */
public class Rows {
    public static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        ShadowLooper.idleMainLooper();
        return list;
    }
}
