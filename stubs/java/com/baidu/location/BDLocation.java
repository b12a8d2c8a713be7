// Stand-in for Baidu location (not served): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String district;

    BDLocation(double latitude, double longitude, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the option asked for the address. */
    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return district;
    }
}
