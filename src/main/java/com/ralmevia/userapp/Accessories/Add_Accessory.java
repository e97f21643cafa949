/*
 * Holds the form screen that adds a new accessory to a vehicle or updates an existing one on the
 * server, using Volley requests. On creation it reads the type, vehicle name and vehicle id from
 * its arguments and the user id and API token from shared preferences. get_pindata then loads kit
 * types with their pins into two linked spinners, and picking a kit type in onItemSelected
 * rebuilds the pin spinner from listPinNumber. Photos reach the bitmap field from the gallery or
 * camera through startDialog and onActivityResult, and speech input can fill the serial number.
 * The save button checks the required fields, and AddAccessoryResponse posts them, with the image
 * Base64-encoded when present, to the add or update endpoint; edit mode prefills the form from the
 * first entry of the static accessoryEditList.
 */
package com.ralmevia.userapp.Accessories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.ralmevia.userapp.Lock_Bluetooth.MyApplication;
import com.ralmevia.userapp.LoginActivity;
import com.ralmevia.userapp.Model.Accessorydata;
import com.ralmevia.userapp.Model.KeyboardUtils;
import com.ralmevia.userapp.Model.PictureTool;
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
 * Also serves as the selection listener for both spinners, which onItemSelected tells apart by
 * view id.
 */
public class Add_Accessory extends Fragment implements AdapterView.OnItemSelectedListener {
    Toolbar toolbar;
    /**
     * Error labels are shown or hidden one by one in the save handler; tv_accessory_name is the
     * label for an empty accessory name, even though it is bound to R.id.tv_vehicle_name.
     */
    TextView tv_title, tv_Save, tv_error_pin, tv_error_pinType, tv_accessory_name, tv_error_Accessory, tv_error_location, tv_error_specialFeature, tv_serial_num_error, txtVehicle_Name;
    private ImageView barcode, camera, camera1, mic;
    private Spinner spinner_pin, spinner_pintType;
    /**
     * These fields are static, so other code can reach them through the class; each onViewCreated
     * binds them again to the newest view.
     */
    public static EditText edtAccessoryName, edtAccessory_type, edtserial_num, edtLocation, edt_specialFeature;
    /* For Image Selection */
    protected static final int CAMERA_REQUEST = 0;
    /**
     * With CAMERA_REQUEST and REQ_CODE_SPEECH_INPUT, this tells onActivityResult which launched
     * activity returned, so the three values must stay distinct.
     */
    protected static final int GALLERY_PICTURE = 1;
    /**
     * Holds the content URI of the last gallery pick; it is set to null before a camera capture
     * starts.
     */
    private Uri uri;
    /**
     * Holds the image to upload, and null means no image is sent; onActivityResult resets it for
     * every non-speech result before loading a new one.
     */
    Bitmap bitmap;
    /**
     * For a camera capture this path is set by createImageFile before launch and read back when
     * the camera returns; for a gallery pick it comes from the media DATA column.
     */
    String selectedImagePath;
    /* End for image selection */

    String user_id, token, type = "", vehicle_name = "", vehicle_id = "", strAccessoryName = "", strAccessoryType, strLocation = "", strKitTypeId = "", strPinId = "", strSpecialFeature = "", strSerialNum = "";
    /**
     * Parallel lists behind the kit type spinner: index 0 holds the placeholder "Please choose"
     * with id "0", and after that each kit name sits at the same index as its iKitID, so one
     * spinner position indexes both lists.
     */
    ArrayList<String> mypin_list, mypinid_list;

    /**
     * Recreated empty on each pin load, and only its size is ever logged.
     */
    List<String> listPintype = null;
    /**
     * Maps each kit id to its list of pin ids and each kit name to its list of pin names, both
     * built in the same order, so the pin name at index i belongs to the pin id at index i.
     */
    HashMap<String, List<String>> listPinNumber;
    /**
     * Static, so a caller can fill it before opening this fragment with type edit; element 0 is
     * the accessory being edited and must be present in that mode.
     */
    public static List<Accessorydata> accessoryEditList = new ArrayList<>();
    /**
     * Scratch lists replaced for each kit while parsing; because listPinNumber keeps references to
     * them, a new pair per kit stops kits from sharing one list.
     */
    List<String> arrPinList = new ArrayList<>();
    List<String> arrPinTypeList = new ArrayList<>();
    /**
     * Shared progress dialog shown by the pin load and by the save request.
     */
    private CShowProgress cShowProgress;
    /**
     * Set to 1 while this fragment has the progress dialog showing and back to 0 when it is
     * hidden, so a second request started meanwhile does not show it again.
     */
    public int flagprogress = 0;
    /**
     * Request code for speech results; it is kept apart from the two image request codes in
     * onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Returns a fragment with no arguments, yet onViewCreated reads type, vehicle_name and
     * vehicle_id from getArguments(), so the caller must attach a Bundle with those keys before
     * showing it.
     */
    public static Add_Accessory createFornew() {
        Add_Accessory myFragment = new Add_Accessory();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; all view wiring happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_add_accessory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        /*Get UserID */
        type = getArguments().getString("type");
        // type must not be null, because it is later compared with equals; "edit" selects update
        // mode, and other values lead to the add path.
        vehicle_name = getArguments().getString("vehicle_name");
        vehicle_id = getArguments().getString("vehicle_id");

        // Preference file opened in mode 0 (private); if no user id or token is stored, both
        // default to an empty string and are sent that way.
        SharedPreferences preferences = getActivity().getSharedPreferences("IDvalue", 0);
        user_id = preferences.getString("user_id", "");
        Log.d("user_id_roomfrag", user_id);
        token = preferences.getString("apitoken", "");

        if (Build.VERSION.SDK_INT > 9) {
            // Allows network I/O on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mypin_list = new ArrayList<>();
        mypinid_list = new ArrayList<>();

        /* For Init. UI Components */

        toolbar = view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        tv_Save = view.findViewById(R.id.tv_Save);
        tv_title = view.findViewById(R.id.tv_title);
        spinner_pin = view.findViewById(R.id.spinner_pin);
        spinner_pintType = view.findViewById(R.id.spinner_pintType);
        txtVehicle_Name = view.findViewById(R.id.vehicle_name);

        camera = view.findViewById(R.id.camera);
        camera1 = view.findViewById(R.id.camera1);
        barcode = view.findViewById(R.id.barcode);
        mic = view.findViewById(R.id.mic);

        edtAccessoryName = view.findViewById(R.id.accessory_name_add);
        edtAccessory_type = view.findViewById(R.id.edtAccessoryType);
        edtLocation = view.findViewById(R.id.VehicleLocation);
        edt_specialFeature = view.findViewById(R.id.edt_specialFeature);
        edtserial_num = view.findViewById(R.id.edtserial_num);

        tv_error_pinType = view.findViewById(R.id.tv_error_pinType);
        tv_error_pin = view.findViewById(R.id.tv_error_pin);
        tv_accessory_name = view.findViewById(R.id.tv_vehicle_name);
        tv_error_Accessory = view.findViewById(R.id.tv_error_Accessory);
        tv_error_location = view.findViewById(R.id.tv_error_location);
        tv_error_specialFeature = view.findViewById(R.id.tv_error_specialFeature);
        tv_serial_num_error = view.findViewById(R.id.tv_serial_num_error);
        /* End For Init. */

        txtVehicle_Name.setText(vehicle_name);

        // The back arrow pops this fragment off the back stack without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        // Sets a shared static flag on the host activity as soon as this form is shown.
        SampleActivity.backInAllFragment = true;

        /* Lock the side menu while the keyboard is shown */
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // Both branches close the sliding menu; only the lock state follows whether the
                // keyboard is visible.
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

        /* Speech input for the serial number */
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        /* For select and capture image */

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

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start BarcodeActivity with the same "From" value, so the result
                // does not depend on the API level.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent i = new Intent(getContext(), BarcodeActivity.class);
                    i.putExtra("From", "add1");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), BarcodeActivity.class);
                    i.putExtra("From", "add1");
                    startActivity(i);
                }
            }
        });

        // Only the listener is set here; the spinner adapters arrive later from the get_pindata
        // callback and from onItemSelected.
        spinner_pin.setOnItemSelectedListener(this);
        spinner_pintType.setOnItemSelectedListener(this);

        // In edit mode every text field is filled from the first accessory in accessoryEditList
        // before the pin data is fetched.
        if (type.equals("edit")) {

            tv_title.setText("Update Accessory");

            // accessoryEditList must hold at least one entry here, or get(0) throws
            // IndexOutOfBoundsException.
            edtAccessoryName.setText(accessoryEditList.get(0).getsAccessoryName());
            edtAccessory_type.setText(accessoryEditList.get(0).getsAccessoryType());
            edtLocation.setText(accessoryEditList.get(0).getsLocationOnVehicle());
            edt_specialFeature.setText(accessoryEditList.get(0).getsUniqueidentifyingFeatures());
            edtserial_num.setText(accessoryEditList.get(0).getsSerialNumber());

            // getIsImageUploaded is compared as the string "false"; any other value loads the
            // stored image from its URL into both image views.
            if (accessoryEditList.get(0).getIsImageUploaded().equals("false")) {

                camera.setVisibility(View.VISIBLE);
            } else {
                PictureTool.showFromUrl(accessoryEditList.get(0).getsImage(), camera, camera1);
            }

            // Called after the prefill so its callback can preselect the saved kit type, which
            // then leads onItemSelected to preselect the saved pin.
            get_pindata();

        } else if (type.equals("ReceiveEdit")) {

        } else {

            // Any type other than "edit" and "ReceiveEdit" gives a blank add form, though the pin
            // data is still loaded.
            tv_title.setText("Add Accessory");
            get_pindata();
        }

        tv_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, so input made only of spaces counts as empty; getParams
                // reads these fields later, so they hold the values from the moment of the tap.
                strAccessoryName = edtAccessoryName.getText().toString().trim();
                strAccessoryType = edtAccessory_type.getText().toString().trim();
                strLocation = edtLocation.getText().toString().trim();
                strSpecialFeature = edt_specialFeature.getText().toString().trim();
                strSerialNum = edtserial_num.getText().toString().trim();

                // Each label is toggled on its own, so every missing field shows its error at the
                // same time rather than one per tap.
                if (strAccessoryName.equals("")) {
                    tv_accessory_name.setVisibility(View.VISIBLE);
                } else {
                    tv_accessory_name.setVisibility(View.GONE);
                }

                if (strAccessoryType.equals("")) {
                    tv_error_Accessory.setVisibility(View.VISIBLE);
                } else {
                    tv_error_Accessory.setVisibility(View.GONE);
                }

                if (strLocation.equals("")) {
                    tv_error_location.setVisibility(View.VISIBLE);
                } else {
                    tv_error_location.setVisibility(View.GONE);
                }

                //pintype
                Integer pin_type = spinner_pintType.getSelectedItemPosition();
                // Position 0 of both spinners is the placeholder, so a position of 0 or less means
                // nothing has been chosen.
                Integer pin = spinner_pin.getSelectedItemPosition();

                // The pin id comes from arrayIdList at the spinner position, which works because
                // onItemSelected builds that list in the same order as the pin names; for example,
                // names [Please choose, P1, P2] with ids ["0", "11", "12"] give "12" at position
                // 2.
                if (pin <= 0) {
                    strPinId = "";
                    tv_error_pin.setVisibility(View.VISIBLE);
                } else {
                    strPinId = "" + arrayIdList.get(pin);
                    tv_error_pin.setVisibility(View.GONE);
                }

                // The kit id comes from mypinid_list at the same index as the name shown in
                // mypin_list.
                if (pin_type <= 0) {
                    strKitTypeId = "";
                    tv_error_pinType.setVisibility(View.VISIBLE);
                } else {
                    strKitTypeId = "" + mypinid_list.get(pin_type);
                    tv_error_pinType.setVisibility(View.GONE);
                }

                // Special feature and serial number are optional; the request is sent only when
                // name, type, location, kit and pin are all present, and otherwise the error
                // labels set above are the only feedback.
                if (strAccessoryName.equals("") || strKitTypeId.equals("") || strPinId.equals("") || strAccessoryType.equals("") || strLocation.equals("")) {

                } else {
                    AddAccessoryResponse();
                }

            }
        });
    }

    /* Encodes the bitmap as a Base64 JPEG string */
    public String getStringImage(Bitmap bmp) {
        // Compresses at JPEG quality 100; Base64.DEFAULT inserts line breaks in the output, and
        // the server receives the string exactly as produced.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /*PREPARE SPEECH FOR SERIAL NUMBER*/
    private void promptSpeechInput() {
        // Asks for free-form speech in the device's default locale; the text comes back in
        // onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        // On a device with no speech recognizer, startActivityForResult throws
        // ActivityNotFoundException, and a toast is shown instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /* For Camera and gallery*/
    private void startDialog() {
        // Gallery is placed on the positive button and Camera on the negative one; dismissing the
        // dialog starts neither.
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Picture");

        myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Clearing the bitmap before picking means a cancelled pick leaves no earlier
                // image to be uploaded.
                bitmap = null;
                Intent pictureActionIntent = null;
                // ACTION_PICK on external image content returns a content URI, which
                // onActivityResult turns into a file path.
                pictureActionIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pictureActionIntent,
                        GALLERY_PICTURE);
            }
        });
        myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                bitmap = null;
                // The capture intent is sent only if some app can handle it; if none can, the tap
                // does nothing.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // createImageFile also stores the file path in selectedImagePath; if it
                        // throws, photoFile stays null and the camera is not launched.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    uri = null;
                    if (photoFile != null) {
                        // The authority string must match a FileProvider declared for the app;
                        // with EXTRA_OUTPUT the camera writes the full image into this file, so
                        // the result is read from selectedImagePath instead of from the returned
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.ralmevia.userapp.fileprovider", photoFile));
                        startActivityForResult(intent, CAMERA_REQUEST);
                    }
                }
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result other than speech input, including a cancelled pick, clears bitmap.
        // getParams sends an image only if the latest image result set one.
        if (requestCode != REQ_CODE_SPEECH_INPUT) bitmap = null;
        // A camera result loads the bitmap from the file written by the camera; if that load
        // throws IOException, bitmap stays null and the image views keep their previous state.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST)//for camera
        {
            bitmap = null;
            File imgFile = new File(selectedImagePath);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(imgFile));
                camera1.setImageBitmap(bitmap);
                camera.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE)//for gallery
        {
            bitmap = null;
            if (data != null) {
                // The picked content URI is resolved to a file path through the DATA column, and
                // that file is then decoded into the bitmap.
                uri = data.getData();
                String[] imgString = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(uri, imgString,
                        null, null, null);
                // An empty cursor sets the path to null, so the decode step gets no file.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(imgString[0]);
                    selectedImagePath = cursor.getString(columnIndex);
                } else {
                    selectedImagePath = null;
                }
                cursor.close();
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                camera.setVisibility(View.GONE);
                camera1.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
        /*For SpeechRecognizer*/
        switch (requestCode) {
            // Speech results are handled here because the image branches above test only the
            // camera and gallery codes.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognized phrase replaces whatever the serial number field held.
                    edtserial_num.setText(result.get(0));
                }
                break;
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Builds a prefix of "JPEG_", a timestamp in yyyyMMdd_HHmmss format and "_";
        // createTempFile then adds a unique part and ".jpg", so two captures in the same second
        // still get separate files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Files go into the shared public Pictures directory instead of app-private storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the captured photo can be loaded in onActivityResult
        selectedImagePath = image.getAbsolutePath();
        // The path kept above is what the CAMERA_REQUEST branch of onActivityResult opens once the
        // capture returns.
        Log.d("mylog", "Path: " + selectedImagePath);
        return image;
    }

    /**
     * Items of the pin spinner: array holds pin names and arrayIdList the matching pin ids, both
     * starting with the placeholder, and both are rebuilt on each kit type selection.
     */
    ArrayList<Object> array = new ArrayList<>();
    ArrayList<Object> arrayIdList = new ArrayList<>();

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d("onItemSelected", "insideonItemSelected");
        // One listener serves both spinners, so the view id chooses the branch.
        switch (adapterView.getId()) {
            case R.id.spinner_pins:

                // Keeps the pin id at the same position as the chosen pin name.
                strPinId = "" + arrayIdList.get(position);

                break;

            case R.id.spinner_pintType:
                // Position 0 gives the placeholder name and the id "0", which normally match no
                // key, so the pin spinner is left with only its placeholder. Android also calls
                // this once for position 0 when the kit adapter is first laid out.
                String strAddPinType = mypin_list.get(position);
                strKitTypeId = mypinid_list.get(position);

                array = new ArrayList<>();
                arrayIdList = new ArrayList<>();

                array.add("Please choose");
                arrayIdList.add("0");

                // The stored list is flattened with its toString form "[a, b]", the brackets are
                // removed, and the rest is split on commas and trimmed; for example, [P1, P2]
                // becomes "P1, P2" and then "P1" and "P2". Names come from the kit-name key, and
                // the ids below come from the kit-id key.
                if (listPinNumber.containsKey(strAddPinType)) {

                    String tem_val = "" + String.valueOf(listPinNumber.get(strAddPinType));
                    tem_val = tem_val.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + strAddPinType + " value :" + tem_val);
                    List<String> items = Arrays.asList(tem_val.split(","));
                    for (int i = 0; i < items.size(); i++) {
                        array.add(items.get(i).trim());
                    }
                }
                // The id list built here lines up with the names above because both lists in
                // listPinNumber were filled in the same loop.
                if (listPinNumber.containsKey(strKitTypeId)) {

                    String tem_val = "" + String.valueOf(listPinNumber.get(strKitTypeId));
                    tem_val = tem_val.replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println("Key : " + strKitTypeId + " value :" + tem_val);
                    List<String> items = Arrays.asList(tem_val.split(","));
                    for (int i = 0; i < items.size(); i++) {
                        arrayIdList.add(items.get(i).trim());
                    }
                }

                // A new adapter replaces the earlier pin choices and sets the pin spinner back to
                // its first item.
                ArrayAdapter<Object> spPinAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, array);

                spPinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_pin.setAdapter(spPinAdapter);
                spPinAdapter.notifyDataSetChanged();

                // In edit mode the saved pin name is looked up in the new adapter; a match at
                // position 0 would be the placeholder, so the selection is left unchanged in that
                // case.
                if (type.equals("edit") && accessoryEditList.size() > 0) {

                    //Set pin data
                    int position_selected_search = spPinAdapter.getPosition(accessoryEditList.get(0).getsPin());
                    if (position_selected_search != 0) {
                        spinner_pin.setSelection(spPinAdapter.getPosition(accessoryEditList.get(0).getsPin()));

                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The progress dialog is shown only when no other request has it open; the endpoint is update
     * for edit mode and add for every other type.
     */
    public void AddAccessoryResponse() {
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getActivity());
            flagprogress = 1;
        }
        RequestQueue queue = MyApplication.requestQueue(getActivity());
        String Url;

        if (type.equals("edit")) {
            Url = SampleActivity.URLis + SampleActivity.version + "accessories/update";
        } else {
            Url = SampleActivity.URLis + SampleActivity.version + "accessories/add";
        }

        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be JSON with string fields status and message; any
                            // other form reaches the JSONException branch.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // status is compared as text, so a value other than "true" or "false"
                            // leaves the progress dialog showing.
                            if (status.equals("true")) {

                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                // On success the list fragment gets type add and the same vehicle
                                // name and id, the transaction is committed, and the back stack is
                                // popped to leave this form.
                                Fragment fragment = new AccessoryList();
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                FragmentTransaction trans = manager.beginTransaction();
                                Bundle args = new Bundle();
                                args.putString("type", "add");
                                args.putString("vehicle_name", vehicle_name);
                                args.putString("vehicle_id", vehicle_id);
                                fragment.setArguments(args);
                                trans.replace(R.id.container, fragment);
                                trans.remove(fragment);
                                trans.commit();
                                manager.popBackStack();

                            } else if (status.equals("false")) {

                                // On "false" the server's message is shown in a dialog, and the
                                // form stays open with its input so the user can correct it.
                                cShowProgress.hideProgress();
                                flagprogress = 0;

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(message);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            // An unparseable response hides the progress and shows a toast, and
                            // the form stays as it was.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                            Toast.makeText(getContext(), "Unable to save accessory", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress is hidden first, so every error path below starts with the dialog
                // closed.
                cShowProgress.hideProgress();
                flagprogress = 0;

                NetworkResponse response = error.networkResponse;
                // A response with a body and status 403 is treated as an expired session: the
                // whole activity task is finished and the login screen is opened. Other statuses
                // with a body end without a message, and no response at all, such as a timeout,
                // shows a toast.
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));

                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);

                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Poor internet connection or server timeout", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                // Every value comes from fields set in the save handler or in onViewCreated, so
                // getParams sends the state as it was when Save was tapped.
                params.put("iUserID", user_id);//Adding parameters request key and value
                params.put("iKitID", strKitTypeId);
                params.put("iPinID", strPinId);
                params.put("iVehicleID", vehicle_id);
                params.put("sAccessoryName", strAccessoryName);
                params.put("sDeviceType", SampleActivity.sDeviceType);
                params.put("sAccessoryType", strAccessoryType);
                params.put("sUniqueidentifyingFeatures", strSpecialFeature);
                params.put("sSerialNumber", strSerialNum);
                params.put("sLocationOnVehicle", strLocation);

                // An update also needs the accessory's id, taken from the same first entry used
                // for the prefill.
                if (type.equals("edit")) {
                    params.put("iAccessoryID", accessoryEditList.get(0).getiAccessoryID());
                }

                // sImage is added only when bitmap holds an image that encodes to a non-empty
                // string; any exception in this block, including the one thrown when bitmap is
                // null, is swallowed, and the other fields are still sent.
                try {
                    Log.d("bitmap", "" + bitmap);
                    if (!bitmap.equals(null)) {
                        String imagedata = getStringImage(bitmap);
                        if (!imagedata.equals("")) {
                            params.put("sImage", imagedata);
                        }
                    }
                } catch (Exception e) {

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The stored API token goes in a header on every request; on the server side a 403
                // reply leads to the session-expired path above.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("api_token", token);
                return params;
            }
        };
        // Sets an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0 for the save
        // request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,
                1.0f));
        queue.add(postRequest);
    }

    public void get_pindata() {

        // Shares flagprogress with AddAccessoryResponse, so only one of the two shows the progress
        // dialog at a time.
        if (flagprogress == 0) {
            cShowProgress = CShowProgress.getInstance();
            cShowProgress.showProgress(getContext());
            flagprogress = 1;
        }
        RequestQueue queue = MyApplication.requestQueue(getContext());
        // Posts the user id; a successful reply has a data array of kits, each with sTypeOfKit,
        // iKitID and an optional pin_data array of iPinID and sPin entries.
        String Url = SampleActivity.URLis + SampleActivity.version + "vehicle/getuserpin";
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each reply replaces the map and clears both kit lists, so loading
                            // again does not duplicate entries.
                            listPintype = new ArrayList<>();
                            listPinNumber = new HashMap<>();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            mypin_list.clear();
                            mypinid_list.clear();
                            if (status.equals("true")) {

                                // A data value of "null" means the user has no kits; the progress
                                // is hidden after 500 ms, and neither spinner receives an adapter.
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

                                    cShowProgress.hideProgress();
                                    flagprogress = 0;

                                    // The placeholder is added first so that spinner position 0
                                    // maps to it and to the id "0".
                                    mypin_list.add("Please choose");
                                    mypinid_list.add("0");

                                    // getJSONArray throws JSONException when data is not an array,
                                    // and the outer catch then hides the progress.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        String sTypeOfKit = jsonObject1.getString("sTypeOfKit");
                                        String iKitID = jsonObject1.getString("iKitID");

                                        mypin_list.add(sTypeOfKit);
                                        mypinid_list.add(iKitID);

                                        Log.e("ARRAY", jsonObject1.toString());

                                        // pin_data is read only when it is present and not the
                                        // text "null"; a non-array value throws into the outer
                                        // catch and stops parsing of the remaining kits.
                                        if (jsonObject1.has("pin_data")) {
                                            if (jsonObject1.getString("pin_data") != null) {
                                                if (!jsonObject1.getString("pin_data").equals("null")) {
                                                    JSONArray tank_details_array = jsonObject1.getJSONArray("pin_data");
                                                    // A new pair of lists per kit keeps each kit's pins
                                                    // apart in listPinNumber.
                                                    arrPinTypeList = new ArrayList<>();
                                                    arrPinList = new ArrayList<>();
                                                    if (tank_details_array != null) {
                                                        for (int j = 0; j < tank_details_array.length(); j++) {
                                                            JSONObject jsonobject = tank_details_array.getJSONObject(j);
                                                            String iPinID = jsonobject.getString("iPinID");
                                                            String sPin = jsonobject.getString("sPin");
                                                            try {
                                                                arrPinTypeList.add(sPin);
                                                                arrPinList.add(iPinID);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The map is updated inside the pin loop, so a kit
                                                            // with an empty pin_data array gets no entry, and
                                                            // picking it shows only the pin placeholder; writing
                                                            // the same lists again on each pass just replaces
                                                            // the entry with itself.
                                                            listPinNumber.put(iKitID, arrPinList);
                                                            listPinNumber.put(sTypeOfKit, arrPinTypeList);
                                                            Log.d("pinid", iPinID + "addprop");
                                                            Log.d("pinname", sPin + "addprop");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        System.out.println(listPintype.size());
                                        System.out.println(listPinNumber.size());
                                    }

                                    // Setting the adapter leads Android to call onItemSelected for
                                    // the first position once the spinner is laid out.
                                    ArrayAdapter<String> spStatusAdapter = new ArrayAdapter(Add_Accessory.this.getContext(), android.R.layout.simple_spinner_item, mypin_list);

                                    spStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spStatusAdapter.notifyDataSetChanged();
                                    spinner_pintType.setAdapter(spStatusAdapter);

                                    // Selecting the saved kit name fires onItemSelected, which
                                    // builds the pin spinner for that kit and then preselects the
                                    // saved pin.
                                    if (type.equals("edit") && accessoryEditList.size() > 0) {

                                        //Preselect the kit type being edited
                                        int position_selected_search = spStatusAdapter.getPosition(accessoryEditList.get(0).getsTypeOfKit());

                                        if (position_selected_search != 0) {
                                            spinner_pintType.setSelection(spStatusAdapter.getPosition(accessoryEditList.get(0).getsTypeOfKit()));
                                        }
                                    }

                                }
                            } else {
                                // Any status other than "true" only hides the progress after 500
                                // ms, with no message and both spinners left empty.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cShowProgress.hideProgress();
                                        flagprogress = 0;
                                    }
                                }, 500);
                            }
                        } catch (JSONException e) {
                            // A malformed reply hides the progress at once; entries parsed before
                            // the error stay in the lists, but no adapter is set.
                            e.printStackTrace();
                            cShowProgress.hideProgress();
                            flagprogress = 0;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For status 403 the app goes to the login screen without hiding the progress
                // first; any other status with a body hides it at once, and no response hides it
                // after 500 ms and shows a connection toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    if (response.statusCode == 403) {
                        if (response != null && error.networkResponse.data != null) {
                            Log.e("Network Response again", new String(error.networkResponse.data, StandardCharsets.UTF_8));

                            Toast.makeText(getContext(), "Session Expired", Toast.LENGTH_SHORT).show();
                            getActivity().finishAffinity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);

                        }
                    } else {
                        cShowProgress.hideProgress();
                        flagprogress = 0;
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
                HashMap<String, String> params = new HashMap<String, String>();
                // This request needs only the user id; the token goes in the header.
                params.put("iUserID", user_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("api_token", token);
                return params;
            }
        };
        // No retry policy is set here, so Volley's default applies, unlike the save request.
        queue.add(postRequest);
    }
}
