/*
 * Stand-in for the AMap maps SDK's map (com.amap.api.maps.AMap), i.e. the map renderer, which
 * can't be had. Only the members the app calls. Nothing is drawn, but the map keeps its state:
 * the markers and lines added, the camera (target and zoom, moved by moveCamera and by
 * addMarkers(..., true)), the controls and the my-location settings. Camera changes and the map
 * load are reported to the listeners on the main thread, as the SDK does.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    /** The SDK opens on Beijing (Tiananmen) at zoom level 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private boolean myLocationEnabled;
    private int myLocationType = 1;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(mapView, camera);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        final CameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * Adds one marker per options; with moveToCenter the camera moves to the middle of the markers
     * at the largest zoom level that keeps them all in the view.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            added.add(new Marker(option));
        }
        markers.addAll(added);
        if (moveToCenter && !added.isEmpty()) {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (Marker marker : added) {
                minLat = Math.min(minLat, marker.getPosition().latitude);
                maxLat = Math.max(maxLat, marker.getPosition().latitude);
                minLng = Math.min(minLng, marker.getPosition().longitude);
                maxLng = Math.max(maxLng, marker.getPosition().longitude);
            }
            float zoom = camera.zoom;
            double spanX = (maxLng - minLng) / 360;
            double spanY = Math.abs(mercatorY(maxLat) - mercatorY(minLat));
            if (mapView.getWidth() > 0 && mapView.getHeight() > 0 && (spanX > 0 || spanY > 0)) {
                double zoomX = spanX > 0 ? log2(mapView.getWidth() / (256 * spanX)) : MAX_ZOOM;
                double zoomY = spanY > 0 ? log2(mapView.getHeight() / (256 * spanY)) : MAX_ZOOM;
                zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(Math.min(zoomX, zoomY))));
            }
            moveCamera(new CameraUpdate(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
        }
        return added;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called by the MapView once it is created: there are no tiles to fetch, so the map is loaded. */
    void loaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    CameraPosition getCamera() {
        return camera;
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        markers.clear();
        polylines.clear();
    }

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double latRad = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
