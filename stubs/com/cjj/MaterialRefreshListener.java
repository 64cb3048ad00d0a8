// Stand-in for com.cjj.MaterialRefreshListener of the MaterialRefreshLayout library (not served).
package com.cjj;

public abstract class MaterialRefreshListener {
    /** A refresh started (pull or autoRefresh). */
    public abstract void onRefresh(MaterialRefreshLayout layout);

    /** The refresh was finished. */
    public void onfinish() {
    }
}
