/*
 * Stand-in for the Google Maps SDK: a map renderer is not rebuilt, and the real library draws only
 * through the Play services app. This is a plain map that draws nothing but keeps its type, markers,
 * camera and tile overlays, and asks each overlay's provider for the tile under the camera.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** Hands its map to getMapAsync's callback on the main looper once its view exists. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (callback != null && getView() != null) {
            OnMapReadyCallback ready = callback;
            callback = null;
            new Handler(Looper.getMainLooper()).post(() -> ready.onMapReady(map));
        }
    }
}
