/*
 * Renders checkout line items straight from the static DNACheckoutFragment.checkout_prod_list,
 * which supplies both the rows and the count. The adapter keeps no copy, so changes to that list
 * must be followed by a notify call. Each row shows the product name with unit price and quantity,
 * and the line total. Prices are shown by putting a two-decimal number into
 * DNACheckoutFragment.sPriceFormat wherever "0.00" appears.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Model.CheckoutProductModel;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.DNACheckoutFragment;

public class CheckoutProductAdapter extends RecyclerView.Adapter<CheckoutProductAdapter.MyViewHolder> {

    private Context mcontext;
    public CheckoutProductAdapter checkoutProductAdapter;
    public CheckoutProductModel checkoutProductModel;
    private int position;
    private String a_getuser_id, a_get_token;
    DNACheckoutFragment dnaCheckoutFragment;

    public CheckoutProductAdapter(Context context, DNACheckoutFragment dnaCheckoutFragment) {
        mcontext = context;
        this.dnaCheckoutFragment=dnaCheckoutFragment;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_prod_name_title, tv_prod_price;

        public MyViewHolder(View view) {
            super(view);

            // Runs once per created holder and overwrites the adapter-wide user id and token
            // fields each time. Mode 0 is MODE_PRIVATE.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            a_get_token = sharedPreferences.getString("apitoken", "");

            tv_prod_name_title = (TextView) view.findViewById(R.id.tv_prod_name_title);
            tv_prod_price = (TextView) view.findViewById(R.id.tv_prod_price);
        }
    }


    @Override
    public CheckoutProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checkout_prod, parent, false);

        return new CheckoutProductAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CheckoutProductAdapter.MyViewHolder holder, final int position) {
        String a_getproduct_name = DNACheckoutFragment.checkout_prod_list.get(position).getProductName();
        String a_getproduct_price = DNACheckoutFragment.checkout_prod_list.get(position).getProductPice();
        String a_getproduct_qty = DNACheckoutFragment.checkout_prod_list.get(position).getProductQuantity();

        // Quantity and price must be plain numeric strings. An empty string, or a quantity such as
        // "2.0", makes parseInt or parseFloat throw NumberFormatException. For example, quantity
        // "3" and price "4.5" give a total of 13.5f.
        Integer a_image_qty = Integer.parseInt(a_getproduct_qty);
        Float a_int_price = Float.parseFloat(a_getproduct_price);
        Float a_total_price = a_image_qty * a_int_price;

        // String.format uses the device's default locale, so the decimal separator can be a comma.
        // That output would still replace the "0.00" text.
        String priceFormat = String.format("%.2f",a_int_price);
        // replace swaps every "0.00" in the format. With a format such as "$0.00", price 4.5 and
        // quantity 3, this gives "Name($4.50 x 3)". A format without "0.00" shows no number at
        // all.
        String a_product_name = a_getproduct_name + "(" + DNACheckoutFragment.sPriceFormat.replace("0.00", priceFormat) + " x " + a_getproduct_qty + ")";
        String a_product_price = "$" + a_total_price;

        holder.tv_prod_name_title.setText(a_product_name);

        // The line total is formatted the same way, so 13.5 becomes "13.50" and is placed into the
        // format string to give the price column text.
        String totalPriceFormat = String.format("%.2f",a_total_price);
        String pp=DNACheckoutFragment.sPriceFormat.replace("0.00", totalPriceFormat);
        System.out.println("orginal string: "+ DNACheckoutFragment.sPriceFormat);
        System.out.println("replaced string: "+pp);
        holder.tv_prod_price.setText(pp);
    }

    @Override
    public int getItemCount() {
        return DNACheckoutFragment.checkout_prod_list.size();
    }
}
