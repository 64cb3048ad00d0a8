// Stand-in for com.hzblzx.miaodou.sdk.MiaodouKeyAgent of the Miaodou Bluetooth door-lock SDK (not
// served): a plain lock in reach that opens for the first key of keyList.
package com.hzblzx.miaodou.sdk;

import android.content.Context;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

public class MiaodouKeyAgent {
    public static List<MDVirtualKey> keyList = new ArrayList<>();
    /** A lock that refuses its key: openDoor reports this error code instead of opening (null: it opens). */
    public static Integer refuseCode;
    private static MDActionListener listener;

    /** Nothing to set up: the stand-in has no Bluetooth and no shake sensor. */
    public static void init(Context context) {
    }

    public static void registerBluetooth(Context context) {
    }

    public static void setNeedSensor(boolean needSensor) {
    }

    public static void setMDActionListener(MDActionListener l) {
        listener = l;
    }

    public static void unregisterMiaodouAgent() {
        listener = null;
    }

    public static MDVirtualKey makeVirtualKey(Context context, String userId, String pid, String ksId, String lockId) {
        return new MDVirtualKey(userId, pid, ksId, lockId);
    }

    /** Scans, then offers the first key; without a key it reports an error. */
    public static void scanDevices() {
        if (listener == null) {
            return;
        }
        listener.scaningDevices();
        if (keyList == null || keyList.isEmpty()) {
            listener.onError(0, -2001); // 无可用钥匙
        } else {
            listener.findAvaliableKey(keyList.get(0));
        }
    }

    public static void openDoor(MDVirtualKey key) {
        if (listener != null && refuseCode != null) {
            listener.onError(0, refuseCode, key);
        } else if (listener != null) {
            listener.onComplete(0, key);
        }
    }
}
