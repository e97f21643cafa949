/*
 * Shows read-only details of one bicycle taken from the first entry of the static
 * bicycledetailList, which the caller fills before the fragment's view is created. onViewCreated
 * binds every text field and loads the photo with Glide. Tapping the photo calls showImage, which
 * opens the same image in a borderless dialog. The toolbar back arrow hands the pop to the top
 * back-stack fragment when it implements BackPressedFragment and otherwise pops the stack itself.
 */
package com.ralmevia.userapp.fragment;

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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.Bicycledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Bicycle_Details extends Fragment {

    public static Bicycle_Details createFornew() {
        Bicycle_Details fragment = new Bicycle_Details();
        return fragment;
    }

    TextView txtTtitle, txtName, txtSubTitle, txtValue, txtPinNumber, txtSerialNumber, txtModel, txtColor, txtManufature, txtUnique,txtPinType;
    ImageView img_prop;
    Toolbar toolbar;
    /**
     * Static and shared; only index 0 is read, so an empty list makes onViewCreated throw
     * IndexOutOfBoundsException.
     */
    public static List<Bicycledata> bicycledetailList = new ArrayList();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bicycle_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        txtTtitle = view.findViewById(R.id.txtTitle);
        txtName = view.findViewById(R.id.txtName);
        txtSubTitle = view.findViewById(R.id.txtSubTitle);
        txtValue = view.findViewById(R.id.txtApproxValue);
        txtPinNumber = view.findViewById(R.id.txtPin_Number);
        txtPinType = view.findViewById(R.id.txtPin_Type);
        txtSerialNumber = view.findViewById(R.id.txtserial_Number);
        txtModel = view.findViewById(R.id.txtModel);
        txtColor = view.findViewById(R.id.txtColor);
        txtManufature = view.findViewById(R.id.txtManufacture);
        txtUnique = view.findViewById(R.id.txtUnique);
        img_prop = view.findViewById(R.id.pro_image);

        SampleActivity.backInAllFragment = true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Back-stack entry names are looked up as fragment tags. When no fragment carries
                // that tag, regFragment is null and the stack is popped directly.
                FragmentManager fragmentManager = getFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                String tag = fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
                Fragment regFragment = getFragmentManager().findFragmentByTag(tag);

                if (regFragment instanceof BackPressedFragment) {

                    ((BackPressedFragment) regFragment).onPopBackStack();

                } else {
                    fragmentManager.popBackStack();
                }

            }
        });
        // The title bar and the name field both show the bicycle name.
        txtTtitle.setText(bicycledetailList.get(0).getsBicycleName());
        txtName.setText(bicycledetailList.get(0).getsBicycleName());
        txtSubTitle.setText(bicycledetailList.get(0).getsTypeName());
        // The stored value is prefixed with a dollar sign, so "250" shows as "$250".
        txtValue.setText("$" + bicycledetailList.get(0).getsApproxValue());
        txtPinNumber.setText(bicycledetailList.get(0).getsPin());
        txtPinType.setText(bicycledetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(bicycledetailList.get(0).getsSerialNumber());
        txtModel.setText(bicycledetailList.get(0).getsModel());
        txtColor.setText(bicycledetailList.get(0).getsBicycleColor());
        txtManufature.setText(bicycledetailList.get(0).getsMake());
        txtUnique.setText(bicycledetailList.get(0).getsUniqueidentifyingFeatures());
        // The loading-dots drawable stays in place until the image arrives.
        Glide.with(getActivity()).load(bicycledetailList.get(0).getsImage()).placeholder(R.drawable.loadingdots).into(img_prop);
        img_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
    }


    /**
     * Builds a new dialog on each tap with no title and a transparent window background, so only
     * the full_image_display layout is visible; the image is loaded again from the same URL with
     * the same placeholder.
     */
    public void showImage() {

        final Dialog settingsDialog = new Dialog(getActivity());
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        settingsDialog.setContentView(R.layout.full_image_display);

        ImageView img_fullProp = (ImageView) settingsDialog.findViewById(R.id.fullimage);

        Glide.with(getActivity())
                .load(bicycledetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(img_fullProp);

        settingsDialog.show();
    }


}
