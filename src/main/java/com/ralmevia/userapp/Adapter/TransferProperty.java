/*
 * Shows each entry of the static TransferPropertyFragment.list_transfer_property as a card and
 * opens a details screen when a card is tapped. onCreateViewHolder inflates a card and caches its
 * views in MyViewHolder; onBindViewHolder then copies one entry's fields into them, with the model
 * as the card title. getItemCount reads the same static list, so that list decides both how many
 * rows exist and what they show. A tap passes the entry to Transfer_PropertyDetails through that
 * fragment's static list and swaps the fragment in with showFragmentnew.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.TransferPropertyFragment;
import com.ralmevia.userapp.fragment.Transfer_PropertyDetails;

import java.util.ArrayList;

public class TransferProperty extends RecyclerView.Adapter<TransferProperty.MyViewHolder> {


    private String a_getuser_id, a_get_token;
    private int position, getPosition;
    private Context mcontext;
    public TransferProperty transferProperty;

    /**
     * The context serves Glide and the fragment transaction; showFragmentnew casts it to
     * AppCompatActivity, so passing any other kind of context makes a tap throw
     * ClassCastException.
     */
    public TransferProperty(Context mcontext) {
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The row is inflated without attaching it, because RecyclerView adds it to the parent
        // itself; passing the parent still gives the card correct layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_transffered_property_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Every field comes from the static list at index i on each bind, so that list needs at
        // least getItemCount() entries, and edits to it only show after the adapter is notified.
        myViewHolder.trans_prop_title.setText(TransferPropertyFragment.list_transfer_property.get(i).getsModel());
        myViewHolder.trans_prop_subtitle.setText(TransferPropertyFragment.list_transfer_property.get(i).getsRoomName());
        // Label and value go into one HTML string so Html.fromHtml styles the value with the font
        // tag while the label stays plain; serial number, model and make below use the same
        // pattern.
        String Pin1 = "Pin Number: <font color=\"#000\">" + TransferPropertyFragment.list_transfer_property.get(i).getsPin();
        myViewHolder.pin_num.setText(Html.fromHtml(Pin1));
        // Glide uses the application context, so the load is tied to the app's lifecycle, not an
        // activity's; no placeholder is set here, so the view shows whatever it held until the
        // image arrives.
        Glide.with(mcontext.getApplicationContext()).load(TransferPropertyFragment.list_transfer_property.get(i).getsImage()).into(myViewHolder.img_bicycle);
        String Serialnum = "Serial Number: <font color=\"#000\">" + TransferPropertyFragment.list_transfer_property.get(i).getsSerialNumber();
        myViewHolder.serial_numtext.setText(Html.fromHtml(Serialnum));
        String Modeltext = "Model: <font color=\"#000\">" + TransferPropertyFragment.list_transfer_property.get(i).getsModel();
        myViewHolder.model_text.setText(Html.fromHtml(Modeltext));
        String Maketext = "Make: <font color=\"#000\">" + TransferPropertyFragment.list_transfer_property.get(i).getsMake();
        myViewHolder.make_text.setText(Html.fromHtml(Maketext));

        // The contact fields are set as plain text with no label or HTML.
        myViewHolder.txt_fullname.setText(TransferPropertyFragment.list_transfer_property.get(i).getFull_name());
        myViewHolder.txt_city.setText(TransferPropertyFragment.list_transfer_property.get(i).getsCityName());
        myViewHolder.txt_address.setText(TransferPropertyFragment.list_transfer_property.get(i).getAddress_line());
        myViewHolder.txt_zipcode.setText(TransferPropertyFragment.list_transfer_property.get(i).getsZipcode());
        myViewHolder.txt_state.setText(TransferPropertyFragment.list_transfer_property.get(i).getsStateName());
        myViewHolder.txt_phone.setText(TransferPropertyFragment.list_transfer_property.get(i).getsPhone());
        myViewHolder.txt_county.setText(TransferPropertyFragment.list_transfer_property.get(i).getsCountyName());
        myViewHolder.txt_email.setText(TransferPropertyFragment.list_transfer_property.get(i).getsEmailID());


        // The listener is replaced on each bind, so a recycled card always opens the entry at the
        // position i it was last bound to.
        myViewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A fresh list with only the tapped entry replaces the details fragment's
                        // static list before the fragment is created, so it never holds entries
                        // from earlier taps.
                        Transfer_PropertyDetails.PropertyTransferdetailList = new ArrayList<>();
                        Transfer_PropertyDetails.PropertyTransferdetailList.add( TransferPropertyFragment.list_transfer_property.get(i));
                        Transfer_PropertyDetails property_details = Transfer_PropertyDetails.createFornew();
                        showFragmentnew(property_details);
                    }
                });


    }

    private void showFragmentnew(Fragment fragmentView) {
        // The replace swaps the given fragment into R.id.container, and the back-stack entry makes
        // Back return to this list rather than leave the screen.
        FragmentManager fm = ((AppCompatActivity) mcontext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragmentView);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public int getItemCount() {
        // Reads the size directly from the static list, which therefore must be set before
        // RecyclerView first asks for the count.
        return TransferPropertyFragment.list_transfer_property.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView trans_prop_title, trans_prop_subtitle, pin_num, serial_numtext;
        private TextView model_text, make_text, description_propertytext, unique_featuretext;
        private TextView txt_fullname, txt_city, txt_address, txt_zipcode, txt_state;
        private TextView txt_phone, txt_county, txt_email;
        private LinearLayout dropdown_img,layout_toOpen;
        private ImageView img_bicycle,change_state;



        /**
         * All views are found once when the card is inflated, so later binds only set values.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            trans_prop_title=itemView.findViewById(R.id.trans_prop_title);
            trans_prop_subtitle=itemView.findViewById(R.id.trans_prop_subtitle);
            pin_num=itemView.findViewById(R.id.pin_num);
            serial_numtext=itemView.findViewById(R.id.serial_numtext);
            model_text=itemView.findViewById(R.id.model_text);
            make_text=itemView.findViewById(R.id.make_text);
            description_propertytext=itemView.findViewById(R.id.description_propertytext);
            unique_featuretext=itemView.findViewById(R.id.unique_featuretext);
            txt_fullname=itemView.findViewById(R.id.txt_fullname);
            txt_city=itemView.findViewById(R.id.txt_city);
            txt_address=itemView.findViewById(R.id.txt_address);
            txt_zipcode=itemView.findViewById(R.id.txt_zipcode);
            txt_state=itemView.findViewById(R.id.txt_state);
            txt_phone=itemView.findViewById(R.id.txt_phone);
            txt_county=itemView.findViewById(R.id.txt_county);
            txt_email=itemView.findViewById(R.id.txt_email);

            img_bicycle=itemView.findViewById(R.id.img_bicycle);
            dropdown_img=itemView.findViewById(R.id.dropdown_img);
            layout_toOpen=itemView.findViewById(R.id.layout_toOpen);
            change_state=itemView.findViewById(R.id.change_state);

        }
    }
}
