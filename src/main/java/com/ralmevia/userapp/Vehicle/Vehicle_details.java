/*
 * Displays one vehicle's record and branches to its accessory screens. Another screen puts a
 * Vehicledata into the static VehicledetailList before this fragment's view is created.
 * onViewCreated then copies that entry's fields into text views, loads its picture with Glide and
 * wires the buttons. Each button replaces the shared container with an accessory screen, passing
 * the vehicle's name and ID, and adds the swap to the back stack so back returns here. Tapping the
 * picture opens it in a dialog.
 */
package com.ralmevia.userapp.Vehicle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Accessories.AccessoryList;
import com.ralmevia.userapp.Accessories.Add_Accessory;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.Vehicledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first entry of the static VehicledetailList. An empty list, as after the system
 * recreates this fragment, leaves the fields empty.
 */
public class Vehicle_details extends Fragment {
    Toolbar toolbar;
    TextView txtTtitle,txtName,txtSubTitle,txtValue,txtPinNumber,txtPinType,txtVinNumber,txtModel,txtmake,txtLicense,txtUnique,txtCountry,txtState;
    ImageView img_vehicle;
    /**
     * Static, so it is shared by every instance and outlives any single fragment; only index 0 is
     * ever read here.
     */
    public static List<Vehicledata> VehicledetailList = new ArrayList<>();
    /**
     * Factory with no arguments; this fragment takes its data from VehicledetailList rather than
     * from a Bundle, unlike the accessory screens it opens.
     */
    public static Vehicle_details createFornew() {
        return new Vehicle_details();
    }
    Button btn_view,btn_Add;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_details, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        txtTtitle=view.findViewById(R.id.txtTitle);
        txtName=view.findViewById(R.id.txtName);
        txtSubTitle=view.findViewById(R.id.txtSubTitle);
        txtValue=view.findViewById(R.id.txtApproxValue);
        txtPinNumber=view.findViewById(R.id.txtPin_Number);
        txtPinType=view.findViewById(R.id.txtPin_Type);
        txtVinNumber=view.findViewById(R.id.txtVin_Number);
        txtModel=view.findViewById(R.id.txtModel);
        txtmake=view.findViewById(R.id.txtMake);
        txtLicense=view.findViewById(R.id.txtLicense);
        txtUnique=view.findViewById(R.id.txtUnique);
        txtCountry=view.findViewById(R.id.txtCountry);
        txtState=view.findViewById(R.id.txtState);
        img_vehicle=view.findViewById(R.id.vehicle_image);
        btn_view=view.findViewById(R.id.btn_view);
        btn_Add=view.findViewById(R.id.btn_Add);
        // Global flag on the host activity, set each time the view is built; what it changes is
        // decided in SampleActivity.
        SampleActivity.backInAllFragment = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the top back stack fragment handle the pop if it wants to
                FragmentManager supportFragmentManager = getFragmentManager();
                // The newest back stack entry's name is used as a fragment tag. Delegation to
                // BackPressedFragment only happens when that entry was added under the same name
                // as its fragment's tag; otherwise one entry is popped directly.
                String lastBackStateName = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(lastBackStateName);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment)fragment).onPopBackStack();
                }
                else {
                    supportFragmentManager.popBackStack();
                }
            }
        });
        // This check runs after the back arrow is wired, so navigation still works with no data.
        // It runs before the buttons and the image click are wired, because those read index 0 and
        // would throw IndexOutOfBoundsException on an empty list.
        if (VehicledetailList.isEmpty()) {
            return;
        }
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass the same three arguments: type fixed to "add", plus the
                // vehicle name and ID from index 0, read at tap time.
                AccessoryList accessoryList = AccessoryList.createFornew();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("type", "add");
                args.putString("vehicle_name",VehicledetailList.get(0).getsVehicleName());
                args.putString("vehicle_id",VehicledetailList.get(0).getiVehicleID());
                accessoryList.setArguments(args);
                // replace plus addToBackStack(null) lets back restore this fragment; the back
                // stack entry carries no name.
                transaction.replace(R.id.container, accessoryList);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Accessory accessory = Add_Accessory.createFornew();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("type", "add");
                args.putString("vehicle_name",VehicledetailList.get(0).getsVehicleName());
                args.putString("vehicle_id",VehicledetailList.get(0).getiVehicleID());
                accessory.setArguments(args);
                transaction.replace(R.id.container, accessory);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        txtTtitle.setText(VehicledetailList.get(0).getsVehicleName());
        txtName.setText(VehicledetailList.get(0).getsVehicleName());
        txtSubTitle.setText(VehicledetailList.get(0).getsTypeName());
        // Prefixes a dollar sign to the raw value, so an approximate value of "12000" shows as
        // "$12000"; no number formatting is applied.
        txtValue.setText("$"+VehicledetailList.get(0).getsApproxValue());
        txtPinNumber.setText(VehicledetailList.get(0).getsPin());
        txtPinType.setText(VehicledetailList.get(0).getsTypeOfKit());
        txtVinNumber.setText(VehicledetailList.get(0).getsVIN());
        txtModel.setText(VehicledetailList.get(0).getsModel());
        txtmake.setText(VehicledetailList.get(0).getsMake());
        txtCountry.setText(VehicledetailList.get(0).getsCountryName());
        txtState.setText(VehicledetailList.get(0).getsStateName());
        txtLicense.setText(VehicledetailList.get(0).getsLicensePlateNumber());
        txtUnique.setText(VehicledetailList.get(0).getsUniqueidentifyingFeatures());
        // The placeholder drawable shows until the image has loaded.
        Glide.with(getActivity())
                .load(VehicledetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(img_vehicle);
        img_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });

    }

    /**
     * Builds a fresh Dialog on each tap. Removing the title and making the window background
     * transparent leaves only the full_image_display layout visible. It reloads the image from
     * index 0 instead of reusing what img_vehicle shows, so it relies on the list still holding
     * that entry.
     */
    public void showImage(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.full_image_display);
        ImageView iv = (ImageView) dialog.findViewById(R.id.fullimage);
        Glide.with(getActivity())
                .load(VehicledetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(iv);
        dialog.show();
    }

}
