package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Vehicle.Vehicle_details;
import com.ralmevia.userapp.Vehicle.my_vehicle;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** Jobs 47-51: list, filter and page, register, edit, view and delete vehicles. */
public class VehicleJobsTest extends AppTestBase {

    @Test
    public void job47_listFilterAndPageVehicles() {
        for (int i = 1; i <= 12; i++) vehicle("1", i == 5 ? "Blue Boat" : "Car " + i, i == 5 ? "3" : "1");
        SampleActivity main = start("user@example.com", "secret1");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicles", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Car 1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vehicle_title)).getText().toString());
        vehicle("1", "Car 13", "1"); // added elsewhere meanwhile: the next page (offset 12) brings only it
        rv.scrollBy(0, 100000);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 13);
        assertEquals("Car 13", my_vehicle.vehicledataList.get(12).getsVehicleName());
        tap(list.getView().findViewById(R.id.fab_prop));
        Dialog filter = dialogWith(R.id.btn_apply_filter);
        ((TextView) filter.findViewById(R.id.vehicle_name)).setText("boat");
        waitUntil("types", () -> ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).getCount() == 4);
        ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).setSelection(3);
        tap(filter.findViewById(R.id.btn_apply_filter));
        waitUntil("filtered", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Blue Boat", my_vehicle.vehicledataList.get(0).getsVehicleName());
    }

    @Test
    public void job48_registerAVehicle() throws Exception {
        pin("3", "301", "CORP-301");
        SampleActivity main = start("admin@example.com", "secret3");
        tap(openVehicles(main).getView().findViewById(R.id.btnAdd));
        View form = current(main).getView();
        waitUntil("states", () -> count(form, R.id.add_spinner_state) == 4);
        tap(form.findViewById(R.id.layoutCanada));
        waitUntil("provinces", () -> "Ontario".equals(((Spinner) form.findViewById(R.id.add_spinner_state)).getItemAtPosition(1)));
        select(form, R.id.spinner_pintType, 1);
        select(form, R.id.spinner_pin, 1);
        select(form, R.id.add_spinner_vehicle_type, 2);
        select(form, R.id.add_spinner_state, 1);
        type(form, R.id.vehicle_name_add, "Fleet van");
        type(form, R.id.vin_num, "1HGCM82633A004352");
        type(form, R.id.edtMake, "Ford");
        type(form, R.id.model, "Transit");
        type(form, R.id.edt_approx_value, "25000");
        type(form, R.id.unique_char, "roof rack");
        type(form, R.id.edt_LicenseNumber, "VAN 001");
        photo(main, form);
        tap(form.findViewById(R.id.tv_Save));
        my_vehicle list = waitFor(main, my_vehicle.class);
        waitUntil("new row", () -> my_vehicle.vehicledataList.size() == 1);
        assertEquals("Fleet van", my_vehicle.vehicledataList.get(0).getsVehicleName());
        Map<String, Object> v = server.store.list(server.store.byId("3"), "vehicle").get(0);
        assertEquals("Motorcycle", my_vehicle.vehicledataList.get(0).getsTypeName());
        assertEquals(List.of("301", "2", "11", "2", "VAN 001", "true"), List.of(v.get("iPinID"), v.get("iVehicleTypeID"),
                v.get("iStateID"), v.get("iCountryID"), v.get("sLicensePlateNumber"), v.get("isImageUploaded")));
    }

    @Test
    public void job49_editAVehicle() {
        pin("4", "401", "MEM-401");
        Map<String, Object> v = vehicle("4", "Pool car", "1");
        v.put("iPinID", "401");
        SampleActivity main = start("member@example.com", "secret4");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe_vehicle)).open(false);
        tap(row.findViewById(R.id.tvEdit));
        View form = current(main).getView();
        waitUntil("state preselected", () -> ((Spinner) form.findViewById(R.id.add_spinner_state)).getSelectedItemPosition() == 2);
        assertEquals("Pool car", ((TextView) form.findViewById(R.id.vehicle_name_add)).getText().toString());
        assertEquals("MEM-401", ((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem());
        type(form, R.id.vehicle_name_add, "Pool car 2");
        type(form, R.id.edt_LicenseNumber, "NEW 999");
        tap(form.findViewById(R.id.tv_Save));
        waitFor(main, my_vehicle.class);
        waitUntil("renamed", () -> rv.getAdapter().getItemCount() == 1 && "Pool car 2".equals(my_vehicle.vehicledataList.get(0).getsVehicleName()));
        assertEquals(List.of("Pool car 2", "NEW 999", "401", "1", "2", "Civic"), List.of(v.get("sVehicleName"),
                v.get("sLicensePlateNumber"), v.get("iPinID"), v.get("iVehicleTypeID"), v.get("iStateID"), v.get("sModel")));
    }

    @Test
    public void job50_viewVehicleDetails() {
        vehicle("1", "Family car", "1");
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        tap(((SwipeLayout) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_vehicle)).getSurfaceView());
        View details = waitFor(main, Vehicle_details.class).getView();
        assertEquals("Family car", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Car", ((TextView) details.findViewById(R.id.txtSubTitle)).getText().toString());
        assertEquals("$9000", ((TextView) details.findViewById(R.id.txtApproxValue)).getText().toString());
        assertEquals("DNA-100001", ((TextView) details.findViewById(R.id.txtPin_Number)).getText().toString());
        assertEquals("DNA Label", ((TextView) details.findViewById(R.id.txtPin_Type)).getText().toString());
        assertEquals("USA", ((TextView) details.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals("California", ((TextView) details.findViewById(R.id.txtState)).getText().toString());
    }

    @Test
    public void job51_deleteTheLastVehicleShowsTheListsEmptyView() {
        pin("4", "401", "MEM-401");
        vehicle("4", "Pool car", "1").put("iPinID", "401");
        SampleActivity main = start("member@example.com", "secret4");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals("Vehicle deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(server.store.byId("4"), "vehicle").isEmpty());
    }

    private my_vehicle openVehicles(SampleActivity main) {
        if (main.findViewById(R.id.layoutMyVehicle) != null) tap(main.findViewById(R.id.layoutMyVehicle));
        else tap(main.findViewById(R.id.navigation_my_location));
        assertTrue(current(main) instanceof my_vehicle);
        return (my_vehicle) current(main);
    }

    /** The shown dialog holding the view id (the progress dialog may sit on top of it). */
    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog with " + id);
    }

    static int count(View root, int spinner) {
        SpinnerAdapter a = ((Spinner) root.findViewById(spinner)).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** Taps the photo, picks "Camera" and answers as a camera app would: a JPEG written to the offered file. */
    static void photo(Activity main, View form) throws Exception {
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // storage laid out as on a device, one place for all tests (FileProvider keeps the first root it finds)
        Path storage = Paths.get("target", "device-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        tap(form.findViewById(R.id.camera));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent shot;
        do shot = shadowOf(main).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.getAction()));
        Uri offered = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://…fileprovider/pictures/<name>
        try (OutputStream out = new FileOutputStream(new File(pictures, offered.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(View.GONE, form.findViewById(R.id.camera).getVisibility());
    }

    /** Waits until the main container shows a fragment of the type. */
    static <F> F waitFor(SampleActivity main, Class<F> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(current(main)) && current(main).getView() != null);
        return type.cast(current(main));
    }

    private void pin(String user, String id, String sPin) {
        server.store.list(server.store.byId(user), "pin").add(Json.obj("iPinID", id, "sPin", sPin, "iKitID", "1"));
    }

    private Map<String, Object> vehicle(String user, String name, String type) {
        Map<String, Object> v = Json.obj("iVehicleID", String.valueOf(server.store.nextId()), "iVehicleTypeID", type,
                "iPinID", "101", "iCountryID", "1", "iStateID", "2", "sVehicleName", name, "sModel", "Civic", "sMake", "Honda",
                "sVIN", "VIN" + name, "sApproxValue", "9000", "sUniqueidentifyingFeatures", "dent", "sLicensePlateNumber", "ABC 123",
                "sImage", "", "isImageUploaded", "false");
        server.store.list(server.store.byId(user), "vehicle").add(v);
        return v;
    }
}
