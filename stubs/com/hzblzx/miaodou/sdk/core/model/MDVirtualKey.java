// Stand-in for com.hzblzx.miaodou.sdk.core.model.MDVirtualKey of the Miaodou door-lock SDK (not served):
// a door key made from the ids the server gives.
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
    public final String userId, pid, ksId, lockId;

    public MDVirtualKey(String userId, String pid, String ksId, String lockId) {
        this.userId = userId;
        this.pid = pid;
        this.ksId = ksId;
        this.lockId = lockId;
    }
}
