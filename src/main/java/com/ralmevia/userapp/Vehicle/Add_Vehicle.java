/*
 * Runs a form screen that creates a vehicle record or updates an existing one through a chain of
 * POST requests. onViewCreated reads the user id, api token and registered country from shared
 * preferences, then in edit and add mode calls get_pindata, whose success calls get_Vehicle_type,
 * then getCountryNameResponse, then getStateApiResponse. Each of these fills parallel name and id
 * lists for its spinner or, for countries, the two radio rows. In edit mode the static
 * vechicleEditList must already hold the vehicle, because its first entry fills the fields and
 * picks the stored spinner entries. Save checks the inputs and, when all pass, AddVehicleResponse
 * posts them with any chosen picture as Base64 JPEG.
 */
package com.ralmevia.userapp.Vehicle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.BarcodeActivity;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.PictureTool;
import com.ralmevia.userapp.Model.Vehicledata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so that the spinners registered in onViewCreated report their
 * choices to onItemSelected, which tells them apart by view id.
 */
public class Add_Vehicle extends Fragment implements  AdapterView.OnItemSelectedListener{

    Toolbar toolbar;
    TextView tv_title;
    /**
     * Returns a fragment with no arguments attached; onViewCreated reads the "type" argument, so
     * the caller has to set an arguments bundle holding "type" before the fragment is shown.
     */
    public static Add_Vehicle createFornew(){
        Add_Vehicle add_vehicle = new Add_Vehicle();
        return add_vehicle;
    }
    /**
     * Spinner_state is filled by getStateApiResponse, add_spinner_Vehicle_type by
     * get_Vehicle_type, spinner_pintType by get_pindata, and spinner_pin is rebuilt each time a
     * kit type is picked.
     */
    private Spinner add_spinner_Vehicle_type, spinner_pin, spinner_pintType, Spinner_state;
    Context mContext;
    EditText edtName,  edtMake, edtModel, edtLicense, edtApprox, edtUnique;
    public static EditText edtVIN;
    TextView tv_Save,tv_vin_num_error, tv_error_pinType, tv_error_Country, tv_error_vehicle_type, tv_vehicle_name,tv_error_pin, tv_error_model, tv_error_State, tv_error_make, tv_error_approxValue, tv_error_unique, tv_error_License_value,tvUsa, tvCanada;
    ImageView barcode,mic, camera, camera1, mic2,imgUsa,imgCanada;
    LinearLayout layoutUsa, layoutCanada;
    /**
     * Each name list is read together with the id list of the same kind at the same index. The
     * pin, vehicle type and state pairs hold a placeholder name with id "0" at index 0; the
     * country pair has no placeholder and keeps the server's order.
     */
    ArrayList<String> mypin_list,mypinid_list, myVehicle_TypeList, myVehicle_idList, myCountryid_list,myCountry_list, myState_TypeList, myState_idList;
    TextView txtState_Label;
    private String get_token;
    private String getuser_id;
    /**
     * Country id saved at registration, read from preferences; in add mode getCountryNameResponse
     * uses it to preselect the matching radio row, and an empty value leaves both rows unselected.
     */
    private String RegCountryID;
    /**
     * Set from the "type" argument: "edit" and "ReceiveEdit" show the update title, any other
     * value is treated as add. Request URLs and spinner preselection test only for "edit".
     */
    String type="";
    List<String>arrPinList=new ArrayList<>();
    List<String>arrPinTypeList=new ArrayList<>();
    List<String>listPintype;
    /**
     * Filled by get_pindata: the same map holds two kinds of key for each kit, the kit id mapped
     * to its pin ids and the kit name mapped to its pin names, both lists in the same order.
     */
    HashMap<String, List<String>> listPinNumber;
    /**
     * Index into vechicleEditList; it is only changed in the "ReceiveEdit" branch and is read when
     * get_Vehicle_type preselects the stored vehicle type, so in edit mode it stays 0.
     */
    int positions=0;
    /**
     * Static, so it is shared by every instance of this fragment; code elsewhere has to fill it
     * before opening the screen with type "edit", as edit mode reads its first entry.
     */
    public static List<Vehicledata> vechicleEditList = new ArrayList<>();
    /**
     * 1 while the cShowProgress dialog is up, so that AddVehicleResponse and get_pindata do not
     * open a second dialog; each path that hides the dialog puts it back to 0.
     */
    public int flagprogress=0;
    private CShowProgress cShowProgress;
    /**
     * Pin names and pin ids for the kit type picked last, index 0 being "Please choose" and "0";
     * onItemSelected rebuilds them and Save reads the pin id at spinner_pin's position.
     */
    ArrayList<Object> arrayList = new ArrayList<>();
    ArrayList<Object> arrayIdList = new ArrayList<>();
    /**
     * Values that getParams sends; most are set by the Save handler just before
     * AddVehicleResponse, while strCountryID and strCountry are set by the country rows or by
     * getCountryNameResponse.
     */
    String strKitTypeId="",strPinId ="" ,strCountry="" ,strCountryID="",strName="" , strMake="",strVIN="", strModel="",strVehicleType="",strApproxValue="", strunique="", strState="", strLicense="";
    /**
     * Speech request codes 100 and 101 differ from CAMERA_REQUEST 0 and GALLERY_PICTURE 1, which
     * lets onActivityResult tell the VIN dictation, the features dictation and the two picture
     * sources apart.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN = 101;
    /**
     * Becomes "yes" once the user taps a country row; getStateApiResponse then skips putting back
     * the stored edit-mode state, since that state belongs to the old country.
     */
    String strCountryChange = "";
    public Add_Vehicle() {
        // Required empty public constructor
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        return inflater.inflate(R.layout.fragment_add_vehicle, container, false);
    }

    /**
     * Order matters here: the lists are created before any request starts, because the response
     * handlers of the chain clear and fill them and would fail on null lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        mContext = getActivity();
        // getArguments() must be non-null and hold "type"; a missing key gives null and the
        // type.equals calls below then throw.
        type  = getArguments().getString("type");
        // All three values fall back to an empty string when the key is missing; an empty token or
        // user id is still sent as is by the requests.
        SharedPreferences prefs = getActivity().getSharedPreferences("IDvalue",
                Context.MODE_PRIVATE);
        getuser_id = prefs.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);

        get_token = prefs.getString("apitoken","");
        RegCountryID=prefs.getString("RegCountryID","");
        // Fresh lists on every view creation so that a fragment brought back from the back stack
        // does not keep entries from its previous view.
        mypin_list = new ArrayList<String>();
        mypinid_list = new ArrayList<String>();
        myVehicle_idList = new ArrayList<String>();
        myVehicle_TypeList = new ArrayList<String>();
        myCountry_list = new ArrayList<String>();
        myCountryid_list = new ArrayList<String>();
        myState_idList= new ArrayList<String>();
        myState_TypeList= new ArrayList<String>();

        toolbar = (Toolbar)view.findViewById(R.id.profile_toolbar) ;
        toolbar.setNavigationIcon(R.drawable.back_arrow);
                tv_Save = (TextView)view.findViewById(R.id.tv_Save);
                tv_title = (TextView)view.findViewById(R.id.tv_title);
                tvUsa=(TextView)view.findViewById(R.id.txtUsa);
                tvCanada=(TextView)view.findViewById(R.id.txtCanada);
                imgUsa=(ImageView)view.findViewById(R.id.imgUsa);
                imgCanada=(ImageView)view.findViewById(R.id.imgCanada);
                layoutUsa=(LinearLayout)view.findViewById(R.id.layoutUsa);
                layoutCanada=(LinearLayout)view.findViewById(R.id.layoutCanada);
                spinner_pin = (Spinner)view.findViewById(R.id.spinner_pin);
                spinner_pintType = (Spinner)view.findViewById(R.id.spinner_pintType);
                add_spinner_Vehicle_type = (Spinner)view.findViewById(R.id.add_spinner_vehicle_type);
                Spinner_state = (Spinner)view.findViewById(R.id.add_spinner_state);
                edtName = (EditText)view.findViewById(R.id.vehicle_name_add);
                edtVIN = (EditText)view.findViewById(R.id.vin_num);
                edtMake = (EditText)view.findViewById(R.id.edtMake);
                edtModel = (EditText)view.findViewById(R.id.model);
                edtApprox = (EditText)view.findViewById(R.id.edt_approx_value);
                edtUnique = (EditText)view.findViewById(R.id.unique_char);
                edtLicense=(EditText)view.findViewById(R.id.edt_LicenseNumber);
                tv_vehicle_name = (TextView)view.findViewById(R.id.tv_vehicle_name);
                txtState_Label=(TextView)view.findViewById(R.id.txtState_Label);

        // Relaxing the thread policy permits blocking network reads on the main thread. The policy
        // stays set on the main thread after this fragment is gone.
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        barcode = (ImageView)view.findViewById(R.id.barcode);
                mic = (ImageView)view.findViewById(R.id.mic);
                mic2 = (ImageView)view.findViewById(R.id.mic2);
                camera = (ImageView)view.findViewById(R.id.camera);
                camera1 = (ImageView)view.findViewById(R.id.camera1);
                tv_error_pinType = (TextView) view.findViewById(R.id.tv_error_pinType);
                tv_error_pin = (TextView) view.findViewById(R.id.tv_error_pin);
                tv_vin_num_error = (TextView) view.findViewById(R.id.tv_vin_num_error);
                tv_error_make = (TextView) view.findViewById(R.id.tv_error_make);
                tv_error_model = (TextView) view.findViewById(R.id.tv_error_model);
                tv_error_vehicle_type = (TextView)view.findViewById(R.id.tv_error_vehicle_type);
                tv_error_approxValue = (TextView)view.findViewById(R.id.tv_error_approxValue);
                tv_error_unique = (TextView)view.findViewById(R.id.tv_error_unique);
                tv_error_Country = (TextView) view.findViewById(R.id.tv_error_Country);
                tv_error_State = (TextView) view.findViewById(R.id.tv_error_State);
                tv_error_License_value=(TextView)view.findViewById(R.id.tv_error_License_value);

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toolbar back arrow leaves this screen by popping the fragment back
                        // stack, without saving.
                        getFragmentManager().popBackStack();
                    }
                });

                // Edit mode fills the text fields from the first stored vehicle at once, while the
                // spinners and country rows are matched later, when each response of the chain
                // started by get_pindata arrives.
                if (type.equals("edit")){

                    tv_title.setText("Update Vehicle");


                    edtName.setText(vechicleEditList.get(0).getsVehicleName());
                    edtVIN.setText(vechicleEditList.get(0).getsVIN());
                    edtMake.setText(vechicleEditList.get(0).getsMake());
                    edtModel.setText(vechicleEditList.get(0).getsModel());
                    edtApprox.setText(vechicleEditList.get(0).getsApproxValue());
                    edtUnique.setText(vechicleEditList.get(0).getsUniqueidentifyingFeatures());
                    edtLicense.setText(vechicleEditList.get(0).getsLicensePlateNumber());

                    // isImageUploaded is compared as the text "false"; any other value passes the
                    // stored image URL and both image views to PictureTool.showFromUrl.
                    if(vechicleEditList.get(0).getIsImageUploaded().equals("false")) {
                        camera.setVisibility(View.VISIBLE);
                    }
                    else{
                        PictureTool.showFromUrl(vechicleEditList.get(0).getsImage(), camera, camera1);
                    }

                    get_pindata();

                }
                else if (type.equals("ReceiveEdit")){
                    // This branch only sets the title and parses the "position" argument;
                    // Integer.valueOf throws NumberFormatException when that argument is missing
                    // or not a number. It starts no request.
                    tv_title.setText("Update Vehicle");
                    String listPosition=getArguments().getString("position");
                    positions=Integer.valueOf(listPosition);
                }
                else {
                    // Add mode leaves the fields empty and starts the same request chain as edit
                    // mode, but without any preselection.
                    tv_title.setText("Add Vehicle");
                    get_pindata();

                }

                SampleActivity.backInAllFragment=true;
                // lock the sliding menu while the soft keyboard is shown
                KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
                {
                    @Override
                    public void onToggleSoftKeyboard(boolean isVisible)
                    {
                        if(isVisible) {

                            // Both branches close the sliding menu; only the lock state differs,
                            // locked while the keyboard is up and unlocked once it hides.
                            SampleActivity.slidingRootNav.setMenuLocked(true);
                            Log.d("keyboard", "keyboard visible: " + isVisible);
                            SampleActivity.slidingRootNav.closeMenu();
                        }
                        else{
                            SampleActivity.slidingRootNav.setMenuLocked(false);
                            Log.d("keyboard", "keyboard visible: " + isVisible);
                            SampleActivity.slidingRootNav.closeMenu();

                        }
                    }
                });

                // mic dictates into the VIN field through request code 100, mic2 into the unique
                // features field through 101.
                mic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptSpeechInput();
                    }
                });

                // camera and camera1 open the same Gallery or Camera dialog; after a pick,
                // onActivityResult hides camera and shows the picture in camera1.
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDialog();
                    }
                });

                camera1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDialog();
                    }
                });

                mic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptSpeechInput_again();
                    }
                });

                barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // check build version
                        if (Build.VERSION.SDK_INT >= 23) {

                            // start barcode scan
                            Intent in = new Intent(getContext(), BarcodeActivity.class);
                            // BarcodeActivity is started with startActivity, not
                            // startActivityForResult, so no scan result comes back through
                            // onActivityResult here; the "From" extra tells that screen which
                            // caller opened it.
                            in.putExtra("From","add");
                            startActivity(in);

                        } else {

                            // start barcode scan
                            Intent in = new Intent(getContext(), BarcodeActivity.class);
                            in.putExtra("From","add");
                            startActivity(in);
                        }
                    }
                });

                // Only these two spinners report to onItemSelected; the vehicle type and state
                // spinners are read at Save from their selected positions instead.
                spinner_pin.setOnItemSelectedListener(this);
                spinner_pintType.setOnItemSelectedListener(this);

                layoutUsa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myCountry_list.isEmpty()) return;
                        // Marks a manual country change so that getStateApiResponse does not
                        // reselect the stored edit-mode state, then loads the states of the chosen
                        // country into Spinner_state.
                        strCountryChange="yes";
                        imgUsa.setBackgroundResource(R.drawable.radio_selected);
                        imgCanada.setBackgroundResource(R.drawable.radio_unselected);
                        // Index 0 of the country lists backs the USA row with the "State
                        // Registered" label, and index 1 backs the Canada row with "Province
                        // Registered". The lists stay empty until getCountryNameResponse succeeds,
                        // and a tap before that does nothing.
                        strCountry=myCountry_list.get(0);
                        strCountryID=myCountryid_list.get(0);
                        txtState_Label.setText("State Registered");
                        getStateApiResponse();
                    }
                });

                layoutCanada.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index 1 is read below, so the tap is ignored until at least two
                        // countries have loaded.
                        if (myCountry_list.size() < 2) return;
                        strCountryChange="yes";
                        imgCanada.setBackgroundResource(R.drawable.radio_selected);
                        imgUsa.setBackgroundResource(R.drawable.radio_unselected);
                        strCountry=myCountry_list.get(1);
                        strCountryID=myCountryid_list.get(1);
                        txtState_Label.setText("Province Registered");
                        getStateApiResponse();
                    }
                });

                tv_Save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Values are trimmed, so input made only of spaces counts as empty and
                        // shows the error line.
                        strName=edtName.getText().toString().trim();
                        strVIN=edtVIN.getText().toString().trim();
                        strMake=edtMake.getText().toString().trim();
                        strModel=edtModel.getText().toString().trim();
                        strApproxValue=edtApprox.getText().toString().trim();
                        strunique=edtUnique.getText().toString().trim();
                        strLicense=edtLicense.getText().toString().trim();

                        // Each check runs on its own rather than stopping at the first failure, so
                        // one tap shows every missing field at once.
                        if(strName.equals("")){
                            tv_vehicle_name.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_vehicle_name.setVisibility(View.GONE);
                        }

                        if(strVIN.equals("")){
                            tv_vin_num_error.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_vin_num_error.setVisibility(View.GONE);
                        }

                        if(strMake.equals("")){
                            tv_error_make.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_error_make.setVisibility(View.GONE);
                        }

                        if(strModel.equals("")){
                            tv_error_model.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_error_model.setVisibility(View.GONE);
                        }

                        if(strApproxValue.equals("")){
                            tv_error_approxValue.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_error_approxValue.setVisibility(View.GONE);
                        }

                        if(strunique.equals("")){
                            tv_error_unique.setVisibility(View.VISIBLE);

                        }
                        else{
                            tv_error_unique.setVisibility(View.GONE);
                        }

                        if(strLicense.equals("")){
                            tv_error_License_value.setVisibility(View.VISIBLE);

                        }
                        else{
                            tv_error_License_value.setVisibility(View.GONE);
                        }

                        // getSelectedItemPosition gives -1 when a spinner has no adapter or no
                        // selection, and 0 for the placeholder, so only positions above 0 count as
                        // a real choice.
                        Integer intpin = spinner_pin.getSelectedItemPosition();
                        Integer intPinstype = spinner_pintType.getSelectedItemPosition();
                        Integer intvehicletype=add_spinner_Vehicle_type.getSelectedItemPosition();
                        Integer intState=Spinner_state.getSelectedItemPosition();

                        // Example: with arrayIdList ["0","11","12"] and the second pin chosen at
                        // position 2, strPinId becomes "12"; position 0 clears it and shows the
                        // error.
                        if(intpin > 0 )
                        {
                            strPinId="" + arrayIdList.get(intpin);

                            tv_error_pin.setVisibility(View.GONE);
                        }
                        else
                        {
                            strPinId="";
                            tv_error_pin.setVisibility(View.VISIBLE);
                        }

                        if(intPinstype > 0 )
                        {
                            // Reads the kit id at the same position in mypinid_list, since
                            // mypin_list and mypinid_list were filled in step by get_pindata.
                            strKitTypeId="" + mypinid_list.get(intPinstype);
                            tv_error_pinType.setVisibility(View.GONE);
                        }
                        else
                        {
                            strKitTypeId="";
                            tv_error_pinType.setVisibility(View.VISIBLE);
                        }

                        if(intvehicletype > 0 )
                        {

                            // Same lookup for the vehicle type: position n maps to
                            // myVehicle_idList at n, and index 0 holds the placeholder id "0".
                            strVehicleType="" + myVehicle_idList.get(intvehicletype);

                            tv_error_vehicle_type.setVisibility(View.GONE);
                        }
                        else
                        {
                            strVehicleType="";

                            tv_error_vehicle_type.setVisibility(View.VISIBLE);
                        }

                        if(intState > 0 )
                        {
                            // The state id comes from myState_idList, which getStateApiResponse
                            // rebuilds whenever the country changes.
                            strState="" + myState_idList.get(intState);

                            tv_error_State.setVisibility(View.GONE);
                        }
                        else
                        {
                            strState="";

                            tv_error_State.setVisibility(View.VISIBLE);
                        }


                        // The request is sent only when all eleven collected values are non-empty;
                        // otherwise only the error lines changed above remain on screen.
                        if (!strName.equals("") && !strKitTypeId.equals("") && !strPinId.equals("") && !strVIN.equals("") && !strMake.equals("") && !strModel.equals("") && !strVehicleType.equals("") && !strApproxValue.equals("") && !strunique.equals("") && !strState.equals("") && !strLicense.equals("")) {

                            // AddVehicleResponse reads the str fields through getParams when
                            // Volley builds the body, so they must be set before this call, as
                            // done above.
                            AddVehicleResponse();
                        }

                    }
                });



    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns it as Base64 text; Base64.DEFAULT
     * inserts line breaks into the output, which the server receives as part of sImage.
     */
    public String getStringImage(Bitmap bmp)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Shows the speech input dialog for the VIN field
     * */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // The recognizer returns its candidates to onActivityResult under code 100; when no
            // app handles the speech intent, ActivityNotFoundException is caught and a short toast
            // is shown instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the speech input dialog for the unique features field
     * */
    private void promptSpeechInput_again() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Same flow as promptSpeechInput but with code 101, so onActivityResult writes the
            // spoken text into edtUnique instead of the VIN field.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_AGAIN);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a two-button dialog: the positive button opens the gallery, the negative one the
     * camera; both results come back to onActivityResult.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                getActivity());
        myAlertDialog.setTitle("Upload Picture");

        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Drops any earlier picture first, so a pick that gets cancelled does not
                        // leave the old bitmap to be sent on Save.
                        bitmap = null;
                        Intent pictureActionIntent = null;


                        // ACTION_PICK on the external images collection returns the chosen image's
                        // content URI in the result intent's data, read under GALLERY_PICTURE.
                        pictureActionIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(pictureActionIntent,
                                GALLERY_PICTURE);

                    }

                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        bitmap = null;

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                // createImageFile also stores the new file's path in
                                // selectedImagePath, which is how the CAMERA_REQUEST branch of
                                // onActivityResult finds the photo.
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                // Error occurred while creating the File
                                ex.printStackTrace();
                            }
                            uri = null;
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                // The authority string has to match the FileProvider declared for
                                // the app; the content URI lets the camera app write into this
                                // file.
                                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                        "com.ralmevia.userapp.fileprovider",
                                        photoFile);
                                // With EXTRA_OUTPUT set, the camera writes the full-size photo to
                                // the file instead of returning it in the result intent, which is
                                // why the result handler reads selectedImagePath.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                                startActivityForResult(intent, CAMERA_REQUEST);
                            }
                        }
                    }
                });
        myAlertDialog.show();
    }
    /**
     * Path of the last picture, set by createImageFile for the camera or by the gallery query.
     */
    String selectedImagePath;
    /**
     * Picture sent as sImage on Save; it is null until a camera or gallery pick succeeds.
     */
    Bitmap bitmap;
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    private Uri uri;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any picture result, even a cancelled one, clears the bitmap first; speech results leave
        // a chosen picture in place.
        if (requestCode != REQ_CODE_SPEECH_INPUT && requestCode != REQ_CODE_SPEECH_INPUT_AGAIN) bitmap=null;
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            bitmap=null;

            File file = new File(selectedImagePath);

            try {
                // Loads the full-size photo from the file that createImageFile prepared, then
                // shows it in camera1 and hides the camera placeholder.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(file));

                camera1.setImageBitmap(bitmap);
                camera.setVisibility(View.GONE);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            bitmap=null;
            if (intent != null) {

                // The gallery result gives a content URI; its file path is looked up in the DATA
                // column so BitmapFactory can decode the file.
                uri = intent.getData();

                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor c = getContext().getContentResolver().query(uri,
                        filePath, null, null, null);
                // An empty cursor leaves selectedImagePath null, and decodeFile then gives no
                // bitmap.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    selectedImagePath = c.getString(columnIndex);
                } else {
                    selectedImagePath = null;
                }
                c.close();

                bitmap = BitmapFactory.decodeFile(selectedImagePath);
            camera.setVisibility(View.GONE);

                camera1.setImageBitmap(bitmap);

            } else {
                // Reached when the gallery result is OK but carries no intent.
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT)
                        .show();
            }


        }
        // Speech results are handled after the picture branches; codes 100 and 101 never match the
        // picture codes 0 and 1, so only one part does any work for a given result.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != intent) {

                    ArrayList<String> result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Takes the first recognition candidate and replaces the whole VIN text with
                    // it.
                    edtVIN.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != intent) {

                    ArrayList<String> result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Same as the VIN case, but the first candidate replaces the unique features
                    // text.
                    edtUnique.setText(result.get(0));
                }
                break;
            }


        }

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Example: a photo taken at 14:30:05 gets a name starting JPEG_20XXMMDD_143005_, and
        // createTempFile appends generated digits and ".jpg" so two photos in the same second
        // still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes into the shared public Pictures directory rather than app-private storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the camera result can be read back
        selectedImagePath = image.getAbsolutePath();
        Log.d("mylog","Path: " + selectedImagePath);
        return image;
    }






    /**
     * Called by the Spinner when a spinner registered here changes selection, including the
     * position-0 selection made when an adapter is first set, so the kit case runs once right
     * after get_pindata fills spinner_pintType.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d("onItemSelected", "insideonItemSelected");

        switch (parent.getId())
        {


            case R.id.add_spinner_vehicle_type:
                strVehicleType=""+myVehicle_idList.get(position);
                break;

            case R.id.add_spinner_state:
                strState=""+myState_idList.get(position);
                break;

            case R.id.spinner_pins:

                strPinId=""+arrayIdList.get(position);
                break;

            case R.id.spinner_pintType:
                // mypin_list and mypinid_list share indexes, giving the kit name and kit id at the
                // chosen position; position 0 gives "Please choose" and "0".
                String selectedKitName = mypin_list.get(position);
                strKitTypeId=mypinid_list.get(position);


                // New lists instead of clearing the old ones, so pins from the previous kit never
                // remain, and the placeholder is put back at index 0.
                arrayList = new ArrayList<>();
                arrayIdList = new ArrayList<>();

                arrayList.add("Please choose");
                arrayIdList.add("0");

                // Example: kit "A" with pins p1 and p2 is stored as [p1, p2]; its text loses the
                // brackets, is split at commas and trimmed, giving arrayList ["Please
                // choose","p1","p2"]. A pin name that itself holds a comma would become two
                // entries.
                if (listPinNumber.containsKey(selectedKitName)) {
                    String nwpinname = "" + listPinNumber.get(selectedKitName);
                    nwpinname = nwpinname.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + selectedKitName + " value :" + nwpinname);
                    List<String> strings1 = Arrays.asList(nwpinname.split(","));

                    for (int i = 0; i < strings1.size(); i++) {
                        arrayList.add(strings1.get(i).trim());

                    }

                }

                // The pin ids are taken from the same map under the kit id, so arrayIdList lines
                // up with arrayList index by index; the placeholder kit id "0" normally has no
                // entry, which leaves only the placeholder.
                if (listPinNumber.containsKey(strKitTypeId)) {
                    String nwpinname = "" + listPinNumber.get(strKitTypeId);
                    nwpinname = nwpinname.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + strKitTypeId + " value :" + nwpinname);
                    List<String> strings1 = Arrays.asList(nwpinname.split(","));
                    for (int i = 0; i < strings1.size(); i++) {
                        arrayIdList.add(strings1.get(i).trim());

                    }

                }


                // Setting a new adapter resets spinner_pin to position 0, so any earlier pin
                // choice is lost whenever the kit type changes.
                ArrayAdapter adapter1 = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, arrayList);

                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_pin.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();

                // In edit mode this reselects the stored pin by its name; position 0 is the
                // placeholder and is not selected again.
                if (type.equals("edit")&&vechicleEditList.size()>0) {
                    if (adapter1.getPosition(vechicleEditList.get(0).getsPin()) != 0)

                        spinner_pin.setSelection(adapter1.getPosition(vechicleEditList.get(0).getsPin()));
                }

                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the form values; URL and parameters depend on type, with "edit" posting to
     * vehicle/update plus iVehicleID and every other type to vehicle/add.
     */
    public void AddVehicleResponse(){
        // The dialog opens only when none is showing already, so a second call before a reply does
        // not stack dialogs.
        if(flagprogress==0){
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(mContext);
            flagprogress=1;
        }
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String URL;
        if (type.equals("edit")){
             URL = SampleActivity.URLis + SampleActivity.version + "vehicle/update";
        }
        else{
             URL = SampleActivity.URLis + SampleActivity.version + "vehicle/add";
        }
        final StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);

                    // A reply without status or message makes getString throw, which the catch
                    // below turns into the "Unable to save vehicle" toast.
                    final String status = object.getString("status");
                    final String message = object.getString("message");

                    if (status.equals("true")) {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        // On success the screen closes at once and the previous fragment comes
                        // back; no toast is shown.
                        getFragmentManager().popBackStackImmediate();

                    }
                    else if (status.equals("false")) {
                        cShowProgress.hideProgress();
                        flagprogress=0;
                        // On a "false" status the server's message is shown in a dialog whose OK
                        // button only dismisses it, leaving the form as filled.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress=0;
                    Toast.makeText(mContext, "Unable to save vehicle", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is hidden first in every error case; only a response body with status
                // 403 leads further, to the login screen.
                cShowProgress.hideProgress();
                flagprogress=0;
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {

                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                        case 403:
                            if (networkResponse != null && error.networkResponse.data != null) {
                                String str = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", str);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                // finishAffinity closes every activity of this task below the
                                // current one, so after re-login the user does not come back to a
                                // stale session.
                                getActivity().finishAffinity();
                                Intent sign = new Intent(getActivity(), LoginActivity.class);
                                startActivity(sign);
                            }
                            break;

                        case 404:

                    }
                } else
                {
                    // No HTTP response at all, for example a timeout or no network, is reported
                    // only by this toast.
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Keys are the names the server reads; values are the str fields as they are when
                // Volley builds the request body.
                Map<String, String> Parames = new HashMap<>();
                Parames.put("iUserID",getuser_id);
                Parames.put("iKitID",strKitTypeId);
                Parames.put("iPinID",strPinId);
                Parames.put("sModel",strModel);
                Parames.put("sMake",strMake);
                Parames.put("sDeviceType",SampleActivity.sDeviceType);
                Parames.put("sVehicleName",strName);
                Parames.put("sVIN",strVIN);
                Parames.put("sApproxValue",strApproxValue);
                Parames.put("iVehicleTypeID",strVehicleType);
                Parames.put("sUniqueidentifyingFeatures",strunique);
                Parames.put("iCountryID", strCountryID);
                Parames.put("iStateID", strState);
                Parames.put("sLicensePlateNumber",strLicense);
                if (type.equals("edit")){Parames.put("iVehicleID",vechicleEditList.get(0).getiVehicleID());}
                // If bitmap is null or encoding fails, the exception is caught here and the
                // request goes out without sImage.
                try {
                    Log.d("bitmap", "" + bitmap);
                    if (!bitmap.equals(null)) {
                        String sImage = getStringImage(bitmap);
                        if (!sImage.equals("")){
                            Parames.put("sImage", sImage);
                        }
                    }
                }catch (Exception e){}

                return Parames;
            }
            @Override
            public Map<String, String> getHeaders(){
                // Every request in this screen that carries a token sends it as the api_token
                // header, taken from preferences.
                Map<String,String> params = new HashMap<>();
                params.put("api_token",get_token);
                return params;
            }


        };
        int socketTimeout = 0;
        // Uses Volley's default retry count and backoff multiplier with the timeout value given
        // above.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        queue.add(request);

    }

    /**
     * First link of the request chain: loads the user's kit types with their pins, fills
     * spinner_pintType and, on success with data, calls get_Vehicle_type.
     */
    public void get_pindata() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(mContext);
            flagprogress = 1;
        }
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String URL = SampleActivity.URLis + SampleActivity.version + "vehicle/getuserpin";
        StringRequest request = new StringRequest(Request.Method.POST,  URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The map is rebuilt on each reply so that kits from an earlier load do not
                    // remain.
                    listPintype = new ArrayList<>();
                    listPinNumber = new HashMap<>();
                    JSONObject object = new JSONObject(response);

                    String status = object.getString("status");
                    mypin_list.clear();
                    mypinid_list.clear();

                    if (status.equals("true")) {

                        // getString returns the array's JSON text for real data and "null" for a
                        // JSON null, so this test skips the loop when the server sends null; a
                        // missing data key throws and the catch hides the dialog.
                        if (!object.getString("data").equals(null) && !object.getString("data").equals("null")) {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            // Placeholder at index 0 so that Save can read position 0 as "nothing
                            // chosen".
                            mypin_list.add("Please choose");
                            mypinid_list.add("0");

                            JSONArray jsonArray = object.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String sTypeOfKit = jsonObject.getString("sTypeOfKit");
                                String iKitID = jsonObject.getString("iKitID");

                                mypin_list.add(sTypeOfKit);
                                mypinid_list.add(iKitID);

                                Log.e("ARRAY", jsonObject.toString());

                                // A kit without pin_data, or with null pin_data, still appears in
                                // the kit spinner but gets no map entry, so picking it leaves
                                // spinner_pin with only the placeholder.
                                if (jsonObject.has("pin_data")){
                                    if (jsonObject.getString("pin_data") == null || jsonObject.getString("pin_data").equals("null")){
                                    }
                                    else {
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("pin_data");
                                        // New lists for each kit; both are put under two keys, kit
                                        // id to pin ids and kit name to pin names, and repeating
                                        // the put on each pin stores the same lists again.
                                        arrPinTypeList = new ArrayList<>();
                                        arrPinList = new ArrayList<>();

                                        if (jsonArray1 != null) {
                                            for (int j = 0; j < jsonArray1.length(); j++) {

                                                JSONObject pin = jsonArray1.getJSONObject(j);

                                                String iPinID = pin.getString("iPinID");
                                                String sPinname = pin.getString("sPin");

                                                try {
                                                    arrPinTypeList.add(sPinname);
                                                    arrPinList.add(iPinID);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                listPinNumber.put(iKitID, arrPinList);
                                                listPinNumber.put(sTypeOfKit, arrPinTypeList);

                                                Log.d("pinid", iPinID+"addprop");
                                                Log.d("pinname", sPinname+"addprop");

                                            }

                                        }


                                    }


                                }


                                System.out.println(listPintype.size());
                                System.out.println(listPinNumber.size());

                            }

                            // Setting the adapter selects position 0, which runs the kit case of
                            // onItemSelected and fills spinner_pin with the placeholder only.
                            ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, mypin_list);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter.notifyDataSetChanged();
                            spinner_pintType.setAdapter(adapter);

                            // Edit mode reselects the stored kit type by name, which runs
                            // onItemSelected again and rebuilds spinner_pin for that kit.
                            if (type.equals("edit")&&vechicleEditList.size()>0) {
                                if (adapter.getPosition(vechicleEditList.get(0).getsTypeOfKit()) != 0)

                                    spinner_pintType.setSelection(adapter.getPosition(vechicleEditList.get(0).getsTypeOfKit()));
                             }

                            // The chain continues only from here, so a failed or empty kit load
                            // means vehicle types, countries and states are not loaded either.
                            get_Vehicle_type();



                        }
                        else {
                            // Both failure branches hide the dialog after a 500 ms delay rather
                            // than at once.
                            if (mypin_list.size()==0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        }
                    }
                    else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {
                    // When the server answered with a body, the dialog is hidden at once; with no
                    // response it is hidden after 500 ms further down.
                    cShowProgress.hideProgress();
                    flagprogress = 0;

                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                        case 403:
                            if (networkResponse != null && error.networkResponse.data != null) {
                                String str = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", str);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent sign = new Intent(getActivity(), LoginActivity.class);
                                startActivity(sign);
                            }
                            break;

                        case 404:

                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // The server selects the kits by the user id from preferences.
                params.put("iUserID", getuser_id);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("api_token", get_token);
                return params;
            }

        };
        queue.add(request);


    }

    /**
     * Second link: loads vehicle types into add_spinner_Vehicle_type and then calls
     * getCountryNameResponse; it opens no dialog of its own and relies on the one opened by
     * get_pindata.
     */
    public void get_Vehicle_type() {
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String URL = SampleActivity.URLis + SampleActivity.version + "vehicle/getvehicletype";
        queue.add(new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    myVehicle_idList.clear();
                    myVehicle_TypeList.clear();

                    if (status.equals("true")) {

                        // The placeholder with id "0" keeps position 0 meaning "nothing chosen"
                        // for the Save check.
                        myVehicle_TypeList.add("Vehicle Type");
                        myVehicle_idList.add("0");

                        JSONArray jsonArray = object.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String iVehicleTypeID = jsonObject.getString("iVehicleTypeID");
                            Log.d("iVehicleTypeID", iVehicleTypeID);

                            String sTypeName = jsonObject.getString("sTypeName");
                            Log.d("bicycle_name", sTypeName);

                            myVehicle_idList.add(iVehicleTypeID);
                            myVehicle_TypeList.add(sTypeName);


                        }


                        ArrayAdapter adapter_Vehicel = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, myVehicle_TypeList);
                        adapter_Vehicel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapter_Vehicel.notifyDataSetChanged();
                        add_spinner_Vehicle_type.setAdapter(adapter_Vehicel);
                        if (type.equals("edit")&&vechicleEditList.size()>0) {
                            // Unlike the other preselections, this reads vechicleEditList at
                            // positions, which stays 0 in edit mode.
                            if (adapter_Vehicel.getPosition(vechicleEditList.get(positions).getsTypeName()) != 0)

                                add_spinner_Vehicle_type.setSelection(adapter_Vehicel.getPosition(vechicleEditList.get(positions).getsTypeName()));
                        }


                        // The country request is only queued here; the dialog is hidden 500 ms
                        // after this point whether or not the country and state replies have
                        // arrived.
                        getCountryNameResponse();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);


                    }
                    else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the other error listeners: 403 goes to the login screen, a
                // missing response shows the connection toast after queuing the delayed hide.
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {

                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                        case 403:
                            if (networkResponse != null && error.networkResponse.data != null) {
                                String str = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", str);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent sign = new Intent(getActivity(), LoginActivity.class);
                                startActivity(sign);
                            }
                            break;

                        case 404:

                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("iUserID", getuser_id);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("api_token", get_token);

                return params;
            }

        });

    }

    /**
     * Third link: loads the countries into the two radio rows, selects one from the stored vehicle
     * or the registered country, then calls getStateApiResponse.
     */
    public void getCountryNameResponse(){
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String URL = SampleActivity.URLis + SampleActivity.version + "location/getcountry";
        // This request overrides neither getParams nor getHeaders, so it is sent without the user
        // id or api_token.
        queue.add(new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    // Cleared first so a second reply does not append duplicates to the lists that
                    // the radio rows read by index.
                    myCountry_list.clear();
                    myCountryid_list.clear();

                    if (status.equals("true")) {

                        if (!object.getString("data").equals(null) && !object.getString("data").equals("null")) {

                            JSONArray jsonArray = object.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String sCountryName = jsonObject.getString("sCountryName");
                                String iCountryID = jsonObject.getString("iCountryID");


                                myCountry_list.add(sCountryName);
                                myCountryid_list.add(iCountryID);


                            }

                            // The first two countries from the server fill the two rows, so the
                            // reply has to hold at least two entries.
                            tvUsa.setText(myCountry_list.get(0));
                            tvCanada.setText(myCountry_list.get(1));

                            // Edit mode matches the stored vehicle's country id against both rows;
                            // when neither matches, no row is selected and strCountryID keeps its
                            // earlier value.
                            if (type.equals("edit")) {

                                if(vechicleEditList.get(0).getiCountryID().equals(myCountryid_list.get(0))){
                                    imgUsa.setBackgroundResource(R.drawable.radio_selected);
                                    imgCanada.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry=myCountry_list.get(0);
                                    strCountryID=myCountryid_list.get(0);
                                    txtState_Label.setText("State Registered");

                                }else if(vechicleEditList.get(0).getiCountryID().equals(myCountryid_list.get(1))){
                                    imgCanada.setBackgroundResource(R.drawable.radio_selected);
                                    imgUsa.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry=myCountry_list.get(1);
                                    strCountryID=myCountryid_list.get(1);
                                    txtState_Label.setText("Province Registered");
                                }


                            }
                            else{
                                // Add mode matches the registered country id from preferences; an
                                // empty id or no match leaves both rows unselected and
                                // strCountryID empty.
                                if (!RegCountryID.equals("")){
                                if (RegCountryID.equals(myCountryid_list.get(0))){
                                    imgUsa.setBackgroundResource(R.drawable.radio_selected);
                                    imgCanada.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry=myCountry_list.get(0);
                                    strCountryID=myCountryid_list.get(0);
                                    txtState_Label.setText("State Registered");

                                }else if(RegCountryID.equals(myCountryid_list.get(1))){
                                    imgCanada.setBackgroundResource(R.drawable.radio_selected);
                                    imgUsa.setBackgroundResource(R.drawable.radio_unselected);
                                    strCountry=myCountry_list.get(1);
                                    strCountryID=myCountryid_list.get(1);
                                    txtState_Label.setText("Province Registered");

                                }
                                }

                            }

                            // States are requested with whatever strCountryID now holds, so an
                            // empty id asks the server for states with an empty country.
                            getStateApiResponse();

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {

                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                        case 403:
                            if (networkResponse != null && error.networkResponse.data != null) {
                                String str = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", str);
                                // For 403 this listener only opens the login screen, without the
                                // toast or finishAffinity used by the other listeners.
                                Intent sign = new Intent(getActivity(), LoginActivity.class);
                                startActivity(sign);
                            }
                            break;

                        case 404:

                    }
                } else {
                    // With no response the dialog is hidden after 500 ms and a connection toast is
                    // shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getActivity(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }

    /**
     * Last link, also called from both country rows: loads the states of strCountryID into
     * Spinner_state and hides the dialog 500 ms after a reply.
     */
    public void getStateApiResponse(){
        RequestQueue queue = MyApplication.requestQueue(mContext);
        String URL = SampleActivity.URLis + SampleActivity.version + "location/getstate";
        queue.add(new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    // Cleared on every reply, so switching country replaces the state list instead
                    // of adding to it.
                    myState_idList.clear();
                    myState_TypeList.clear();


                    if (status.equals("true")) {


                        // Placeholder with id "0" at index 0 so that Save treats position 0 as no
                        // state chosen.
                        myState_TypeList.add("Please Choose");
                        myState_idList.add("0");

                        JSONArray jsonArray = object.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String iStateID = jsonObject.getString("iStateID");
                            Log.d("iStateID", iStateID);

                            String sStateName = jsonObject.getString("sStateName");
                            Log.d("sStateName", sStateName);
                            myState_idList.add(iStateID);
                            myState_TypeList.add(sStateName);


                        }

                        // A new adapter resets the spinner to the placeholder, so any earlier
                        // state choice is dropped when the country changes.
                        ArrayAdapter myState_adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, myState_TypeList);
                        myState_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        myState_adapter.notifyDataSetChanged();
                        Spinner_state.setAdapter(myState_adapter);

                        if (type.equals("edit") && vechicleEditList.size() > 0) {
                            // After a manual country change, a second adapter over the same list
                            // is set and no stored state is selected, so the user has to pick one
                            // for the new country.
                            if (strCountryChange.equals("yes")){
                                ArrayAdapter dataAdapter1 = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, myState_TypeList);
                                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                dataAdapter1.notifyDataSetChanged();
                                Spinner_state.setAdapter(dataAdapter1);

                            }else{
                                // Without a country change, the stored state is reselected by
                                // name; position 0 is the placeholder and is skipped.
                                if (myState_adapter.getPosition(vechicleEditList.get(0).getsStateName()) != 0 )
                                    Spinner_state.setSelection(myState_adapter.getPosition(vechicleEditList.get(0).getsStateName()));
                                else myState_adapter.notifyDataSetChanged();
                            }

                        }

                        // The dialog is hidden 500 ms after the states arrive, closing the dialog
                        // opened by get_pindata.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }
                    else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {

                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                        case 403:
                            if (networkResponse != null && error.networkResponse.data != null) {
                                String str = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", str);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent sign = new Intent(getActivity(), LoginActivity.class);
                                startActivity(sign);
                            }
                            break;

                        case 404:

                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }
                    }, 500);

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // strCountryID must be set before this request runs; it comes from the radio rows
                // or from getCountryNameResponse.
                params.put("iCountryID", strCountryID);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Same api_token header as the other requests of this screen.
                params.put("api_token", get_token);

                return params;
            }

        });

    }

}
