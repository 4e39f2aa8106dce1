/*
 * Two buttons that zoom in and out on the map surface held by a sibling fragment.
 */
package com.norlavik.android.presentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlavik.android.R;
import com.norlavik.surface.library.IndoorsSurface;
import com.norlavik.surface.library.IndoorsSurfaceFragment;

public class ZoomButtonsFragment extends Fragment implements View.OnClickListener {

    private IndoorsSurfaceFragment indoorsFragment;
    private IndoorsSurface indoorsSurface;
    private View zoomInButton;
    private View zoomOutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_zoombuttons, container, false);

        zoomInButton = root.findViewById(R.id.button_zoom_in);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = root.findViewById(R.id.button_zoom_out);
        zoomOutButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This lookup runs at attach time, so the host must be a FragmentActivity that has already
        // added an IndoorsSurfaceFragment under the tag indoors; otherwise the cast fails or the
        // exception below is thrown.
        indoorsFragment = (IndoorsSurfaceFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("indoors");
        if (indoorsFragment == null) {
            throw new RuntimeException("Couldn't find indoorsFragment in host activity.");
        }

        // The surface is read only once here, so clicks keep using this object until the fragment
        // is attached again.
        indoorsSurface = indoorsFragment.getIndoorsSurface();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.button_zoom_in:
                indoorsSurface.zoomIn();
                break;
            case R.id.button_zoom_out:
                indoorsSurface.zoomOut();
                break;
        }
    }
}
