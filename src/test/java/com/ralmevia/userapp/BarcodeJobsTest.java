/*
 * Checks that a scanned barcode lands in each add form that has a scan icon: PIN, property,
 * bicycle, vehicle and vehicle accessory. One test logs in, walks the drawer to each form, scans
 * into the code field, and fills the spinners and fields the form needs. It then saves and polls
 * StubServer's store until a record with the scanned code appears. Unlike AppTestBase.start, open
 * keeps the host SampleActivity under its own controller in a field. That lets scan pause and stop
 * the host, run BarcodeActivity over it, and then restart and resume it, in the order a covering
 * activity would cause on a device.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Vehicle.my_vehicle;
import com.ralmevia.userapp.fragment.MyBicycleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.dm7.barcodescanner.zbar.Result;
import stubserver.Json;
import stubserver.Store;

/** Barcode scan: in each of the five forms the scan icon opens BarcodeActivity; its code lands in the form. */
public class BarcodeJobsTest extends AppTestBase {

    /**
     * Set by open and read by scan, so open must run before any scan call.
     */
    private ActivityController<SampleActivity> host;

    @Test
    public void scanIntoEachForm() {
        // The store account with id 1, whose lists are searched after each save.
        SampleActivity main = open("user@example.com", "secret1");
        Store.Account user = server.store.byId("1");
        // PIN list › + : Add_Pin_Number, "From" 3
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutPinNumber));
        tap(current(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        scan(form, R.id.pin_num, "PIN-SCAN-1");
        choose(form, R.id.spinner_pin, 1);
        tap(form.findViewById(R.id.tv_Save));
        // Saving goes through a request answered asynchronously, so the store is polled instead of
        // checked once.
        waitUntil("pin saved", () -> server.store.find(user, "pin", "sPin", "PIN-SCAN-1") != null);

        // Property list › add : Add_Property, "From" 2 (the room it needs is already there)
        server.store.list(user, "room").add(Json.obj("iRoomID", "501", "sRoomName", "Kitchen", "sDescription", ""));
        // The room added just above is in the store before this form loads, so its item-location
        // spinner has an entry to pick.
        tap(main.findViewById(R.id.layoutProperty));
        tap(main.findViewById(R.id.layoutManageProperty));
        tap(current(main).getView().findViewById(R.id.tv_add));
        form = current(main).getView();
        scan(form, R.id.serial_num, "SN-PROP-2");
        choose(form, R.id.spinner_pintType, 1);
        choose(form, R.id.spinner_pins, 1);
        choose(form, R.id.spinner_item_located, 1);
        type(form, R.id.type_prop_marked, "TV");
        tap(form.findViewById(R.id.tv_Save));
        waitUntil("property saved", () -> server.store.find(user, "property", "sSerialNumber", "SN-PROP-2") != null);

        // Bicycle list › + : Add_Bicycle, "From" 4
        tap(main.findViewById(R.id.layoutBicycle));
        tap(main.findViewById(R.id.layoutManageBicycle));
        tap(current(main).getView().findViewById(R.id.btnAdd));
        form = current(main).getView();
        scan(form, R.id.serial_num, "SN-BIKE-4");
        choose(form, R.id.spinner_pintType, 1);
        choose(form, R.id.spinner_pin, 1);
        choose(form, R.id.add_spinner_bicycle_type, 1);
        type(form, R.id.bicycle_name_add, "Racer");
        type(form, R.id.manufacturer, "Acme");
        type(form, R.id.model, "R1");
        type(form, R.id.color, "Red");
        type(form, R.id.bicycle_value, "300");
        tap(form.findViewById(R.id.tv_Save));
        waitUntil("bicycle saved", () -> server.store.find(user, "bicycle", "sSerialNumber", "SN-BIKE-4") != null);
        // Saving returns to MyBicycleFragment; the next drawer tap waits until that switch has
        // happened.
        waitUntil("back on the bicycle list", () -> current(main) instanceof MyBicycleFragment);

        // Vehicle list › + : Add_Vehicle, "From" add
        tap(main.findViewById(R.id.layoutMyVehicle));
        tap(current(main).getView().findViewById(R.id.btnAdd));
        form = current(main).getView();
        scan(form, R.id.vin_num, "VIN-CAR-5");
        choose(form, R.id.spinner_pintType, 1);
        choose(form, R.id.spinner_pin, 1);
        choose(form, R.id.add_spinner_vehicle_type, 1);
        choose(form, R.id.add_spinner_state, 1);
        type(form, R.id.vehicle_name_add, "Family car");
        type(form, R.id.edtMake, "Acme");
        type(form, R.id.model, "C5");
        type(form, R.id.edt_approx_value, "9000");
        type(form, R.id.unique_char, "Dent");
        type(form, R.id.edt_LicenseNumber, "AB-123");
        tap(form.findViewById(R.id.tv_Save));
        waitUntil("vehicle saved", () -> server.store.find(user, "vehicle", "sVIN", "VIN-CAR-5") != null);

        // vehicle row › Add (accessory) : Add_Accessory, "From" add1
        waitUntil("back on the vehicle list", () -> current(main) instanceof my_vehicle);
        // The list fills from an answer, and a row only gets a view holder once it is laid out,
        // hence the wait below.
        RecyclerView vehicles = current(main).getView().findViewById(R.id.rv_VehicleList);
        waitUntil("vehicle row", () -> vehicles.findViewHolderForAdapterPosition(0) != null);
        // The Add button inside the first vehicle row opens the accessory form used next.
        tap(vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_Add));
        form = current(main).getView();
        scan(form, R.id.edtserial_num, "SN-ACC-6");
        choose(form, R.id.spinner_pintType, 1);
        choose(form, R.id.spinner_pin, 1);
        type(form, R.id.accessory_name_add, "Roof rack");
        type(form, R.id.edtAccessoryType, "Rack");
        type(form, R.id.VehicleLocation, "Roof");
        tap(form.findViewById(R.id.tv_Save));
        waitUntil("accessory saved", () -> server.store.find(user, "accessory", "sSerialNumber", "SN-ACC-6") != null);
    }

    /** Picks item i of a form's spinner once its list has come. */
    private static void choose(View form, int id, int i) {
        Spinner spinner = form.findViewById(id);
        // Waits until the spinner holds more than i entries, since its choices arrive from the
        // server; for i = 1 that means at least two.
        waitUntil("choices of " + form.getResources().getResourceEntryName(id), () -> spinner.getCount() > i);
        spinner.setSelection(i);
        // Lets any work started by the new selection finish before the next field is touched.
        settle();
    }

    /** Like start(), but keeps the host's controller so the scanner can cover it and leave it again. */
    private SampleActivity open(String email, String password) {
        Activity login = follow(launch(SplashActivity.class, new Intent()));
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login.findViewById(R.id.btnLogin));
        waitUntil("login", login::isFinishing);
        // Builds SampleActivity from the intent the login screen started, like follow does, but
        // keeps the controller for scan.
        host = Robolectric.buildActivity(SampleActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return host.get();
    }

    /** Taps the form's scan icon; the scanner opens over the host, reads the code and closes; the form shows it. */
    private void scan(View form, int field, String code) {
        tap(form.findViewById(R.id.barcode));
        // The scan icon must start BarcodeActivity; the intent is reused below so the scanner gets
        // the same extras.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), opened.getComponent().getClassName());
        // The host is paused and stopped first, as it would be when the scanner covers it.
        host.pause().stop();
        ActivityController<BarcodeActivity> scanner = Robolectric.buildActivity(BarcodeActivity.class, opened).setup();
        Result result = new Result();
        result.setContents(code);
        // Hands a result straight to the scanner, with no camera involved; handling it must finish
        // the scanner.
        scanner.get().handleResult(result);
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        // The host comes back only after the scanner is destroyed; the form view fetched earlier
        // must then show the code.
        host.restart().resume();
        assertEquals(code, ((EditText) form.findViewById(field)).getText().toString());
    }
}
