/*
 * Shows the details of one accessory: the fields and image come from entry 0 of the shared static
 * AccessorydetailList, and the vehicle type comes from the "vehicle_name" argument. onViewCreated
 * wires the toolbar back button, fills the text views and loads the picture through Glide. Tapping
 * the picture calls showImage, which opens the same picture in a dialog. Callers must fill the
 * list and set the arguments before the view is created.
 */
package com.ralmevia.userapp.Accessories;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.Accessorydata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Accessory_Details extends Fragment {
    Toolbar toolbar;
    TextView txtTtitle, txtName, txtSubTitle, txtVehicleType, txtPinNumber, txtPinType, txtSerial_Number, txtLocation, txtSpecial;
    ImageView accessory_image;
    String vehicle_name;
    /**
     * Shared static list. This screen reads only index 0, so the accessory to show must sit at the
     * front. An empty list, as after the system recreates this fragment, leaves the fields empty.
     */
    public static List<Accessorydata> AccessorydetailList = new ArrayList<Accessorydata>();

    /**
     * Returns a bare instance with no arguments, so the caller must still call setArguments with a
     * "vehicle_name" key before the fragment is shown.
     */
    public static Accessory_Details createFornew() {
        Accessory_Details firstTabFragment = new Accessory_Details();
        return firstTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accessory_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so a fragment shown without arguments
        // throws here before any view is set up.
        vehicle_name = bundle.getString("vehicle_name");
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        txtTtitle = (TextView) view.findViewById(R.id.txtTitle);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
        txtVehicleType = (TextView) view.findViewById(R.id.txtVehicleType);
        txtPinNumber = (TextView) view.findViewById(R.id.txtPin_Number);
        txtPinType = (TextView) view.findViewById(R.id.txtPin_Type);
        txtSerial_Number = (TextView) view.findViewById(R.id.txtSerial_Number);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtSpecial = (TextView) view.findViewById(R.id.txtSpecial);
        accessory_image = (ImageView) view.findViewById(R.id.accessory_image);
        // The shared flag is set before the empty-list check, so it is set even when there is no
        // accessory to show.
        SampleActivity.backInAllFragment = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // Looks up the newest back stack entry and uses its name as a fragment tag. If
                // that fragment implements BackPressedFragment, it handles the pop itself;
                // otherwise the manager pops normally. A fragment not found by that tag is null,
                // so instanceof is false and the plain pop runs. An empty back stack makes the
                // index -1 and the lookup throws.
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                String str = backEntry.getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(str);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) fragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });
        // Back navigation is already wired at this point, so it still works. The Glide load and
        // the image click listener are skipped, so showImage cannot be reached while the list is
        // empty.
        if (AccessorydetailList.isEmpty()) {
            return;
        }
        txtTtitle.setText(AccessorydetailList.get(0).getsAccessoryName());
        // The title bar and the name field both show the accessory name.
        txtName.setText(AccessorydetailList.get(0).getsAccessoryName());
        txtSubTitle.setText(AccessorydetailList.get(0).getsAccessoryType());
        // Vehicle type is the only field taken from the fragment arguments instead of the list
        // entry.
        txtVehicleType.setText(vehicle_name);
        txtPinNumber.setText(AccessorydetailList.get(0).getsPin());
        txtPinType.setText(AccessorydetailList.get(0).getsTypeOfKit());
        txtSerial_Number.setText(AccessorydetailList.get(0).getsSerialNumber());
        txtLocation.setText(AccessorydetailList.get(0).getsLocationOnVehicle());
        txtSpecial.setText(AccessorydetailList.get(0).getsUniqueidentifyingFeatures());

        // The loading placeholder stays in the view until Glide finishes loading the image, and
        // stays there if the load fails.
        Glide.with(getActivity()).load(AccessorydetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(accessory_image);
        accessory_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
    }

    /**
     * Builds an untitled dialog with a transparent window background and loads entry 0's image
     * into it again. It is only reached through the image click listener, which is set only when
     * the list is not empty.
     */
    public void showImage() {
        final Dialog dialog = new Dialog(getActivity());
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.full_image_display);
        ImageView fullimage = (ImageView) dialog.findViewById(R.id.fullimage);
        Glide.with(getActivity()).load(AccessorydetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(fullimage);
        dialog.show();
    }
}
