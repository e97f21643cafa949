/*
 * Shows the details of one received bicycle, reading every field from the first entry of a static
 * list that the caller fills before this fragment's view is created. onCreateView inflates the
 * layout, and onViewCreated then binds the views, wires toolbar back navigation and fills the text
 * and image. Tapping the image calls showImage, which loads the same picture into a borderless
 * dialog.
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
import com.ralmevia.userapp.Model.ReceivedBicycle_Model;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Reciver_BicycleDetails extends Fragment {

    Toolbar toolbar;
    /**
     * Shared by all instances and only index 0 is read, so it must hold at least one entry by the
     * time onViewCreated or showImage runs, or get(0) throws.
     */
    public static List<ReceivedBicycle_Model> bicycleReceiverdetailList = new ArrayList<>();

    TextView txtTtitle,txtName,txtSubTitle,txtValue,txtPinNumber,txtPinType,txtSerialNumber,txtModel,txtColor,txtManufature,txtUnique,txtEmail;
    ImageView img_prop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reciver__bicycle_detail, container, false);
    }

    /**
     * Passes no arguments bundle; the data to show comes from the static list instead.
     */
    public static Reciver_BicycleDetails createFornew() {
        Reciver_BicycleDetails fragment = new Reciver_BicycleDetails();
        return fragment;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        toolbar = (Toolbar)view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        txtTtitle=(TextView)view.findViewById(R.id.txtTitle);
        txtName=(TextView)view.findViewById(R.id.txtName);
        txtSubTitle=(TextView)view.findViewById(R.id.txtSubTitle);
        txtValue=(TextView)view.findViewById(R.id.txtApproxValue);
        txtPinNumber=(TextView)view.findViewById(R.id.txtPin_Number);
        txtPinType=(TextView)view.findViewById(R.id.txtPin_Type);
        txtSerialNumber=(TextView)view.findViewById(R.id.txtserial_Number);
        txtModel=(TextView)view.findViewById(R.id.txtModel);
        txtColor=(TextView)view.findViewById(R.id.txtColor);
        txtManufature=(TextView)view.findViewById(R.id.txtManufacture);
        txtUnique=(TextView)view.findViewById(R.id.txtUnique);
        txtEmail=(TextView)view.findViewById(R.id.txtEmail);
        img_prop=(ImageView)view.findViewById(R.id.pro_image);
        // Sets this static flag on the activity every time the view is built, whatever its earlier
        // value.
        SampleActivity.backInAllFragment=true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmnager = getFragmentManager();
                // Index of the top back-stack entry, e.g. 3 entries give index 2; with an empty
                // back stack this is -1 and getBackStackEntryAt fails.
                int ignoreehgth = fragmnager.getBackStackEntryCount() - 1;
                String fragmenttag = fragmnager.getBackStackEntryAt(ignoreehgth).getName();
                // The entry name is used as a fragment tag, so this finds a fragment only when it
                // was added with the same string as both tag and back-stack name.
                Fragment fragment = getFragmentManager().findFragmentByTag(fragmenttag);
                // A fragment that implements the interface handles its own pop; any other case,
                // including no fragment found, falls back to a plain popBackStack.
                if (fragment instanceof BackPressedFragment) {

                    ((BackPressedFragment) fragment).onPopBackStack();

                } else {
                    fragmnager.popBackStack();
                }
            }
        });

        txtTtitle.setText(bicycleReceiverdetailList.get(0).getsBicycleName());
        txtName.setText(bicycleReceiverdetailList.get(0).getsBicycleName());
        txtSubTitle.setText(bicycleReceiverdetailList.get(0).getsRoomName());
        // The approximate value is shown with a dollar prefix, e.g. "250" becomes "$250".
        txtValue.setText("$"+bicycleReceiverdetailList.get(0).getsApproxValue());
        txtPinNumber.setText(bicycleReceiverdetailList.get(0).getsPin());
        txtPinType.setText(bicycleReceiverdetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(bicycleReceiverdetailList.get(0).getsSerialNumber());
        txtModel.setText(bicycleReceiverdetailList.get(0).getsModel());
        txtColor.setText(bicycleReceiverdetailList.get(0).getsBicycleColor());
        txtManufature.setText(bicycleReceiverdetailList.get(0).getsMake());
        txtUnique.setText(bicycleReceiverdetailList.get(0).getsUniqueidentifyingFeatures());
        txtEmail.setText(bicycleReceiverdetailList.get(0).getsEmailID());
        // The placeholder drawable shows until Glide finishes loading the picture.
        Glide.with(getActivity()).load(bicycleReceiverdetailList.get(0).getsImage()).placeholder(R.drawable.loadingdots).into(img_prop); // Uri of the picture


        img_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
    }
    /**
     * Builds a new dialog on each tap, showing the same image as the details screen.
     */
    public void showImage()
    {
        Dialog builder = new Dialog(getActivity());
        // Android requires window features to be requested before setContentView adds content.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the full-image layout is visible, not the
        // default dialog frame.
        builder.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setContentView(R.layout.full_image_display);
        ImageView imageView= builder.findViewById(R.id.fullimage);
        Glide.with(getActivity()).load(bicycleReceiverdetailList.get(0).getsImage()).placeholder(R.drawable.loadingdots).into(imageView); // Uri of the picture

        builder.show();
    }
}
