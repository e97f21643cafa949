/*
 * Shows each add-on product from the summary fragment's static product list as a row with a
 * checkbox and plus/minus quantity controls, and keeps the fragment's cart JSON array in step with
 * what the user picks. Binding reads the product model and writes its unit price into the shared
 * price template by replacing its "0.00" placeholder. If the model already has a positive
 * quantity, the row is shown as selected and gets a cart entry unless one with that product ID
 * exists. Click handlers then change the model's quantity and rewrite or remove the cart entries
 * that match the product ID. Each view holder also reads the user ID and token from preferences
 * and, on back navigation, parses the saved cart JSON.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmevia.userapp.Model.AddonProductModel;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.DNACheckoutFragment;
import com.ralmevia.userapp.fragment.DNASummaryFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddonproductAdapter
        extends RecyclerView.Adapter<ManageAddonproductAdapter.MyViewHolder> {
    /**
     * The token and user ID are filled from the "IDvalue" preferences each time a holder is
     * created; arr_str holds the raw saved cart string read on back navigation.
     */
    private String a_get_token,a_getuser_id,arr_str;
    private int position;
    private Context mcontext;
    public AddonProductModel addonProductModel;
    DNACheckoutFragment dnaCheckoutFragment;
    DNASummaryFragment dnaSummaryFragment;
    /**
     * Set to the "CartData" array of the saved cart only when back navigation is flagged and the
     * saved string parses.
     */
    public JSONArray jsonArray;
    public ManageAddonproductAdapter manageAddonproductAdapter;
    JSONObject prod_data_arr_back;
    /**
     * Shared by every row: each handler writes the zero-padded quantity here before reading it
     * back, so it only carries a value within one call.
     */
    String qty_str;

    /**
     * The fragment supplies cart_arr_data, which this adapter appends to, rewrites and removes
     * from; the products themselves are read from the fragment's static list.
     */
    public ManageAddonproductAdapter(Context mcontext, DNASummaryFragment dnaSummaryFragment) {
        this.dnaSummaryFragment = dnaSummaryFragment;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dnakit_prod_rec_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Lets a long description scroll inside its own TextView instead of being cut off.
        holder.tv_desc_addon_prod.setMovementMethod(new ScrollingMovementMethod());

        // Positions index the static addon_prod_list, the same list getItemCount sizes, so the
        // list must not change length without the adapter being notified.
        final AddonProductModel addonProductModel = DNASummaryFragment.addon_prod_list.get(position);

        addonProductModel.getiProductID();
        holder.tv_title_addon_prod.setText(addonProductModel.getProductName());
        holder.tv_desc_addon_prod.setText(addonProductModel.getProductDescription());

            // A price string that is not numeric throws NumberFormatException here and stops
            // binding the row.
            Float get_price = Float.parseFloat(addonProductModel.getProductPice());
            String replaced_str=null;
            // Example: price "12.5" gives "12.50", and a template such as "$0.00" becomes
            // "$12.50"; String.format uses the default locale, so the decimal mark can differ.
            String str = String.format("%.2f", get_price);
            // replace swaps every literal "0.00" in the template, not only the first one.
            replaced_str = DNASummaryFragment.sPriceFormat.replace("0.00", str);
            System.out.println("orginal string: "+ DNASummaryFragment.sPriceFormat);
            System.out.println("replaced string: "+replaced_str);
            holder.tv_price_addon_prod.setText(replaced_str);

        String image_url = addonProductModel.getsImage();
        Glide.with(mcontext).load(image_url).into(holder.img_addon_prod);


        // A positive stored quantity means the product is already selected, so the row is shown
        // checked, the line total is shown, and an entry is appended to the cart unless one is
        // already there.
        if (addonProductModel.getProductQuantity() > 0){
            Log.d("out_back_Nav","prod_name:- "+addonProductModel.getProductName().toString()+" & qty :- "+addonProductModel.getProductQuantity().toString());

            holder.chk_add_to_checkout.setChecked(true);
            Integer prod_qty = addonProductModel.getProductQuantity();
            // Example: quantity 3 at price 12.5 gives 37.5, shown as "37.50" in place of the unit
            // price.
            Float total_price = (prod_qty* get_price);
            qty_str = prod_qty+"";
            // Pads single digits to two characters, 3 becomes "03" and 12 stays "12";
            // Integer.parseInt later reads the padded text back because it accepts the leading
            // zero.
            if (prod_qty < 10){
                qty_str = "0"+prod_qty;
            }
            holder.tv_qty_count.setText(qty_str+"");
            String str_final = String.format("%.2f", total_price);
            String replaced_final=null;
            replaced_final = DNASummaryFragment.sPriceFormat.replace("0.00", str_final+"");
            System.out.println("orginal string: "+ DNASummaryFragment.sPriceFormat);
            System.out.println("replaced string: "+replaced_str);
            holder.tv_price_addon_prod.setText(replaced_final);
            holder.tv_qty_count.setTextColor(Color.parseColor("#000000"));
            holder.img_qty_minus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.minus_round));
            holder.img_qty_plus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.plus_round));
            // Entries built here and in the checkbox handler store ProductQuantity as the
            // displayed text such as "03", while the plus and minus handlers store an Integer.
            JSONObject jsonObject = new JSONObject();
            try {
                Log.d("Inside_backnav","Iaminside");
                jsonObject.put("iProductID", DNASummaryFragment.addon_prod_list.get(position).getiProductID());
                Log.d("iProductID",DNASummaryFragment.addon_prod_list.get(position).getiProductID()+"");
                jsonObject.put("ProductName", DNASummaryFragment.addon_prod_list.get(position).getProductName());
                Log.d("ProductName",DNASummaryFragment.addon_prod_list.get(position).getProductName()+"");
                jsonObject.put("ProductQuantity", holder.tv_qty_count.getText().toString());
                Log.d("ProductQuantity",holder.tv_qty_count.getText().toString()+"");
                jsonObject.put("ProductPice", DNASummaryFragment.addon_prod_list.get(position).getProductPice());
                Log.d("ProductPice",DNASummaryFragment.addon_prod_list.get(position).getProductPice()+"");
                // onBindViewHolder runs again whenever a row scrolls back into view, so this check
                // keeps repeated binds from adding the same product twice.
                if (!isInCart(DNASummaryFragment.addon_prod_list.get(position).getiProductID())) {
                    dnaSummaryFragment.cart_arr_data.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An unselected row shows a greyed default of "01" and its model quantity is left
            // untouched.
            holder.chk_add_to_checkout.setChecked(false);
            holder.tv_qty_count.setText("01");
            holder.tv_qty_count.setTextColor(Color.parseColor("#A9A9A9"));
            holder.img_qty_minus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.minus_unselected));
            holder.img_qty_plus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.plus_unselected));
        }

        // Listeners are replaced on every bind and capture this bind's holder, model and position.
        holder.img_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer final_Qty;
                if (holder.chk_add_to_checkout.isChecked()){
                    // The quantity comes from the displayed text, not the model, so the text and
                    // model must agree.
                    Integer quantity = Integer.parseInt(holder.tv_qty_count.getText().toString());
                    Log.d("qty",quantity+"");
                    // The minus button stops at 1; removing the product is done only by unchecking
                    // the box.
                    if (quantity > 1) {
                        quantity--;
                        qty_str = quantity+"";
                        if (quantity < 10){
                            qty_str = "0"+quantity;
                        }
                        holder.tv_qty_count.setText(qty_str+"");
                        final_Qty = quantity;
                        addonProductModel.setProductQuantity(final_Qty);

                        String get_id = DNASummaryFragment.addon_prod_list.get(position).getiProductID();
                        String get_amt = DNASummaryFragment.addon_prod_list.get(position).getProductPice();
                        // Example: quantity 2 at price 12.5 gives 25.0, shown as "25.00".
                        float total_amt = (final_Qty * (Float.parseFloat(get_amt)));
                        String str = String.format("%.2f", total_amt);
                        String replaced_str=null;
                        replaced_str = DNASummaryFragment.sPriceFormat.replace("0.00", str+"");
                        holder.tv_price_addon_prod.setText(replaced_str);
                        // update the quantity of this product in the cart
                        for (int i = 0; i < dnaSummaryFragment.cart_arr_data.length(); i++) {
                            try {
                                // Each entry is copied through its string form and the copy is put
                                // back at the same index, so a match replaces the entry in place.
                                JSONObject restObject_1 = new JSONObject(dnaSummaryFragment.cart_arr_data.get(i).toString());
                                // get throws JSONException when the key is absent; that entry is
                                // skipped and the loop goes on. Every entry whose ID equals the
                                // string get_id is updated.
                                if (restObject_1.get("iProductID").equals(get_id)) {
                                    restObject_1.put("ProductQuantity", final_Qty);
                                    dnaSummaryFragment.cart_arr_data.put(i, restObject_1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            }
        });

        holder.img_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer final_Qty;
                // Nothing happens unless the box is checked; the plus button has no upper limit,
                // and from 10 up the text is not padded.
                if (holder.chk_add_to_checkout.isChecked()){
                    Integer quantity = Integer.parseInt(holder.tv_qty_count.getText().toString());
                    quantity++;
                    qty_str = quantity+"";
                    if (quantity < 10){
                        qty_str = "0"+quantity;
                    }
                    holder.tv_qty_count.setText(qty_str+"");
                    final_Qty = quantity;
                    addonProductModel.setProductQuantity(final_Qty);

                    String get_id = DNASummaryFragment.addon_prod_list.get(position).getiProductID();
                    String get_amt = DNASummaryFragment.addon_prod_list.get(position).getProductPice();
                    float total_amt = (final_Qty * (Float.parseFloat(get_amt)));
                    String str = String.format("%.2f", total_amt);
                    String replaced_str=null;
                    replaced_str = DNASummaryFragment.sPriceFormat.replace("0.00", str+"");
                    holder.tv_price_addon_prod.setText(replaced_str);

                    // update the quantity of this product in the cart
                    for (int i = 0; i < dnaSummaryFragment.cart_arr_data.length(); i++) {
                        try {
                            JSONObject restObject_1 = new JSONObject(dnaSummaryFragment.cart_arr_data.get(i).toString());
                            if (restObject_1.get("iProductID").equals(get_id)) {
                                restObject_1.put("ProductQuantity", final_Qty);
                                dnaSummaryFragment.cart_arr_data.put(i, restObject_1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

            // The click listener runs after the CheckBox has toggled, so isChecked gives the new
            // state.
            holder.chk_add_to_checkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (holder.chk_add_to_checkout.isChecked()) {
                        holder.tv_qty_count.setTextColor(Color.parseColor("#000000"));
                        holder.img_qty_minus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.minus_round));
                        holder.img_qty_plus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.plus_round));

                        JSONObject jsonObject = new JSONObject();
                        try {
                            Log.d("I_am","Inside");
                            jsonObject.put("iProductID", DNASummaryFragment.addon_prod_list.get(position).getiProductID());
                            jsonObject.put("ProductName", DNASummaryFragment.addon_prod_list.get(position).getProductName());
                            // The quantity taken is whatever the counter shows, "01" for a row
                            // that was unselected when bound.
                            jsonObject.put("ProductQuantity", holder.tv_qty_count.getText().toString());
                            jsonObject.put("ProductPice", DNASummaryFragment.addon_prod_list.get(position).getProductPice());
                            // No isInCart check here; the entry is appended even if one with this
                            // ID is already present.
                            dnaSummaryFragment.cart_arr_data.put(jsonObject);
                            // A positive model quantity makes the next bind show the row as
                            // selected.
                            addonProductModel.setProductQuantity(Integer.parseInt(holder.tv_qty_count.getText().toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {

                        holder.tv_qty_count.setTextColor(Color.parseColor("#A9A9A9"));
                        holder.img_qty_minus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.minus_unselected));
                        holder.img_qty_plus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.plus_unselected));
                        String get_id = DNASummaryFragment.addon_prod_list.get(position).getiProductID();
                        // Zero makes the next bind show the row as unselected and skip adding a
                        // cart entry.
                        addonProductModel.setProductQuantity(0);

                        for (int i = 0; i < dnaSummaryFragment.cart_arr_data.length(); i++) {
                            try {
                                JSONObject restObject = new JSONObject(dnaSummaryFragment.cart_arr_data.get(i).toString());
                                if (restObject.get("iProductID").equals(get_id)) {
                                    // JSONArray.remove exists only from API 19, so on older
                                    // versions the matching entries stay in the cart.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        dnaSummaryFragment.cart_arr_data.remove(i);
                                        // remove shifts later entries down one slot, so the index
                                        // steps back to recheck that slot; without it an adjacent
                                        // duplicate would be skipped.
                                        i--;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

    /**
     * Linear scan over the cart; optJSONObject gives null for a non-object entry and opt gives
     * null for a missing ID, so malformed entries count as no match instead of throwing.
     */
    private boolean isInCart(String id) {
        for (int i = 0; i < dnaSummaryFragment.cart_arr_data.length(); i++) {
            JSONObject entry = dnaSummaryFragment.cart_arr_data.optJSONObject(i);
            Object entryId = entry == null ? null : entry.opt("iProductID");
            if (entryId != null && entryId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Row count follows the static product list that onBindViewHolder indexes.
        return DNASummaryFragment.addon_prod_list.size();
    }

    /**
     * An inner class, so each holder can reach mcontext and write the adapter's shared fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title_addon_prod, tv_desc_addon_prod, tv_price_addon_prod,tv_qty_count;
        public CheckBox chk_add_to_checkout;
        public ImageView img_addon_prod,img_qty_minus,img_qty_plus;

        public MyViewHolder(View view) {
            super(view);

            tv_title_addon_prod = (TextView) view.findViewById(R.id.tv_title_addon_prod);
            tv_desc_addon_prod = (TextView) view.findViewById(R.id.tv_desc_addon_prod);
            tv_price_addon_prod = (TextView) view.findViewById(R.id.tv_price_addon_prod);
            tv_qty_count = (TextView) view.findViewById(R.id.tv_qty_count);
            chk_add_to_checkout = (CheckBox)view.findViewById(R.id.chk_add_to_checkout);
            img_addon_prod = (ImageView)view.findViewById(R.id.img_addon_prod);
            img_qty_minus = (ImageView)view.findViewById(R.id.img_qty_minus);
            img_qty_plus = (ImageView)view.findViewById(R.id.img_qty_plus);

            // Read on every holder creation and written into adapter fields, so the last holder's
            // read is what the fields keep.
            SharedPreferences uinfo = mcontext.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
            a_getuser_id = uinfo.getString("user_id", "");
            a_get_token = uinfo.getString("apitoken", "");
            // on back navigation, restore the saved cart data
            if(DNASummaryFragment.backnav) {
                Log.d("insideadapback", "backnavadap");
                SharedPreferences arruinfo = mcontext.getSharedPreferences("ProductArr", Context.MODE_PRIVATE);
                // If the stored string is missing or is not a JSON object, the JSONException is
                // caught and printed, and jsonArray keeps its earlier value.
                arr_str = arruinfo.getString("prodarray", "");
                try {
                    prod_data_arr_back = new JSONObject(arr_str);
                    // getJSONArray throws JSONException when "CartData" is absent or is not an
                    // array; that exception is caught the same way.
                    jsonArray = prod_data_arr_back.getJSONArray("CartData");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
