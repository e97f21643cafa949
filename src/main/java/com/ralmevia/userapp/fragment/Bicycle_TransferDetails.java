/*
 * Shows the details of one bicycle transfer record, taken from the first entry of a static list
 * that callers must fill before the view is created. onCreateView inflates the layout.
 * onViewCreated then binds every view, fills each one from that entry and wires two listeners. The
 * toolbar back arrow hands the back action to the fragment on top of the back stack when it
 * implements BackPressedFragment, and otherwise pops the stack. Tapping the photo opens showImage,
 * which shows the same image full size in a dialog.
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
import com.ralmevia.userapp.Model.TransferBicycledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.util.ArrayList;
import java.util.List;

public class Bicycle_TransferDetails extends Fragment {

    Toolbar toolbar;
    TextView txtTtitle, txtName, txtSubTitle, txtValue, txtPinNumber, txtPinType, txtSerialNumber, txtModel, txtColor, txtManufature,
            txtUnique, txtAddress, txtCity, txtCounty, txtState, txtZipCode, txtPhone, txtEmail, txtReceiverName;
    /**
     * Static input shared by the screen: only index 0 is read, by onViewCreated and showImage, so
     * any further entries are ignored. It lives as long as the process and nothing here clears it,
     * so an old entry stays until a caller replaces it. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public static List<TransferBicycledata> bicycleTransferdetailList = new ArrayList<>();
    ImageView img_prop;

    public Bicycle_TransferDetails() {

    }

    /**
     * Factory that passes no arguments; everything displayed comes from the static list rather
     * than from a Bundle.
     */
    public static Bicycle_TransferDetails createFornew() {

        return new Bicycle_TransferDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bicycle_transfer_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        txtTtitle = (TextView) view.findViewById(R.id.txtTitle);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
        txtValue = (TextView) view.findViewById(R.id.txtApproxValue);
        txtPinNumber = (TextView) view.findViewById(R.id.txtPin_Number);
        txtPinType = (TextView) view.findViewById(R.id.txtPin_Type);
        txtSerialNumber = (TextView) view.findViewById(R.id.txtserial_Number);
        txtModel = (TextView) view.findViewById(R.id.txtModel);
        txtColor = (TextView) view.findViewById(R.id.txtColor);
        txtManufature = (TextView) view.findViewById(R.id.txtManufacture);
        txtUnique = (TextView) view.findViewById(R.id.txtUnique);
        txtReceiverName = (TextView) view.findViewById(R.id.txtReciverName);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtZipCode = (TextView) view.findViewById(R.id.txtZipCode);
        txtState = (TextView) view.findViewById(R.id.txtState);
        txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        txtCounty = (TextView) view.findViewById(R.id.txtCounty);
        txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        img_prop = (ImageView) view.findViewById(R.id.pro_image);
        // Raises a static flag on SampleActivity each time this view is created; nothing in this
        // class resets it.
        SampleActivity.backInAllFragment = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Let the top back stack fragment handle the back action if it can
                FragmentManager fm = getFragmentManager();
                // Reads the newest back stack entry. With an empty stack the index is -1 and the
                // lookup throws, so this handler expects the screen to have been shown by a
                // transaction that was added to the back stack.
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                String str = backEntry.getName();
                // The entry's name is used as a fragment tag, which finds a fragment only when the
                // transaction named its entry with that same tag. If nothing matches, fragment is
                // null, instanceof is false and the stack is simply popped.
                Fragment fragment = getFragmentManager().findFragmentByTag(str);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) fragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });

        txtTtitle.setText(bicycleTransferdetailList.get(0).getsBicycleName());
        txtName.setText(bicycleTransferdetailList.get(0).getsBicycleName());
        txtSubTitle.setText(bicycleTransferdetailList.get(0).getsRoomName());
        // Prefixes the stored value with a dollar sign, so an approximate value of 250 is shown as
        // $250.
        txtValue.setText("$" + bicycleTransferdetailList.get(0).getsApproxValue());
        txtPinNumber.setText(bicycleTransferdetailList.get(0).getsPin());
        txtPinType.setText(bicycleTransferdetailList.get(0).getsTypeOfKit());
        txtSerialNumber.setText(bicycleTransferdetailList.get(0).getsSerialNumber());
        txtModel.setText(bicycleTransferdetailList.get(0).getsModel());
        txtColor.setText(bicycleTransferdetailList.get(0).getsBicycleColor());
        txtManufature.setText(bicycleTransferdetailList.get(0).getsMake());
        txtUnique.setText(bicycleTransferdetailList.get(0).getsUniqueidentifyingFeatures());
        txtReceiverName.setText(bicycleTransferdetailList.get(0).getFull_name());
        txtCity.setText(bicycleTransferdetailList.get(0).getsCityName());
        txtAddress.setText(bicycleTransferdetailList.get(0).getAddress_line());
        txtZipCode.setText(bicycleTransferdetailList.get(0).getsZipcode());
        txtState.setText(bicycleTransferdetailList.get(0).getsStateName());
        txtPhone.setText(bicycleTransferdetailList.get(0).getsPhone());
        txtCounty.setText(bicycleTransferdetailList.get(0).getsCountyName());
        txtEmail.setText(bicycleTransferdetailList.get(0).getsEmailID());
        // Glide loads the entry's image into the header view and shows the loadingdots drawable
        // until the load finishes; Glide.with(getActivity()) ties the request to the host
        // activity's lifecycle.
        Glide.with(getActivity()).load(bicycleTransferdetailList.get(0).getsImage()).
                placeholder(R.drawable.loadingdots).into(img_prop);

        // The full-size view reads the same list entry again when tapped, not a copy taken here,
        // so a change to index 0 in between shows the new image.
        img_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
    }

    /**
     * Builds a new dialog on every call with no title bar and a transparent window background, so
     * only the layout's own content is visible. The same image as the header is reloaded into the
     * dialog's fullimage view, with the same placeholder.
     */
    public void showImage() {
        Dialog imageDialog = new Dialog(getActivity());
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.setContentView(R.layout.full_image_display);
        ImageView image = (ImageView) imageDialog.findViewById(R.id.fullimage);
        Glide.with(getActivity()).load(bicycleTransferdetailList.get(0).getsImage()).
                placeholder(R.drawable.loadingdots).into(image);
        imageDialog.show();
    }
}
