/*
 * Binds one card_received_layout card per entry of the list handed to the constructor.
 * onCreateViewHolder inflates a card, MyViewHolder finds its views, and onBindViewHolder fills
 * them from the entry at the position and sets two click handlers. A tap passes the item through a
 * static list of Received_PropertyDetails; Edit passes a mode and the position in a Bundle to
 * Add_Property. Both then call showFragmentnew, which swaps the screen in R.id.container and keeps
 * this list on the back stack.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Model.ReceivedProp;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.Add_Property;
import com.ralmevia.userapp.fragment.Received_Property;
import com.ralmevia.userapp.fragment.Received_PropertyDetails;

import java.util.ArrayList;

/**
 * Adapter for the received property list. A row tap opens its details; the Edit button opens
 * Add_Property in "ReceiveEdit" mode, where the receiver completes and accepts the property.
 */
public class ReceivedpropertyAdapter extends RecyclerView.Adapter<ReceivedpropertyAdapter.MyViewHolder> {

    /**
     * Needed for Glide and, cast to AppCompatActivity, for the fragment manager.
     */
    private Context mcontext;
    private Received_Property received_property;
    /**
     * This is the caller's list object itself, not a copy, so changes the caller makes appear
     * after it notifies the adapter.
     */
    private ArrayList<ReceivedProp> list_received_property;

    /**
     * The context must be an AppCompatActivity, because showFragmentnew casts it to get the
     * fragment manager.
     */
    public ReceivedpropertyAdapter(Context mcontext, Received_Property received_property, ArrayList<ReceivedProp> list_received_property) {
        this.mcontext = mcontext;
        this.received_property = received_property;
        this.list_received_property = list_received_property;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false: RecyclerView attaches the card itself, and the parent only
        // supplies the layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_received_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // Valid for every position below getItemCount(), which reads this same list.
        final ReceivedProp receivedProp = list_received_property.get(i);

        // The card's title is the marked property type, and the subtitle below it is the room
        // name.
        myViewHolder.received_title.setText(receivedProp.getsTypeOfPropertyMarked());
        myViewHolder.received_subtitle.setText(receivedProp.getsRoomName());
        // Only the text after the font tag is drawn in #000, so the label keeps the default colour.
        myViewHolder.pin_num.setText(Html.fromHtml("Pin Number: <font color=\"#000\">" + receivedProp.getsPin()));
        myViewHolder.serial_numtext.setText(Html.fromHtml("Serial Number: <font color=\"#000\">" + receivedProp.getsSerialNumber()));
        myViewHolder.model_text.setText(Html.fromHtml("Model: <font color=\"#000\">" + receivedProp.getsModel()));
        myViewHolder.make_text.setText(Html.fromHtml("Make: <font color=\"#000\">" + receivedProp.getsMake()));
        // The sender's e-mail.
        myViewHolder.txt_email.setText(Html.fromHtml("From: <font color=\"#000\">" + receivedProp.getsEmailID()));
        // Glide shows loadingdots until the image loads, and into() cancels a request still
        // pending on this reused ImageView.
        Glide.with(mcontext.getApplicationContext()).load(receivedProp.getsImage()).placeholder(R.drawable.loadingdots).into(myViewHolder.img_received);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details fragment reads the chosen item from this static list.
                Received_PropertyDetails.propertyReceiverdetailList = new ArrayList<>();
                // Because the list was recreated just before, it holds exactly this one row when
                // the details screen opens.
                Received_PropertyDetails.propertyReceiverdetailList.add(receivedProp);
                showFragmentnew(Received_PropertyDetails.createFornew());
            }
        });

        myViewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add_Property reloads the received list and takes the row at this position.
                Fragment fragment = new Add_Property();
                Bundle bundle = new Bundle();
                bundle.putString("type", "ReceiveEdit");
                // The position is sent as text, so the first row arrives as "0"; it is the
                // position at bind time.
                bundle.putString("position", "" + i);
                fragment.setArguments(bundle);
                showFragmentnew(fragment);
            }
        });
    }

    /**
     * Swaps the fragment in R.id.container and records it on the back stack, so Back shows this
     * list again. commit() is asynchronous and takes effect after the handler returns.
     */
    private void showFragmentnew(Fragment fragmentView) {
        FragmentTransaction ft = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragmentView);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list that onBindViewHolder indexes.
        return list_received_property.size();
    }

    /**
     * Keeps one card's views, looked up once, so rebinding a recycled card reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView received_title, received_subtitle, pin_num, serial_numtext, model_text, make_text, txt_email;
        private ImageView img_received;
        private Button btn_edit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            received_title = itemView.findViewById(R.id.received_title);
            received_subtitle = itemView.findViewById(R.id.received_subtitle);
            pin_num = itemView.findViewById(R.id.pin_num);
            serial_numtext = itemView.findViewById(R.id.serial_numtext);
            model_text = itemView.findViewById(R.id.model_text);
            make_text = itemView.findViewById(R.id.make_text);
            txt_email = itemView.findViewById(R.id.txt_email);
            img_received = itemView.findViewById(R.id.img_received);
            btn_edit = itemView.findViewById(R.id.btn_edit);
        }
    }
}
