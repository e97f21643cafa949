/*
 * Lists the pins in the static MyPin_Numbers.pindataList as swipeable rows showing the pin and its
 * type text. Tapping a row whose type reads "Set PIN Type" stores that pin's id as the only entry
 * of MyPin_Numbers.arrSelectedPin and opens an add_PinType screen. Swiping a row reveals a delete
 * control; after confirmation deletepin posts the user id, device type and pin id with the API
 * token header to the server, and only on a "true" status removes the pin locally and refreshes
 * the rows. A static flag and progress dialog, shared by all instances, cover the request while it
 * runs.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.Model.Pindata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.MyPin_Numbers;
import com.ralmevia.userapp.fragment.ProfileFragment;
import com.ralmevia.userapp.fragment.add_PinType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinAdapter extends RecyclerSwipeAdapter<PinAdapter.MyViewHolder> {
    public Pindata pindata;
    private String a_get_token, a_getuser_id;private int position;
    /**
     * Both are static, so every PinAdapter shares them: flagprogress is 1 while a delete request
     * is running, which keeps a second call from opening another progress dialog, and each
     * response path resets it to 0.
     */
    public static CShowProgress cShowProgress;
    public static int flagprogress = 0;private int getPosition;
    public PinAdapter pinAdapter;

    private Context mcontext;

    public PinAdapter(Context ctx) {
        mcontext = ctx;

    }


    @Override
    public PinAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_pin, parent, false);

        return new PinAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PinAdapter.MyViewHolder holder, final int position) {


        // Rows read the static list directly, so getItemCount and deletepin work on the same list
        // the fragment fills.
        final Pindata pindata = MyPin_Numbers.pindataList.get(position);

        holder.pin_num.setText(pindata.getPin_name());
        holder.pin_type.setText(pindata.getSkitType());
// The colour is set in both branches because recycled holders would otherwise keep green text from
// an earlier row.
if(pindata.getSkitType().equals("Set PIN Type")){
    holder.pin_type.setTextColor(mcontext.getResources().getColor(R.color.green));
}
else{
    holder.pin_type.setTextColor(Color.BLACK);
}

        // Owner Applied Pin rows cannot be swiped, so their delete control is unreachable; the
        // else branch re-enables swiping on recycled holders.
        if(pindata.getSkitType().equals("Owner Applied Pin")){
            holder.swipeLayout.setSwipeEnabled(false);
        }
        else{
            holder.swipeLayout.setSwipeEnabled(true);
        }

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Dragging from the right edge pulls out the bottom_wrapper view beside the row.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));
        // Holders are rebound many times, so the previous listener is removed before adding a new
        // one; otherwise listeners would pile up on the same layout.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeLayout.addSwipeListener(holder.swipeListener = new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Only rows of this type react to a tap; the selection list is replaced so it holds just this
// pin's id when the next screen opens.
if(pindata.getSkitType().equals("Set PIN Type")) {
    MyPin_Numbers.arrSelectedPin = new ArrayList<>();
    MyPin_Numbers.arrSelectedPin.add(pindata.getPin_id());
    add_PinType fragment = add_PinType.createFornew();
    showFragmentnew(fragment);
}

            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user picks "yes"; "No" just closes the dialog.
                AlertDialog.Builder alert=new AlertDialog.Builder(mcontext);
                alert.setMessage("Are you sure you want to delete this Pin");

                alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the value captured when this row was bound.
                        deletepin(position);
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog=alert.create();
                alertDialog.show();
            }
        });

        // Lets the swipe library track which positions are open, so a recycled row does not show
        // another row's open state.
        mItemManger.bindView(holder.itemView, position);

    }

    /**
     * Commits a replace of R.id.container with a new add_PinType and a back-stack entry; mcontext
     * must be an AppCompatActivity for the cast.
     */
    private void showFragmentnew(Fragment someFragment) {
        add_PinType contactFragment = new add_PinType();
        FragmentTransaction fragmentTransaction2 = ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.replace(R.id.container, contactFragment);
        fragmentTransaction2.addToBackStack(null);
        fragmentTransaction2.commit();

    }

    /**
     * getpos is an index into MyPin_Numbers.pindataList; it is used both to read the pin id sent
     * to the server and to remove the row once the server confirms.
     */
    public void deletepin(final int getpos) {

        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(mcontext);
            flagprogress = 1;
        }


        RequestQueue queue = MyApplication.requestQueue(mcontext);
        // The endpoint is built from the base URL and version held in SampleActivity.
        String url = SampleActivity.URLis + SampleActivity.version +"myprofile/deletepin";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws if either key is absent, which lands in the catch block
                    // below.
                    String status = obj.getString("status");
                    String message = obj.getString("message");

                    // Progress is hidden and the flag cleared before branching, so both the
                    // success and the refusal path leave no dialog behind.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    if (status.equals("true")) {


                        // The local list changes only after the server confirms; notifyItemRemoved
                        // animates the row away and notifyItemRangeChanged rebinds the rows after
                        // it so their positions match the shifted list.
                        MyPin_Numbers.pindataList.remove(getpos);
                        notifyItemRemoved(getpos);
                        notifyItemRangeChanged(getpos, MyPin_Numbers.pindataList.size());
                        // Closes any row left swiped open.
                        mItemManger.closeAllItems();
                        // When the last pin is gone, the empty view of the screen showing this list is shown.
                        if(getItemCount() == 0){
                            ((AppCompatActivity) mcontext).findViewById(R.id.img_oops).setVisibility(View.VISIBLE);
                        }

                    } else
                    {

                        // On a refused delete the server's own message is shown and the list is
                        // left untouched.
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(mcontext);
                        dialog.setMessage(message);

                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                } catch (JSONException ex) {
                    // Unparsable JSON also clears the progress state and is reported as a failed
                    // delete.
                    ex.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(mcontext, "Unable to delete the pin", Toast.LENGTH_SHORT).show();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and HTTP errors end here with the list unchanged.
                cShowProgress.hideProgress();
                flagprogress = 0;
                Toast.makeText(mcontext, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams while building the request body, before any response
                // arrives, so the pin at getpos is still in the list when its id is read.
                Map<String, String> getMyData = new HashMap<>();
                getMyData.put("iUserID", a_getuser_id);
                getMyData.put("sDeviceType", SampleActivity.sDeviceType);
                getMyData.put("iPinID", MyPin_Numbers.pindataList.get(getpos).getPin_id());

                return getMyData;

            }

            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token read from preferences goes in the api_token header of the request.
                headers.put("api_token", a_get_token);

                return headers;
            }
        };
        queue.add(sr);
    }

    @Override
    public int getItemCount() {
        // Row count follows the static list, so removals in deletepin are reflected right away.
        return MyPin_Numbers.pindataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the id the holder looks up for swipeLayout.
        return R.id.swipe_pin;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView pin_num, pin_type;
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;

        LinearLayout tvDelete;



        public MyViewHolder(View view) {
            super(view);

            pin_num = (TextView) view.findViewById(R.id.tv_pin);
            pin_type = (TextView) view.findViewById(R.id.tv_pinType);
            swipeLayout=(SwipeLayout)view.findViewById(R.id.swipe_pin);
            tvDelete=view.findViewById(R.id.tvDelete);


            // Runs for each created holder; deletepin can only be reached from a bound row, so
            // these fields are filled before it needs them.
            SharedPreferences preferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = preferences.getString("user_id", "");

            a_get_token = preferences.getString("apitoken", "");

        }

    }

}
