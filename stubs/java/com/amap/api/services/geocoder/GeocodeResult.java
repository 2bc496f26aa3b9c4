/*
 * Stand-in for the AMap search SDK's forward-geocode result
 * (com.amap.api.services.geocoder.GeocodeResult), which can't be had. The app only names it in
 * its listener and never asks for a forward geocode, so this stand-in never makes one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
