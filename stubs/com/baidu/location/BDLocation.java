// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served): a fix with its city.
package com.baidu.location;

public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    /** The located city; null when none was found or the option did not ask for the address. */
    public String getCity() {
        return city;
    }
}
