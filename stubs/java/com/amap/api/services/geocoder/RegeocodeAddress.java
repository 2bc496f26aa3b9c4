/*
 * Stand-in for the AMap search SDK's reverse-geocode answer
 * (com.amap.api.services.geocoder.RegeocodeAddress), which can't be had: the places near the
 * point that was looked up.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final List<PoiItem> pois;

    RegeocodeAddress(List<PoiItem> pois) {
        this.pois = new ArrayList<PoiItem>(pois);
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
