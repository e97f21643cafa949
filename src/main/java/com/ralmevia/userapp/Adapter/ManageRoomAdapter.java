/*
 * Shows the rooms in RoomFragment's static roomdataList as swipeable cards, with edit and delete
 * actions that slide out from the right. Edit puts the chosen room into Add_NewRoom's static edit
 * list and opens an Add_NewRoom screen in edit mode. Delete asks for confirmation, then deleteroom
 * POSTs the room id to the room/delete endpoint. The user id and api token for that request are
 * copied from SharedPreferences into adapter fields when a view holder is built, so a holder must
 * exist before any delete. The progress dialog and its shown-flag are static fields on
 * RoomFragment, and a row leaves the list only after the server answers with status "true".
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import com.ralmevia.userapp.Model.Roomdata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;
import com.ralmevia.userapp.fragment.Add_NewRoom;
import com.ralmevia.userapp.fragment.RoomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageRoomAdapter extends RecyclerSwipeAdapter<ManageRoomAdapter.MyViewHolder> {
    /**
     * Used by deleteroom to reach roomdataList, which the rest of the adapter reads as
     * RoomFragment.roomdataList. Both paths name the same static list.
     */
    RoomFragment roomFragment;
    private Context mcontext;
    /**
     * Filled in by every MyViewHolder constructor and sent by deleteroom, so they hold empty
     * strings until the first holder is created.
     */
    private String a_getuser_id, a_get_token;
    int getposition;
    public ManageRoomAdapter manageRoomAdapter;
    public Roomdata roomdata;
    private int position;

    public ManageRoomAdapter(Context context, RoomFragment roomFragment) {
        this.mcontext = context;
        this.roomFragment=roomFragment;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root_view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_manage_room, parent, false);
        return new MyViewHolder(root_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Lets a long description scroll inside its TextView instead of being cut off.
        holder.room_title_desc.setMovementMethod(new ScrollingMovementMethod());

        // Rows index straight into the static list, so any change to that list must be followed by
        // a matching notify call on this adapter.
        final Roomdata roomdata = RoomFragment.roomdataList.get(position);
        holder.room_title.setText(roomdata.getMaintitle());
        holder.room_title_desc.setText(roomdata.getDesc());

        // With PullOut mode and bottom_wrapper dragged from the right edge, swiping the card left
        // slides the edit and delete actions in beside it.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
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
            }
        });


        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list holding only the clicked room is how the room reaches the edit
                // screen, because the bundle built in showFragmentnew carries only the "edit"
                // type.
                Add_NewRoom.arrEditRoomList = new ArrayList<>();
                Add_NewRoom.arrEditRoomList.add(roomdata);

                Add_NewRoom fragment = Add_NewRoom.createFornew();
                showFragmentnew(fragment);

            }
        });


        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts only when the user taps "yes"; "No" just dismisses the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                alertDialog.setMessage("Are you sure you want to delete this Room");
                alertDialog.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // closeAllItems shuts every swiped-open row at once, before the
                                // server has answered the delete.
                                deleteroom(position);
                                mItemManger.closeAllItems();
                            }
                        });

                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                alertDialog.create().show();


            }

        });



        // Registers the row with the swipe item manager, which keeps each position's open or
        // closed state correct as views are recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * The fragment passed in is not the one shown. A new Add_NewRoom with argument type "edit"
     * replaces the container, and the back-stack entry lets Back return to the room list.
     */
    private void showFragmentnew(Fragment fragment) {
        Fragment pg = new Add_NewRoom();
        FragmentTransaction ft;
        ft = ((AppCompatActivity) this.mcontext).getSupportFragmentManager().beginTransaction();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "edit");
        pg.setArguments(bundle1);
        ft.replace(R.id.container, pg);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public int getItemCount() {
        return RoomFragment.roomdataList.size();
    }

    /**
     * Must be the id of the SwipeLayout in card_manage_room, the same R.id.swipe the holder looks
     * up, so the item manager can find each row's layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The font is loaded from assets once per holder, and all of that holder's text views
         * share this Typeface.
         */
        Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "roboto_regular.ttf");
        public TextView room_title;
        public TextView room_title_desc;
        SwipeLayout swipeLayout;
        LinearLayout tvDelete;
        LinearLayout tvEdit;
        TextView tv_edit;
        TextView tv_delete;

        public MyViewHolder(View view) {
            super(view);
            room_title = (TextView)view.findViewById(R.id.room_title);
            room_title.setTypeface(tf);
            room_title_desc = (TextView)view.findViewById(R.id.room_title_desc);
            room_title_desc.setTypeface(tf);

            //***************  Swipeable layout    ***************//
            swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe);
            tvDelete = (LinearLayout)view.findViewById(R.id.tvDelete);
            tvEdit = (LinearLayout)view.findViewById(R.id.tvEdit);
            tv_edit=(TextView)view.findViewById(R.id.tv_edit);
            tv_edit.setTypeface(tf);
            tv_delete=(TextView)view.findViewById(R.id.tv_delete);
            tv_delete.setTypeface(tf);


            //*****************Id and api token fetching **************//
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            Log.d("adap_user_id_roomfrag", a_getuser_id);
            a_get_token = sharedPreferences.getString("apitoken", "");





        }


    }





    /**
     * Only sends the request; the list and the view change later in onResponse, and only if the
     * server confirms.
     */
    public void deleteroom(int pos) {
        // The flag keeps a second delete from opening another progress dialog while one is
        // showing. Every callback path below sets it back to 0.
        if (RoomFragment.flagprogress == 0) {
            RoomFragment.cShowProgress = CShowProgress.getInstance();
            RoomFragment.cShowProgress.showProgress(mcontext);
            RoomFragment.flagprogress = 1;
        }
        // The room is captured now, so a later call to deleteroom does not change which room id
        // goes out or which row is removed.
        getposition=pos;
        final Roomdata deletedRoom = roomFragment.roomdataList.get(pos);
        Log.d("del_user_id_roomfrag",a_getuser_id+"");
        Log.d("del_room_id",roomFragment.roomdataList.get(position).getRoomid()+"");
        Log.d("Size_before",roomFragment.roomdataList.size()+"");


        final RequestQueue requestQueue = MyApplication.requestQueue(mcontext);
        // The endpoint is the shared base URL, then the API version, then "room/delete".
        String delete_URL =SampleActivity.URLis + SampleActivity.version+"room/delete";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, delete_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or that has no status or message, throws
                            // here. The catch still hides the progress and clears the flag.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            RoomFragment.cShowProgress.hideProgress();
                            RoomFragment.flagprogress = 0;
                            Log.d("deleted_room",""+message);

                            // Only the exact string "true" removes the row; any other status
                            // leaves the list and view unchanged and shows the server's message.
                            if (status.equals("true")){
                                Toast.makeText(mcontext, "Room has been deleted successfully.", Toast.LENGTH_LONG).show();
                                // The room is looked up again rather than reusing pos, so its
                                // current row is found even if the list shifted meanwhile. For
                                // example, deleting C from [A, B, C] at pos 2 after A was removed
                                // gives index 1. A result of -1 means the room is already gone and
                                // nothing is removed.
                                int removedIndex = roomFragment.roomdataList.indexOf(deletedRoom);
                                if (removedIndex >= 0) {
                                    roomFragment.roomdataList.remove(removedIndex);
                                    notifyItemRemoved(removedIndex);
                                }
                                notifyItemRangeChanged(position, roomFragment.roomdataList.size());
                                // Rebinds every row, so positions captured in the click listeners
                                // match the shortened list.
                                notifyDataSetChanged();
                                // With no rooms left, the fragment's placeholder image is made
                                // visible.
                                if (getItemCount() == 0){
                                    RoomFragment.oops_img.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(mcontext, "" + message, Toast.LENGTH_LONG).show();
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (RoomFragment.cShowProgress != null) {
                                RoomFragment.cShowProgress.hideProgress();
                            }
                            RoomFragment.flagprogress = 0;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Guarded because the progress instance is created only in deleteroom's
                        // first branch.
                        if (RoomFragment.cShowProgress != null) {
                            RoomFragment.cShowProgress.hideProgress();
                        }
                        RoomFragment.flagprogress = 0;
                        // Volley routes timeouts, lost connections and HTTP error statuses here,
                        // and all of them get the same generic message.
                        Toast.makeText(mcontext, "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }
                })
        {  @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley sends this map as a form-encoded POST body.
            Map<String, String> params = new HashMap<String, String>();
            params.put("iUserID", a_getuser_id);

            // Taken from the room captured when deleteroom was called.
            params.put("iRoomID", deletedRoom.getRoomid());

            params.put("sDeviceType", SampleActivity.sDeviceType);
            Log.d("IRoom",""+deletedRoom.getRoomid());
            return params;
        }
        @Override
        public Map<String, String> getHeaders() {
            Map<String,String> params = new HashMap<String, String>();
            // The token travels in an api_token request header, not in the body.
            params.put("api_token",a_get_token);
            return params;
        }


    };
        requestQueue.add(stringRequest);
    }
}
