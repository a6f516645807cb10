/*
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). An androidx Fragment (a layout's <fragment> inflates it) that hands its GoogleMap to getMapAsync's callback on the main looper. As a plain stand-in for the renderer, its view lists the markers' titles, one row each; a tap on a row is that marker's info-window click.
 */
package com.google.android.gms.maps;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this::render);
    private LinearLayout rows;

    public SupportMapFragment() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        render();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rows = null;
    }

    private void render() {
        if (rows == null) return;
        rows.removeAllViews();
        int pad = (int) (8 * rows.getResources().getDisplayMetrics().density);
        for (final Marker marker : map.getMarkers()) {
            TextView row = new TextView(rows.getContext());
            row.setText(marker.getTitle());
            row.setPadding(pad, pad, pad, pad);
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(rows.getResources(), marker.getIcon().getBitmap()), null, null, null);
            }
            row.setOnClickListener(v -> map.clickInfoWindow(marker));
            rows.addView(row);
        }
    }
}
