package com.norlavik.surface.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * STAND-IN for the fragment of the map renderer, which is not part of this project. It shows a
 * plain empty view and holds one IndoorsSurface, made with the fragment, so the surface is there
 * from the moment the fragment is added, before any view exists.
 */
public class IndoorsSurfaceFragment extends Fragment {

    private final IndoorsSurface indoorsSurface = new IndoorsSurface();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public IndoorsSurface getIndoorsSurface() {
        return indoorsSurface;
    }
}
