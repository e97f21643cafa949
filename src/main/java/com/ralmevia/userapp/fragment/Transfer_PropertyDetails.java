/*
 * Shows a read-only detail screen for one transferred property. After the layout is inflated,
 * onViewCreated binds the toolbar and text views, wires up back navigation, then copies fields
 * from the first element of the shared static list into the views and loads its image with Glide.
 * Tapping the image calls showImage, which opens a borderless dialog with the same image. Callers
 * fill PropertyTransferdetailList before the view is created, and the list is read again on every
 * image tap.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.TransferPropertydata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Transfer_PropertyDetails extends Fragment{

    /**
     * Shared static input for this screen; only element 0 is read, and if the list is empty
     * when the view is created, the fields stay blank.
     */
    public static List<TransferPropertydata> PropertyTransferdetailList = new ArrayList<>();
    /**
     * Takes no arguments; the data reaches the fragment through the static list, not through a
     * Bundle.
     */
    public static Transfer_PropertyDetails createFornew(){
        Transfer_PropertyDetails fragmentHolder =new Transfer_PropertyDetails();
        return fragmentHolder;
    }

    /**
     * All view fields are null until onViewCreated assigns them.
     */
    Toolbar toolbar;
    TextView txtTtitle,txtName,txtSubTitle,txtValue,txtPinNumber,txtPinType,txtSerialNumber,txtModel;
    TextView txtMake,txtDesc,txtUnique,txtReceiverName,txtCity,txtAddress,txtZipCode,txtState;
    TextView txtPhone,txtCounty,txtEmail;
    ImageView img_prop;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_transfer_property_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        txtTtitle =  view.findViewById(R.id.txtTitle);
        txtName =  view.findViewById(R.id.txtName);
        txtSubTitle =  view.findViewById(R.id.txtSubTitle);
        txtValue =  view.findViewById(R.id.txtApproxValue);
        txtPinNumber =  view.findViewById(R.id.txtPin_Number);
        txtPinType =  view.findViewById(R.id.txtPin_Type);
        txtSerialNumber =  view.findViewById(R.id.txtserial_Number);
        txtModel =  view.findViewById(R.id.txtModel);
        txtMake =  view.findViewById(R.id.txtMake);
        txtDesc =  view.findViewById(R.id.txtDesc);
        txtUnique =  view.findViewById(R.id.txtUnique);
        txtReceiverName =  view.findViewById(R.id.txtReciverName);
        txtCity =  view.findViewById(R.id.txtCity);
        txtAddress =  view.findViewById(R.id.txtAddress);
        txtZipCode =  view.findViewById(R.id.txtZipCode);
        txtState =  view.findViewById(R.id.txtState);
        txtPhone =  view.findViewById(R.id.txtPhone);
        txtCounty =  view.findViewById(R.id.txtCounty);
        txtEmail =  view.findViewById(R.id.txtEmail);
        img_prop = view.findViewById(R.id.pro_image);



        // Set before the empty-list check, so the SampleActivity flag is raised even when the
        // method returns early.
        SampleActivity.backInAllFragment = true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();

                // Index of the top back-stack entry; with three entries it is 2.
                int lastFragmentPosition = getFragmentManager().getBackStackEntryCount() - 1;

                String lastFragmentTagName = fragmentManager.getBackStackEntryAt(lastFragmentPosition).getName();


                // The entry's name is used as a fragment tag, so this finds a fragment only when
                // that fragment was added with a tag equal to its back-stack name; otherwise it is
                // null and the else branch pops.
                Fragment fragment = getFragmentManager().findFragmentByTag(lastFragmentTagName);

                // A fragment implementing BackPressedFragment handles the back step itself; a null
                // lookup fails instanceof and falls through to popBackStack.
                if (fragment instanceof BackPressedFragment)
                    ((BackPressedFragment)fragment).onPopBackStack();
                else
                    fragmentManager.popBackStack();
            }
        });


        // Returning here leaves every field blank and attaches no click listener to the image, so
        // a tap cannot reach showImage while the list is empty.
        if (PropertyTransferdetailList.isEmpty()) {
            return;
        }
        // The title, name and model views all show the model value.
        txtTtitle.setText(PropertyTransferdetailList.get(0).getsModel());
        txtName.setText(PropertyTransferdetailList.get(0).getsModel());
        txtSubTitle.setText(PropertyTransferdetailList.get(0).getsRoomName());
        // The value is prefixed with a dollar sign, so an approx value of 1200 shows as $1200.
        txtValue.setText("$"+PropertyTransferdetailList.get(0).getsApproxValue());
        txtPinNumber.setText(PropertyTransferdetailList.get(0).getsPin());
        txtPinType.setText(PropertyTransferdetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(PropertyTransferdetailList.get(0).getsSerialNumber());
        txtModel.setText(PropertyTransferdetailList.get(0).getsModel());
        txtMake.setText(PropertyTransferdetailList.get(0).getsMake());
        txtDesc.setText(PropertyTransferdetailList.get(0).getsDescriptionOfProperty());
        txtUnique.setText(PropertyTransferdetailList.get(0).getsUniqueidentifyingFeatures());
        txtReceiverName.setText(PropertyTransferdetailList.get(0).getFull_name());
        txtCity.setText(PropertyTransferdetailList.get(0).getsCityName());
        txtAddress.setText(PropertyTransferdetailList.get(0).getAddress_line());
        txtZipCode.setText(PropertyTransferdetailList.get(0).getsZipcode());
        txtState.setText(PropertyTransferdetailList.get(0).getsStateName());
        txtPhone.setText(PropertyTransferdetailList.get(0).getsPhone());
        txtCounty.setText(PropertyTransferdetailList.get(0).getsCountyName());
        txtEmail.setText(PropertyTransferdetailList.get(0).getsEmailID());

        // Glide shows the loading placeholder until the image arrives and ties the request to the
        // activity's lifecycle.
        Glide.with(getActivity()).load(Transfer_PropertyDetails.PropertyTransferdetailList.get(0).getsImage()).placeholder(R.drawable.loadingdots).into(img_prop);

        img_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage();
            }
        });
    }

    /**
     * Builds a new dialog on every tap; nothing keeps a reference after it is shown.
     */
    public void showImage(){
        Dialog dialog1;
        dialog1 = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets only the full_image_display content show, without the
        // default dialog frame.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.full_image_display);
        ImageView imageView = dialog1.findViewById(R.id.fullimage);
        // Element 0 is read at tap time, so if the list changed after the view was created, the
        // dialog shows the current first item's image rather than the one on screen.
        Glide.with(getActivity()).load(Transfer_PropertyDetails.PropertyTransferdetailList.get(0).getsImage()).placeholder(R.drawable.loadingdots).into(imageView);
        dialog1.show();
    }
}
