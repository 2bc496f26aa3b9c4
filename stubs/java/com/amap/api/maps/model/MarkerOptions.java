/*
 * Stand-in for the AMap maps SDK's marker builder (com.amap.api.maps.model.MarkerOptions), which
 * can't be had. Only the members the app calls, plus the getters the map reads.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
        return this;
    }

    /** Several icons make an animated marker that cycles through them. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }
}
