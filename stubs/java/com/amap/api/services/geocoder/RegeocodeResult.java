/*
 * Stand-in for the AMap search SDK's reverse-geocode result
 * (com.amap.api.services.geocoder.RegeocodeResult), which can't be had: the request and its answer.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
