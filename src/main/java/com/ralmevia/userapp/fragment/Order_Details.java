/*
 * Shows one order read from entry 0 of the static OrderdataList. The list is read without an
 * emptiness check, so it must hold an entry before the view is created. onViewCreated binds the
 * header, payment, shipping and billing widgets and wires the toolbar back arrow, then fills them
 * in. The text "null" stands for an absent date or tracking number, the date is reformatted, and
 * money values are rounded to two decimals and placed into the order's price template. Each cart
 * item in the order is then inflated as a row into layoutCart, and negative items get a minus
 * sign.
 */
package com.ralmevia.userapp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Model.Order_Model;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Order_Details extends Fragment {
    Toolbar toolbar;
    TextView txtTitle, tv_orderId, tvOrderStatus, orderDate, txtTracking_number, txtTransactionID, txtShippingPrice, txtTotalAmount, txtPaymentStatus;
    TextView txtShippingUser, txtShippingEmail, txtShippingPhone, txtShippingAddress, txtBillingUser, txtBillingPhone, txtBillingEmail, txtBillingAddress;
    LinearLayout layoutCart;
    /**
     * Shared by every instance of this fragment. Only entry 0 is read.
     */
    public static ArrayList<Order_Model> OrderdataList = new ArrayList<>();
    public static Order_Details createFornew() {
        return new Order_Details();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pan mode stops the activity window from resizing when the soft keyboard opens. It stays
        // set on the window after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Log.d("Details", OrderdataList.toString());
        toolbar=view.findViewById(R.id.change_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        txtTitle= view.findViewById(R.id.tv_title);
        tv_orderId = view.findViewById(R.id.orderId);
        tvOrderStatus = view.findViewById(R.id.status);
        orderDate = view.findViewById(R.id.OrderDate);
        txtTracking_number = view.findViewById(R.id.tracking_Number);
        txtTransactionID = view.findViewById(R.id.transactionId);
        txtShippingPrice = view.findViewById(R.id.txtShippingFees);
        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        txtPaymentStatus = view.findViewById(R.id.txtPaymentStatus);


        //shipping section
         txtShippingUser = view.findViewById(R.id.tv_shipping_uname);
         txtShippingEmail = view.findViewById(R.id.tv_shipping_email);
         txtShippingPhone = view.findViewById(R.id.tv_shipping_phone_no);
         txtShippingAddress = view.findViewById(R.id.tv_shipping_address);

        //billing section
         txtBillingUser = view.findViewById(R.id.tv_billing_uname);
         txtBillingPhone = view.findViewById(R.id.tv_billing_phone_no);
         txtBillingEmail = view.findViewById(R.id.tv_billing_email);
         txtBillingAddress = view.findViewById(R.id.tv_billing_address);
        layoutCart = view.findViewById(R.id.layoutCart);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // Delegates the pop to the fragment tagged with the top back-stack entry's name if
                // it implements BackPressedFragment, otherwise pops directly. This needs a
                // non-empty back stack.
                String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment updateFragment = getFragmentManager().findFragmentByTag(tag);
                if (updateFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) updateFragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });
        // Sets the activity's shared static flag; its effect is decided in SampleActivity.
        SampleActivity.backInAllFragment = true;


        Log.d("Response",OrderdataList.get(0).toString());
        //set data in page
        txtTitle.setText("Order #"+OrderdataList.get(0).getiOrderID());
        tv_orderId.setText("Order #"+OrderdataList.get(0).getiOrderID());
        tvOrderStatus.setText(OrderdataList.get(0).getStatus());
        // The four-letter text "null" is treated as no date and clears the field.
        if (OrderdataList.get(0).getOrder_date().equals("null"))
        {
            orderDate.setText("");
        }
        else
        {
            Date date;
            String day = null,month = null,dates = null,year = null;
            try {
                // DateFormat.parse reads from the start and ignores trailing text, so a timestamp
                // that begins with yyyy-MM-dd still parses. Text that does not parse goes to the
                // catch and leaves the field showing its layout text.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(OrderdataList.get(0).getOrder_date());

                SimpleDateFormat sdfDay = new SimpleDateFormat("EEE");
                SimpleDateFormat sdfMont = new SimpleDateFormat("MMM");
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd");
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                // Four formatters in the device locale give weekday, day, month and year, which
                // are joined as the pattern "EEE, dd MMM yyyy".
                day = sdfDay.format(date);
                month = sdfMont.format(date);
                dates = sdfDate.format(date);
                year = sdfYear.format(date);
                orderDate.setText(day+", "+dates+" "+month+" "+year);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The tracking number uses the same rule: the text "null" clears the field.
        if (OrderdataList.get(0).getStampsTrackingNumber().equals("null"))
        {
            txtTracking_number.setText("");
        }
        else
        {
            txtTracking_number.setText(OrderdataList.get(0).getStampsTrackingNumber());
        }

        txtTransactionID.setText(OrderdataList.get(0).getTransactionID());


        // Fee and total arrive as strings. Float.valueOf throws NumberFormatException on text that
        // is not a number, and %.2f rounds to two places, so "5" becomes "5.00".
        String shippingfees = String.format("%.2f", Float.valueOf(OrderdataList.get(0).getShippingFee()));
        String total = String.format("%.2f", Float.valueOf(OrderdataList.get(0).getOrderAmount()));

        // The price format is a template containing "0.00", and replace swaps every occurrence for
        // the amount. For example, a template "$0.00" with a total of 12.5 gives "$12.50".
        String ShipingFeeWithCurrency = OrderdataList.get(0).getsPriceFormat().replace("0.00",shippingfees);
        String TotalWithCurrency = OrderdataList.get(0).getsPriceFormat().replace("0.00",total);
        txtShippingPrice.setText(ShipingFeeWithCurrency);
        txtTotalAmount.setText(TotalWithCurrency);
        txtPaymentStatus.setText(OrderdataList.get(0).getPaymentstatus());


        txtShippingUser.setText(OrderdataList.get(0).getsFirstName()+" "+OrderdataList.get(0).getsLastName());
        txtShippingAddress.setText(OrderdataList.get(0).getsAddressLine1()+", "+OrderdataList.get(0).getsState()+","+OrderdataList.get(0).getsCity()+","+OrderdataList.get(0).getsZipcode());
        txtShippingEmail.setText(OrderdataList.get(0).getsEmailID());
        txtShippingPhone.setText(OrderdataList.get(0).getsPhone());


        txtBillingUser.setText(OrderdataList.get(0).getbFirstName()+" "+OrderdataList.get(0).getbLastName());
        txtBillingAddress.setText(OrderdataList.get(0).getbAddressLine1()+", "+OrderdataList.get(0).getbState()+","+OrderdataList.get(0).getbCity()+","+OrderdataList.get(0).getbZipcode());
        txtBillingEmail.setText(OrderdataList.get(0).getbEmailID());
        txtBillingPhone.setText(OrderdataList.get(0).getbPhone());
        // Removes any children already in layoutCart, so it ends up holding only the rows built
        // below.
        layoutCart.removeAllViews();
        ArrayList<HashMap<String, String>> arrCartItems = new ArrayList<>();
        // The empty list is replaced at once by the order's own cart list. Each entry is a map
        // read with the keys Name, Pice, Quantity and isNegative.
        arrCartItems =  OrderdataList.get(0).getArrCartItem();
        Log.d("Array Order",arrCartItems.toString());
        for (int i = 0;i < arrCartItems.size(); i++)
        {

            // Inflated with a null parent, so the row root's layout_ attributes are dropped and
            // addView applies the LinearLayout's defaults.
            View rowView = getLayoutInflater().inflate(R.layout.row_card_cart, null);
            final TextView txtCartItems = rowView.findViewById(R.id.txtCartItems);
            final TextView txtItemRate = rowView.findViewById(R.id.txtItemRate);
            // Only the exact text "true" takes the negative branch; any other value is shown as a
            // positive amount. Each key must be present, because equals and Double.valueOf are
            // called on the looked-up value.
            if(OrderdataList.get(0).getArrCartItem().get(i).get("isNegative").equals("true"))
            {
                //For Negative

                double amount    = Double.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Pice")) * Double.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Quantity"));
                // The line total is unit price times quantity. Pice "2.5" and Quantity "3" give
                // 7.5, which formats as "7.50" and goes into the price template.
                String fins_rate = String.format("%.2f", amount);
                String currency = OrderdataList.get(0).getsPriceFormat().replace("0.00", ""+fins_rate);


                // The unit price alone is also rounded to two places, for the part in brackets.
                String s1 = String.format("%.2f", Float.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Pice")));
                String currenyPrice = OrderdataList.get(0).getsPriceFormat().replace("0.00", ""+s1);
                // With template "$0.00", the row reads "Name ($2.50 X 3): -$7.50", and
                // Html.fromHtml turns the font and b tags into black bold text.
                String finalString = OrderdataList.get(0).getArrCartItem().get(i).get("Name")+" ("+currenyPrice+" X "+OrderdataList.get(0).getArrCartItem().get(i).get("Quantity")+"): <font color=\"#000000\"><b>-"+currency+" </b> </font>";
                // Only the exact text "0" counts as zero quantity. The brackets are then dropped
                // and the unit price becomes the amount, as in "Name: -$2.50".
                if (OrderdataList.get(0).getArrCartItem().get(i).get("Quantity").equals("0"))
                {
                    String finalString1 = OrderdataList.get(0).getArrCartItem().get(i).get("Name")+": <font color=\"#000000\"><b>-"+currenyPrice+" </b> </font>";
                    txtCartItems.setText(Html.fromHtml(finalString1));
                }
                else
                {
                    txtCartItems.setText(Html.fromHtml(finalString));
                }

            }else
            {
                // Same arithmetic and formatting as the negative branch, but without the minus
                // sign.
                double amount    = Double.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Pice")) * Double.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Quantity"));
                String fins_rate = String.format("%.2f", amount);
                String currency = OrderdataList.get(0).getsPriceFormat().replace("0.00", ""+fins_rate);
                String s1 = String.format("%.2f", Float.valueOf(OrderdataList.get(0).getArrCartItem().get(i).get("Pice")));
                String currenyPrice = OrderdataList.get(0).getsPriceFormat().replace("0.00", ""+s1);


                String finalString = OrderdataList.get(0).getArrCartItem().get(i).get("Name")+" ("+currenyPrice+" X "+OrderdataList.get(0).getArrCartItem().get(i).get("Quantity")+"): <font color=\"#000000\"><b>"+currency+" </b> </font>";

                // Zero quantity again shows just the name and the unit price, this time unsigned.
                if (OrderdataList.get(0).getArrCartItem().get(i).get("Quantity").equals("0"))
                {
                    String finalString1 = OrderdataList.get(0).getArrCartItem().get(i).get("Name")+": <font color=\"#000000\"><b>"+currenyPrice+" </b> </font>";
                    txtCartItems.setText(Html.fromHtml(finalString1));
                }
                else
                {
                    txtCartItems.setText(Html.fromHtml(finalString));
                }
            }

            // Rows are added in cart-list order after any rows already added.
            layoutCart.addView(rowView);

        }
    }
}
