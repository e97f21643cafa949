/*
 * Shows the orders held in the static MyOrder.list_order as cards, one per order, with its id,
 * amount, transaction id, status and a reformatted date. Each holder, when created, reads the user
 * id and token from the "IDvalue" preferences into adapter fields. Tapping a card puts that order
 * alone into Order_Details.OrderdataList and swaps an Order_Details fragment into R.id.container
 * of the hosting activity, so the context passed in must be an AppCompatActivity.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Model.Order_Model;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.MyOrder;
import com.ralmevia.userapp.fragment.Order_Details;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends RecyclerSwipeAdapter<com.ralmevia.userapp.Adapter.OrderAdapter.MyViewHolder> {
    private String a_get_token, a_getuser_id;
    MyOrder transferPropertyFragment;
    int getposition;
    private Context mcontext;
    public CShowProgress cShowProgress;
    public int flagprogress = 0;
public OrderAdapter(Context ctx, MyOrder transferPropertyFragment) {
        mcontext = ctx;
      this.transferPropertyFragment=transferPropertyFragment;
        }

@Override
public int getItemCount() {
        // The row count follows the static list directly, so the adapter must be notified whenever
        // that list changes.
        return MyOrder.list_order.size();
        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order, parent, false);

        return new MyViewHolder(view);
        }

@Override
public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Order_Model order = MyOrder.list_order.get(position);


        holder.orderId.setText("Order #" + order.getiOrderID());

        // Two decimals: an amount of "12.5" becomes "12.50", and a price format of "$0.00" then
        // reads "$12.50".
        String formattedNumber = String.format("%.2f", Float.valueOf(order.getOrderAmount()));
        // the price format holds a "0.00" placeholder for the amount
        String amount = order.getsPriceFormat().replace("0.00", formattedNumber);
        holder.totalAmount.setText(amount);

        holder.transactionId.setText(order.getTransactionID());

        holder.status.setText(order.getStatus());
// A missing date arrives as the literal text "null" and is shown blank.
if(order.getOrder_date().equals("null"))
{
    holder.OrderDate.setText("");
}
else {
    try {
        // Input must be yyyy-MM-dd; any other shape throws ParseException and the date is left
        // blank below.
        Date newDate = new SimpleDateFormat("yyyy-MM-dd").parse(order.getOrder_date());

        SimpleDateFormat dateFormatDay = new SimpleDateFormat("EEE");
        SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMM");
        SimpleDateFormat dateFormatdate = new SimpleDateFormat("dd");
        SimpleDateFormat dateFormatYear = new SimpleDateFormat("yyyy");

        String day = dateFormatDay.format(newDate);
        String month = dateFormatMonth.format(newDate);
        String date = dateFormatdate.format(newDate);
        String Year = dateFormatYear.format(newDate);

        // Rendered as abbreviated weekday, two-digit day, abbreviated month name and four-digit
        // year, using the device's default locale for the names.
        holder.OrderDate.setText(day + ", " + date + " " + month + " " + Year);

    } catch (ParseException e) {
        e.printStackTrace();
        holder.OrderDate.setText("");
    }
}
        holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {

        // A fresh list on each tap ensures the details screen receives exactly the tapped order
        // and nothing left from earlier taps.
        Order_Details.OrderdataList = new ArrayList<>();
        Order_Details fragment = Order_Details.createFornew();
        Order_Details.OrderdataList.add(MyOrder.list_order.get(position));
        showFragmentnew(fragment);

        }
        });
        }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId, totalAmount, transactionId, status,OrderDate;

        public MyViewHolder(View view) {
            super(view);
            // This runs once per created holder, not per bind, so the fields are set once the
            // first card has been built.
            SharedPreferences preferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = preferences.getString("user_id", "");
            Log.d("adap_user_id_roomfrag", a_getuser_id);

            a_get_token = preferences.getString("apitoken", "");

            orderId = view.findViewById(R.id.orderId);
            totalAmount = view.findViewById(R.id.totalAmount);
            transactionId = view.findViewById(R.id.transactionId);
            status = view.findViewById(R.id.status);
            OrderDate = view.findViewById(R.id.OrderDate);



        }

    }


    /**
     * The back-stack entry makes Back return to the order list; the cast fails if mcontext is not
     * an AppCompatActivity.
     */
    private void showFragmentnew(Fragment someFragment) {

            ((AppCompatActivity) mcontext).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, someFragment)
                    .addToBackStack(null)
                    .commit();

    }

    /**
     * Tells the swipe library which view inside each card is the swipe layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_received_prop;
    }
}
