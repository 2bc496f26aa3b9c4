/*
 * Stand-in for the AMap search SDK's reverse-geocode request
 * (com.amap.api.services.geocoder.RegeocodeQuery), which can't be had: a point, the search
 * radius in metres and the coordinate type (GeocodeSearch.AMAP or GeocodeSearch.GPS).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

}
