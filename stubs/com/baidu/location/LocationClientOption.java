// Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (not served).
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    /** Without the address a fix carries no city. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
