/*
 * Lets the signed-in user create a property record or update an existing one, collecting text
 * fields, a room, a kit type, a pin and an optional picture, and posts them to the server with
 * Volley. The "type" argument picks the mode. "edit" and "ReceiveEdit" first run getpropdata,
 * which fills the form from the loaded property at "position" and then calls get_Editpindata or
 * get_pindata; any other value calls get_pindata directly. Both pin loaders end by calling
 * get_user_room. Picking a kit type rebuilds the pin spinner from the map that get_pindata built,
 * and the save button runs addnewprop, which validates the form and posts to one of three
 * endpoints. Picture, speech and settings screens report back through onActivityResult, and one
 * progress dialog is shared across the chained requests through flagprogress.
 */
package com.ralmevia.userapp.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.PictureTool;
import com.ralmevia.userapp.Model.Propertydata;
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

import static android.app.Activity.RESULT_OK;

/**
 * Acts as the item-selected listener for the pin and pin-type spinners. Launched screens use
 * request code 0 for the camera, 1 for the gallery, 11 for the permission request and 123 for the
 * settings page, alongside the speech codes below.
 */
public class Add_Property extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Both are read once from the "IDvalue" preferences in onViewCreated. Every request sends
     * get_token as the api_token header and getuser_id as the iUserID form field, and missing keys
     * leave both as empty strings.
     */
    private String get_token;
    private String getuser_id;

    /**
     * This divider is shown and hidden together with the pin-type row and its label, depending on
     * whether the edited property has a kit type.
     */
    View view_typeLine;
    /**
     * Adapter of the pin spinner, replaced in two places. get_Editpindata backs it with
     * mypinNew_list, and the pin-type branch of onItemSelected backs it with arrayList, so its
     * contents depend on which path ran last.
     */
    ArrayAdapter aa_Mypin;
    /**
     * Content uri of the last gallery pick. It is cleared before a camera launch, because the
     * camera writes to a FileProvider uri instead.
     */
    private Uri uri;
    ImageView barcode;
    ImageView mic, mic2, mic3;
    TextView tv_title,txtPinType,txtPinTypeLabel,txtAvailablePin;
    private TextView tv_error_pin;
    private TextView tv_error_pinType;
    private TextView tv_prop_type_error,tv_room_name_error;
    private EditText type_prop_marked, model, make, desc_of_prop, unique_features, approx_value;
    private String get_prop_type_marked;
    /**
     * Validation results of the last save attempt, where true means that field failed. addnewprop
     * recomputes all three on each call and posts only when all are false.
     */
    private Boolean chkval_room, chkval_pin, chkval_prop;
    /**
     * Room id resolved from the room spinner in addnewprop. An empty string means the header row
     * is selected, and that fails validation.
     */
    private String get_userroomid;
    /**
     * Mode taken from the arguments: "edit", "ReceiveEdit", or any other value for adding. It
     * decides which data is loaded, which views are shown and which endpoint a save posts to.
     */
    String type = "";
    Spinner myspinner_pin, myspinner_user_room,spinner_pintType;
    RelativeLayout layoutAvailablePin,layputPinType;
    /**
     * Parallel name and id lists that must stay index-aligned with their spinners.
     * mypin_list/mypinid_list hold kit types and mypinNew_list/mypinIDNew_list hold pins, each
     * starting with a "Please choose"/"0" header. user_room_list starts with a header row that
     * user_roomid_list lacks, so a room id is read at spinner position minus one.
     */
    ArrayList<String> mypin_list, mypinid_list, user_room_list, user_roomid_list, mypinNew_list, mypinIDNew_list;
    private ImageView camera, camera1;
    /**
     * Progress dialog shared by every request on this screen; flagprogress records whether it is
     * showing.
     */
    private CShowProgress cShowProgress;
    private Propertydata propertydata;
    /**
     * Speech request codes; each one routes the recognized text into a different field in
     * onActivityResult. They must stay distinct from 0, 1, 11 and 123, which the camera, gallery,
     * permission and settings requests use.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_EDIT1 = 103;
    private final int REQ_CODE_SPEECH_INPUT_EDIT2 = 104;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN = 101;
    private final int REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN = 102;
    /**
     * Static, so the field can be reached without a reference to this fragment. It points at the
     * view from the most recent onViewCreated and is overwritten whenever the screen is rebuilt.
     */
    public static EditText serial_num;
    /**
     * Properties returned by getpropdata, with positions selecting the one being edited. In add
     * mode it stays empty, which steers onItemSelected and addnewprop to the kit-type lists
     * instead of mypinIDNew_list.
     */
    public List<Propertydata> manage_propdataList1 = new ArrayList<>();
    Toolbar toolbar;
    /**
     * Both are read by checkPermission and askPermissions. isRationale is reset at the start of
     * askPermissions and set when a denied permission may no longer be requested directly; that
     * check runs only while isFirst is false.
     */
    public Boolean isFirst = true, isRationale = true;
    TextView tv_Save;
    /**
     * 0 when no progress dialog is showing, 1 while one is. Loaders open the dialog only at 0, so
     * a request chained from another one does not open a second dialog.
     */
    public int flagprogress = 0;
    /**
     * Pin ids and pin names of the kit being parsed in get_pindata. Fresh lists are created for
     * each kit that has pins, so every map entry keeps its own list.
     */
    List<String> arrPinList = new ArrayList<>();
    List<String> arrPinTypeList = new ArrayList<>();
    /**
     * Built by get_pindata with two kinds of key: a kit id maps to that kit's pin ids, and a kit
     * name maps to its pin names, in the same order. For a kit "Tags" with id "7" and pins P1 (id
     * 11) and P2 (id 12), it holds "7" -> [11, 12] and "Tags" -> [P1, P2]. Kits without pins get
     * no entry.
     */
    HashMap<String, List<String>> listPinNumber;
    /**
     * Pin names and pin ids for the kit type chosen in the pin-type spinner, both with a header at
     * index 0. Index i of arrayIdList is therefore the id of the pin shown at spinner position i.
     */
    ArrayList<Object> arrayList = new ArrayList<>();
    ArrayList<Object> arrayIdList = new ArrayList<>();
    List<String> listPintype;
    /**
     * Picture to upload, taken from the camera or the gallery. While it is null, no sImage
     * parameter is sent.
     */
    Bitmap bitmap = null;
    /**
     * Ids used by the save request. strPinId and strKitTypeId are also set by onItemSelected, and
     * addnewprop overwrites them before posting.
     */
    String strKitTypeId= "",strPinId = "",strRoomId="";
    /**
     * Index into manage_propdataList1 of the property being edited, parsed from the "position"
     * argument in the edit modes; it stays 0 in add mode.
     */
    int positions = 0;

    /**
     * The caller must still attach arguments with a "type" key before the fragment is shown,
     * because onViewCreated reads them unconditionally.
     */
    public static Add_Property createFornew() {
        return new Add_Property();
    }

    /**
     * File path of the picture. createImageFile sets it before a camera launch and
     * onActivityResult reads it back for code 0; a gallery pick overwrites it from the DATA column
     * when the provider has one.
     */
    String selectedImagePath;

    /**
     * Starts with every validation flag false; addnewprop sets each one again on every save.
     */
    public Add_Property() {
        // Required empty public constructor
        chkval_room = false;
        chkval_prop = false;
        chkval_pin = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups and wiring happen in onViewCreated, once the
        // view exists.
        View completedView = inflater.inflate(R.layout.addprop_layout, container, false);
        return completedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Requires arguments holding a "type" string; a missing bundle or key makes the equals
        // calls below throw.
        type = getArguments().getString("type");
       final SharedPreferences myPrefs = getActivity().getSharedPreferences("IDvalue", Context.MODE_PRIVATE);
        getuser_id = myPrefs.getString("user_id", "");
        Log.d("user_id_roomfrag", getuser_id);
        get_token = myPrefs.getString("apitoken", "");
        mypin_list = new ArrayList<>();
        mypinid_list = new ArrayList<>();
        user_room_list = new ArrayList<>();
        user_roomid_list = new ArrayList<>();
        mypinIDNew_list = new ArrayList<>();
        mypinNew_list = new ArrayList<>();
        barcode = view.findViewById(R.id.barcode);
        mic = view.findViewById(R.id.mic);
        mic2 = view.findViewById(R.id.mic2);
        mic3 = view.findViewById(R.id.mic3);
        view_typeLine = view.findViewById(R.id.view_typeLine);


        SampleActivity.backInAllFragment = true;

        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_error_pin = view.findViewById(R.id.tv_error_pin);
        tv_error_pinType = view.findViewById(R.id.tv_error_pinType);
        tv_prop_type_error = view.findViewById(R.id.tv_prop_type_error);
        tv_room_name_error = view.findViewById(R.id.tv_room_name_error);
        myspinner_pin = view.findViewById(R.id.spinner_pins);
        spinner_pintType = view.findViewById(R.id.spinner_pintType);
        tv_Save = view.findViewById(R.id.tv_Save);
        txtPinTypeLabel = view.findViewById(R.id.txtPinTypeLabel);
        serial_num = view.findViewById(R.id.serial_num);
        unique_features = view.findViewById(R.id.unique_features);
        desc_of_prop = view.findViewById(R.id.desc_of_prop);
        myspinner_user_room = view.findViewById(R.id.spinner_item_located);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, user_room_list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        camera = view.findViewById(R.id.camera);
        camera1 = view.findViewById(R.id.camera1);
        type_prop_marked = view.findViewById(R.id.type_prop_marked);
        model = view.findViewById(R.id.model);
        make = view.findViewById(R.id.make);
        approx_value = view.findViewById(R.id.approx_value);
        tv_title = view.findViewById(R.id.tv_title);
        txtAvailablePin = view.findViewById(R.id.txtAvailablePin);
        txtPinType = view.findViewById(R.id.txtPinType);
        layoutAvailablePin = view.findViewById(R.id.layoutAvailablePin);
        layputPinType = view.findViewById(R.id.layputPinType);


        // The side menu is closed so the form opens uncovered.
        if (SampleActivity.slidingRootNav.isMenuOpened())
            SampleActivity.slidingRootNav.closeMenu();


        // Both edit modes parse "position" as an integer, so the argument must hold digits, and
        // load the property list first; getpropdata then decides which pin loader to call. Add
        // mode goes straight to the kit-type list.
        if (type.equals("edit")) {
            tv_title.setText("Update Property");
            positions = Integer.valueOf(getArguments().getString("position"));
            getpropdata();
        } else if (type.equals("ReceiveEdit")) {
            tv_title.setText("Update Property");
            positions = Integer.valueOf(getArguments().getString("position"));
            getpropdata();
        }
        else {
            tv_title.setText("Add Property");
            get_pindata();
        }

        // permitAll turns off StrictMode's checks on the main thread, where getpropdata's response is handled.
        // The policy is set after that request is queued, but the response is delivered later on
        // the main thread, so the policy is already in force.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.
                    Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // This fragment's onItemSelected handles both spinners until the first save attempt. At
        // that point initilizeUI_add gives the pin spinner its own listener, and the spinner_pins
        // case stops running.
        myspinner_pin.setOnItemSelectedListener(this);
        spinner_pintType.setOnItemSelectedListener(this);

        // Hides the keyboard when the room spinner is touched. Returning false lets the spinner
        // still handle the touch and open its list.
        myspinner_user_room.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Both camera views open the same picker dialog, so a chosen picture can be replaced by
        // tapping its preview.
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
        // speechToText
        mic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput_again_again();
            }
        });
        mic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput_again();
            }
        });


        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On Android 6.0 and later the permission check runs first, but the scanner starts
                // at once without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    askPermissions(true);
                    Intent inten = new Intent(getContext(), BarcodeActivity.class);
                    inten.putExtra("From", "2");
                    startActivity(inten);


                } else {

                    Intent inten = new Intent(getContext(), BarcodeActivity.class);
                    inten.putExtra("From", "2");
                    startActivity(inten);

                }

            }
        });

        // The main mic fills the serial number.
        mic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });

        // Save runs validation and, when it passes, the add or update request for the current
        // mode.
        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnewprop();

            }
        });

        // keyboard visibility check
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // While the keyboard is up, the side menu is locked so a swipe on the form cannot
                // open it. In both states the menu is closed.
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

        // The name of the top back-stack entry is used as a fragment tag. A fragment with that tag
        // that implements BackPressedFragment handles the back step itself; otherwise the stack is
        // popped. The back stack must hold at least one entry, or getBackStackEntryAt receives -1
        // and throws.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                Fragment fragment = getFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof BackPressedFragment) {
                    ((BackPressedFragment) fragment).onPopBackStack();
                } else {
                    fragmentManager.popBackStack();
                }
            }
        });
    }

    /**
     * Permissions are requested first, but the dialog appears without waiting for the answer.
     * Gallery uses request code 1 and Camera uses code 0, and both results are decoded in
     * onActivityResult.
     */
    private void startDialog() {
        askPermissions(true);
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Picture");
        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The old picture is dropped as soon as a new source is chosen, so
                        // cancelling the picker leaves no picture to upload.
                        bitmap = null;
                        Intent pictureActionIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent, 1);

                    }
                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        bitmap = null;
                        bitmap = null;

                        Intent takePictureIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        // Launches only when some app can take pictures and the output file was
                        // created; otherwise the dialog closes and nothing else happens.
                        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            File photoFile = null;
                            try {
                                // Also stores the file's path in selectedImagePath. The result
                                // handler finds the picture that way, because EXTRA_OUTPUT makes
                                // the camera write to this file rather than return data.
                                photoFile = createImageFile();
                            } catch (IOException ex) {

                                ex.printStackTrace();
                            }
                            uri = null;
                            if (photoFile != null) {

                                // The authority string must match the FileProvider declared for
                                // the app, or getUriForFile throws.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(getActivity(),
                                                "com.ralmevia.userapp.fileprovider",
                                                photoFile));
                                startActivityForResult(takePictureIntent, 0);

                            }
                        }

                    }
                });

        myAlertDialog.show();
    }

    /**
     * The three speech prompts build the same free-form recognition intent in the device locale
     * and differ only in request code, which onActivityResult maps to a field. This one targets
     * desc_of_prop.
     */
    private void promptSpeechInput_again_again() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes the recognized text into unique_features.
     */
    private void promptSpeechInput_again() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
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
     * Routes the recognized text into serial_num.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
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
     * Adds the permission to permissionsNeeded when it is not granted. It returns false only when
     * the permission is missing, isFirst is false and the system says no rationale should be
     * shown, and in that case sets isRationale so askPermissions can offer the settings page.
     * Below Android 6.0 it returns true at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission(List<String> permissionsNeeded, final String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(getContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
                if (!isFirst && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    isRationale = true;
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Checks storage write, storage read and camera in turn. Each check runs even after an earlier
     * one sets isRationale, so permissionsNeeded lists every missing permission. A readable name
     * is appended to SampleActivity.permissionsRequired for each check that returned false.
     */
    public void askPermissions(boolean isRequestPermission) {
        isRationale = false;
        int position = 0;

        List<String> permissionsNeeded = new ArrayList<String>();
        if (!checkPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            SampleActivity.permissionsRequired.add("Write External Storage");

        if (!checkPermission(permissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE))
            SampleActivity.permissionsRequired.add("Read External Storage");



        if (!checkPermission(permissionsNeeded, Manifest.permission.CAMERA))
            SampleActivity.permissionsRequired.add("Camera");


        // If anything is missing and no check blocked a direct request, all missing permissions
        // are requested together with code 11. For example, with the camera granted and both
        // storage permissions still requestable, one system request asks for the two storage
        // permissions.
        if (permissionsNeeded.size() > 0 && !isRationale) {
            position = SampleActivity.permissionsRequired.size();
            if (isRequestPermission && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
                ActivityCompat.requestPermissions(getActivity(), permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 11);
        } else if ((isRationale) && (isRequestPermission)) {
            // Reached when a check blocked a direct request and isRequestPermission is true. OK
            // opens the app's details page with code 123, and grants made there are seen the next
            // time askPermissions runs.
            new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog_Alert).setTitle("Permission Alert").setMessage("You need to grant permissions manually. Go to permission and grant all permissions.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 123);
                        }
                    }).show();
        }
    }

    /**
     * One handler serves every launched screen. Codes 0 and 1 carry pictures, the switch below
     * carries speech text, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera or gallery result clears the held picture first. Speech results leave it as
        // it is.
        if (requestCode == 0 || requestCode == 1)
            bitmap = null;



        // Camera result: the intent carries no picture because the camera wrote it to the file at
        // selectedImagePath, so it is decoded from that file. On an IOException bitmap stays null
        // and the placeholder stays visible.
        if (resultCode == RESULT_OK && requestCode == 0) {

            bitmap = null;

            File imgFile = new File(selectedImagePath);
            try {

                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(imgFile));
                camera1.setImageBitmap(bitmap);
                camera.setVisibility(View.GONE);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // Gallery result. The DATA column gives a file path when the provider has one, and
            // the picture is decoded from the returned uri through the content resolver.
            bitmap = null;
            // A null intent is treated as a cancelled pick.
            if (data != null) {
                uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0)
                        selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                // If decoding fails, bitmap stays null. The placeholder is still hidden and
                // camera1 is cleared, and no image is sent on save.
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.setVisibility(View.GONE);
                camera1.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }

        }

        // The first entry of EXTRA_RESULTS is the recognizer's best match and replaces the field's
        // text. A cancelled recognition leaves the field unchanged.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    serial_num.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_AGAIN: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    unique_features.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_AGAIN_AGAIN: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    desc_of_prop.setText(result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_EDIT1: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_EDIT2: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                }
                break;
            }
        }
    }

    /**
     * The file name prefix is "JPEG_" plus the current local time to the second, and
     * createTempFile appends a unique number, so two shots in the same second get different files.
     * The file is created empty in the shared Pictures directory for the camera to fill, and its
     * path is saved for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        selectedImagePath = image.getAbsolutePath();
        Log.d("mylog", "Path: " + selectedImagePath);
        return image;
    }

    /**
     * Pin loader used when editing a property without a kit type. It posts iUserID to
     * myprofile/getpin and reads a flat list of pins, each with iPinID and sPin, into
     * mypinNew_list and mypinIDNew_list after a header. In edit mode the pin spinner is filled
     * from those lists and the saved pin is selected by name. It then calls get_user_room, which
     * hides the shared progress dialog.
     */
    public void get_Editpindata() {

        // Opens the dialog only when no other request already did. getpropdata leaves flagprogress
        // at 1 when it calls here, so its dialog is reused.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String URL = SampleActivity.URLis + SampleActivity.version + "myprofile/getpin";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // mypin_list is cleared here and not refilled by this method, so the
                            // pin-type adapter set below is empty on this path; only the pin lists
                            // are filled.
                            mypin_list.clear();
                            mypinid_list.clear();
                            listPintype = new ArrayList<>();
                            listPinNumber = new HashMap<>();


                            // A status of "true" with data equal to the string "null" means the
                            // user has no pins. The dialog is hidden after 500 ms and
                            // get_user_room is not called.
                            if (status.equals("true")) {
                                if (jsonObject.getString("data").equals(null) || jsonObject.getString("data").equals("null")) {
                                    if (mypin_list.size() == 0) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cShowProgress.hideProgress();
                                                flagprogress = 0;
                                            }
                                        }, 500);

                                    }
                                } else {
                                    // Example: data [{iPinID "11", sPin "P1"}] on empty lists
                                    // gives mypinNew_list [Please choose, P1] and mypinIDNew_list
                                    // [0, 11], so spinner position 1 maps to id 11.
                                    JSONArray dataarray = jsonObject.getJSONArray("data");
                                    mypinNew_list.add("Please choose");
                                    mypinIDNew_list.add("0");
                                    int count = dataarray.length();
                                    for (int i = 0; i < dataarray.length(); i++) {
                                        JSONObject jsonObject_edit1 = dataarray.getJSONObject(i);
                                        String pin_id = jsonObject_edit1.getString("iPinID");
                                        String pin_name = jsonObject_edit1.getString("sPin");
                                        try {
                                            mypinNew_list.add(pin_name);
                                            mypinIDNew_list.add(pin_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Log.d("pinid", pin_id + "addprop");
                                        Log.d("pinname", pin_name + "addprop");
                                        System.out.println(listPintype.size());
                                        System.out.println(listPinNumber.size());
                                    }
                                    ArrayAdapter<String> myspinner_adp_pin = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mypin_list);
                                    myspinner_adp_pin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    myspinner_adp_pin.notifyDataSetChanged();
                                    spinner_pintType.setAdapter(myspinner_adp_pin);
                                    // In edit mode, a property with an empty kit type shows only
                                    // the pin spinner. Its saved pin name is looked up in
                                    // mypinNew_list and selected, and a name not in the list
                                    // leaves the header selected.
                                    if (type.equals("edit")) {
                                        System.out.println(manage_propdataList1.get(positions).getsTypeOfKit());
                                        if (manage_propdataList1.size() > 0) {
                                            if (manage_propdataList1.get(positions).getsTypeOfKit().equals("")) {
                                                layputPinType.setVisibility(View.GONE);
                                                txtPinTypeLabel.setVisibility(View.GONE);
                                                view_typeLine.setVisibility(View.GONE);
                                                System.out.println(listPinNumber.toString());
                                                aa_Mypin = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mypinNew_list);
                                                aa_Mypin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                myspinner_pin.setAdapter(aa_Mypin);
                                                aa_Mypin.notifyDataSetChanged();
                                                String s = manage_propdataList1.get(positions).getPin_serial();
                                                int x = mypinNew_list.indexOf(s);
                                                if (mypinNew_list.contains(s)) {
                                                    myspinner_pin.setSelection(aa_Mypin.getPosition(mypinNew_list.get(x)));
                                                }

                                            } else {
                                                layputPinType.setVisibility(View.VISIBLE);
                                                txtPinTypeLabel.setVisibility(View.VISIBLE);
                                                view_typeLine.setVisibility(View.VISIBLE);
                                                if(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit())!=0)
                                                    spinner_pintType.setSelection(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit()));
                                            }
                                        }

                                    }
                                    // ReceiveEdit with a "DNA Label" kit shows the pin-type row.
                                    // When the kit is found at a position other than 0, both
                                    // spinners are disabled and dimmed to half opacity so the
                                    // received assignment cannot change. Any other kit is shown as
                                    // read-only text together with the saved pin name.
                                    if (type.equals("ReceiveEdit")) {

                                        if (manage_propdataList1.get(positions).getsTypeOfKit().equals("DNA Label")) {
                                            if (manage_propdataList1.size() > 0) {
                                                layputPinType.setVisibility(View.VISIBLE);
                                                txtPinType.setVisibility(View.GONE);
                                                if(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit())!=0) {
                                                    spinner_pintType.setSelection(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit()));
                                                    spinner_pintType.setEnabled(false);
                                                    spinner_pintType.setAlpha(0.5f);
                                                    myspinner_pin.setEnabled(false);
                                                    myspinner_pin.setAlpha(0.5f);
                                                }
                                            }

                                        }
                                        else {
                                            layputPinType.setVisibility(View.GONE);
                                            txtPinType.setVisibility(View.VISIBLE);
                                            txtPinType.setText(manage_propdataList1.get(positions).getsTypeOfKit());
                                            txtAvailablePin.setVisibility(View.VISIBLE);
                                            String pinsdata = manage_propdataList1.get(positions).getPin_serial();
                                            txtAvailablePin.setText(pinsdata);
                                            layoutAvailablePin.setVisibility(View.GONE);
                                        }

                                    }
                                    // Room loading is chained here so it starts only after the
                                    // pins are in place.
                                    get_user_room();

                                }
                            } else {
                                // A status other than "true" hides the dialog after 500 ms and
                                // shows nothing else.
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
                // A 403 with a body is treated as an expired session: every activity in the task
                // is finished and the login screen is started. Any other HTTP error with a body
                // does nothing here. With no response at all (no network or a timeout), the dialog
                // is hidden after 500 ms and a toast is shown.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                            // converting bytes values to string
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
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

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // The form body holds only the user id; the token travels in the api_token header.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Kit-type loader: it posts iUserID to property/getuserpin and reads a list of kits, each with
     * iKitID, sTypeOfKit and an optional pin_data array. Kit names and ids fill mypin_list and
     * mypinid_list after a header, and listPinNumber maps each kit to its pins for onItemSelected.
     * Selection changes on the pin-type spinner reach onItemSelected, which builds the pin
     * spinner; the method then calls get_user_room.
     */
    public void get_pindata() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String URL = SampleActivity.URLis + SampleActivity.version + "property/getuserpin";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // The kit lists are cleared and the map is replaced, so a second call
                            // rebuilds them instead of appending.
                            mypin_list.clear();
                            mypinid_list.clear();
                            listPintype = new ArrayList<>();
                            listPinNumber = new HashMap<>();

                            if (status.equals("true")) {
                                if (jsonObject.getString("data").equals(null) || jsonObject.getString("data").equals("null")) {
                                    if (mypin_list.size() == 0) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cShowProgress.hideProgress();
                                                flagprogress = 0;
                                            }
                                        }, 500);

                                    }
                                } else {
                                    JSONArray dataarray = jsonObject.getJSONArray("data");
                                    mypin_list.add("Please choose");
                                    mypinid_list.add("0");
                                    int count = dataarray.length();
                                    for (int i = 0; i < dataarray.length(); i++) {
                                        JSONObject jsonObjectPinType = dataarray.getJSONObject(i);
                                        String pinType = jsonObjectPinType.getString("sTypeOfKit");
                                        String pinIDType = jsonObjectPinType.getString("iKitID");
                                        mypin_list.add(pinType);
                                        mypinid_list.add(pinIDType);
                                        Log.e("ARRAY", jsonObjectPinType.toString());

                                        // A kit whose pin_data is missing or the string "null"
                                        // gets no map entry, so choosing it leaves the pin spinner
                                        // with only its header.
                                        if (jsonObjectPinType.has("pin_data") && !jsonObjectPinType.getString("pin_data").equals("null")) {
                                            JSONArray dataarrayPin = jsonObjectPinType.getJSONArray("pin_data");
                                            arrPinList = new ArrayList<>();
                                            arrPinTypeList = new ArrayList<>();
                                            int countPin = dataarrayPin.length();
                                            // The same two list objects are put into the map on
                                            // each pass, so after the loop the id key and the name
                                            // key each hold all of that kit's pins, in matching
                                            // order.
                                            for (int j = 0; j < dataarrayPin.length(); j++) {
                                                JSONObject jsonObject_PinName = dataarrayPin.getJSONObject(j);
                                                String pin_id = jsonObject_PinName.getString("iPinID");
                                                String pin_name = jsonObject_PinName.getString("sPin");
                                                try {
                                                    arrPinTypeList.add(pin_name);
                                                    arrPinList.add(pin_id);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                listPinNumber.put(pinIDType, arrPinList);
                                                listPinNumber.put(pinType, arrPinTypeList);
                                                Log.d("pinid", pin_id + "addprop");
                                                Log.d("pinname", pin_name + "addprop");
                                            }
                                        }

                                        System.out.println(listPintype.size());
                                        System.out.println(listPinNumber.size());
                                    }
                                    // Setting this adapter makes the spinner select position 0.
                                    // onItemSelected then builds the pin list for the header row,
                                    // which matches no map key unless a kit is itself named
                                    // "Please choose".
                                    ArrayAdapter<String> myspinner_adp_pin = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mypin_list);
                                    myspinner_adp_pin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    myspinner_adp_pin.notifyDataSetChanged();
                                    spinner_pintType.setAdapter(myspinner_adp_pin);
                                    // Edit mode preselects the saved kit name; the resulting
                                    // onItemSelected call fills the pin spinner and selects the
                                    // saved pin.
                                    if (type.equals("edit")) {
                                        System.out.println(manage_propdataList1.get(positions).getsTypeOfKit());
                                        if (manage_propdataList1.size() > 0) {
                                            if(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit())!=0)
                                                spinner_pintType.setSelection(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit()));
                                        }

                                    }
                                    // Same ReceiveEdit handling as in get_Editpindata: a "DNA
                                    // Label" kit locks both spinners, and any other kit is shown
                                    // as text.
                                    if (type.equals("ReceiveEdit")) {

                                        if (manage_propdataList1.get(positions).getsTypeOfKit().equals("DNA Label")) {
                                            if (manage_propdataList1.size() > 0) {
                                                layputPinType.setVisibility(View.VISIBLE);
                                                txtPinType.setVisibility(View.GONE);
                                                if(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit())!=0) {
                                                    spinner_pintType.setSelection(myspinner_adp_pin.getPosition(manage_propdataList1.get(positions).getsTypeOfKit()));
                                                    spinner_pintType.setEnabled(false);
                                                    spinner_pintType.setAlpha(0.5f);
                                                    myspinner_pin.setEnabled(false);
                                                    myspinner_pin.setAlpha(0.5f);
                                                }
                                            }

                                        }
                                        else {
                                            layputPinType.setVisibility(View.GONE);
                                            txtPinType.setVisibility(View.VISIBLE);
                                            txtPinType.setText(manage_propdataList1.get(positions).getsTypeOfKit());
                                            txtAvailablePin.setVisibility(View.VISIBLE);
                                            String pinsdata = manage_propdataList1.get(positions).getPin_serial();
                                            txtAvailablePin.setText(pinsdata);
                                            layoutAvailablePin.setVisibility(View.GONE);
                                        }

                                    }
                                    // Rooms are loaded only after the kits, and get_user_room
                                    // hides the progress dialog.
                                    get_user_room();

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
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                            // converting bytes values to string
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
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

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Posts iUserID to room/get and fills the room spinner with a header row followed by the room
     * names; the ids go into user_roomid_list without a header. It ends the loading chain started
     * in onViewCreated by hiding the shared progress dialog, and in the edit modes it selects the
     * saved room.
     */
    public void get_user_room() {
        Log.d("Sizeofpinlist", "" + mypin_list.size());
        RequestQueue requestQueue = MyApplication.requestQueue(getContext());
        String URL = SampleActivity.URLis + SampleActivity.version + "room/get";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            user_room_list.clear();
                            user_roomid_list.clear();

                            if (status.equals("true")) {
                                if (jsonObject.getString("data").equals(null) || jsonObject.getString("data").equals("null")) {
                                    if (user_room_list.size() == 0) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cShowProgress.hideProgress();
                                                flagprogress = 0;
                                            }
                                        }, 500);
                                    }
                                } else {
                                    // The dialog is hidden as soon as a room list arrives, before
                                    // parsing, and flagprogress returns to 0 after 500 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);

                                    // Example: rooms {iRoomID "5", sRoomName "Kitchen"} and {"9",
                                    // "Garage"} give the list [Room Item is Located, Kitchen,
                                    // Garage] and the ids [5, 9]. Picking Garage at position 2
                                    // reads id index 1, which is "9".
                                    user_room_list.add("Room Item is Located");
                                    JSONArray dataarray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < dataarray.length(); i++) {
                                        JSONObject jsonObject_add_prop = dataarray.getJSONObject(i);
                                        String room_id = jsonObject_add_prop.getString("iRoomID");
                                        String room_name = jsonObject_add_prop.getString("sRoomName");
                                        user_roomid_list.add(room_id);
                                        user_room_list.add(room_name);
                                        Log.d("room_name", "" + room_name);

                                    }
                                    ArrayAdapter<String> adp = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, user_room_list);
                                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    myspinner_user_room.setAdapter(adp);
                                    adp.notifyDataSetChanged();

                                    // The saved room is matched by name, not by id, and
                                    // getPosition returns the first match, so two rooms with the
                                    // same name select the earlier one.
                                    if (type.equals("edit")) {
                                        if (manage_propdataList1.size() > 0) {
                                            if(adp.getPosition(manage_propdataList1.get(positions).getRoom_name())!=0)
                                                myspinner_user_room.setSelection(adp.getPosition(manage_propdataList1.get(positions).getRoom_name()));
                                        }

                                    }
                                    if (type.equals("ReceiveEdit")) {
                                        if (manage_propdataList1.size() > 0) {
                                            if(adp.getPosition(manage_propdataList1.get(positions).getRoom_name())!=0) {
                                                myspinner_user_room.setSelection(adp.getPosition(manage_propdataList1.get(positions).getRoom_name()));
                                            }
                                        }

                                    }
                                    Log.d("Sizeofroomlist", "" + user_room_list.size());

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
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                            // converting bytes values to string
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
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

                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the pin and pin-type spinners registered in onViewCreated. Positions index the id
     * lists directly, which lines up because the pin and kit lists carry a header at index 0 just
     * like their spinners.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("onItemSelected", "insideonItemSelected");

        switch (parent.getId()) {
            case R.id.spinner_item_located:
                strRoomId = "" + user_roomid_list.get(position);
                break;
            // Pin ids come from mypinIDNew_list when the edited property has no kit type, matching
            // the adapter that get_Editpindata installed. Otherwise they come from arrayIdList,
            // matching the adapter built in the spinner_pintType case.
            case R.id.spinner_pins:
                Log.d("ID",strPinId);
                if (manage_propdataList1.size() > 0) {
                    if (manage_propdataList1.get(positions).getsTypeOfKit().equals(""))
                        strPinId = mypinIDNew_list.get(position);
                    else
                        strPinId = "" + arrayIdList.get(position);
                }else
                    strPinId = "" + arrayIdList.get(position);
                break;
            // Choosing a kit type rebuilds both pin lists with a "Please choose"/"0" header. It
            // then looks up pin names by kit name and pin ids by kit id in listPinNumber.
            case R.id.spinner_pintType:
                String selectedItemPinType = mypin_list.get(position);
                strKitTypeId = mypinid_list.get(position);
                arrayList = new ArrayList<>();
                arrayIdList = new ArrayList<>();
                arrayList.add("Please choose");
                arrayIdList.add("0");

                if (listPinNumber.containsKey(selectedItemPinType)) {
                    Log.d("ListPinNumber", listPinNumber.toString());
                    // The list is turned back into strings through its text form: [P1, P2] loses
                    // its brackets to give "P1, P2", which is split on commas and trimmed to P1
                    // and P2. A pin name containing a comma or a bracket is therefore split or
                    // altered.
                    String value = "" + String.valueOf(listPinNumber.get(selectedItemPinType));
                    String value1 = "" + value.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + selectedItemPinType + " value :" + value1);

                    List<String> myList = Arrays.asList(value1.split(","));
                    for (int i = 0; i < myList.size(); i++) {
                        arrayList.add(myList.get(i).trim());

                    }
                }
                // Ids go through the same text round trip under the kit id key, so arrayIdList
                // lines up with arrayList index for index.
                if (listPinNumber.containsKey(strKitTypeId)) {
                    String value = "" + String.valueOf(listPinNumber.get(strKitTypeId));
                    String value1 = "" + value.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + strKitTypeId + " value :" + value1);

                    List<String> myList = Arrays.asList(value1.split(","));
                    for (int i = 0; i < myList.size(); i++) {
                        arrayIdList.add(myList.get(i).trim());

                    }
                }
                // Replacing the adapter resets the pin spinner to position 0. While this fragment
                // still listens to that spinner, the reset also reaches the spinner_pins case.
                aa_Mypin = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, arrayList);
                aa_Mypin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                myspinner_pin.setAdapter(aa_Mypin);
                aa_Mypin.notifyDataSetChanged();

                // Edit mode selects the saved pin by name. getPosition returns -1 when the name is
                // not in this kit's list, and then the header stays selected; the true argument
                // animates the change.
                if (type.equals("edit")) {
                    if (manage_propdataList1.size() > 0) {
                        layoutAvailablePin.setVisibility(View.VISIBLE);
                        txtAvailablePin.setVisibility(View.GONE);
                        if (aa_Mypin.getPosition(manage_propdataList1.get(positions).getPin_serial())>=0)
                            myspinner_pin.setSelection(aa_Mypin.getPosition(manage_propdataList1.get(positions).getPin_serial()),true);
                        Log.d("Mypin", arrayList.toString());
                        Log.d("pin Selected", "" + aa_Mypin.getPosition(manage_propdataList1.get(positions).getPin_serial()) + " - HM");
                    }
                }
                // ReceiveEdit shows the saved pin as text and hides the pin spinner, so the pin
                // cannot be changed there.
                if (type.equals("ReceiveEdit")) {
                    if (manage_propdataList1.size() > 0) {
                        txtAvailablePin.setVisibility(View.VISIBLE);
                        String pinsdata = manage_propdataList1.get(positions).getPin_serial();
                        txtAvailablePin.setText(pinsdata);
                        layoutAvailablePin.setVisibility(View.GONE);
                        Log.d("Mypin", arrayList.toString());
                        Log.d("pin Selected", "" + aa_Mypin.getPosition(manage_propdataList1.get(positions).getPin_serial()) + " - HM");
                    }
                }


                break;
        }


    }

    /**
     * Nothing to do when a spinner loses its selection; the last ids stay in their fields.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Encodes at JPEG quality 100 and returns Base64 with the DEFAULT flag, which wraps lines
     * every 76 characters. bmp must not be null.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Installs listeners that hide an error label as soon as the user changes the matching input.
     * addnewprop calls it on every save attempt, so both spinner listeners are replaced each time,
     * the pin spinner's replacing this fragment's. A further TextWatcher is also added to
     * type_prop_marked on each call.
     */
    private void initilizeUI_add() {
        myspinner_pin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tv_error_pin.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        myspinner_user_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tv_room_name_error.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        type_prop_marked.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_prop_type_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the form, resolves ids and validates three things: a pin, a room and the property-type
     * text. Only when all three pass does it post to property/update,
     * property/updaterecievedproperty or property/add, by mode. The text values are captured in
     * locals here, but the picture is read from bitmap when Volley asks for the parameters.
     */
    private void addnewprop() {

        String gettext_model = model.getText().toString();
        String gettext_make = make.getText().toString();
        String gettext_approx_val = approx_value.getText().toString();
        String gettext_serial_num = serial_num.getText().toString();
        String gettext_desc_prop = desc_of_prop.getText().toString();
        String gettext_unique_feature = unique_features.getText().toString();
        Integer selectedItemRoomLocated = myspinner_user_room.getSelectedItemPosition();
        // Spinner positions are read now. Position 0 is the header in each spinner and -1 means
        // the spinner has no items, so the checks below treat anything at or below 0 as nothing
        // chosen.
        Integer selectedItemPin = myspinner_pin.getSelectedItemPosition();
        Integer selectedItemPinType = spinner_pintType.getSelectedItemPosition();
        get_prop_type_marked = type_prop_marked.getText().toString();
        Log.d("selected_pin_pos", "" + selectedItemPin);
        initilizeUI_add();


        // ReceiveEdit takes the pin and kit ids from the loaded property instead of the spinners
        // and skips the pin check; only the room and the property type are validated.
        if (type.equals("ReceiveEdit")) {
            strPinId = manage_propdataList1.get(positions).getPin_id();
            strKitTypeId = manage_propdataList1.get(positions).getiKitID();
            chkval_pin = false;
            // Position 0 is the header, so a real room at position p has its id at p - 1.
            if (selectedItemRoomLocated <= 0)
                get_userroomid = "";
            else
                get_userroomid = "" + user_roomid_list.get(selectedItemRoomLocated - 1);

            if (get_userroomid.equals("")) {
                chkval_room = true;
                tv_room_name_error.setVisibility(View.VISIBLE);
            } else {
                tv_room_name_error.setVisibility(View.GONE);
                chkval_room = false;
            }

            // The property-type text is required in every mode. It is not trimmed, so text made
            // only of spaces counts as filled.
            if (get_prop_type_marked.equals("")) {
                chkval_prop = true;
                tv_prop_type_error.setVisibility(View.VISIBLE);
            } else {
                tv_prop_type_error.setVisibility(View.GONE);
                chkval_prop = false;
            }
        } else {

            if (selectedItemRoomLocated <= 0)
                get_userroomid = "";
            else
                get_userroomid = "" + user_roomid_list.get(selectedItemRoomLocated - 1);

            // No pin chosen: strPinId becomes empty, which fails the pin check below. The kit type
            // is still resolved so its own error label can be shown.
            if (selectedItemPin <= 0){
                strPinId = "";

                 if (selectedItemPinType <= 0)
                    strKitTypeId = "";
                else
                    strKitTypeId = "" + mypinid_list.get(selectedItemPinType);

                if (strKitTypeId.equals(""))
                    tv_error_pinType.setVisibility(View.VISIBLE);
                else
                    tv_error_pinType.setVisibility(View.GONE);
            }
            else {
                // A pin is chosen. For an edited property without a kit type, the id comes from
                // mypinIDNew_list; otherwise it comes from arrayIdList, with the kit id taken from
                // the pin-type spinner. An empty kit id only shows its label and does not block
                // the save, since the three chkval flags are the only gates.
                if (manage_propdataList1.size() > 0){
                    if (manage_propdataList1.get(positions).getsTypeOfKit().equals(""))
                        strPinId = mypinIDNew_list.get(selectedItemPin);
                    else {
                        strPinId = "" + arrayIdList.get(selectedItemPin);
                        if (selectedItemPinType <= 0)
                            strKitTypeId = "";
                        else
                            strKitTypeId = "" + mypinid_list.get(selectedItemPinType);

                        if (strKitTypeId.equals(""))
                            tv_error_pinType.setVisibility(View.VISIBLE);
                        else
                            tv_error_pinType.setVisibility(View.GONE);
                    }
                }else {
                    // Example in add mode: pin-type position 1 with kit id "7" and pin position 2
                    // give strKitTypeId "7" and strPinId arrayIdList.get(2), the id of that kit's
                    // second pin.
                    strPinId = "" + arrayIdList.get(selectedItemPin);
                    if (selectedItemPinType <= 0)
                        strKitTypeId = "";
                    else
                        strKitTypeId = "" + mypinid_list.get(selectedItemPinType);

                    if (strKitTypeId.equals(""))
                        tv_error_pinType.setVisibility(View.VISIBLE);
                    else
                        tv_error_pinType.setVisibility(View.GONE);
                }
            }

            if (strPinId.equals("")) {
                chkval_pin = true;
                tv_error_pin.setVisibility(View.VISIBLE);
            } else {
                tv_error_pin.setVisibility(View.GONE);
                chkval_pin = false;
            }
            if (get_userroomid.equals("")) {
                chkval_room = true;
                tv_room_name_error.setVisibility(View.VISIBLE);
            } else {
                tv_room_name_error.setVisibility(View.GONE);
                chkval_room = false;
            }
            if (get_prop_type_marked.equals("")) {
                chkval_prop = true;
                tv_prop_type_error.setVisibility(View.VISIBLE);
            } else {
                tv_prop_type_error.setVisibility(View.GONE);
                chkval_prop = false;
            }
        }


        // All three flags false means the form is valid. Otherwise, the error labels set above are
        // the only feedback.
        if (!(chkval_pin) && !(chkval_prop) && !(chkval_room)) {

            if (flagprogress == 0) {
                cShowProgress = CShowProgress.getInstance();
                cShowProgress.showProgress(getContext());
                flagprogress = 1;
            }


            RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
            // The endpoint follows the mode, mirroring the load endpoints chosen in getpropdata.
            String URL = "";
            if (type.equals("edit"))
                URL = SampleActivity.URLis + SampleActivity.version + "property/update";
            else if(type.equals("ReceiveEdit"))
                URL = SampleActivity.URLis + SampleActivity.version + "property/updaterecievedproperty";
            else
                URL = SampleActivity.URLis + SampleActivity.version + "property/add";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                Log.d("Datalog", response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                Log.d("addprop_msg", "" + message);

                                // On "true" the server's message is shown, and OK leaves the
                                // screen by popping the back stack. On "false" the message is
                                // shown and the form stays open for correction.
                                if (status.equals("true")) {

                                    cShowProgress.hideProgress();
                                    flagprogress = 0;

                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilder.setMessage(message);

                                    alertDialogBuilder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {


                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    getFragmentManager().popBackStackImmediate();


                                                }
                                            });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();


                                } else if (status.equals("false")) {

                                    cShowProgress.hideProgress();
                                    flagprogress = 0;
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilder.setMessage(message);

                                    alertDialogBuilder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {


                                                public void onClick(DialogInterface arg0, int arg1) {

                                                }
                                            });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is hidden before the error is examined, so every failure path
                    // clears it.
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        if (networkResponse.statusCode == 403) {
                            if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                                // converting bytes values to string
                                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                Log.e("Network Response again", responseBody);
                                Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                                getActivity().finishAffinity();
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    } else {

                        Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Mode-dependent keys: edit sends iPropertyID and iKitID, ReceiveEdit sends
                // iPropertyID and sends iKitID only when one is known, and add sends iKitID.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("iUserID", getuser_id);
                    params.put("iPinID", strPinId);
                    params.put("sDeviceType", SampleActivity.sDeviceType);
                    params.put("iRoomID", get_userroomid);
                    params.put("sTypeOfPropertyMarked", get_prop_type_marked);

                    if(type.equals("edit")) {
                        params.put("iPropertyID", manage_propdataList1.get(positions).getProp_id());
                        params.put("iKitID", strKitTypeId);
                    }
                    else if(type.equals("ReceiveEdit")) {
                        params.put("iPropertyID", manage_propdataList1.get(positions).getProp_id());
                        if (!strKitTypeId.equals(""))
                            params.put("iKitID", strKitTypeId);
                    }
                    else
                        params.put("iKitID", strKitTypeId);


                    // A String is never equal to null, so each text field is sent, as an empty
                    // string when left blank.
                    if (!(gettext_model.equals(null))) {
                        params.put("sModel", gettext_model);
                        Log.d("sModel", "" + gettext_model);
                    }


                    if (!(gettext_make.equals(null))) {
                        params.put("sMake", gettext_make);
                        Log.d("sMake", "" + gettext_make);
                    }
                    if (!(gettext_approx_val.equals(null))) {
                        params.put("sApproxValue", gettext_approx_val);
                        Log.d("sApproxValue", "" + gettext_approx_val);
                    }
                    if (!(gettext_serial_num.equals(null))) {
                        params.put("sSerialNumber", gettext_serial_num);
                        Log.d("sSerialNumber", "" + gettext_serial_num);
                    }
                    if (!(gettext_desc_prop.equals(null))) {
                        params.put("sDescriptionOfProperty", gettext_desc_prop);
                        Log.d("sDescriptionOfProperty", "" + gettext_desc_prop);
                    }
                    if (!(gettext_unique_feature.equals(null))) {
                        params.put("sUniqueidentifyingFeatures", gettext_unique_feature);
                        Log.d("sUniqueidentifying", "" + gettext_unique_feature);
                    }

                    try {
                        Log.d("bitmap", "" + bitmap);
                        // The picture is sent Base64-encoded as sImage; when no picture is held,
                        // the key is absent.
                        if (!(bitmap.equals(null))) {
                            String sImage = getStringImage(bitmap);
                            if (!sImage.equals("")) {
                                params.put("sImage", sImage);
                                Log.d("sImage", "" + sImage);
                            }
                        }
                    }catch (Exception ex){
                        // no picture chosen: bitmap is null and the image is left out
                    }

                    System.out.println(params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("api_token", get_token);
                    return headers;
                }
            };

            // An initial timeout of 0 is passed through to the connection, where HttpURLConnection
            // treats 0 as no timeout. One retry is allowed after a failure.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }


    }

    /**
     * Loads the first page of properties (offset "0") from property/get, or from
     * property/recievedproperty in ReceiveEdit mode, replacing manage_propdataList1. The item at
     * positions fills the form and decides the pin loader: an empty kit type calls
     * get_Editpindata, and any other calls get_pindata.
     */
    public void getpropdata() {

        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }

        RequestQueue requestQueue = MyApplication.requestQueue(getActivity());
        String URL = "";
        if (type.equals("edit"))
            URL = SampleActivity.URLis + SampleActivity.version + "property/get";
        else if (type.equals("ReceiveEdit"))
            URL = SampleActivity.URLis + SampleActivity.version + "property/recievedproperty";
        else
            URL = SampleActivity.URLis + SampleActivity.version + "property/get";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new list is created for each response, so positions refers to the
                            // latest page and must fall inside it.
                            manage_propdataList1 = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            Log.d("myjsonobjectprop", jsonObject.toString() + "propdata");


                            if (status.equals("true")) {


                                JSONArray dataarray = jsonObject.getJSONArray("data");
                                // An empty page leaves the form blank and hides the dialog after
                                // 500 ms; no pin or room loading starts.
                                if (dataarray.length() == 0) {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);

                                } else {
                                    manage_propdataList1.clear();
                                    for (int i = 0; i < dataarray.length(); i++) {


                                        JSONObject jsonObject_manage_drawdata = dataarray.getJSONObject(i);

                                        // getString requires each key to be present. A missing one
                                        // throws JSONException, which the catch below handles by
                                        // hiding the dialog, leaving the form unfilled.
                                        String id = jsonObject_manage_drawdata.getString("iPropertyID");
                                        String model = jsonObject_manage_drawdata.getString("sModel");
                                        String make = jsonObject_manage_drawdata.getString("sMake");
                                        String serial_no = jsonObject_manage_drawdata.getString("sSerialNumber");
                                        String value = jsonObject_manage_drawdata.getString("sApproxValue");
                                        String title = jsonObject_manage_drawdata.getString("sTypeOfPropertyMarked");
                                        String description_of_property = jsonObject_manage_drawdata.getString("sDescriptionOfProperty");
                                        String sUniqueidentifyingFeatures = jsonObject_manage_drawdata.getString("sUniqueidentifyingFeatures");
                                        String imgurl = jsonObject_manage_drawdata.getString("sImage");
                                        String sIsImageUploaded = jsonObject_manage_drawdata.getString("isImageUploaded");


                                        Log.d("prop_id", id);
                                        Log.d("prop_model", model);
                                        Log.d("prop_serial", serial_no);
                                        Log.d("prop_approxval", value);
                                        Log.d("prop_title", title);
                                        Log.d("prop_Image", imgurl);

                                        // Each item must also carry room_detail and pin_detail
                                        // objects, or the same JSONException path is taken.
                                        JSONObject jsonRoomdata = jsonObject_manage_drawdata.getJSONObject("room_detail");

                                        String room_id = jsonRoomdata.getString("iRoomID");
                                        String room_name = jsonRoomdata.getString("sRoomName");
                                        String subtitle = jsonRoomdata.getString("sRoomName");
                                        Log.d("prop_subtitle", subtitle);
                                        Log.d("prop_roomid", room_id);
                                        Log.d("prop_RoomName", room_name);


                                        JSONObject jsonPindata = jsonObject_manage_drawdata.getJSONObject("pin_detail");
                                        String pin_id = jsonPindata.getString("iPinID");
                                        String pin_name = jsonPindata.getString("sPin");
                                        String sTypeOfKit = "";
                                        String iKitID = "";

                                        // kit_detail equal to the string "null" leaves iKitID and
                                        // sTypeOfKit empty. That empty kit type is what later
                                        // selects the no-kit path in the pin loaders,
                                        // onItemSelected and addnewprop.
                                        if(jsonPindata.getString("kit_detail").equals("null")){

                                        }else {
                                            JSONObject jsonKitdata = jsonPindata.getJSONObject("kit_detail");
                                            iKitID = jsonKitdata.getString("iKitID");
                                            sTypeOfKit = jsonKitdata.getString("sTypeOfKit");
                                            Log.d("sPin", "" + pin_name);
                                            Log.d("pin_id", pin_id);
                                            Log.d("pin_serial", pin_name);
                                        }
                                        propertydata = new Propertydata(id,model,make,serial_no,value,title,subtitle,imgurl,room_id,room_name,pin_id,pin_name,description_of_property,sUniqueidentifyingFeatures,iKitID,sTypeOfKit,sIsImageUploaded);
                                        manage_propdataList1.add(propertydata);

                                    }

                                    // Fills every text field from the item at positions, using the
                                    // strings read above.
                                    type_prop_marked.setText(manage_propdataList1.get(positions).getProp_title());
                                    model.setText(manage_propdataList1.get(positions).getProp_model());
                                    make.setText(manage_propdataList1.get(positions).getProp_make());
                                    serial_num.setText(manage_propdataList1.get(positions).getProp_serial_no());
                                    approx_value.setText(manage_propdataList1.get(positions).getProp_value());
                                    desc_of_prop.setText(manage_propdataList1.get(positions).getProp_desc());
                                    unique_features.setText(manage_propdataList1.get(positions).getUnique_feature());
                                    // isImageUploaded "false" keeps the camera placeholder visible
                                    // so a picture can be added.
                                    if(manage_propdataList1.get(positions).getIsImageUploaded().equals("false"))
                                        camera.setVisibility(View.VISIBLE);
                                    else {
                                        // The picture is downloaded on a background thread and
                                        // shown when it arrives. A failed download leaves the
                                        // form as it is.
                                        PictureTool.showFromUrl(manage_propdataList1.get(positions).getProp_imgurl(), camera, camera1);
                                    }
                                    if (manage_propdataList1.get(positions).getsTypeOfKit().equals("")){
                                        layputPinType.setVisibility(View.GONE);
                                        txtPinTypeLabel.setVisibility(View.GONE);
                                        view_typeLine.setVisibility(View.GONE);
                                        // No kit type: pins come from the user's flat pin list,
                                        // and the pin-type row stays hidden.
                                        get_Editpindata();
                                    }else {
                                        layputPinType.setVisibility(View.VISIBLE);
                                        txtPinTypeLabel.setVisibility(View.VISIBLE);
                                        view_typeLine.setVisibility(View.VISIBLE);
                                        get_pindata();
                                    }

                                    // flagprogress is still 1 when the chained pin loader starts
                                    // above, so that loader reuses this dialog. This delayed hide
                                    // then closes it 500 ms later, whether or not the pin and room
                                    // requests have finished.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cShowProgress.hideProgress();
                                            flagprogress = 0;
                                        }
                                    }, 500);
                                }


                            } else {
                                // A status other than "true" shows the server's message as a long
                                // toast and leaves the form empty.
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
                // Same 403 handling as the other requests. With no response at all, the dialog is
                // hidden at once rather than after a delay.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode == 403) {
                        if (networkResponse != null && error.networkResponse != null && error.networkResponse.data != null) {
                            // converting bytes values to string
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e("Network Response again", responseBody);
                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    cShowProgress.hideProgress();
                    flagprogress = 0;
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("iUserID", getuser_id);
                params.put("offset", "0");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("api_token", get_token);
                return headers;
            }
        };

        // Same retry settings as the save request: a 0 timeout passed to the connection and one
        // retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

}
