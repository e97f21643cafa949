/*
 * Shows a form to add a bicycle or update an existing or received one, and posts it with Volley.
 * The "type" argument picks the mode: update modes start at getbicycle_data, which fills the form
 * from the entry at positions and then calls get_Editpindata or get_pindata, while add mode starts
 * at get_pindata. On success both pin loaders call get_bicycle_type, which closes the progress
 * dialog. Spinner choices pass through onItemSelected into index-aligned name and id lists, and
 * addbicycle validates the form, maps spinner positions to ids and posts; flagprogress lets
 * chained requests share one dialog.
 */
package com.ralmevia.userapp.fragment;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralmevia.userapp.BarcodeActivity;
import com.ralmevia.userapp.CShowProgress;
import com.ralmevia.userapp.Interface.BackPressedFragment;
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Bicycledata;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.PictureTool;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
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
 * Implements OnItemSelectedListener so that one callback, onItemSelected, serves every spinner
 * registered with this fragment; it tells them apart by the view id of the parent.
 */
public class Add_Bicycle extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Set from the gallery result and reset to null before each camera launch; the camera result
     * reads the file through selectedImagePath instead of this field.
     */
    private Uri uri;
    private Spinner spinner_pin,spinner_pintType, add_spinner_bicycle_type;
    private ImageView camera,camera1,barcode,mic,mic2;
    private EditText manufacturer,model,unique_char,add_bicycle_name,
                     color,bicycle_value;
    /**
     * Static, so it points at the serial number box of the most recently created view, and code
     * outside this instance can reach that box without a reference to the fragment.
     */
    public static EditText add_serial_num;
    Toolbar toolbar;
    TextView tv_Save;
    Button button_addbicycle;
    TextView errortvformsg;
    private TextView tv_title;
    private TextView tv_error_pin,tv_error_bicycle_type,tv_bicycle_name,
                     tv_serial_num_error,tv_error_manufacturer,tv_error_model,
                     tv_error_color,tv_error_unique,tv_error_bicycle_value,tv_error_pinType;
    /**
     * Speech request codes 100 to 103 lie outside the image range 0 to 3. onActivityResult depends
     * on that gap when it clears the bitmaps only for image results, so new codes must keep the
     * two ranges apart.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_EDIT = 102;
    /**
     * In onActivityResult, 102 fills the serial number like 100, and 103 fills the unique
     * characteristics like 101.
     */
    private final int REQ_CODE_SPEECH_INPUT_EDIT_AGAIN = 103;
    /**
     * get_token goes into the api_token header and getuser_id into the iUserID parameter of every
     * request. Both come from the IDvalue preferences in onViewCreated and are empty text when
     * those keys are absent. getpin and get_bicycle_type hold the ids that addbicycle posts.
     */
    private String get_token, getuser_id,get_bicycle_type,getpin;
    /**
     * Mode from the arguments: "edit", "ReceiveEdit", or any other value for adding. It is
     * compared with equals at many points, so it must be non-null before the first check in
     * onViewCreated.
     */
    String type;
    TextView txtAvailablePin, txtPinType, txtPinTypeLabel;
    ImageView close_dialog;
    RelativeLayout layoutAvailablePin, layputPinType;
    /**
     * Singleton holder of the progress dialog; each request that opens the dialog fetches the
     * instance again.
     */
    private CShowProgress cShowProgress;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN = 101;
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    protected static final int CAMERA_REQUEST_EDIT = 2;
    protected static final int GALLERY_PICTURE_EDIT = 3;
    /**
     * bitmap is the only image addbicycle uploads; the CAMERA_REQUEST, GALLERY_PICTURE and
     * CAMERA_REQUEST_EDIT results set it. bitmap_edit is set by the GALLERY_PICTURE_EDIT result
     * and is only shown in camera1.
     */
    Bitmap bitmap,bitmap_edit;
    /**
     * Index into bicycledataList for the two update modes, parsed from the "position" argument; in
     * add mode it keeps its default of 0.
     */
    int positions;
    /**
     * Each flag is true when its field failed the last validation in addbicycle, and the submit
     * runs only when all nine tested flags are false. chkuniqchar is never set to true, so the
     * unique characteristics field is optional.
     */
    private Boolean chkpin=false,chkpinType=false, chk_bicycletype=false, chkbicyclename=false, chkserialnum=false, chkmanufac=false,chkmodel=false, chkcolor=false,chkuniqchar=false,chkbicyclevalue=false;
    /**
     * The kit names and ids (mypin_list, mypinid_list), the flat pin names and ids for kitless
     * bicycles (mypinNew_list, mypinIDNew_list), and the bicycle type names and ids each hold a
     * placeholder at index 0, so spinner position n maps to the id at index n of the partner list.
     */
    ArrayList<String> user_bicycleid_filter_list,add_user_bicycle_filter_list,add_user_bicycleid_filter_list, mypin_list,mypinid_list, mypinNew_list, mypinIDNew_list;
    /**
     * Last bicycle parsed in getbicycle_data; each parsed entry is also added to bicycledataList,
     * which is what the rest of the class reads.
     */
    public Bicycledata bicycledata;
    /**
     * 0 when no progress dialog is open, 1 while one is shown. A request opens the dialog only
     * when this is 0, so the next request in a load chain reuses the open dialog; every hide sets
     * it back to 0.
     */
    public int flagprogress = 0;
    View view_typeLine;
    /**
     * Reassigned for each kit in get_pindata, and listPinNumber stores these same list objects, so
     * after a parse the fields point at the last kit's lists.
     */
    List<String> arrPinList = new ArrayList<>();
    List<String> arrPinTypeList = new ArrayList<>();
    /**
     * Pin names and ids for the chosen kit, rebuilt in onItemSelected with "Please choose" and "0"
     * at index 0. spinner_pin shows arrayList, and addbicycle reads the id at the same position
     * from arrayIdList.
     */
    ArrayList<Object> arrayList = new ArrayList<Object>();
    ArrayList<Object> arrayIdList = new ArrayList<Object>();
    /**
     * strKitTypeId is the kit id addbicycle posts as iKitID; onItemSelected and addbicycle both
     * overwrite it. strPinId and strRoomId are set in onItemSelected, and addbicycle does not read
     * them.
     */
    String strKitTypeId = "", strPinId = "", strRoomId = "";
    /**
     * Filled in get_pindata: each kit id maps to that kit's pin ids and each kit name to its pin
     * names, both in the same order. It is null until a pin response arrives.
     */
    HashMap<String, List<String>> listPinNumber;
    /**
     * Both pin loaders set this to a new empty list, and only its size is printed.
     */
    List<String> listPintype;
    /**
     * Static, so the list outlives this fragment instance; getbicycle_data clears and refills it
     * on each successful response. Add mode does not reload it, so there it holds whatever the
     * last load left.
     */
    public static List<Bicycledata> bicycledataList = new ArrayList<>();
    /**
     * Path of the image file. createImageFile sets it before the camera starts and the
     * CAMERA_REQUEST result reads it, so a gallery pick in between replaces the path the camera
     * result will open.
     */
    String selectedImagePath;
    
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public Add_Bicycle(){

    }

    /**
     * Returns a fragment without arguments. onViewCreated reads the "type" argument, so the caller
     * must set arguments before the view is created.
     */
    public static Add_Bicycle createFornew() {
        return new Add_Bicycle();
    }

    /**
     * Only inflates the layout; onViewCreated does all view lookup, wiring and loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_bicycle, container, false);
    }

    /**
     * Wires the form and starts loading: the update modes load bicycles first, and add mode loads
     * kits and pins directly. It needs arguments with "type", plus "position" as an integer string
     * for the update modes; a missing bundle or a non-numeric position throws here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        type=getArguments().getString("type");

        // user_id and apitoken are read once per view creation; an absent key gives empty text,
        // which is then sent unchanged in every request.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = sharedPreferences.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);

        get_token = sharedPreferences.getString("apitoken", "");

        // These lists are created before any request is queued, because the response handlers
        // clear them and append to them.
        mypin_list = new ArrayList<String>();
        mypinid_list = new ArrayList<String>();
        add_user_bicycle_filter_list = new ArrayList<String>();
        add_user_bicycleid_filter_list = new ArrayList<String>();
        mypinIDNew_list = new ArrayList<String>();
        mypinNew_list = new ArrayList<String>();

        toolbar=(Toolbar)view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_Save=(TextView) view.findViewById(R.id.tv_Save);
        button_addbicycle = (Button)view.findViewById(R.id. button_addbicycle);
        spinner_pin = (Spinner) view.findViewById(R.id.spinner_pin);
        spinner_pintType = (Spinner) view.findViewById(R.id.spinner_pintType);
        add_bicycle_name = (EditText) view.findViewById(R.id.bicycle_name_add);
        add_serial_num = (EditText) view.findViewById(R.id.serial_num);
        manufacturer= (EditText) view.findViewById(R.id.manufacturer);
        model = (EditText) view.findViewById(R.id.model);
        add_spinner_bicycle_type= (Spinner) view.findViewById(R.id.add_spinner_bicycle_type);
        color = (EditText)view.findViewById(R.id.color);
        unique_char= (EditText) view.findViewById(R.id.unique_char);
        bicycle_value = (EditText) view.findViewById(R.id.bicycle_value);
        barcode = (ImageView)view.findViewById(R.id.barcode);
        mic = (ImageView) view.findViewById(R.id.mic);
        mic2=(ImageView) view.findViewById(R.id.mic2);
        camera = (ImageView) view.findViewById(R.id.camera);
        camera1 = (ImageView) view.findViewById(R.id.camera1);
        tv_error_pin = (TextView)view.findViewById(R.id.tv_error_pin);
        tv_error_pinType = (TextView)view.findViewById(R.id.tv_error_pinType);
        tv_error_bicycle_type = (TextView)view.findViewById(R.id.tv_error_bicycle_type);
        tv_bicycle_name= (TextView)view.findViewById(R.id.tv_bicycle_name);
        tv_serial_num_error = (TextView)view.findViewById(R.id.tv_serial_num_error);
        tv_error_manufacturer =(TextView)view.findViewById(R.id.tv_error_manufacturer);
        tv_error_model=(TextView)view.findViewById(R.id.tv_error_model);
        tv_error_color=(TextView)view.findViewById(R.id.tv_error_color);
        tv_error_unique= (TextView)view.findViewById(R.id.tv_error_unique);
        tv_error_bicycle_value=(TextView)view.findViewById(R.id.tv_error_bicycle_value);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        txtAvailablePin = (TextView) view.findViewById(R.id.txtAvailablePin);
        txtPinType = (TextView) view.findViewById(R.id.txtPinType);
        layoutAvailablePin = (RelativeLayout) view.findViewById(R.id.layoutAvailablePin);
        layputPinType = (RelativeLayout) view.findViewById(R.id.layputPinType);
        txtPinTypeLabel = (TextView) view.findViewById(R.id.txtPinTypeLabel);
        view_typeLine = view.findViewById(R.id.view_typeLine);
        errortvformsg = (TextView) view.findViewById(R.id.errortvformsg);

        // Runs before the listener registration further down, which replaces the spinner_pin
        // listener set here with this fragment.
        initilizeUI_add();

        // lock the sliding menu while the soft keyboard is visible
        SampleActivity.backInAllFragment = true;
        // A new listener is added on every view creation, and it reaches the sliding menu through
        // SampleActivity's static field.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    SampleActivity.slidingRootNav.setMenuLocked(true);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                } else {
                    SampleActivity.slidingRootNav.setMenuLocked(false);
                    Log.d("keyboard", "keyboard visible: " + isVisible);
                    SampleActivity.slidingRootNav.closeMenu();
                }
            }
        });

        // mic fills the serial number and mic2 the unique characteristics, each through its own
        // request code, with the text arriving in onActivityResult.
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });

        // Both camera views open the same source dialog; the picked image then appears in camera1
        // and camera is hidden.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        startDialog();
            }
        });

        camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startDialog();
            }
        });
        mic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput_again();
            }
        });

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On every SDK level the scanner starts the same way, with From set to "4".
                // startActivity is used, so no result comes back through onActivityResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent(getContext(), BarcodeActivity.class);
                    intent.putExtra("From", "4");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getContext(), BarcodeActivity.class);
                    intent.putExtra("From", "4");
                    startActivity(intent);

                }

            }
        });

       // These calls replace any listener set earlier on the same spinner, so choices on
       // spinner_pin and spinner_pintType reach onItemSelected below, which branches on the view
       // id.
       spinner_pin.setOnItemSelectedListener(this);
       spinner_pintType.setOnItemSelectedListener(this);
       // Hides the soft keyboard when the type spinner is touched; returning false leaves the
       // touch unconsumed, so the spinner still opens its list.
       add_spinner_bicycle_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

       // Both update modes parse "position" and start with getbicycle_data, which picks its
       // endpoint from type; the offset sent is "0".
       if (type.equals("edit")){

           tv_title.setText("Update Bicycle");

           positions=Integer.valueOf(getArguments().getString("position"));
           getbicycle_data("0");
       }
       else if (type.equals("ReceiveEdit")){

            tv_title.setText("Update Bicycle");

            positions=Integer.valueOf(getArguments().getString("position"));
            getbicycle_data("0");
        }
       else
       {
           // Add mode skips the bicycle load and starts at get_pindata, which calls
           // get_bicycle_type on success.
           tv_title.setText("Add Bicycle");
           get_pindata();
       }

        // Permits every operation on the main thread. Without it, Android throws
        // NetworkOnMainThreadException for network calls made there.
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Save runs validation and, when every checked field passes, the submit; each failing
        // field shows its own error text.
        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addbicycle();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the fragment on top of the back stack by its entry name and lets it
                // handle the pop when it implements BackPressedFragment. The back stack must hold
                // at least one entry, because with none getBackStackEntryAt is called with -1 and
                // throws.
                String tag;
                FragmentManager fm = getFragmentManager();
                FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                tag = backStackEntry.getName();
                Fragment currentFragment = getFragmentManager().findFragmentByTag(tag);
                if (currentFragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) currentFragment).onPopBackStack();
                } else {
                    fm.popBackStack();
                }
            }
        });

    }



    /**
     * Each field's error text is hidden as soon as the user types in it or picks a spinner item;
     * addbicycle shows the texts again on a failed save.
     */
    private void initilizeUI_add() {

        // onViewCreated registers the fragment itself on spinner_pin after this method returns,
        // which replaces this listener.
        spinner_pin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                tv_error_pin.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // The bicycle type spinner keeps this listener, because onViewCreated only adds a touch
        // listener to it.
        add_spinner_bicycle_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                tv_error_bicycle_type.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

       // Watchers fire on any text change, including setText from the bicycle load and from speech
       // input, so filling a field programmatically also hides its error.
       add_bicycle_name.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               tv_bicycle_name.setVisibility(View.GONE);
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });

       add_serial_num.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               tv_serial_num_error.setVisibility(View.GONE);
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });

        manufacturer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_manufacturer.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        model.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_model.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        color.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_color.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        unique_char.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_unique.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bicycle_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_bicycle_value.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Offers gallery or camera. Both choices clear bitmap first, so choosing either drops the
     * previous picture even if the next activity is cancelled.
     */
    private void startDialog() {

        final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Picture");
        myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

                bitmap = null;
                // ACTION_PICK on the external images collection returns the chosen item as a
                // content URI in the result data.
                Intent pictureActionIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
            }
        });

        myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

                bitmap = null;
                // The camera starts only when some app can handle the intent and the target file
                // was created; otherwise the tap does nothing visible.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    uri = null;
                    if (photoFile != null) {

                        // The camera writes the full-size image into the file created above
                        // through a FileProvider URI under the app's authority; the result handler
                        // then opens that file by selectedImagePath and does not read the returned
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                                "com.ralmevia.userapp.fileprovider", photoFile));
                        startActivityForResult(intent, CAMERA_REQUEST);

                    }
                }
            }
        });
        myAlertDialog.show();

    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with the DEFAULT flag, which breaks the
     * text into lines; addbicycle sends the result as sImage. bmp must not be null.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }



    /**
     * Dispatches on the request code: image codes update bitmap or bitmap_edit and the two camera
     * views, and speech codes put the first recognition result into a text field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every image result clears both bitmaps before branching, including cancelled picks.
        // Speech results leave them untouched. bitmap only holds a picture when the latest image
        // result was a successful camera or gallery pick.
        if (requestCode >= CAMERA_REQUEST && requestCode <= GALLERY_PICTURE_EDIT) {
            bitmap = null;
            bitmap_edit = null;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {

            bitmap = null;

            // Opens the path createImageFile stored before the launch; the result intent is not
            // used for the camera.
            File imgFile = new  File(selectedImagePath);
            try {
                // Decodes the whole file at full size from a file URI. On IOException bitmap stays
                // null and both views are left as they were, since the view updates sit inside the
                // try.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(imgFile));
                camera1.setImageBitmap(bitmap);
                camera.setVisibility(View.GONE);

            }catch (IOException e){
                e.printStackTrace();
            }

        }

        else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            bitmap = null;
            // A RESULT_OK gallery result without an intent shows "Cancelled" and leaves the views
            // unchanged.
            if (data != null) {

                uri = data.getData();
                // The picked content URI is resolved to a file path through the DATA column, and
                // the file is decoded from that path. Without a path, the URI is read directly.
                String[] filePath = {MediaStore.Images.Media.DATA};
                // A null cursor, a missing column or an empty cursor each leave selectedImagePath
                // null, and the image is then read through the URI instead.
                Cursor cursor = getContext().getContentResolver().query(uri, filePath, null, null, null);
                selectedImagePath = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            selectedImagePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (selectedImagePath != null) {
                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                } else {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // camera is hidden and camera1 receives bitmap even when both decoding paths
                // failed and bitmap is null.
                camera.setVisibility(View.GONE);

                camera1.setImageBitmap(bitmap);

            } else {

                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();

            }
        }
        else if(resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_EDIT){

            bitmap_edit = null;
            // Without a data URI, the small preview in the "data" extra is used; otherwise the
            // image is read from the URI. The result goes into bitmap, so it is the picture
            // addbicycle uploads, while bitmap_edit stays null.
            if (data.getData() == null) {
                bitmap = (Bitmap) data.getExtras().get("data");

            } else {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            camera.setVisibility(View.GONE);
            camera1.setImageBitmap(bitmap);

        }
        else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE_EDIT){

            // Stores the decoded image in bitmap_edit and only displays it. bitmap was cleared at
            // the start of the method, so a later save sends no image unless another pick sets
            // bitmap.
            bitmap_edit = null;
            if (data != null) {

                uri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Resolves the picked URI to a file path through the DATA column and decodes the
                // file from that path.
                Cursor cursor = getContext().getContentResolver().query(uri, filePath, null, null, null);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                bitmap_edit = BitmapFactory.decodeFile(selectedImagePath);

                camera.setVisibility(View.GONE);

                camera1.setImageBitmap(bitmap_edit);

            } else {

                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();

            }
        }

        // Speech results reach this switch after the image branches, which they never match
        // because their codes are 100 to 103.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first entry of the results list is used; a result other than RESULT_OK,
                // or one without data, leaves the field unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Setting the text also hides the field's error through the watcher from
                    // initilizeUI_add.
                    add_serial_num.setText(result.get(0));

                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    unique_char.setText(result.get(0));

                }
                break;
            }

            case REQ_CODE_SPEECH_INPUT_EDIT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    add_serial_num.setText(result.get(0));

                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_EDIT_AGAIN: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    unique_char.setText(result.get(0));

                }
                break;
            }


        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the shared Pictures directory and records its path
     * in selectedImagePath for the camera result. It throws IOException when the file cannot be
     * created, which startDialog catches, and the camera then does not start.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a random number between prefix and suffix, so the name has the
        // form JPEG_<timestamp>_<number>.jpg and two shots in the same second still get separate
        // files. The timestamp uses the default locale.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the captured photo can be loaded afterwards
        selectedImagePath = image.getAbsolutePath();

        Log.d("mylog", "Path: " + selectedImagePath);

        return image;
    }

    /**
     * Asks the system recognizer for free-form speech in the default locale. The text returns to
     * onActivityResult under REQ_CODE_SPEECH_INPUT and fills the serial number; when no recognizer
     * app exists, a toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same as promptSpeechInput except for the request code, whose result fills the unique
     * characteristics field.
     */
    private void promptSpeechInput_again() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_AGAIN);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the user's bicycles from the list endpoint for "edit" or from the received-bicycles
     * endpoint for "ReceiveEdit", replaces bicycledataList with them, fills the form from the
     * entry at positions and starts the pin load that suits that bicycle. offset is sent as given;
     * onViewCreated passes "0".
     */
    public void getbicycle_data(final String offset) {

        Log.d("helloinside", "getbicycledata");
        // Opens the dialog only if no request has one open; it stays open while the pin and type
        // requests started from here run.
        if (flagprogress == 0) {

            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        final String URLis;


        // "edit" and any other type call the plain list endpoint; only "ReceiveEdit" calls the
        // received-bicycles endpoint.
        if (type.equals("edit")) {
            URLis = SampleActivity.URLis + SampleActivity.version + "bicycle/get";
        }
        else if (type.equals("ReceiveEdit")) {
            URLis = SampleActivity.URLis + SampleActivity.version + "bicycle/recievedbicycle";
        }else{
            URLis = SampleActivity.URLis + SampleActivity.version + "bicycle/get";
        }

        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Cleared before the status check, so a response whose status is not "true"
                    // leaves the list empty.
                    bicycledataList.clear();
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array hides the dialog after 500 ms and leaves the form
                        // blank, without loading pins or types.
                        if (jsonArray.length() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                        }
                        else{
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);
                                // getString throws JSONException for a missing key, which ends the
                                // whole parse and hides the dialog through the catch below.
                                String iBicycleID = obj.getString("iBicycleID");
                                Log.d("iBicycleID", "" + iBicycleID);
                                String sBicycleName = obj.getString("sBicycleName");
                                Log.d("sBicycleName", "" + sBicycleName);
                                String sModel = obj.getString("sModel");
                                Log.d("sModel", "" + sModel);
                                String sMake = obj.getString("sMake");
                                Log.d("sMake", "" + sMake);
                                String sSerialNumber = obj.getString("sSerialNumber");
                                Log.d("sSerialNumber", "" + sSerialNumber);
                                String sApproxValue = obj.getString("sApproxValue");
                                Log.d("sApproxValue", "" + sApproxValue);
                                String sUniqueidentifyingFeatures = obj.getString("sUniqueidentifyingFeatures");
                                Log.d("sUniqueidingFeatures", "" + sUniqueidentifyingFeatures);
                                String sBicycleColor = obj.getString("sBicycleColor");
                                Log.d("sBicycleColor", "" + sBicycleColor);
                                String sImage = obj.getString("sImage");
                                Log.d("sImage", "" + sImage + " & " + iBicycleID);
                                String isImageUploaded = obj.getString("isImageUploaded");
                                Log.d("isImageUploaded", "" + isImageUploaded);
                                JSONObject bicycletype_detail = obj.getJSONObject("bicycletype_detail");
                                String iBicycleTypeID = bicycletype_detail.getString("iBicycleTypeID");
                                Log.d("iBicycleTypeID", "" + iBicycleTypeID);
                                String sTypeName = bicycletype_detail.getString("sTypeName");
                                Log.d("sTypeName", "" + sTypeName);

                                JSONObject pin_detail = obj.getJSONObject("pin_detail");
                                String iPinitem = pin_detail.getString("iPinID");
                                Log.d("iPinID", "" + iPinitem);
                                String sPinitem = pin_detail.getString("sPin");
                                // kit_detail is read as text first: a JSON null comes back from
                                // getString as the text "null", which marks a bicycle without a
                                // kit and gives empty iKitID and sTypeOfKit. Otherwise the same
                                // key is read again as an object.
                                String kit_detail_obj = pin_detail.getString("kit_detail");

                                String typeOfKit = "";
                                String iKitID = "";
                                if (kit_detail_obj.equals("null")) {
                                    typeOfKit = "";
                                    iKitID = "";
                                } else {
                                    JSONObject kit_detail = pin_detail.getJSONObject("kit_detail");
                                    iKitID = kit_detail.getString("iKitID");
                                    typeOfKit = kit_detail.getString("sTypeOfKit");
                                    Log.d("sPin", "" + sPinitem);
                                }

                                // The argument order must match the Bicycledata constructor; the
                                // getters below and in the other methods read these fields back by
                                // name.
                                bicycledata = new Bicycledata(iBicycleID, sBicycleName, sModel, sMake, sSerialNumber, sApproxValue, sUniqueidentifyingFeatures, sBicycleColor, sImage, isImageUploaded, iBicycleTypeID, sTypeName, iPinitem, sPinitem,iKitID,typeOfKit);
                                bicycledataList.add(bicycledata);


                            }

                           // positions comes from the caller and must be a valid index into the
                           // freshly loaded list. An out-of-range value throws
                           // IndexOutOfBoundsException, which the catch below doesn't handle.
                           add_bicycle_name.setText(bicycledataList.get(positions).getsBicycleName());
                            add_serial_num.setText(bicycledataList.get(positions).getsSerialNumber());
                            manufacturer.setText(bicycledataList.get(positions).getsMake());
                            model.setText(bicycledataList.get(positions).getsModel());
                            color.setText(bicycledataList.get(positions).getsBicycleColor());
                            unique_char.setText(bicycledataList.get(positions).getsUniqueidentifyingFeatures());
                            bicycle_value.setText((bicycledataList.get(positions).getsApproxValue()));
                            // isImageUploaded is compared as text: exactly "false" shows the
                            // camera placeholder, and any other value loads sImage into the views.
                            if (bicycledataList.get(positions).getIsImageUploaded().equals("false")) {

                                camera.setVisibility(View.VISIBLE);

                            } else {
                                // The image is downloaded on a background thread and shown when
                                // it arrives. A failed download leaves the form as it is.
                                PictureTool.showFromUrl(bicycledataList.get(positions).getsImage(), camera, camera1);
                            }

                            // An empty kit type picks the flat pin list from get_Editpindata and
                            // hides the kit row; otherwise get_pindata loads kits together with
                            // their pins. Either loader ends by calling get_bicycle_type on
                            // success.
                            if(bicycledataList.get(positions).getsTypeOfKit().equals(""))
                            {
                                layputPinType.setVisibility(View.GONE);
                                txtPinTypeLabel.setVisibility(View.GONE);
                                view_typeLine.setVisibility(View.GONE);
                                get_Editpindata();
                            }else{
                                layputPinType.setVisibility(View.VISIBLE);
                                txtPinTypeLabel.setVisibility(View.VISIBLE);
                                view_typeLine.setVisibility(View.VISIBLE);
                                get_pindata();
                            }

                            // This hide fires 500 ms after the parse whether or not the pin
                            // request started above has answered, and flagprogress returns to 0 at
                            // that point.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                }
                            }, 500);
                        }
                    }  else  {
                        // A status other than "true" hides the dialog at once and leaves the form
                        // empty.
                        cShowProgress.hideProgress();
                        flagprogress = 0;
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

                // A 403 with a body counts as an expired session: a toast, finishAffinity on the
                // activity, and LoginActivity started, without hiding the dialog. Any other status
                // with a body, or no response at all, hides the dialog and shows the connection
                // toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        if (response != null && error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", jsonError);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent restart = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(restart);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();

                }
            }
        })
        {
            // Volley calls getParams when it builds the form body, so getuser_id and offset are
            // read at that point.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> getParam = new HashMap<String, String>();
                getParam.put("iUserID", getuser_id);//get value from sharefpreference
                getParam.put("offset",offset);
                return getParam;
            }

            // Every request in this class sends the stored token in an api_token header.
            @Override
            public Map<String, String> getHeaders()
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };

        requestQueue.add(stringRequest);
    }


    // loads the user's pins for a bicycle that has no pin type
    public void get_Editpindata(){

        // Fetches the user's pins without kit grouping into mypinNew_list and mypinIDNew_list,
        // shows them in spinner_pin for an edited bicycle without a kit type, preselects its
        // current pin, then calls get_bicycle_type. The dialog opens only if no earlier request
        // left it open.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());

        final String URLis;
        URLis   = SampleActivity.URLis + SampleActivity.version + "myprofile/getpin";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    mypin_list.clear();
                    mypinid_list.clear();
                    // Both are replaced with empty collections and this method adds nothing to
                    // listPinNumber, so kit lookups in onItemSelected find no entry after it runs.
                    listPintype = new ArrayList<>();
                    listPinNumber = new HashMap<String, List<String>>();

                    if (status.equals("true")) {

                        // A JSON null data field reads back as the text "null" and takes the else
                        // branch.
                        if (!jsonObject.getString("data").equals(null) && !jsonObject.getString("data").equals("null")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Placeholder at index 0 with id "0", so spinner position n maps to
                            // index n of mypinIDNew_list; onItemSelected and addbicycle both
                            // depend on that alignment.
                            mypinNew_list.add("Please choose");
                            mypinIDNew_list.add("0");

                            int count = jsonArray.length();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);
                                String iPinID = obj.getString("iPinID");
                                String sPin = obj.getString("sPin");

                                //Add to array list
                                try {
                                    // Name and id are appended together, which keeps the two lists
                                    // aligned by index.
                                    mypinNew_list.add(sPin);
                                    mypinIDNew_list.add(iPinID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("pinid", iPinID + "addprop");
                                Log.d("pinname", sPin + "addprop");

                                System.out.println(listPintype.size());
                                System.out.println(listPinNumber.size());
                            }

                            ArrayAdapter arrayPinType = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mypin_list);
                            arrayPinType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            arrayPinType.notifyDataSetChanged();
                            spinner_pintType.setAdapter(arrayPinType);

                            //Set selected pin type
                            if (type.equals("edit")) {

                                System.out.println(bicycledataList.get(positions).getsTypeOfKit());

                                if (bicycledataList.size() > 0){
                                    if (bicycledataList.get(positions).getsTypeOfKit().equals("")){
                                        //Bicycle without pin type: hide the pin type row and list the pins directly
                                        layputPinType.setVisibility(View.GONE);
                                        txtPinTypeLabel.setVisibility(View.GONE);
                                        view_typeLine.setVisibility(View.GONE);
                                        System.out.println(listPinNumber.toString());
                                        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mypinNew_list);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinner_pin.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        //Pre filled pin name when update bicycle without pin type
                                        String strPinType = bicycledataList.get(positions).getsPin();
                                        // Matches by pin name. Example: with mypinNew_list
                                        // ["Please choose", "A", "B"] and stored pin "B", indexOf
                                        // gives 2 and the spinner selects position 2; a name not
                                        // in the list leaves the spinner on the placeholder.
                                        int get_posPintype = mypinNew_list.indexOf(strPinType);

                                        if (mypinNew_list.contains(strPinType)) {
                                            spinner_pin.setSelection(adapter.getPosition(mypinNew_list.get(get_posPintype)));
                                        }
                                    }else {
                                        //Bicycle with pin type: show the pin type row
                                        layputPinType.setVisibility(View.VISIBLE);
                                        txtPinTypeLabel.setVisibility(View.VISIBLE);
                                        view_typeLine.setVisibility(View.VISIBLE);

                                        if (arrayPinType.getPosition(bicycledataList.get(positions).getsTypeOfKit()) != 0) {
                                            spinner_pintType.setSelection(arrayPinType.getPosition(bicycledataList.get(positions).getsTypeOfKit()));
                                        }
                                    }
                                }
                            }

                            if (type.equals("ReceiveEdit")) {
                                //Received bicycle: pin type and pin are shown as text only
                                layputPinType.setVisibility(View.GONE);

                                // The text views show the stored kit type and pin from the loaded
                                // record, and addbicycle takes both ids from that same record in
                                // this mode.
                                txtPinType.setVisibility(View.VISIBLE);
                                txtPinType.setText(bicycledataList.get(positions).getsTypeOfKit());
                                txtAvailablePin.setVisibility(View.VISIBLE);

                                String strPinnumber = bicycledataList.get(positions).getsPin();
                                txtAvailablePin.setText(strPinnumber);
                                layoutAvailablePin.setVisibility(View.GONE);
                            }

                            // Starts the bicycle type request, which hides the dialog when it
                            // answers.
                            get_bicycle_type();
                        } else {
                            // On this path the dialog is hidden after 500 ms and bicycle types are
                            // not loaded.
                            if (mypin_list.size() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    // A parse error here only prints the stack trace; the dialog stays as it is.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Session handling matches getbicycle_data; without a response, the dialog is
                // hidden after a 500 ms delay while the toast shows at once.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        if (response != null && error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", jsonError);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent restart = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(restart);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> getParam = new HashMap<String, String>();
                getParam.put("iUserID", getuser_id);
                return getParam;
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }

        };
        requestQueue.add(stringRequest);
    }

    // loads the user's pin types together with their pins
    public void get_pindata(){

        // Fetches the user's kits, each with its pins, into mypin_list and mypinid_list for
        // spinner_pintType and into listPinNumber for the pin lookup in onItemSelected. It then
        // preselects the stored kit in edit mode, switches to text display for received bicycles
        // and calls get_bicycle_type.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());

        final String URLis;
        URLis   = SampleActivity.URLis + SampleActivity.version + "bicycle/getuserpin";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Replaced before parsing, so pins from an earlier response never mix with
                    // these.
                    listPintype = new ArrayList<>();
                    listPinNumber = new HashMap<String, List<String>>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    mypin_list.clear();
                    mypinid_list.clear();

                    if (status.equals("true")) {

                        if (!jsonObject.getString("data").equals(null) && !jsonObject.getString("data").equals("null")) {

                            // Index 0 is the "Please choose" placeholder with id "0"; addbicycle
                            // treats kit position 0 as no kit chosen.
                            mypin_list.add("Please choose");
                            mypinid_list.add("0");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                String typeofKit = object.getString("sTypeOfKit");
                                String strKitId = object.getString("iKitID");
                                // Kit name and id are appended together, so mypin_list and
                                // mypinid_list stay aligned by index.
                                mypin_list.add(typeofKit);
                                mypinid_list.add(strKitId);

                                Log.e("ARRAY", object.toString());
                                // A kit whose pin_data is missing or null gets no map entry, and
                                // so does a kit with an empty pin array, because the puts sit
                                // inside the pin loop. Choosing such a kit leaves spinner_pin with
                                // only the placeholder.
                                if (object.has("pin_data") && object.getString("pin_data") != null && !object.getString("pin_data").equals("null")) {
                                    JSONArray pin_data = object.getJSONArray("pin_data");
                                    // New lists for each kit, so every kit's map entries point at
                                    // its own lists.
                                    arrPinTypeList = new ArrayList<>();
                                    arrPinList = new ArrayList<>();
                                    if (pin_data != null) {
                                        for (int j = 0; j < pin_data.length(); j++) {
                                            JSONObject jsonObj = pin_data.getJSONObject(j);
                                            String strPinId = jsonObj.getString("iPinID");
                                            String sPin = jsonObj.getString("sPin");

                                            //Add to array list
                                            try {
                                                arrPinTypeList.add(sPin);
                                                arrPinList.add(strPinId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            //Add to HashMap
                                            listPinNumber.put(String.valueOf(strKitId), arrPinList);
                                            // Both puts store the same list objects on every pin,
                                            // so the map ends with the full lists. Example: kit
                                            // "7" named "Home" with pins 12 "A" and 15 "B" gives
                                            // {"7": ["12", "15"], "Home": ["A", "B"]}.
                                            listPinNumber.put(String.valueOf(typeofKit), arrPinTypeList);
                                            Log.d("pinid", strPinId+"addprop");
                                            Log.d("pinname", sPin+"addprop");
                                        }
                                    }
                                }
                                System.out.println(listPintype.size());
                                System.out.println(listPinNumber.size());
                            }

                            // When the kit spinner reports its selection, onItemSelected builds
                            // spinner_pin from listPinNumber, so the map must be filled before
                            // this adapter is set.
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, mypin_list);

                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter.notifyDataSetChanged();
                            spinner_pintType.setAdapter(adapter);

                            //Pre-filled pin type when bicycle is edited
                            if (type.equals("edit")) {
                            // Preselects the stored kit by its name; a result of 0 is the
                            // placeholder and is left alone.
                            if (bicycledataList.size() > 0)
                                if (adapter.getPosition(bicycledataList.get(positions).getsTypeOfKit()) != 0) {
                                    spinner_pintType.setSelection(adapter.getPosition(bicycledataList.get(positions).getsTypeOfKit()));
                                }
                            }

                            if (type.equals("ReceiveEdit")) {
                                //Received bicycle: pin type and pin are shown as text only
                                layputPinType.setVisibility(View.GONE);

                                txtPinType.setVisibility(View.VISIBLE);
                                txtPinType.setText(bicycledataList.get(positions).getsTypeOfKit());
                                txtAvailablePin.setVisibility(View.VISIBLE);

                                String strPinnumber = bicycledataList.get(positions).getsPin();
                                txtAvailablePin.setText(strPinnumber);
                                layoutAvailablePin.setVisibility(View.GONE);
                            }

                            get_bicycle_type();
                        } else {
                            if (mypin_list.size() == 0) {
                               // mypin_list was cleared above and nothing is added on this path,
                               // so the message shows whenever data is null.
                               errortvformsg.setText("Please add pin first.");
                                errortvformsg.setVisibility(View.VISIBLE);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            } else {
                                errortvformsg.setVisibility(View.GONE);
                            }
                        }
                    } else {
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

                // Error handling matches get_Editpindata: a 403 with a body returns to login, and
                // other failures hide the dialog and toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        if (response != null && error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", jsonError);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent restart = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(restart);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> getParam = new HashMap<String, String>();
                getParam.put("iUserID", getuser_id);
                return getParam;
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }

        };
        requestQueue.add(stringRequest);
    }

    /**
     * Loads bicycle types into add_spinner_bicycle_type with a "Bicycle Type" placeholder and id
     * "0" at index 0, and preselects the stored type by name in both update modes. It opens no
     * dialog itself; it hides the one opened earlier in the chain, 500 ms after answering.
     */
    public void get_bicycle_type()
    {
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        final String URLis   = SampleActivity.URLis + SampleActivity.version + "bicycle/getbicycletype";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Both lists are cleared together before the status check, so they always
                    // restart empty and aligned.
                    add_user_bicycle_filter_list.clear();
                    add_user_bicycleid_filter_list.clear();
                    if (status.equals("true")) {
                        add_user_bicycle_filter_list.add("Bicycle Type");
                        add_user_bicycleid_filter_list.add("0");

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String bicycil_id = object.getString("iBicycleTypeID");
                            Log.d("bicycle_id",bicycil_id);
                            String bicycle_name = object.getString("sTypeName");
                            Log.d("bicycle_name",bicycle_name);
                            // Id and name are appended together, so addbicycle reads the id at the
                            // same index as the spinner position.
                            add_user_bicycleid_filter_list.add(bicycil_id);
                            add_user_bicycle_filter_list.add(bicycle_name);
                       }


                        ArrayAdapter adapter1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, add_user_bicycle_filter_list);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        adapter1.notifyDataSetChanged();
                        add_spinner_bicycle_type.setAdapter(adapter1);

                        //Pre-filled bicycle type when bicycle is edited
                        if (type.equals("edit")){
                            // Matches by type name rather than id; a result of 0 is the
                            // placeholder and is left alone.
                            if(bicycledataList.size() > 0)
                            if(adapter1.getPosition(bicycledataList.get(positions).getsTypeName()) != 0){
                                add_spinner_bicycle_type.setSelection(adapter1.getPosition(bicycledataList.get(positions).getsTypeName()));
                            }
                        }

                        if (type.equals("ReceiveEdit")) {
                            //Pre-filled bicycle type when received bicycle is edited
                            if (bicycledataList.size() > 0) {
                                if (adapter1.getPosition(bicycledataList.get(positions).getsTypeName()) != 0) {
                                    add_spinner_bicycle_type.setSelection(adapter1.getPosition(bicycledataList.get(positions).getsTypeName()));
                                }
                            }
                        }
                        // Last step of the load chain: hides the dialog 500 ms after the types
                        // arrive.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500);
                    }

                    else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cShowProgress.hideProgress();
                                flagprogress = 0;
                            }
                        }, 500); }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A 403 with a body returns to login; other failures hide the dialog and show the
                // connection toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        if (response != null && error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", jsonError);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent restart = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(restart);
                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
                        Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> getParam = new HashMap<String, String>();
                getParam.put("iUserID", getuser_id);
                return getParam;
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }

        };
        requestQueue.add(stringRequest);
    }

    /**
     * Handles spinners registered with this fragment, by view id. For the kit spinner it rebuilds
     * spinner_pin from listPinNumber; for the pin spinner it records the pin id. Ids not listed
     * here are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d("onItemSelected","insideonItemSelected");
        switch (parent.getId()) {
            case R.id.spinner_item_located:

                strRoomId = "" + user_bicycleid_filter_list.get(position);
                break;

            case R.id.spinner_pins:

                Log.d("ID", strPinId);
                // A bicycle without a kit takes the id from the flat list filled by
                // get_Editpindata; otherwise it comes from arrayIdList, which the kit branch below
                // fills.
                if (bicycledataList.size() > 0) {
                    if (bicycledataList.get(positions).getsTypeOfKit().equals("")) {
                        strPinId = mypinIDNew_list.get(position);
                    } else {
                        strPinId = "" + arrayIdList.get(position);
                    }
                } else {
                    strPinId = "" + arrayIdList.get(position);
                }
                break;

            case R.id.spinner_pintType:

                // Position 0 gives the placeholder name and the id "0". addbicycle recomputes
                // strKitTypeId from the kit spinner position, except when it edits a bicycle
                // without a kit.
                String strValue = mypin_list.get(position);
                strKitTypeId = mypinid_list.get(position);
                arrayList = new ArrayList<Object>();
                arrayIdList = new ArrayList<Object>();

                // Both lists restart with the placeholder, so spinner_pin position n maps to
                // arrayIdList index n.
                arrayList.add("Please choose");
                arrayIdList.add("0");
                // The kit name is the key for pin names; a kit with no entry leaves only the
                // placeholder.
                if (listPinNumber.containsKey(strValue))
                {
                    // Adds the pin names of the chosen kit type in list order, each trimmed. The
                    // list's text form is only printed.
                    String strValues = ""+String.valueOf(listPinNumber.get(strValue));
                    strValues = strValues.replaceAll("\\[", "").replaceAll("\\]","");

                    System.out.println("Key : " + strValue + " value :" + strValues);
                    List<String> itemList = listPinNumber.get(strValue);

                    for (int j = 0; j < itemList.size(); j++) {
                        arrayList.add(itemList.get(j).trim());
                    }
                }

                // A text round trip over the id list fills arrayIdList. Both lists were
                // appended in one loop in get_pindata, so index n of arrayList still matches index
                // n of arrayIdList.
                if (listPinNumber.containsKey(strKitTypeId))
                {
                    // Example: ["12", "15"] prints as "[12, 15]", loses its brackets to "12, 15",
                    // splits on commas into "12" and " 15", and trims to "12" and "15", so
                    // arrayIdList becomes ["0", "12", "15"] beside ["Please choose", "A", "B"].
                    // Pin ids must not contain commas for the lists to stay aligned.
                    String strValues = ""+String.valueOf(listPinNumber.get(strKitTypeId));
                    strValues = strValues.replaceAll("\\[", "").replaceAll("\\]","");

                    System.out.println("Key : " + strKitTypeId + " value :" + strValues);
                    List<String> itemList = Arrays.asList(strValues.split(","));

                    for (int j = 0; j < itemList.size(); j++) {
                        arrayIdList.add(itemList.get(j).trim());
                    }
                }

                // A new adapter starts the pin spinner on its first item, so each kit change
                // clears the earlier pin choice.
                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, arrayList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner_pin.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                //Pre-filled pin number when bicycle is with pin type
                if (type.equals("edit")) {
                // Preselects the stored pin by matching its name against the chosen kit's pin
                // names.
                if (bicycledataList.size() > 0)
                    if (adapter.getPosition(bicycledataList.get(positions).getsPin()) != 0) {
                        spinner_pin.setSelection(adapter.getPosition(bicycledataList.get(positions).getsPin()));
                    }
                }

                if (type.equals("ReceiveEdit")) {

                    //Received bicycle: show the pin as text instead of the spinner
                    if (bicycledataList.size() > 0) {

                        // The pin spinner's row is hidden in this mode, so the list built above is
                        // not shown.
                        txtAvailablePin.setVisibility(View.VISIBLE);

                        String strPinnumber = bicycledataList.get(positions).getsPin();
                        txtAvailablePin.setText(strPinnumber);
                        layoutAvailablePin.setVisibility(View.GONE);

                        Log.d("Mypin", arrayList.toString());

                        Log.d("pin Selected", adapter.getPosition(bicycledataList.get(positions).getsPin()) + " - HM");
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

     /**
      * Validates the form and posts it to the add, update or received-update endpoint chosen by
      * type. Text fields must be non-empty except unique characteristics. In "ReceiveEdit" the pin
      * and kit ids come from the loaded record; otherwise they come from spinner positions mapped
      * through the index-aligned id lists. Any failed check shows its error text and stops before
      * the request.
      */
     public void addbicycle(){

         Log.d("inaddbicycle","addbicycle");
         // Read once here; getParams below uses these captured values, so edits after tapping Save
         // don't change what is sent.
         String getbicycle_name = add_bicycle_name.getText().toString();
         Log.d("getbicycle_name",""+getbicycle_name);
         String getserial_num = add_serial_num.getText().toString();
         Log.d("getserial_num",""+getserial_num);
         String get_manufacturer = manufacturer.getText().toString();
         Log.d("get_manufacturer",""+get_manufacturer);
         String get_model = model.getText().toString();
         Log.d("get_model",""+get_model);
         String get_color = color.getText().toString();
         Log.d("get_color",""+get_color);
         String get_unique_charac = unique_char.getText().toString();
         Log.d("get_unique_charac",""+get_unique_charac);
         String get_bicycle_value = bicycle_value.getText().toString();
         Log.d("get_bicycle_value",""+get_bicycle_value);

         // Received bicycles validate the same text fields, but the pin and kit come from the
         // stored record, whose spinners are hidden in this mode.
         if (type.equals("ReceiveEdit")) {

             if(get_bicycle_value.equals("")){
                 chkbicyclevalue=true;
                 tv_error_bicycle_value.setVisibility(View.VISIBLE);
             }else {
                 chkbicyclevalue=false;
                 tv_error_bicycle_value.setVisibility(View.GONE);
             }

             if (getbicycle_name.equals("")) {
                 chkbicyclename = true;
                 tv_bicycle_name.setVisibility(View.VISIBLE);
             } else {
                 chkbicyclename = false;
                 tv_bicycle_name.setVisibility(View.GONE);
             }
             if (getserial_num.equals("")) {
                 chkserialnum = true;
                 tv_serial_num_error.setVisibility(View.VISIBLE);
             } else {
                 chkserialnum = false;
                 tv_serial_num_error.setVisibility(View.GONE);
             }
             if (get_manufacturer.equals("")) {
                 chkmanufac = true;
                 tv_error_manufacturer.setVisibility(View.VISIBLE);
             } else {
                 chkmanufac = false;
                 tv_error_manufacturer.setVisibility(View.GONE);
             }
             if (get_model.equals("")) {
                 chkmodel = true;
                 tv_error_model.setVisibility(View.VISIBLE);
             } else {
                 chkmodel = false;
                 tv_error_model.setVisibility(View.GONE);
             }
             if (get_color.equals("")) {
                 chkcolor = true;
                 tv_error_color.setVisibility(View.VISIBLE);
             } else {
                 chkcolor = false;
                 tv_error_color.setVisibility(View.GONE);
             }

             // Position 0 is the "Bicycle Type" placeholder and maps to empty text, which fails
             // the type check below.
             Integer pos_bicycletype=add_spinner_bicycle_type.getSelectedItemPosition();

             // Taken from the record at positions; an empty pin id fails the pin check.
             getpin = bicycledataList.get(positions).getiPinID();
             strKitTypeId = bicycledataList.get(positions).getiKitID();

             if(pos_bicycletype>0){
                 get_bicycle_type=add_user_bicycleid_filter_list.get(pos_bicycletype);
             }else{
                 get_bicycle_type="";
             }

             if(getpin.equals("")){
                 chkpin=true;
                 tv_error_pin.setVisibility(View.VISIBLE);
             }else {
                 chkpin=false;
                 tv_error_pin.setVisibility(View.GONE);
             }



             // A kit id is required only when the stored bicycle has a kit type. For a kitless
             // one, chk_bicycletype is reset here, but the type check right after decides it in
             // both cases.
             if (!bicycledataList.get(positions).getsTypeOfKit().equals("")) {
                 if (strKitTypeId.equals("")) {
                     chkpinType = true;
                     tv_error_pinType.setVisibility(View.VISIBLE);
                 } else {
                     chkpinType = false;
                     tv_error_pinType.setVisibility(View.GONE);
                 }
             } else {
                 chk_bicycletype = false;
                 tv_error_bicycle_type.setVisibility(View.GONE);
            }
            if(get_bicycle_type.equals("")){
                chk_bicycletype=true;
                tv_error_bicycle_type.setVisibility(View.VISIBLE);
            }else {
                chk_bicycletype=false;
                tv_error_bicycle_type.setVisibility(View.GONE);
            }

         }

        else{

             if(get_bicycle_value.equals("")){
                 chkbicyclevalue=true;
                 tv_error_bicycle_value.setVisibility(View.VISIBLE);
             }else {
                 chkbicyclevalue=false;
                 tv_error_bicycle_value.setVisibility(View.GONE);
             }

             if (getbicycle_name.equals("")) {
                 chkbicyclename = true;
                 tv_bicycle_name.setVisibility(View.VISIBLE);
             } else {
                 chkbicyclename = false;
                 tv_bicycle_name.setVisibility(View.GONE);
             }
             if (getserial_num.equals("")) {
                 chkserialnum = true;
                 tv_serial_num_error.setVisibility(View.VISIBLE);
             } else {
                 chkserialnum = false;
                 tv_serial_num_error.setVisibility(View.GONE);
             }
             if (get_manufacturer.equals("")) {
                 chkmanufac = true;
                 tv_error_manufacturer.setVisibility(View.VISIBLE);
             } else {
                 chkmanufac = false;
                 tv_error_manufacturer.setVisibility(View.GONE);
             }
             if (get_model.equals("")) {
                 chkmodel = true;
                 tv_error_model.setVisibility(View.VISIBLE);
             } else {
                 chkmodel = false;
                 tv_error_model.setVisibility(View.GONE);
             }
             if (get_color.equals("")) {
                 chkcolor = true;
                 tv_error_color.setVisibility(View.VISIBLE);
             } else {
                 chkcolor = false;
                 tv_error_color.setVisibility(View.GONE);
             }

             // Positions map to ids through lists whose index 0 is a placeholder, so any position
             // of 0 or less, including -1 for a spinner with nothing selected, counts as no
             // choice.
             Integer pos_pin=spinner_pin.getSelectedItemPosition();
             Integer pos_pintype=spinner_pintType.getSelectedItemPosition();
             Integer pos_bicycletype=add_spinner_bicycle_type.getSelectedItemPosition();

             // Example: kit spinner on "Home" (position 1, id "7") and pin spinner at position 2
             // give strKitTypeId "7" and getpin "15" from arrayIdList ["0", "12", "15"]. With the
             // pin spinner at 0, getpin is empty and the pin check fails even when a kit is
             // chosen.
             if (pos_pin <= 0) {

                 getpin = "";
                 if (pos_pintype <= 0) {
                     strKitTypeId = "";
                 } else {
                     strKitTypeId = "" + mypinid_list.get(pos_pintype);
                 }

                 if (strKitTypeId.equals("")) {
                     tv_error_pinType.setVisibility(View.VISIBLE);
                 } else {
                     tv_error_pinType.setVisibility(View.GONE);
                 }
             } else {

                 if (type.equals("edit") && bicycledataList.size() > 0) {
                     // An edited bicycle without a kit takes its pin from the flat list;
                     // strKitTypeId keeps whatever it already held, and the kit check below
                     // doesn't require one.
                     if (bicycledataList.get(positions).getsTypeOfKit().equals("")) {
                         getpin = mypinIDNew_list.get(pos_pin);
                     } else {
                         getpin = "" + arrayIdList.get(pos_pin);

                         if (pos_pintype <= 0) {
                             strKitTypeId = "";
                         } else {
                             strKitTypeId = "" + mypinid_list.get(pos_pintype);
                         }

                         if (strKitTypeId.equals("")) {
                             tv_error_pinType.setVisibility(View.VISIBLE);
                         } else {
                             tv_error_pinType.setVisibility(View.GONE);
                         }
                     }
                 } else {
                     getpin = "" + arrayIdList.get(pos_pin);

                     if (pos_pintype <= 0) {
                         strKitTypeId = "";
                     } else {
                         strKitTypeId = "" + mypinid_list.get(pos_pintype);
                     }

                     if (strKitTypeId.equals("")) {
                         tv_error_pinType.setVisibility(View.VISIBLE);
                     } else {
                         tv_error_pinType.setVisibility(View.GONE);
                     }
                 }
             }

             if(pos_bicycletype>0){
                 get_bicycle_type=add_user_bicycleid_filter_list.get(pos_bicycletype);
             }else{
                 get_bicycle_type="";
             }

             if(getpin.equals("")){
                 chkpin=true;
                 tv_error_pin.setVisibility(View.VISIBLE);
             }else {
                 chkpin=false;
                 tv_error_pin.setVisibility(View.GONE);
             }
             // A kit is required in every case except when editing a bicycle stored without a kit
             // type.
             if(strKitTypeId.equals("") && !(type.equals("edit") && bicycledataList.size() > 0 && bicycledataList.get(positions).getsTypeOfKit().equals(""))){
                 chkpinType=true;
                 tv_error_pinType.setVisibility(View.VISIBLE);
             }else {
                 chkpinType=false;
                 tv_error_pinType.setVisibility(View.GONE);
             }
             if(get_bicycle_type.equals("")){
                 chk_bicycletype=true;
                 tv_error_bicycle_type.setVisibility(View.VISIBLE);
             }else {
                 chk_bicycletype=false;
                 tv_error_bicycle_type.setVisibility(View.GONE);
             }
         }

         Log.d("chkbicyclevalue",""+ chkbicyclevalue );
            Log.d("chkbicyclename",""+ chkbicyclename );
            Log.d("chkserialnum",""+chkserialnum);
            Log.d("chkmanufac",""+chkmanufac);
            Log.d("chkmodel",""+chkmodel);
            Log.d("chk_bicycletype",""+chk_bicycletype);
            Log.d("chkcolor",""+chkcolor);
            Log.d("chkuniqchar",""+chkuniqchar);
            Log.d("chkpin",""+chkpin );

         Log.d("insideif","insideaddbycycle");
            // Unique characteristics have no flag in this test, so that field may be empty.
            if (chkbicyclename.equals(false) && chkpinType.equals(false) &&  chkpin.equals(false) && chkserialnum.equals(false)
                    && chkmanufac.equals(false) && chkmodel.equals(false) &&  chk_bicycletype.equals(false) && chkcolor.equals(false) && chkbicyclevalue.equals(false)){

                 // Opens the dialog unless a load request still has it open.
                 if (flagprogress == 0) {

                     cShowProgress = CShowProgress.getInstance();
                     cShowProgress.showProgress(getContext());
                     flagprogress = 1;
                 }

                 RequestQueue requestQueue = MyApplication.requestQueue(getContext());
                 final String URLis;

                 // "edit" posts to the update endpoint, "ReceiveEdit" to the received-update
                 // endpoint, and any other type to add.
                 if (type.equals("edit")){
                     URLis   = SampleActivity.URLis + SampleActivity.version + "bicycle/update";
                 }
                 else if (type.equals("ReceiveEdit")){
                     URLis   = SampleActivity.URLis + SampleActivity.version + "bicycle/updaterecievedbicycle";
                 }
                 else{
                     URLis   = SampleActivity.URLis + SampleActivity.version + "bicycle/add";
                 }

                 final StringRequest stringRequest = new StringRequest(Request.Method.POST, URLis, new Response.Listener<String>() {

                     @Override
                     public void onResponse(String response) {
                         try {

                             JSONObject jsonObject = new JSONObject(response);
                             String status = jsonObject.getString("status");
                             String message = jsonObject.getString("message");
                             // On success the top back stack entry is popped at once.
                             if (status.equals("true")) {
                                 cShowProgress.hideProgress();
                                 flagprogress = 0;
                                 getFragmentManager().popBackStackImmediate();
                             }
                            else if (status.equals("false")) {
                                 cShowProgress.hideProgress();
                                 flagprogress = 0;
                                 // A "false" status shows the server's message in a dialog and
                                 // keeps the form filled for correction.
                                 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                 builder.setMessage(message);
                                 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                     public void onClick(DialogInterface dialog, int which) {

                                     }
                                 });
                                 AlertDialog alert = builder.create();
                                 alert.show();

                             }
                         }
                         catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                 }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {

                         // Session handling matches the loads; on other errors the form stays
                         // filled, so Save can be tapped again.
                         NetworkResponse response = error.networkResponse;
                         if (response != null && response.data != null) {
                             if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {

                                 if (response != null && error.networkResponse.data != null) {
                                     String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                     Log.e("Network Response again", jsonError);
                                     Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                     getActivity().finishAffinity();
                                     Intent restart = new Intent(getActivity(),
                                             LoginActivity.class);
                                     startActivity(restart);
                                 }
                             } else {
                                 cShowProgress.hideProgress();
                                 flagprogress = 0;
                                 Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
                             }
                         }
                         else{

                             cShowProgress.hideProgress();
                             flagprogress = 0;
                             Toast.makeText(getContext(),"Poor internet connection or server timeout",Toast.LENGTH_SHORT).show();
                           }
                     }
                 })
                 {
                     // Volley calls this when it builds the body after addbicycle returns, so the
                     // fields getpin, strKitTypeId and bitmap are read at that moment, while the
                     // form text comes from the captured locals.
                     @Override
                     protected Map<String, String> getParams()
                     {

                         Map<String, String> getParam = new HashMap<String, String>();
                         getParam.put("iUserID",getuser_id);
                         getParam.put("iKitID",strKitTypeId);
                         getParam.put("iPinID",getpin);
                         getParam.put("sModel",get_model);
                         getParam.put("sMake",get_manufacturer);
                         getParam.put("sDeviceType",SampleActivity.sDeviceType);
                         getParam.put("sBicycleName",getbicycle_name);
                         getParam.put("sSerialNumber",getserial_num);
                         getParam.put("sApproxValue",get_bicycle_value);
                         getParam.put("iBicycleTypeID",get_bicycle_type);
                         getParam.put("sBicycleColor",get_color);
                         getParam.put("sUniqueidentifyingFeatures",get_unique_charac);

                         // iKitID is already in the map from above in every mode, so these puts
                         // only repeat it; in ReceiveEdit an empty kit id is still sent as empty
                         // text.
                         if (type.equals("edit")) {
                             // Update modes identify the bicycle by the id of the record at
                             // positions.
                             getParam.put("iBicycleID",bicycledataList.get(positions).getiBicycleID());
                             getParam.put("iKitID",strKitTypeId);
                         }

                         else if (type.equals("ReceiveEdit")) {
                             getParam.put("iBicycleID",bicycledataList.get(positions).getiBicycleID());
                             if (!strKitTypeId.equals(""))
                                 getParam.put("iKitID",strKitTypeId);
                         }
                         else{
                             getParam.put("iKitID", strKitTypeId);
                         }

                         try
                         {
                             Log.d("bitmap", ""+bitmap);

                             // A null bitmap makes this call throw, and the empty catch below then
                             // skips sImage; with a picture, the JPEG goes as Base64 text in
                             // sImage.
                             if (!bitmap.equals(null) ) {
                                 String image = getStringImage(bitmap);
                                 if (!image.equals(""))
                                     getParam.put("sImage", image);
                             }
                         }
                         catch (Exception e)
                         {

                         }

                         return getParam;
                     }

                     @Override
                     public Map<String, String> getHeaders()
                     {
                         HashMap<String, String> headers = new HashMap<String, String>();
                         headers.put("api_token", get_token);
                         return headers;
                     }
                 };

                 // The first argument sets Volley's initial timeout to 0 ms, and the retry count
                 // and backoff multiplier keep their defaults.
                 stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                         0,
                         DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                         DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                 requestQueue.add(stringRequest);

             }

     }



}
