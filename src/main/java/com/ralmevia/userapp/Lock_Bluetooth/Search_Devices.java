package com.ralmevia.userapp.Lock_Bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flsmart.app.blelibrary.EventBean.EventTool;
import com.flsmart.app.blelibrary.EventBean.ScanEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.flsmart.app.blelibrary.tool.BleTool;
import com.ralmevia.userapp.Adapter.search_deviceAdapter;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scans for nearby locks and lists them. Pair on a row opens Lock_EnterPassword for that lock
 * (search_deviceAdapter); back returns to Lock_List.
 */
public class Search_Devices extends Fragment {

    /**
     * Rows shown by search_deviceAdapter, keyed by "name". arrBase holds the matching locks in the
     * same order, so a row position indexes both.
     */
    public static List<HashMap<String, String>> Devicelist = new ArrayList<>();
    public static List<BleBase> arrBase = new ArrayList<>();
    private BleTool bleTool;
    Toolbar toolbar;
    RecyclerView list_device;
    private search_deviceAdapter mAdapter;

    public Search_Devices() {
    }

    public static Search_Devices createFornew() {
        return new Search_Devices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_devices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Back shows a new Lock_List, as the toolbar arrow does.
        SampleActivity.backInAllFragment = false;
        SampleActivity.backLockFragment = true;

        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Lock_List fragment1 = new Lock_List();
                fm.beginTransaction().remove(fragment1).commit();
                fm.beginTransaction().replace(R.id.container, fragment1).commit();
            }
        });

        // Scanning needs Bluetooth: turn it on directly, or ask the system when that fails.
        bleTool = new BleTool(getActivity());
        if (!bleTool.isBleOpen()) {
            if (!bleTool.openBLE()) {
                bleTool.sysOpenBLE(getActivity());
            }
        }

        Devicelist = new ArrayList<>();
        arrBase = new ArrayList<>();
        list_device = (RecyclerView) view.findViewById(R.id.list_device);
        list_device.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new search_deviceAdapter(getActivity());
        list_device.setAdapter(mAdapter);

        // Registered before the scan starts, so no result is missed.
        EventTool.register(this);
        ServiceCommand.scan(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventTool.unregister(this);
    }

    /**
     * Each scan result carries every lock found, so the lists are rebuilt from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
        Devicelist.clear();
        arrBase.clear();
        for (BleBase base : event.getBaseList()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", base.getName());
            Devicelist.add(map);
            arrBase.add(base);
        }
        mAdapter.notifyDataSetChanged();
    }
}
