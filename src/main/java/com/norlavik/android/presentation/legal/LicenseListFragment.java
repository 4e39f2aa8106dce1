/*
 * Shows a fixed set of license names in a list and opens a detail fragment for the tapped one. The
 * tapped name is mapped to a file name through a static table, and both are passed as arguments to
 * the detail fragment. That fragment replaces the whole content view, and the action bar title is
 * reset on each resume.
 */
package com.norlavik.android.presentation.legal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlavik.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List of available licenses.
 */
public class LicenseListFragment extends ListFragment {

    /**
     * Maps each name shown in the list to the file that holds its text; the keys double as
     * back-stack entry names.
     */
    protected final static Map<String, String> licenseFiles = new HashMap<>();
    static {
        licenseFiles.put("indoo.rs EULA", "EULA.txt");
        licenseFiles.put("Android Dependencies", "NOTICE_ANDROID.txt");
    }

    private ArrayList<String> licenseNames;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rows follow the HashMap key-set order, which need not match insertion order;
        // onListItemClick relies on this same list to turn a position back into a name.
        licenseNames = new ArrayList<>(licenseFiles.keySet());
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, licenseNames));
    }

    @Override
    public void onStart() {
        // Gives the list a white background so it is not see-through over the activity content.
        getView().setBackgroundColor(Color.WHITE);
        super.onStart();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        String licenseName = licenseNames.get(position);
        // The name comes from licenseFiles' own keys, so this lookup finds an entry for every row.
        String licenseFile = licenseFiles.get(licenseName);
        Bundle bundle = new Bundle();
        bundle.putString("extra_license_name", licenseName);
        bundle.putString("extra_license_path", licenseFile);

        LicenseDetailFragment licenseDetail = new LicenseDetailFragment();
        licenseDetail.setArguments(bundle);
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content swaps out the whole screen, and the back-stack entry lets
        // Back return to this list.
        trans.replace(android.R.id.content, licenseDetail);
        trans.addToBackStack(licenseName);
        trans.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.licenses);
    }
}
