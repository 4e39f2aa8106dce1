package com.norlavik.android.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.norlavik.android.R;
import com.norlavik.android.presentation.zone.ZoneAdapter;
import com.norlavik.android.presentation.zone.ZoneItem;
import com.norlavik.android.presentation.zone.ZoneRow;
import com.norlavik.library.model.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the zones of the loaded building, which the host's intent carries under EXTRA_ZONES. The
 * text field filters them by name; a tapped zone goes to the host, a ZoneSelectionListener.
 */
public class ZoneSelectionFragment extends Fragment {

    public static final String EXTRA_ZONES = "zones";

    public interface ZoneSelectionListener {
        void onZoneSelected(Zone zone);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_zone_selection, container, false);

        ArrayList<ZoneItem> rows = new ArrayList<ZoneItem>();
        for (Zone zone : (List<Zone>) getActivity().getIntent().getSerializableExtra(EXTRA_ZONES)) {
            rows.add(new ZoneRow(zone));
        }
        final ZoneAdapter adapter = new ZoneAdapter(getActivity(), rows, (ZoneSelectionListener) getActivity());
        ((ListView) root.findViewById(R.id.zone_list)).setAdapter(adapter);

        ((EditText) root.findViewById(R.id.zone_filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
        return root;
    }
}
