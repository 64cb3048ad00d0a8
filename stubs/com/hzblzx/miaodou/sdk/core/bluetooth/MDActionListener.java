// Stand-in for com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener of the Miaodou door-lock SDK
// (not served); the names are the SDK's own spelling.
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

public interface MDActionListener {
    void scaningDevices();

    void findAvaliableKey(MDVirtualKey key);

    void onComplete(int type, MDVirtualKey key);

    void onError(int msg, int err);

    void onError(int msg, int err, MDVirtualKey key);

    void onDisconnect();

    void onOpendoorGetSurpirsed(List<BigSurprise> surprises);
}
