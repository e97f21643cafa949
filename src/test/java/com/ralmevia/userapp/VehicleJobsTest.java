/*
 * Exercises the vehicle and accessory screens against records seeded straight into the stub
 * server's per-user store. It then checks both what the screens show and what the store holds
 * after saves and deletes. Seeding goes through pin, vehicle and accessory, and several assertions
 * read back their fixed defaults, such as model Civic, value 9000, state 2 and location Roof.
 * Navigation runs through openVehicles and openAccessories, and every wait goes through waitUntil
 * or waitFor, because list loads, spinner contents and saves all arrive asynchronously. Camera,
 * speech recognition and activity recreation are answered by hand with Robolectric shadows in
 * photo, speak and recreated.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.ralmevia.userapp.Accessories.AccessoryList;
import com.ralmevia.userapp.Accessories.Accessory_Details;
import com.ralmevia.userapp.Accessories.Add_Accessory;
import com.ralmevia.userapp.Vehicle.Vehicle_details;
import com.ralmevia.userapp.Vehicle.my_vehicle;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Shapes;

/** Vehicles (list, filter and page, register, edit, view, delete) and their accessories (the same). */
public class VehicleJobsTest extends AppTestBase {

    @Test
    public void listFilterAndPageVehicles() {
        // Twelve vehicles fill the first page; only the fifth is named Blue Boat and given type 3,
        // so the filter later has a single match.
        for (int i = 1; i <= 12; i++) vehicle("1", i == 5 ? "Blue Boat" : "Car " + i, i == 5 ? "3" : "1");
        SampleActivity main = start("user@example.com", "secret1");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicles", () -> rv.getAdapter().getItemCount() == 12);
        // Rows appear in store order, so row 0 is Car 1, the first record seeded.
        assertEquals("Car 1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vehicle_title)).getText().toString());
        vehicle("1", "Car 13", "1"); // added elsewhere meanwhile: the next page (offset 12) brings only it
        // A scroll far past the last row is what asks for the next page; a count going from 12 to
        // 13 shows that page was appended rather than the list reloaded.
        rv.scrollBy(0, 100000);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 13);
        assertEquals("Car 13", my_vehicle.vehicledataList.get(12).getsVehicleName());
        tap(list.getView().findViewById(R.id.fab_prop));
        // The lowercase name "boat" combined with type position 3 must leave Blue Boat alone, so
        // the name match ignores case.
        Dialog filter = dialogWith(R.id.btn_apply_filter);
        ((TextView) filter.findViewById(R.id.vehicle_name)).setText("boat");
        // The type spinner fills asynchronously; four entries are awaited before position 3 is
        // selected.
        waitUntil("types", () -> ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).getCount() == 4);
        ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).setSelection(3);
        tap(filter.findViewById(R.id.btn_apply_filter));
        waitUntil("filtered", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Blue Boat", my_vehicle.vehicledataList.get(0).getsVehicleName());
    }

    @Test
    public void registerAVehicle() throws Exception {
        // The admin account gets its own pin so the form's pin spinner has an entry at position 1;
        // its id 301 is what the stored record must carry.
        pin("3", "301", "CORP-301");
        SampleActivity main = start("admin@example.com", "secret3");
        tap(openVehicles(main).getView().findViewById(R.id.btnAdd));
        View form = current(main).getView();
        // Four state entries show the first country's list has loaded; after the Canada option is
        // tapped, Ontario at position 1 shows the list was replaced.
        waitUntil("states", () -> count(form, R.id.add_spinner_state) == 4);
        tap(form.findViewById(R.id.layoutCanada));
        waitUntil("provinces", () -> "Ontario".equals(((Spinner) form.findViewById(R.id.add_spinner_state)).getItemAtPosition(1)));
        // Each select settles before the next one, with pin type chosen before the pin and the
        // state chosen only after the province list is in place.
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
        // A photo is taken before saving because the stored record is expected to have
        // isImageUploaded set to true.
        photo(main, form);
        tap(form.findViewById(R.id.tv_Save));
        // Saving returns to the vehicle list, which must reload and show only the new vehicle,
        // named Motorcycle for type position 2.
        waitFor(main, my_vehicle.class);
        waitUntil("new row", () -> my_vehicle.vehicledataList.size() == 1);
        assertEquals("Fleet van", my_vehicle.vehicledataList.get(0).getsVehicleName());
        assertEquals("Motorcycle", my_vehicle.vehicledataList.get(0).getsTypeName());
        // The stored record is checked field by field: pin 301, type 2 from spinner position 2,
        // the state and country ids produced by the Canada and Ontario choices, the typed plate
        // and the uploaded flag.
        Map<String, Object> v = server.store.list(server.store.byId("3"), "vehicle").get(0);
        assertEquals(List.of("301", "2", "11", "2", "VAN 001", "true"), List.of(v.get("iPinID"), v.get("iVehicleTypeID"),
                v.get("iStateID"), v.get("iCountryID"), v.get("sLicensePlateNumber"), v.get("isImageUploaded")));
    }

    @Test
    public void editAVehicle() {
        pin("4", "401", "MEM-401");
        // The returned map is kept because the assertions after saving read this same map from the
        // store.
        Map<String, Object> v = vehicle("4", "Pool car", "1", "401");
        SampleActivity main = start("member@example.com", "secret4");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe_vehicle)).open(false);
        // The row is swiped open without animation before its Edit action is tapped.
        tap(row.findViewById(R.id.tvEdit));
        View form = current(main).getView();
        // State position 2 being selected shows that the form has loaded its lists and applied the
        // vehicle's stored state 2, so the field checks below do not race the load.
        waitUntil("state preselected", () -> ((Spinner) form.findViewById(R.id.add_spinner_state)).getSelectedItemPosition() == 2);
        assertEquals("Pool car", ((TextView) form.findViewById(R.id.vehicle_name_add)).getText().toString());
        assertEquals("MEM-401", ((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem());
        type(form, R.id.vehicle_name_add, "Pool car 2");
        type(form, R.id.edt_LicenseNumber, "NEW 999");
        tap(form.findViewById(R.id.tv_Save));
        waitFor(main, my_vehicle.class);
        waitUntil("renamed", () -> rv.getAdapter().getItemCount() == 1 && "Pool car 2".equals(my_vehicle.vehicledataList.get(0).getsVehicleName()));
        // Only the edited name and plate change; pin, type, state and model keep their seeded
        // values.
        assertEquals(List.of("Pool car 2", "NEW 999", "401", "1", "2", "Civic"), List.of(v.get("sVehicleName"),
                v.get("sLicensePlateNumber"), v.get("iPinID"), v.get("iVehicleTypeID"), v.get("iStateID"), v.get("sModel")));

        // the form left again before its PINs arrive
        answerAfter("vehicle/getuserpin", r -> Json.ok("PINs", Shapes.userPins(server.store, r.user)), () -> {
            // Inside the block, the edit form is opened again and left with back at once, while
            // the PIN request is still unanswered.
            View again = rv.findViewHolderForAdapterPosition(0).itemView;
            ((SwipeLayout) again.findViewById(R.id.swipe_vehicle)).open(false);
            tap(again.findViewById(R.id.tvEdit));
            main.onBackPressed();
        });
        // After the late PIN answer, the list must still be shown and the progress indicator must
        // not stay up over it.
        assertTrue(current(main) instanceof my_vehicle);
        waitUntil("progress hidden", () -> !progressShown());
    }

    @Test
    public void viewVehicleDetails() {
        vehicle("1", "Family car", "1");
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        // Tapping the swipe layout's surface rather than one of its actions opens the details
        // screen.
        tap(((SwipeLayout) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_vehicle)).getSurfaceView());
        View details = waitFor(main, Vehicle_details.class).getView();
        assertEquals("Family car", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Car", ((TextView) details.findViewById(R.id.txtSubTitle)).getText().toString());
        // The seeded value 9000 is shown with a dollar prefix; pin number and pin type come from
        // the default pin 101, and the ids 1 and 2 show as the country and state below.
        assertEquals("$9000", ((TextView) details.findViewById(R.id.txtApproxValue)).getText().toString());
        assertEquals("DNA-100001", ((TextView) details.findViewById(R.id.txtPin_Number)).getText().toString());
        assertEquals("DNA Label", ((TextView) details.findViewById(R.id.txtPin_Type)).getText().toString());
        assertEquals("USA", ((TextView) details.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals("California", ((TextView) details.findViewById(R.id.txtState)).getText().toString());
    }

    @Test
    public void deleteTheLastVehicleShowsTheListsEmptyView() {
        pin("4", "401", "MEM-401");
        vehicle("4", "Pool car", "1", "401");
        SampleActivity main = start("member@example.com", "secret4");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        // Delete asks for confirmation first, and the positive button of the latest AlertDialog
        // gives it.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals("Vehicle deleted successfully", ShadowToast.getTextOfLatestToast());
        // With the last row gone, the list must swap in its empty view and the store must no
        // longer hold the vehicle.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(server.store.byId("4"), "vehicle").isEmpty());
    }

    @Test
    public void listAndFilterAccessories() {
        // Vehicle ids come from the store's counter, so the id is read back from the returned map
        // rather than assumed.
        String car = (String) vehicle("1", "Family car", "1").get("iVehicleID");
        accessory("1", car, "Roof box", "101");
        accessory("1", car, "Bike rack", "102");
        SampleActivity main = start("user@example.com", "secret1");
        // openAccessories waits for both rows before returning, and the list's header shows the
        // parent vehicle's name.
        AccessoryList list = openAccessories(main, 2);
        assertEquals("Family car", ((TextView) list.getView().findViewById(R.id.vehicle_name)).getText().toString());
        tap(list.getView().findViewById(R.id.fab_prop));
        Dialog filter = dialogWith(R.id.btn_apply_filter);
        // In this dialog the pin choices reuse the spinner_vehicle_type id; four entries must be
        // present before position 2 is selected.
        waitUntil("pins", () -> count(filter.getWindow().getDecorView(), R.id.spinner_vehicle_type) == 4);
        ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).setSelection(2); // OWN-200002
        tap(filter.findViewById(R.id.btn_apply_filter));
        // Filtering by that pin leaves only Bike rack, the accessory seeded with pin 102.
        waitUntil("filtered", () -> AccessoryList.accessorydataList.size() == 1);
        assertEquals("Bike rack", AccessoryList.accessorydataList.get(0).getsAccessoryName());
        assertEquals("OWN-200002", AccessoryList.accessorydataList.get(0).getsPin());
    }

    @Test
    public void addAnAccessory() throws Exception {
        pin("3", "301", "CORP-301");
        vehicle("3", "Fleet van", "1", "301");
        SampleActivity main = start("admin@example.com", "secret3");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        // The row's Add button opens the accessory form for that vehicle, with the vehicle's name
        // in its header.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_Add));
        View form = waitFor(main, Add_Accessory.class).getView();
        assertEquals("Fleet van", ((TextView) form.findViewById(R.id.vehicle_name)).getText().toString());
        // The expected count of pin-type entries differs by account: two here, three for the
        // personal account in formsRefuseEmptyFields.
        waitUntil("kits", () -> count(form, R.id.spinner_pintType) == 2);
        select(form, R.id.spinner_pintType, 1);
        select(form, R.id.spinner_pin, 1);
        type(form, R.id.accessory_name_add, "Dash cam");
        type(form, R.id.edtAccessoryType, "Camera");
        type(form, R.id.VehicleLocation, "Windscreen");
        type(form, R.id.edtserial_num, "SN-42");
        type(form, R.id.edt_specialFeature, "Sticker");
        photo(main, form);
        tap(form.findViewById(R.id.tv_Save));
        // Saving a new accessory returns to the vehicle list, so the test reaches the new row
        // through the vehicle's View button.
        RecyclerView back = waitFor(main, my_vehicle.class).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> back.findViewHolderForAdapterPosition(0) != null);
        tap(back.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view));
        waitUntil("accessory", () -> AccessoryList.accessorydataList.size() == 1);
        assertEquals("Dash cam", AccessoryList.accessorydataList.get(0).getsAccessoryName());
        Map<String, Object> a = server.store.list(server.store.byId("3"), "accessory").get(0);
        // Every typed field, the chosen pin 301 and the uploaded-picture flag must reach the
        // stored record.
        assertEquals(List.of("Dash cam", "Camera", "Windscreen", "SN-42", "Sticker", "301", "true"), List.of(a.get("sAccessoryName"),
                a.get("sAccessoryType"), a.get("sLocationOnVehicle"), a.get("sSerialNumber"), a.get("sUniqueidentifyingFeatures"),
                a.get("iPinID"), a.get("isImageUploaded")));
    }

    @Test
    public void editAnAccessory() {
        pin("4", "401", "MEM-401");
        Map<String, Object> a = accessory("4", (String) vehicle("4", "Pool car", "1", "401").get("iVehicleID"), "Roof box", "401");
        SampleActivity main = start("member@example.com", "secret4");
        // openAccessories has already waited for row 0 to be bound, so its view holder is not null
        // here.
        RecyclerView rv = openAccessories(main, 1).getView().findViewById(R.id.rv_AccessoryList);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe_vehicle)).open(false);
        tap(row.findViewById(R.id.tvEdit));
        View form = waitFor(main, Add_Accessory.class).getView();
        // The edit form is ready once its pin spinner has the accessory's pin MEM-401 selected.
        waitUntil("pin preselected", () -> "MEM-401".equals(((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem()));
        assertEquals("Roof box", ((TextView) form.findViewById(R.id.accessory_name_add)).getText().toString());
        type(form, R.id.accessory_name_add, "Roof box XL");
        tap(form.findViewById(R.id.tv_Save));
        // Unlike adding, saving an edit returns to the accessory list, where the renamed row must
        // be the only one.
        waitFor(main, AccessoryList.class);
        waitUntil("renamed", () -> AccessoryList.accessorydataList.size() == 1
                && "Roof box XL".equals(AccessoryList.accessorydataList.get(0).getsAccessoryName()));
        // The pin and location keep their seeded values; only the name changes.
        assertEquals(List.of("Roof box XL", "401", "Roof"), List.of(a.get("sAccessoryName"), a.get("iPinID"), a.get("sLocationOnVehicle")));
    }

    @Test
    public void viewAccessoryDetails() {
        accessory("1", (String) vehicle("1", "Family car", "1").get("iVehicleID"), "Roof box", "101");
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView rv = openAccessories(main, 1).getView().findViewById(R.id.rv_AccessoryList);
        // The surface tap opens Accessory_Details, which shows the parent vehicle's name on its
        // vehicle-type line and the default location Roof.
        tap(((SwipeLayout) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_vehicle)).getSurfaceView());
        View details = waitFor(main, Accessory_Details.class).getView();
        assertEquals("Roof box", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Family car", ((TextView) details.findViewById(R.id.txtVehicleType)).getText().toString());
        assertEquals("DNA-100001", ((TextView) details.findViewById(R.id.txtPin_Number)).getText().toString());
        assertEquals("DNA Label", ((TextView) details.findViewById(R.id.txtPin_Type)).getText().toString());
        assertEquals("Roof", ((TextView) details.findViewById(R.id.txtLocation)).getText().toString());
    }

    @Test
    public void deleteTheLastAccessoryShowsTheListsEmptyView() {
        pin("3", "301", "CORP-301");
        accessory("3", (String) vehicle("3", "Fleet van", "1", "301").get("iVehicleID"), "Dash cam", "301");
        SampleActivity main = start("admin@example.com", "secret3");
        AccessoryList list = openAccessories(main, 1);
        RecyclerView rv = list.getView().findViewById(R.id.rv_AccessoryList);
        // Accessories use the same confirm-and-delete path as vehicles, and end with the accessory
        // list's empty view.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals("Accessory deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(server.store.byId("3"), "accessory").isEmpty());
    }

    @Test
    public void formsRefuseEmptyFields() {
        vehicle("1", "Family car", "1");
        SampleActivity main = start("user@example.com", "secret1");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        // The add form is opened while a vehicle exists, so going back lands on a list whose row
        // can open the accessory form.
        tap(list.getView().findViewById(R.id.btnAdd));
        View form = current(main).getView();
        waitUntil("states", () -> count(form, R.id.add_spinner_state) == 4);
        // Saving an empty form must raise every required-field error at once rather than stop at
        // the first one.
        tap(form.findViewById(R.id.tv_Save));
        for (int id : new int[] {R.id.tv_vehicle_name, R.id.tv_error_pin, R.id.tv_error_pinType, R.id.tv_error_vehicle_type,
                R.id.tv_vin_num_error, R.id.tv_error_State, R.id.tv_error_License_value})
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        main.onBackPressed(); // the Back key
        // Back must return to the list, and its row must be bound again before its Add button can
        // be tapped.
        waitUntil("vehicle", () -> current(main) instanceof my_vehicle && rv.findViewHolderForAdapterPosition(0) != null);
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_Add));
        View accessory = waitFor(main, Add_Accessory.class).getView();
        waitUntil("kits", () -> count(accessory, R.id.spinner_pintType) == 3);
        tap(accessory.findViewById(R.id.tv_Save));
        for (int id : new int[] {R.id.tv_vehicle_name, R.id.tv_error_Accessory, R.id.tv_error_location, R.id.tv_error_pin, R.id.tv_error_pinType})
            assertEquals(View.VISIBLE, accessory.findViewById(id).getVisibility());
        // After settling, the form must still be shown, and the store must hold only the seeded
        // vehicle and no accessory.
        settle();
        assertTrue(current(main) instanceof Add_Accessory);
        assertEquals(1, server.store.list(server.store.byId("1"), "vehicle").size());
        assertTrue(server.store.list(server.store.byId("1"), "accessory").isEmpty());
    }

    @Test
    public void refusedDeletesKeepTheRowsAndShowTheServersMessage() {
        Map<String, Object> car = vehicle("1", "Family car", "1");
        Map<String, Object> box = accessory("1", (String) car.get("iVehicleID"), "Roof box", "101");
        SampleActivity main = start("user@example.com", "secret1");
        AccessoryList accessories = openAccessories(main, 1);
        RecyclerView rv = accessories.getView().findViewById(R.id.rv_AccessoryList);
        // With the record gone from the store, the server refuses the delete; the app must keep
        // the row, show the server's message and leave the empty view hidden.
        server.store.list(server.store.byId("1"), "accessory").remove(box); // deleted elsewhere meanwhile
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("refusal", () -> "Accessory not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, accessories.getView().findViewById(R.id.img_oops).getVisibility());
        main.onBackPressed(); // the Back key
        RecyclerView vehicles = waitFor(main, my_vehicle.class).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> vehicles.findViewHolderForAdapterPosition(0) != null);
        // The vehicle is removed only from the store, after its row is shown, so its delete is
        // refused the same way.
        server.store.list(server.store.byId("1"), "vehicle").remove(car);
        tap(vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("refusal", () -> "Vehicle not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, vehicles.getAdapter().getItemCount());
    }

    @Test
    public void filteredVehiclesPageOnWithTheFilter() {
        // Twelve cars of type 1 and three boats of type 3 are seeded, so the name filter "car"
        // must keep exactly the twelve cars.
        for (int i = 1; i <= 15; i++) vehicle("1", i <= 12 ? "Car " + i : "Boat " + i, i <= 12 ? "1" : "3");
        SampleActivity main = start("user@example.com", "secret1");
        my_vehicle list = openVehicles(main);
        RecyclerView rv = list.getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicles", () -> rv.getAdapter().getItemCount() == 15);
        tap(list.getView().findViewById(R.id.fab_prop));
        Dialog filter = dialogWith(R.id.btn_apply_filter);
        ((TextView) filter.findViewById(R.id.vehicle_name)).setText("car");
        waitUntil("types", () -> ((Spinner) filter.findViewById(R.id.spinner_vehicle_type)).getCount() == 4);
        tap(filter.findViewById(R.id.btn_apply_filter));
        // Twelve filtered rows fill one page, so the scroll below asks for a second filtered page.
        waitUntil("filtered", () -> my_vehicle.vehicledataList.size() == 12);
        vehicle("1", "Car 16", "1"); // added elsewhere meanwhile: the next filtered page brings only it
        rv.scrollBy(0, 100000);
        // The wait ends at the first growth; settle then lets any later page finish, so the exact
        // count of 13 also rules out a repeated page or one without the filter.
        waitUntil("next page", () -> my_vehicle.vehicledataList.size() > 12);
        settle();
        assertEquals(13, my_vehicle.vehicledataList.size());
        assertEquals("Car 16", my_vehicle.vehicledataList.get(12).getsVehicleName());
    }

    @Test
    public void filteredAccessoriesPageOnWithTheFilter() {
        String car = (String) vehicle("1", "Family car", "1").get("iVehicleID");
        // Parts use pin 101 and racks use pin 102; only the name filter is set, so "part" must
        // match the twelve parts.
        for (int i = 1; i <= 15; i++) accessory("1", car, i <= 12 ? "Part " + i : "Rack " + i, i <= 12 ? "101" : "102");
        SampleActivity main = start("user@example.com", "secret1");
        // All fifteen accessories must be shown before the filter is applied.
        AccessoryList list = openAccessories(main, 15);
        RecyclerView rv = list.getView().findViewById(R.id.rv_AccessoryList);
        tap(list.getView().findViewById(R.id.fab_prop));
        Dialog filter = dialogWith(R.id.btn_apply_filter);
        ((TextView) filter.findViewById(R.id.vehicle_name)).setText("part");
        waitUntil("pins", () -> count(filter.getWindow().getDecorView(), R.id.spinner_vehicle_type) == 4);
        tap(filter.findViewById(R.id.btn_apply_filter));
        waitUntil("filtered", () -> AccessoryList.accessorydataList.size() == 12);
        // Part 16 joins the store after the filter's first page, so only the next filtered page
        // can bring it in.
        accessory("1", car, "Part 16", "101");
        rv.scrollBy(0, 100000);
        waitUntil("next page", () -> AccessoryList.accessorydataList.size() > 12);
        settle();
        assertEquals(13, AccessoryList.accessorydataList.size());
        assertEquals("Part 16", AccessoryList.accessorydataList.get(12).getsAccessoryName());
    }

    @Test
    public void aPictureSurvivesSpeechInput() throws Exception {
        pin("4", "401", "MEM-401");
        Map<String, Object> v = vehicle("4", "Pool car", "1", "401");
        Map<String, Object> a = accessory("4", (String) v.get("iVehicleID"), "Roof box", "401");
        SampleActivity main = start("member@example.com", "secret4");
        RecyclerView rv = openAccessories(main, 1).getView().findViewById(R.id.rv_AccessoryList);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe_vehicle)).open(false);
        tap(row.findViewById(R.id.tvEdit));
        View form = waitFor(main, Add_Accessory.class).getView();
        waitUntil("pin preselected", () -> "MEM-401".equals(((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem()));
        // The picture is taken before speech input, so the speech answer arrives as a second
        // activity result and must not drop the picture.
        photo(main, form);
        // The spoken words must land in the serial number field, as the saved record shows.
        speak(main, form, "SN 77");
        tap(form.findViewById(R.id.tv_Save));
        waitFor(main, AccessoryList.class);
        // The save is awaited on the store map itself; the uploaded flag then shows the earlier
        // photo was sent with it.
        waitUntil("saved", () -> "SN 77".equals(a.get("sSerialNumber")));
        assertEquals("true", a.get("isImageUploaded"));
        main.onBackPressed(); // the Back key
        RecyclerView vehicles = waitFor(main, my_vehicle.class).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> vehicles.findViewHolderForAdapterPosition(0) != null);
        View vrow = vehicles.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) vrow.findViewById(R.id.swipe_vehicle)).open(false);
        // The same sequence is repeated on the vehicle form, where the spoken words fill the VIN.
        tap(vrow.findViewById(R.id.tvEdit));
        View vform = current(main).getView();
        waitUntil("state preselected", () -> ((Spinner) vform.findViewById(R.id.add_spinner_state)).getSelectedItemPosition() == 2);
        photo(main, vform);
        speak(main, vform, "VIN 77");
        tap(vform.findViewById(R.id.tv_Save));
        waitFor(main, my_vehicle.class);
        waitUntil("saved", () -> "VIN 77".equals(v.get("sVIN")));
        assertEquals("true", v.get("isImageUploaded"));
    }

    @Test
    public void serverErrorsReleaseTheProgress() {
        pin("4", "401", "MEM-401");
        accessory("4", (String) vehicle("4", "Pool car", "1", "401").get("iVehicleID"), "Roof box", "401");
        SampleActivity main = start("member@example.com", "secret4");
        RecyclerView rv = openAccessories(main, 1).getView().findViewById(R.id.rv_AccessoryList);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe_vehicle)).open(false);
        tap(row.findViewById(R.id.tvEdit));
        View form = waitFor(main, Add_Accessory.class).getView();
        waitUntil("pin preselected", () -> "MEM-401".equals(((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem()));
        // Settling first lets the form's loading requests finish, so only the save meets the
        // failing route.
        settle();
        // From here the update call fails, and the form must stay shown with its progress
        // released.
        failing("accessories/update");
        tap(form.findViewById(R.id.tv_Save));
        settle();
        assertTrue(current(main) instanceof Add_Accessory);
        assertFalse(progressShown());
        // With vehicle/get failing as well, both back steps are checked for a progress indicator
        // left behind.
        failing("vehicle/get");
        main.onBackPressed(); // the Back key, to the accessories
        waitFor(main, AccessoryList.class);
        settle();
        main.onBackPressed(); // and to the vehicles
        waitFor(main, my_vehicle.class);
        settle();
        assertFalse(progressShown());
    }

    @Test
    public void detailsSurviveTheSystemRecreatingTheScreen() {
        accessory("1", (String) vehicle("1", "Family car", "1").get("iVehicleID"), "Roof box", "101");
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView rv = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> rv.getAdapter().getItemCount() == 1);
        tap(((SwipeLayout) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_vehicle)).getSurfaceView());
        waitFor(main, Vehicle_details.class);
        Vehicle_details.VehicledetailList.clear(); // the process was killed in the background: static lists start out empty
        // Vehicle_details must be rebuilt from what the fragment saved, because its static list is
        // now empty.
        SampleActivity again = recreated(main);
        waitFor(again, Vehicle_details.class);
        RecyclerView accessories = openAccessories(again, 1).getView().findViewById(R.id.rv_AccessoryList);
        tap(((SwipeLayout) accessories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_vehicle)).getSurfaceView());
        waitFor(again, Accessory_Details.class);
        // The accessory details get the same check: their static list is emptied before a second
        // recreation.
        Accessory_Details.AccessorydetailList.clear();
        waitFor(recreated(again), Accessory_Details.class);
    }

    /** The first vehicle's accessories through its row's "View" button, once `rows` are shown. */
    private AccessoryList openAccessories(SampleActivity main, int rows) {
        // The account is assumed to have exactly one vehicle, since the method waits for a count
        // of one and opens row 0.
        RecyclerView vehicles = openVehicles(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle", () -> vehicles.getAdapter().getItemCount() == 1);
        tap(vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_view));
        AccessoryList list = waitFor(main, AccessoryList.class);
        RecyclerView rv = list.getView().findViewById(R.id.rv_AccessoryList);
        // Waiting for row 0's view holder as well as the count ensures the rows are laid out, so
        // callers can use row 0 directly.
        waitUntil("accessories", () -> rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private my_vehicle openVehicles(SampleActivity main) {
        // Accounts whose drawer lacks My Vehicle, such as the admin account, reach the vehicle
        // list through the bottom navigation item instead.
        if (main.findViewById(R.id.layoutMyVehicle) != null) tap(main.findViewById(R.id.layoutMyVehicle));
        else tap(main.findViewById(R.id.navigation_my_location));
        assertTrue(current(main) instanceof my_vehicle);
        return (my_vehicle) current(main);
    }

    /** The shown dialog holding the view id (the progress dialog may sit on top of it). */
    private static Dialog dialogWith(int id) {
        // A dialog that was shown and later dismissed can still be listed, so isShowing is checked
        // as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog with " + id);
    }

    private static int count(View root, int spinner) {
        SpinnerAdapter a = ((Spinner) root.findViewById(spinner)).getAdapter();
        // A spinner without an adapter yet counts as empty, so polling can start before its list
        // has loaded.
        return a == null ? 0 : a.getCount();
    }

    private static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        // Settling after each selection lets its listeners, and any lists they load, finish before
        // the next field is touched.
        settle();
    }

    /** Taps the photo, picks "Camera" and answers as a camera app would: a JPEG written to the offered file. */
    private static void photo(Activity main, View form) throws Exception {
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        // A camera activity is registered for ACTION_IMAGE_CAPTURE with the default category, so
        // the package manager can resolve the capture intent to an activity.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The public Pictures directory is created up front because the FileOutputStream below
        // needs its parent directory to exist.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        tap(form.findViewById(R.id.camera));
        // The negative button of the latest alert dialog is the Camera choice.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent shot;
        // Activities started earlier are skipped until the image-capture request turns up.
        do shot = shadowOf(main).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.getAction()));
        Uri offered = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://…fileprovider/pictures/<name>
        // The file is named after the offered URI's last segment and receives an 8 by 8 pixel
        // bitmap compressed as JPEG at quality 90.
        try (OutputStream out = new FileOutputStream(new File(pictures, offered.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, since the picture was written to EXTRA_OUTPUT; the form must
        // then hide its camera button.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(View.GONE, form.findViewById(R.id.camera).getVisibility());
    }

    /** Taps the form's microphone and answers as the speech recognizer would, with the words as its best match. */
    private static void speak(Activity main, View form, String words) {
        tap(form.findViewById(R.id.mic));
        Intent ask;
        // Started activities are skipped until the speech recognizer request turns up.
        do ask = shadowOf(main).getNextStartedActivityForResult().intent;
        while (!RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(ask.getAction()));
        // The result list holds only the given words, so they are the recognizer's first and best
        // match.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(words))));
    }

    /** The activity as the system recreates it (after a configuration change or the process's death). */
    private static SampleActivity recreated(SampleActivity main) {
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated activity is a new instance, so it is read back through the static
        // slidingRootNav's layout context.
        return (SampleActivity) SampleActivity.slidingRootNav.getLayout().getContext();
    }


    /** Waits until the main container shows a fragment of the type. */
    private static <F> F waitFor(SampleActivity main, Class<F> type) {
        // Both the fragment type and a created view are required, because a fragment can be
        // current before its view exists and callers use getView right away.
        waitUntil(type.getSimpleName(), () -> type.isInstance(current(main)) && current(main).getView() != null);
        return type.cast(current(main));
    }

    private void pin(String user, String id, String sPin) {
        // Each pin is added to one user's pin list, and every seeded pin gets kit id 1.
        server.store.list(server.store.byId(user), "pin").add(Json.obj("iPinID", id, "sPin", sPin, "iKitID", "1"));
    }

    private Map<String, Object> accessory(String user, String vehicle, String name, String pin) {
        // The id comes from the store's counter; fields not passed in get fixed values, such as
        // location Roof and serial S1, that other tests assert.
        Map<String, Object> a = Json.obj("iAccessoryID", String.valueOf(server.store.nextId()), "iVehicleID", vehicle, "iPinID", pin,
                "sAccessoryName", name, "sAccessoryType", "Carrier", "sLocationOnVehicle", "Roof", "sSerialNumber", "S1",
                "sUniqueidentifyingFeatures", "scratch", "sImage", "", "isImageUploaded", "false");
        server.store.list(server.store.byId(user), "accessory").add(a);
        return a;
    }

    private Map<String, Object> vehicle(String user, String name, String type) {
        // Without a pin argument the vehicle uses pin 101, which the details tests show as
        // DNA-100001.
        return vehicle(user, name, type, "101");
    }

    private Map<String, Object> vehicle(String user, String name, String type, String pin) {
        // The VIN is built from the name, so "Pool car" gives "VINPool car"; country 1 and state 2
        // are what the details screen shows and what the edit form preselects.
        Map<String, Object> v = Json.obj("iVehicleID", String.valueOf(server.store.nextId()), "iVehicleTypeID", type,
                "iPinID", pin, "iCountryID", "1", "iStateID", "2", "sVehicleName", name, "sModel", "Civic", "sMake", "Honda",
                "sVIN", "VIN" + name, "sApproxValue", "9000", "sUniqueidentifyingFeatures", "dent", "sLicensePlateNumber", "ABC 123",
                "sImage", "", "isImageUploaded", "false");
        server.store.list(server.store.byId(user), "vehicle").add(v);
        return v;
    }
}
