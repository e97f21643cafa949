/*
 * Shows one received property record from entry 0 of the static propertyReceiverdetailList, which
 * callers fill before the view is created. onViewCreated binds the widgets, including an email
 * field, and wires the toolbar back arrow. If the list is not empty, it copies the entry's fields
 * into the views and loads its image with Glide. Tapping the image calls showImage, which opens a
 * title-less dialog showing the same image.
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
import com.ralmevia.userapp.Model.ReceivedProp;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Received_PropertyDetails extends Fragment {
    Toolbar toolbar;
    TextView txtTtitle, txtName, txtSubTitle, txtValue, txtPinNumber, txtPinType, txtSerialNumber, txtModel, txtMake, txtDesc, txtUnique,txtEmail;
    ImageView img_prop;
    /**
     * Shared by every instance of this fragment. If it is empty when the view is created, the
     * fields stay blank. Later entries are never read.
     */
    public static List<ReceivedProp> propertyReceiverdetailList = new ArrayList<>();
    /**
     * Takes no arguments: fill the static list before showing the instance, since the fragment
     * reads its data only from there.
     */
    public static Received_PropertyDetails createFornew() {
        return new Received_PropertyDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_property_details, container, false);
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
        txtMake = view.findViewById(R.id.txtMake);
        txtDesc = view.findViewById(R.id.txtDesc);
        txtUnique = view.findViewById(R.id.txtUnique);
        txtEmail = view.findViewById(R.id.txtEmail);
        img_prop = view.findViewById(R.id.pro_image);
        // Sets the activity's shared static flag each time this view is built; its effect is
        // decided in SampleActivity.
        SampleActivity.backInAllFragment = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // The fragment tagged with the top back-stack entry's name handles the pop if it
                // implements BackPressedFragment; otherwise the stack is popped directly. The back
                // stack needs at least one entry.
                String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment updateFragment = getFragmentManager().findFragmentByTag(tag);
                if (updateFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) updateFragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });

        // Returning here leaves every field, the image and the image tap handler unset, while the
        // back arrow still works.
        if (propertyReceiverdetailList.isEmpty()) {
            return;
        }
        // Both the title and the name show the type of property marked, and the subtitle shows the
        // room name.
        txtTtitle.setText(propertyReceiverdetailList.get(0).getsTypeOfPropertyMarked());
        txtName.setText(propertyReceiverdetailList.get(0).getsTypeOfPropertyMarked());
        txtSubTitle.setText(propertyReceiverdetailList.get(0).getsRoomName());
        // A literal dollar sign is prefixed without number formatting, so an approximate value of
        // 80 shows as $80.
        txtValue.setText("$" + propertyReceiverdetailList.get(0).getsApproxValue());
        txtPinNumber.setText(propertyReceiverdetailList.get(0).getsPin());
        txtPinType.setText(propertyReceiverdetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(propertyReceiverdetailList.get(0).getsSerialNumber());
        txtModel.setText(propertyReceiverdetailList.get(0).getsModel());
        txtMake.setText(propertyReceiverdetailList.get(0).getsMake());
        txtDesc.setText(propertyReceiverdetailList.get(0).getsDescriptionOfProperty());
        txtUnique.setText(propertyReceiverdetailList.get(0).getsUniqueidentifyingFeatures());
        txtEmail.setText(propertyReceiverdetailList.get(0).getsEmailID());

        // The loading placeholder shows until Glide finishes loading the image, and the request is
        // tied to the activity.
        Glide.with(getActivity())
                .load(propertyReceiverdetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(img_prop);
        // The handler is attached only after the emptiness check, so showImage, which reads entry
        // 0 again, can be reached only when an entry existed at view creation.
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
        // With no title and a transparent window background, only the layout's content appears
        // over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.full_image_display);

        ImageView imgprofile = dialog.findViewById(R.id.fullimage);
        // Reads entry 0 at tap time, so it reflects the list as it is then, not as it was when the
        // view was built.
        Glide.with(getActivity())
                .load(propertyReceiverdetailList.get(0).getsImage())
                .placeholder(R.drawable.loadingdots)
                .into(imgprofile);
        dialog.show();
    }
}
