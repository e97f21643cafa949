/*
 * Shows a toolbar with a back arrow, a RecyclerView drawn by EditPinAdapter, and a Next text. The
 * ticked pins are kept in the static MyPin_Numbers.arrSelectedPin, which this screen empties every
 * time its view is created. Next with an empty selection only shows a toast. Otherwise add_PinType
 * replaces this screen, and its back stack entry lets the user return here.
 */
package com.ralmevia.userapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Adapter.EditPinAdapter;
import com.ralmevia.userapp.fragment.MyPin_Numbers;
import com.ralmevia.userapp.fragment.add_PinType;

import java.util.ArrayList;

/**
 * Lists the pins that still have no PIN type (MyPin_Numbers.pinEditdataList). The user ticks
 * some of them, and Next opens add_PinType, which sets one type on every ticked pin.
 */
public class Edit_PinType extends Fragment {
    Toolbar toolbar;
    TextView tv_Save;
    RecyclerView edit_pin_recyclerview;
    private EditPinAdapter editPinAdapter;

    public static Edit_PinType createFornew() {
        return new Edit_PinType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_pin_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This method runs again when Back returns from add_PinType, because replace destroyed
        // this view; the flag is set again and the selection is emptied again.
        SampleActivity.backInAllFragment = true;

        // The rows are drawn unticked, so an earlier selection is dropped as well.
        MyPin_Numbers.arrSelectedPin = new ArrayList<>();

        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the transaction that showed this screen, returning to the one before it.
                getFragmentManager().popBackStack();
            }
        });

        edit_pin_recyclerview = view.findViewById(R.id.edit_pin_recyclerview);
        edit_pin_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given only a context, not a list of rows.
        editPinAdapter = new EditPinAdapter(getContext());
        edit_pin_recyclerview.setAdapter(editPinAdapter);

        tv_Save = view.findViewById(R.id.tv_Save);
        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add_PinType sends every id in MyPin_Numbers.arrSelectedPin.
                if (MyPin_Numbers.arrSelectedPin.size() == 0) {
                    Toast.makeText(getContext(), "Please select at least one PIN", Toast.LENGTH_SHORT).show();
                } else {
                    // This fragment stays on the back stack, so Back from add_PinType returns here
                    // with the selection emptied as described above.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, add_PinType.createFornew())
                            .addToBackStack(null).commit();
                }
            }
        });
    }
}
