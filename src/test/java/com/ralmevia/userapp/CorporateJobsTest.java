/*
 * Robolectric tests that drive the corporate admin screens through the app's own views. Each test
 * signs in the admin with start, taps drawer entries and form buttons, and types into fields. It
 * then checks both what the screens show and what the stub server's store holds for account "3".
 * The store starts with two divisions, Operations and Offices, with ids 201 and 202, and with no
 * locations; the location helper adds rows before start so the first load sees them. Other tests
 * make endpoints fail or hold their replies, then check that no progress indicator stays up and
 * that the app survives screens left early.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Corporate.Add_Division;
import com.ralmevia.userapp.Corporate.Add_Location;
import com.ralmevia.userapp.Corporate.Corporate_profile;
import com.ralmevia.userapp.Corporate.Edit_CorporateProfile;
import com.ralmevia.userapp.Corporate.My_Devision;
import com.ralmevia.userapp.Corporate.My_Location;
import com.ralmevia.userapp.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** Corporate admin jobs: profile, divisions, locations. */
public class CorporateJobsTest extends AppTestBase {

    @Test
    public void viewCorporateProfile() {
        SampleActivity main = start("admin@example.com", "secret3");
        // The profile entry of the admin drawer; the profile fields fill only after the server
        // answers.
        tap(main.findViewById(R.id.layoutProfile1));
        assertTrue(current(main) instanceof Corporate_profile);
        // Waiting for one field proves the answer arrived, so the remaining fields can be read
        // directly.
        waitUntil("profile", () -> text(main, R.id.tv_AdminTitle).equals("Security Manager"));
        assertEquals("Alex", text(main, R.id.tv_firstnamevalue));
        assertEquals("Admin", text(main, R.id.tv_lastnamevalue));
        assertEquals("(555) 222-3333", text(main, R.id.tv_Phonenumbervalue));
        assertEquals("admin@example.com", text(main, R.id.tv_emailvalue));
        // The full name is also stored in the "IDvalue" preferences, joined as first name, a
        // space, last name: "Alex" + " " + "Admin".
        assertEquals("Alex Admin", main.getSharedPreferences("IDvalue", 0).getString("sFullName", ""));
        // The home entry must put a new HomeFragment in place, so the old instance is kept to
        // compare identity against.
        Fragment before = home(main);
        tap(current(main).getView().findViewById(R.id.navigation_home));
        assertTrue(home(main) instanceof HomeFragment && home(main) != before && home(main).getView().isShown());
    }

    @Test
    public void editCorporateProfile() {
        SampleActivity main = start("admin@example.com", "secret3");
        tap(main.findViewById(R.id.layoutProfile1));
        waitUntil("profile", () -> text(main, R.id.tv_firstnamevalue).equals("Alex"));
        tap(main.findViewById(R.id.tv_edit));
        assertTrue(current(main) instanceof Edit_CorporateProfile);
        // The edit form opens already filled from the loaded profile.
        assertEquals("Security Manager", text(main, R.id.AdminTitle_dialog));
        type(main, R.id.first_name_dialog, "Alexa");
        type(main, R.id.AdminTitle_dialog, "Head of Security");
        tap(main.findViewById(R.id.tv_save));
        // The save counts as done only once the success dialog is confirmed; that confirmation
        // also returns to the profile screen.
        tap(answer("Profile updated successfully").getButton(DialogInterface.BUTTON_POSITIVE));
        // admin() reads the account in the stub store, so these lines check what the server saved,
        // not what the screen shows.
        assertEquals("Alexa", admin().sFirstName);
        assertEquals("Head of Security", admin().sAdminTitle);
        assertTrue(current(main) instanceof Corporate_profile);
        // The profile reloads after the edit, so the new title appears only after another answer.
        waitUntil("new profile", () -> text(main, R.id.tv_AdminTitle).equals("Head of Security"));
        assertEquals("Alexa", text(main, R.id.tv_firstnamevalue));
    }

    @Test
    public void listDivisions() {
        SampleActivity main = start("admin@example.com", "secret3");
        RecyclerView list = divisions(main);
        // Both seeded divisions, in store order: row 0 is Operations and row 1 is Offices.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Operations", text(row(list, 0), R.id.location_title));
        assertEquals("Warehouses and fleet", text(row(list, 0), R.id.location_title_desc));
        assertEquals("Offices", text(row(list, 1), R.id.location_title));
    }

    @Test
    public void addDivision() {
        SampleActivity main = start("admin@example.com", "secret3");
        divisions(main);
        tap(main.findViewById(R.id.btn_Add));
        assertTrue(current(main) instanceof Add_Division);
        assertEquals("Add Division", text(main, R.id.tv_title));
        type(main, R.id.edtDivision_Name, "Research");
        type(main, R.id.edr_Description, "Labs");
        tap(main.findViewById(R.id.tv_Save));
        tap(answer("Division added successfully").getButton(DialogInterface.BUTTON_POSITIVE));
        // The new division is appended after the two seeded ones, hence index 2.
        Map<String, Object> added = server.store.list(admin(), "division").get(2);
        assertEquals("Research", added.get("sDivisionName"));
        assertEquals("Labs", added.get("sDivisiondescription"));
        assertTrue(current(main) instanceof My_Devision);
        // The list reloads on return, so it is read only once it holds 3 rows.
        RecyclerView list = listOf(main, R.id.frag_division_recyclerview, 3);
        assertEquals("Research", text(row(list, 2), R.id.location_title));
    }

    @Test
    public void editDivision() {
        SampleActivity main = start("admin@example.com", "secret3");
        // Row 1 is Offices (id 202), which the later store lookup uses.
        tap(row(divisions(main), 1).findViewById(R.id.tvEdit));
        assertTrue(current(main) instanceof Add_Division);
        assertEquals("Update Division", text(main, R.id.tv_title));
        assertEquals("Offices", text(main, R.id.edtDivision_Name));
        type(main, R.id.edtDivision_Name, "Head office");
        tap(main.findViewById(R.id.tv_Save));
        tap(answer("Division updated successfully").getButton(DialogInterface.BUTTON_POSITIVE));
        Map<String, Object> d = server.store.find(admin(), "division", "iDivisionID", "202");
        assertEquals("Head office", d.get("sDivisionName"));
        // The description was not retyped, so the update must keep its old value.
        assertEquals("Office buildings", d.get("sDivisiondescription"));
        // An update must not add a division: the count stays at 2.
        assertEquals(2, server.store.list(admin(), "division").size());
        RecyclerView list = listOf(main, R.id.frag_division_recyclerview, 2);
        // The row text changes only after the list reloads, so it is polled instead of asserted
        // once.
        waitUntil("renamed row", () -> text(row(list, 1), R.id.location_title).equals("Head office"));
    }

    @Test
    public void listLocations() {
        // Seeded before start so the very first location load returns this row.
        location("501", "Dock 1", "201");
        SampleActivity main = start("admin@example.com", "secret3");
        RecyclerView list = locations(main, 1);
        assertEquals("Dock 1", text(row(list, 0), R.id.location_title));
        // The description comes from the location helper: name + " of Operations".
        assertEquals("Dock 1 of Operations", text(row(list, 0), R.id.location_title_desc));
        // img_oops is the empty view and stays hidden while rows are shown.
        assertEquals(View.GONE, main.findViewById(R.id.img_oops).getVisibility());
    }

    @Test
    public void addAndEditLocationWithItsDivision() {
        SampleActivity main = start("admin@example.com", "secret3");
        locations(main, 0);
        tap(main.findViewById(R.id.btn_Add));
        assertTrue(current(main) instanceof Add_Location);
        Spinner division = main.findViewById(R.id.spinner_pin);
        // The spinner's adapter is set only once the division list arrives.
        waitUntil("divisions", () -> division.getAdapter() != null);
        // Three entries for two divisions. Positions 1 and 2 map to divisions 201 and 202, as the
        // store assertions below show.
        assertEquals(3, division.getAdapter().getCount());
        division.setSelection(2);
        type(main, R.id.edt_LocationName, "Tower");
        type(main, R.id.edt_Discription, "Main tower");
        tap(main.findViewById(R.id.tv_Save));
        tap(answer("Location added successfully").getButton(DialogInterface.BUTTON_POSITIVE));
        // The list was empty before, so the new location is at index 0.
        Map<String, Object> added = server.store.list(admin(), "location").get(0);
        assertEquals("Tower", added.get("sLocationName"));
        assertEquals("202", added.get("iDivisionID"));

        RecyclerView list = listOf(main, R.id.frag_location_recyclerview, 1);
        tap(row(list, 0).findViewById(R.id.tvEdit));
        assertTrue(current(main) instanceof Add_Location);
        assertEquals("Update Location", text(main, R.id.tv_title));
        Spinner again = main.findViewById(R.id.spinner_pin);
        // The edit form selects the location's stored division (202, position 2) after its own
        // division load.
        waitUntil("division chosen", () -> again.getSelectedItemPosition() == 2);
        again.setSelection(1);
        type(main, R.id.edt_LocationName, "North tower");
        tap(main.findViewById(R.id.tv_Save));
        tap(answer("Location updated successfully").getButton(DialogInterface.BUTTON_POSITIVE));
        // This reads the map fetched before the edit, so it holds only while the store updates
        // entries in place.
        assertEquals("North tower", added.get("sLocationName"));
        assertEquals("201", added.get("iDivisionID"));
        // Still one location: the edit replaced fields instead of adding a row.
        assertEquals(1, server.store.list(admin(), "location").size());
    }

    @Test
    public void deleteTheLastLocationShowsTheEmptyView() {
        location("501", "Dock 1", "201");
        SampleActivity main = start("admin@example.com", "secret3");
        RecyclerView list = locations(main, 1);
        tap(row(list, 0).findViewById(R.id.tvDelete));
        // The delete confirmation is an androidx AlertDialog, not a platform one, so it is fetched
        // through ShadowDialog and cast, not through answer.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("deleted", () -> "Location has been deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The same RecyclerView instance is checked, so the row must be removed from the adapter,
        // not just the store.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(admin(), "location").isEmpty());
    }

    @Test
    public void corporateFormsSendNothingWithoutTheirRequiredFields() {
        SampleActivity main = start("admin@example.com", "secret3");
        divisions(main);
        tap(main.findViewById(R.id.btn_Add));
        type(main, R.id.edtDivision_Name, "Research");
        // A description of spaces alone counts as missing, so the form must stay open and send
        // nothing.
        type(main, R.id.edr_Description, "   ");
        tap(main.findViewById(R.id.tv_Save));
        // Pending work runs first, so a request sent by mistake would already show in the store
        // count.
        settle();
        assertTrue(current(main) instanceof Add_Division);
        assertEquals(2, server.store.list(admin(), "division").size());

        locations(main, 0);
        tap(main.findViewById(R.id.btn_Add));
        Spinner division = main.findViewById(R.id.spinner_pin);
        waitUntil("divisions", () -> division.getAdapter() != null);
        type(main, R.id.edt_LocationName, "Tower");
        tap(main.findViewById(R.id.tv_Save));
        // The name is given but no division is chosen, so only the division error may appear.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_division_error).getVisibility());
        division.setSelection(1);
        // With a division chosen, the blank name is now the only missing field.
        type(main, R.id.edt_LocationName, "");
        tap(main.findViewById(R.id.tv_Save));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_location_error).getVisibility());
        settle();
        assertTrue(server.store.list(admin(), "location").isEmpty());

        tap(main.findViewById(R.id.layoutProfile1));
        waitUntil("profile", () -> text(main, R.id.tv_firstnamevalue).equals("Alex"));
        tap(main.findViewById(R.id.tv_edit));
        // "555 2223" has only seven digits, so the phone check refuses it and the stored phone
        // stays "(555) 222-3333".
        type(main, R.id.phone_no_dialog, "555 2223");
        tap(main.findViewById(R.id.tv_save));
        assertEquals("Please enter valid phone number", text(main, R.id.tv_phn_error));
        settle();
        assertEquals("(555) 222-3333", admin().sPhone);
    }

    @Test
    public void editProfileDropsTheEmailErrorOnceTheEmailIsGiven() {
        SampleActivity main = start("admin@example.com", "secret3");
        tap(main.findViewById(R.id.layoutProfile1));
        waitUntil("profile", () -> text(main, R.id.tv_firstnamevalue).equals("Alex"));
        tap(main.findViewById(R.id.tv_edit));
        type(main, R.id.email_dialog, "");
        tap(main.findViewById(R.id.tv_save));
        // A blank email shows its error on save.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_email_error).getVisibility());
        type(main, R.id.email_dialog, "admin@example.com");
        type(main, R.id.phone_no_dialog, "555 2223");
        tap(main.findViewById(R.id.tv_save));
        // The second save fails on the phone instead; the email error must be hidden by this new
        // check, not left from the first one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_phn_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_email_error).getVisibility());
    }

    @Test
    public void serverErrorsLeaveNoSpinnerOverTheCorporateScreens() {
        location("501", "Dock 1", "201");
        SampleActivity main = start("admin@example.com", "secret3");
        // The division list request now fails, so the screen must hide its progress and stay
        // empty.
        failing("corporate/getdivision");
        tap(main.findViewById(R.id.layoutDevision));
        waitUntil("division list given up", () -> !progressShown());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.frag_division_recyclerview)).getAdapter().getItemCount());

        RecyclerView list = locations(main, 1);
        settle(); // the list's own progress goes 500 ms after its rows
        failing("corporate/deletelocation");
        tap(row(list, 0).findViewById(R.id.tvDelete));
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // A failed delete reports a connection message and keeps the row.
        waitUntil("delete refused", () -> "Poor internet connection or server timeout".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        assertEquals(1, list.getAdapter().getItemCount());

        failing("corporate/getprofile");
        tap(main.findViewById(R.id.layoutProfile1));
        // A failed profile load gives its own message instead of leaving the spinner up.
        waitUntil("profile refused", () -> "Unable to load profile".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());

        failing("corporate/getlocation");
        tap(main.findViewById(R.id.layoutLocation));
        // A failed location list uses the generic message.
        waitUntil("location list refused", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
    }


    @Test
    public void leavingCorporateScreensBeforeTheirAnswers() {
        SampleActivity main = start("admin@example.com", "secret3");
        divisions(main);
        tap(main.findViewById(R.id.btn_Add));
        type(main, R.id.edtDivision_Name, "Research");
        type(main, R.id.edr_Description, "Labs");
        // answerAfter runs the block first and lets the reply through only afterwards, so the
        // success reaches a form already left.
        answerAfter("corporate/adddivision", r -> Json.ok("Division added successfully", List.of()), () -> {
            tap(main.findViewById(R.id.tv_Save));
            main.onBackPressed();   // the form left while the server is still answering
        });
        // The stale reply must not move the app off the division list it went back to.
        assertTrue(current(main) instanceof My_Devision);

        locations(main, 0);
        tap(main.findViewById(R.id.btn_Add));
        Spinner division = main.findViewById(R.id.spinner_pin);
        waitUntil("divisions", () -> division.getAdapter() != null);
        division.setSelection(1);
        type(main, R.id.edt_LocationName, "Tower");
        answerAfter("corporate/addlocation", r -> Json.ok("Location added successfully", List.of()), () -> {
            tap(main.findViewById(R.id.tv_Save));
            main.onBackPressed();
        });
        assertTrue(current(main) instanceof My_Location);
        // Opens the add form and leaves it before its division list arrives; the list screen must
        // stay.
        answerAfter("corporate/getdivision", r -> Json.ok("Divisions", server.store.list(admin(), "division")), () -> {
            tap(main.findViewById(R.id.btn_Add));
            main.onBackPressed();
        });
        assertTrue(current(main) instanceof My_Location);

        // a reply with an item that lacks its division reaches a list that the system has since recreated
        answerAfter("corporate/getlocation",
                r -> Json.ok("Locations", List.of(Json.obj("iLocationID", "501", "sLocationName", "Dock 1", "sDescription", ""))), () -> {
            tap(main.findViewById(R.id.layoutLocation));
            // The item lacks iDivisionID, and the reply arrives after the activity is recreated;
            // only the error toast may follow.
            main.recreate();
        });
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The seeded admin account, id "3", whose lists the tests read and change.
     */
    private Store.Account admin() {
        return server.store.byId("3");
    }

    /**
     * Writes straight into the store, so only screens loaded afterwards show the location.
     */
    private void location(String id, String name, String divisionId) {
        server.store.list(admin(), "location").add(Json.obj("iLocationID", id, "sLocationName", name,
                "sDescription", name + " of Operations", "iDivisionID", divisionId));
    }

    /** The division list, reached from the admin drawer, once loaded. */
    private static RecyclerView divisions(SampleActivity main) {
        // Waits for exactly 2 rows, so this helper fits only while the store holds the two seeded
        // divisions.
        tap(main.findViewById(R.id.layoutDevision));
        assertTrue(current(main) instanceof My_Devision);
        return listOf(main, R.id.frag_division_recyclerview, 2);
    }

    /** The location list, reached from the admin drawer, once its first answer is shown. */
    private static RecyclerView locations(SampleActivity main, int rows) {
        tap(main.findViewById(R.id.layoutLocation));
        assertTrue(current(main) instanceof My_Location);
        // A count of 0 is also true before the load finishes, so for an empty list the empty view
        // proves the answer came.
        if (rows == 0) {
            waitUntil("empty view", () -> main.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        }
        return listOf(main, R.id.frag_location_recyclerview, rows);
    }

    private static RecyclerView listOf(SampleActivity main, int id, int rows) {
        RecyclerView list = main.findViewById(id);
        // Polls the adapter count because the list fills asynchronously after the request.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        // An exact 1080 px width with unspecified height lays out every row;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static AlertDialog answer(String message) {
        // getMessage returns a CharSequence, so it is turned into a String before comparing it
        // with the expected text.
        waitUntil(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(SampleActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

}
