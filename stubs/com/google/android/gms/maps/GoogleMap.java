// A plain stand-in for Google Maps' GoogleMap (its map comes from Google Play services, which the JVM lacks): a
// plain view that places each marker's icon by Web Mercator projection around the camera's target and zoom; a
// tap on an icon goes to the marker click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final Surface surface;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        ImageView icon = new ImageView(surface.getContext());
        if (options.getIcon() != null) icon.setImageResource(options.getIcon().resourceId);
        else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(24, 24);
            icon.setImageDrawable(dot);
        }
        icon.setTag(marker);
        icon.setContentDescription(options.getSnippet());
        icon.setOnClickListener(v -> {
            // The listener's boolean is ignored here; in Google Maps a false return lets the
            // default happen, moving the camera to the marker and opening its info window.
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        surface.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        surface.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            int w = surface.getWidth() - 2 * update.padding, h = surface.getHeight() - 2 * update.padding;
            if (surface.getWidth() == 0 || w <= 0 || h <= 0) throw new IllegalStateException("Map size can't be 0.");
            LatLngBounds b = update.bounds;
            double dx = Math.max(x(b.northeast) - x(b.southwest), 1e-9), dy = Math.max(y(b.southwest) - y(b.northeast), 1e-9);
            float tile = 256 * surface.getResources().getDisplayMetrics().density;
            zoom = (float) Math.max(2, Math.min(21, Math.min(log2(w / (dx * tile)), log2(h / (dy * tile)))));
            target = b.getCenter();
        } else {
            target = update.target;
            zoom = Math.max(2, Math.min(21, update.zoom));
        }
        surface.requestLayout();
    }

    /**
     * This jumps at once, exactly like moveCamera, whereas Google Maps moves the camera in an
     * animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Called once the map has been laid out; at once (posted) if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback == null) return;
        // Layout alone counts as loaded here, while Google Maps waits until the map has finished
        // rendering its tiles.
        if (surface.getWidth() > 0) surface.post(callback::onMapLoaded);
        else surface.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(android.view.View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l == 0) return;
                surface.removeOnLayoutChangeListener(this);
                surface.post(callback::onMapLoaded);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /** Web Mercator, 0..1 across the world. */
    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    final class Surface extends FrameLayout {
        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(229, 227, 223));
        }

        @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
            for (int i = 0; i < getChildCount(); i++) {
                android.view.View icon = getChildAt(i);
                LatLng p = ((Marker) icon.getTag()).getPosition();
                int cx = (int) Math.round((x(p) - x(target)) * scale) + (right - left) / 2;
                int cy = (int) Math.round((y(p) - y(target)) * scale) + (bottom - top) / 2;
                int w = icon.getMeasuredWidth(), h = icon.getMeasuredHeight();
                icon.layout(cx - w / 2, cy - h, cx - w / 2 + w, cy);
            }
        }
    }
}
