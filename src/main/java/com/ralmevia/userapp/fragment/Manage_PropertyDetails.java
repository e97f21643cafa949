/*
 * Shows one property record taken from entry 0 of the static PropertydetailList, which callers
 * fill before the view is created. onViewCreated binds the widgets and wires the toolbar back
 * arrow. If the list is not empty, it then copies the first entry into the text views and loads
 * its image with Glide. Tapping that image calls showImage, which opens a title-less dialog that
 * loads the same image URL into its own image view.
 */
package com.ralmevia.userapp.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.Propertydata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Manage_PropertyDetails extends Fragment{
    Toolbar toolbar;
    TextView txtTtitle, txtName, txtSubTitle, txtValue, txtPinNumber, txtPinType, txtSerialNumber, txtModel, txtMake, txtDesc, txtUnique;
    ImageView img_prop;
    /**
     * Shared by every instance of this fragment. If it is empty when the view is created, the
     * fields stay blank. Entries after the first are never read.
     */
    public static List<Propertydata> PropertydetailList = new ArrayList<>();
    /**
     * Takes no arguments: the data comes through the static list rather than fragment arguments,
     * so fill PropertydetailList before showing the instance.
     */
    public static Manage_PropertyDetails createFornew() {
        return new Manage_PropertyDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_property_details,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar=view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        txtTtitle = view.findViewById(R.id.txtTitle);
        txtName = view.findViewById(R.id.txtName);
        txtSubTitle = view.findViewById(R.id.txtSubTitle);
        txtValue = view.findViewById(R.id.txtApproxValue);
        txtPinNumber = view.findViewById(R.id.txtPin_Number);
        txtPinType = view.findViewById(R.id.txtPin_Type);
        txtSerialNumber = view.findViewById(R.id.txtserial_Number);
        txtModel = view.findViewById(R.id.txtModel);
        txtMake = view.findViewById(R.id.txtMake);
        txtDesc = view.findViewById(R.id.txtDesc);
        txtUnique = view.findViewById(R.id.txtUnique);
        img_prop = view.findViewById(R.id.pro_image);
        // Sets the activity's shared static flag each time this view is built; what the flag
        // governs is decided in SampleActivity.
        SampleActivity.backInAllFragment = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // Reads the name of the top back-stack entry and finds the fragment tagged with
                // it. That fragment handles the pop itself if it implements BackPressedFragment;
                // otherwise the stack is popped directly. The back stack needs at least one entry,
                // since index count - 1 is read.
                String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment updateFragment = getFragmentManager().findFragmentByTag(tag);
                if (updateFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) updateFragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });
        // Returning here keeps the back arrow working but leaves the text, the image and the image
        // tap handler unset.
        if (PropertydetailList.isEmpty()) {
            return;
        }
        txtTtitle.setText(PropertydetailList.get(0).getProp_title());
        txtName.setText(PropertydetailList.get(0).getProp_title());
        txtSubTitle.setText(PropertydetailList.get(0).getProp_subtitle());
        // A literal dollar sign is prefixed with no number formatting, so a value of 250 shows as
        // $250.
        txtValue.setText("$"+PropertydetailList.get(0).getProp_value());
        txtPinNumber.setText(PropertydetailList.get(0).getPin_serial());
        txtPinType.setText(PropertydetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(PropertydetailList.get(0).getProp_serial_no());
        txtModel.setText(PropertydetailList.get(0).getProp_model());
        txtMake.setText(PropertydetailList.get(0).getProp_make());
        txtDesc.setText(PropertydetailList.get(0).getProp_desc());
        txtUnique.setText(PropertydetailList.get(0).getUnique_feature());
        // The placeholder shows until Glide finishes loading the URL, and the request is tied to
        // the activity.
        Glide.with(getActivity())
                .load(PropertydetailList.get(0).getProp_imgurl())
                .placeholder(R.drawable.loadingdots)
                .into(img_prop);
        // This is set only after the emptiness check, so showImage, which reads entry 0 again, is
        // reachable only when an entry existed at view creation.
        img_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });



    }

    public void showImage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no title and a transparent window background, only the layout's content shows over
        // the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.full_image_display);

        ImageView imgprofile = dialog.findViewById(R.id.fullimage);
        // Reads the list again at tap time, so it shows whatever entry 0 holds then.
        Glide.with(getActivity())
                .load(PropertydetailList.get(0).getProp_imgurl())
                .placeholder(R.drawable.loadingdots)
                .into(imgprofile);

        dialog.show();
    }
}
