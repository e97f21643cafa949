/*
 * Drives the app's profile, password and PIN screens end to end under Robolectric against a stub
 * server, and checks both what the screens show and what the server's store holds afterwards. Each
 * test signs in with start, moves between screens by tapping views, then polls with waitUntil
 * until the asynchronous server answers reach the UI before asserting. Some tests seed the store
 * or mark endpoints as failing before they act, so the screens meet those conditions. The private
 * helpers at the end open the profile or PIN list, fetch a row's view, type one character at a
 * time and answer dialogs. Row checks use getChildCount, which counts only rows laid out on
 * screen, so the tall screen qualifier leaves room for every row the tests wait for.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.ralmevia.userapp.fragment.ChangePWFragment;
import com.ralmevia.userapp.fragment.HomeFragment;
import com.ralmevia.userapp.fragment.MyPin_Numbers;
import com.ralmevia.userapp.fragment.ProfileFragment;
import com.ralmevia.userapp.fragment.add_PinType;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** Profile jobs: profile, edit profile, change password, PIN list, add/delete PIN, PIN types. */
@Config(qualifiers = "h1000dp")
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void viewMyProfile() {
        View profile = openProfile(start("user@example.com", "secret1"));
        Store.Account a = server.store.byId("1");
        assertEquals(a.sFirstName, text(profile, R.id.tv_firstnamevalue));
        assertEquals(a.sEmailID, text(profile, R.id.tv_emailvalue));
        // The phone number is stored already formatted and shown as it is stored; the edit test
        // below writes "(613) 555-0123" to the store and reads it back the same way.
        assertEquals("(555) 123-4567", text(profile, R.id.tv_Phonenumbervalue));
        assertEquals("New York", text(profile, R.id.tv_state_value));
        assertEquals("New York County", text(profile, R.id.tv_countyvalue));
        assertEquals("10001", text(profile, R.id.tv_zipcodevalue));
        assertEquals("USA", text(profile, R.id.tv_Country));
        // The label follows the country: a USA account reads "Zip Code", while the Canada edit
        // below switches it to "Postal Code".
        assertEquals("Zip Code", text(profile, R.id.txtZipCode));
    }

    /**
     * Guards against one account's PIN list leaking into the next sign-in through static state.
     */
    @Test
    public void profileListsTheSignedInUsersOwnPins() {
        MyPin_Numbers.pindataList.clear(); // a new process starts with no PINs loaded; statics outlive a test here
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView pins = openProfile(main).findViewById(R.id.pin_recyclerview);
        // User 1 has three seeded PINs, so the wait ends once all three rows are laid out.
        waitUntil("the user's PINs", () -> pins.getChildCount() == 3);
        assertEquals("DNA-100001", text(row(pins, 0), R.id.tv_pin));
        tap(main.findViewById(R.id.layoutLogout));
        // The second account has no PINs, so the empty-state image shows; the adapter count of 0
        // proves the first user's rows were not reused.
        View other = openProfile(start("friend@example.com", "secret2"));
        waitUntil("no PINs", () -> other.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.pin_recyclerview)).getAdapter().getItemCount());
    }

    /**
     * Edits name and phone, moves the account to Canada by postal code, then back to the USA,
     * checking the screen, the store and the shared preferences each time.
     */
    @Test
    public void editMyProfileToCanadaAndBack() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProfile(main).findViewById(R.id.tv_edit));
        View form = current(main).getView();
        assertTrue(current(main) instanceof Edit_Profile);
        Spinner location = form.findViewById(R.id.spinner_location);
        // The spinner first holds only the saved location, written as city, county and state
        // joined by commas.
        waitUntil("saved location", () -> location.getCount() == 1);
        assertEquals("New York,New York County,New York", location.getSelectedItem());
        type(form, R.id.first_name_dialog, "Patricia");
        EditText phone = form.findViewById(R.id.phone_no_dialog);
        // Clearing the field first lets the phone formatter build from nothing: ten digits become
        // "(613) 555-0123".
        phone.setText("");
        keys(phone, "6135550123");
        assertEquals("(613) 555-0123", phone.getText().toString());

        tap(form.findViewById(R.id.layoutCanada));
        assertEquals("Postal Code", text(form, R.id.txtZipCode));
        // The postal code is typed in lower case; the formatter upper-cases it and inserts the
        // space, giving "K1A 0B1" as stored and shown at 146.
        keys(form.findViewById(R.id.edtZipCode), "k1a0b1");
        tap(form.findViewById(R.id.btnSearch));
        // A Canadian match has no county part, so the spinner entry is just "Ottawa,Ontario".
        waitUntil("postal code match", () -> "Ottawa,Ontario".equals(location.getSelectedItem()));
        tap(form.findViewById(R.id.tv_save));
        // Saving opens a success dialog; confirming it is what brings the profile screen back.
        okLatestDialog("Profile updated successfully");

        waitUntil("profile shown again", () -> current(main) instanceof ProfileFragment
                && "Patricia".equals(text(current(main).getView(), R.id.tv_firstnamevalue)));
        View profile = current(main).getView();
        assertEquals("Canada", text(profile, R.id.tv_Country));
        assertEquals("K1A 0B1", text(profile, R.id.tv_zipcodevalue));
        assertEquals("Postal Code", text(profile, R.id.txtZipCode));
        // Canadian profiles hide the county value instead of showing it blank.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_countyvalue).getVisibility());
        Store.Account a = server.store.byId("1");
        assertEquals("Patricia", a.sFirstName);
        assertEquals("(613) 555-0123", a.sPhone);
        // Country id 2 and zip id 11 come from the Ottawa match, and the county id is saved empty
        // because that row has none.
        assertEquals("2", a.iCountryID);
        assertEquals("11", a.iZipCodeID);
        assertEquals("", a.iCountyID);
        // The full name in the "IDvalue" preferences is rebuilt from the new first name and the
        // stored last name "Doe".
        assertEquals("Patricia Doe", main.getSharedPreferences("IDvalue", 0).getString("sFullName", ""));

        // back to the USA with a zip code
        tap(profile.findViewById(R.id.tv_edit));
        View form2 = current(main).getView();
        Spinner location2 = form2.findViewById(R.id.spinner_location);
        waitUntil("saved location", () -> location2.getCount() == 1);
        tap(form2.findViewById(R.id.layoutUsa));
        // Seven digits are typed, but the US formatter keeps only the first five, so the search
        // runs on "10001".
        keys(form2.findViewById(R.id.edtZipCode), "1000123");
        assertEquals("10001", ((EditText) form2.findViewById(R.id.edtZipCode)).getText().toString());
        tap(form2.findViewById(R.id.btnSearch));
        waitUntil("zip match", () -> "New York,New York County,New York".equals(location2.getSelectedItem()));
        tap(form2.findViewById(R.id.tv_save));
        okLatestDialog("Profile updated successfully");
        waitUntil("profile shown again", () -> current(main) instanceof ProfileFragment
                && "USA".equals(text(current(main).getView(), R.id.tv_Country)));
        // Returning to the USA row restores county id "1", so the empty county set for Canada does
        // not stick.
        assertEquals("1", server.store.byId("1").iCountyID);
    }

    /**
     * Every refusal here happens before a profile update reaches the server, which the unchanged
     * stored phone at 195 confirms.
     */
    @Test
    public void editProfileRefusesEmptyFieldsAndUnknownZip() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProfile(main).findViewById(R.id.tv_edit));
        View form = current(main).getView();
        Spinner location = form.findViewById(R.id.spinner_location);
        waitUntil("saved location", () -> location.getCount() == 1);
        type(form, R.id.first_name_dialog, "");
        tap(form.findViewById(R.id.tv_save));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_fnerror).getVisibility());
        type(form, R.id.first_name_dialog, "Pat");
        // "(555) 1" holds only four digits, well short of a full number, so the phone error
        // appears.
        type(form, R.id.phone_no_dialog, "(555) 1");
        tap(form.findViewById(R.id.tv_save));
        assertEquals("Please enter valid phone number", text(form, R.id.tv_phn_error));

        // An unknown zip code empties the location spinner as well as showing the error.
        type(form, R.id.edtZipCode, "99999");
        tap(form.findViewById(R.id.btnSearch));
        waitUntil("refusal", () -> "Invalid zip code".equals(text(form, R.id.tv_zip_error)));
        assertEquals(0, location.getCount());
        tap(form.findViewById(R.id.tv_save));
        // With nothing in the spinner, saving is refused with a different message in the same
        // error view.
        assertEquals("Please select Zipcode", text(form, R.id.tv_zip_error));
        assertEquals("(555) 123-4567", server.store.byId("1").sPhone);
    }

    /**
     * A zip code shared by two locations must save the city and county of the row the user picked,
     * not of the first row.
     */
    @Test
    public void zipCodeRowsKeepTheirOwnCountyAndCity() {
        // Seeds a second 10001 row with its own city, Hoboken with id 12, and a null county.
        server.store.seed("cities").getAsJsonArray().add(JsonParser.parseString("{\"iCityID\":\"12\",\"sCityName\":\"Hoboken\"}"));
        server.store.seed("zipcodes").getAsJsonArray().add(JsonParser.parseString("{\"iZipCodeID\":\"12\",\"sZipcode\":\"10001\","
                + "\"iCountryID\":\"1\",\"iStateID\":\"1\",\"iCountyID\":null,\"iCityID\":\"12\"}"));
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProfile(main).findViewById(R.id.tv_edit));
        View form = current(main).getView();
        Spinner location = form.findViewById(R.id.spinner_location);
        waitUntil("both rows of the zip code", () -> location.getCount() == 2);
        // A null county leaves the middle part of the entry empty, hence the two commas.
        assertEquals("Hoboken,,New York", location.getItemAtPosition(1));
        location.setSelection(1);
        tap(form.findViewById(R.id.tv_save));
        okLatestDialog("Profile updated successfully");
        // Row 1 was selected, so its city 12 and its empty county are stored.
        assertEquals("12", server.store.byId("1").iCityID);
        assertEquals("", server.store.byId("1").iCountyID);
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        SampleActivity main = start("user@example.com", "secret1");
        // The user account reaches the password screen through the account menu; the admin tests
        // below tap the "1"-suffixed entry directly.
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutChangePassword));
        assertTrue(current(main) instanceof ChangePWFragment);
        View form = current(main).getView();
        type(form, R.id.oldpw, "secret1");
        type(form, R.id.newpw, "better7");
        type(form, R.id.confirmpw, "better7");
        tap(form.findViewById(R.id.tv_save));
        // A successful change finishes the activity and reports through a toast rather than a
        // dialog.
        waitUntil("password changed", main::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("better7", server.store.byId("1").password);

        // Finishing starts a new SampleActivity, from which the user logs out so the new password
        // can be tried.
        SampleActivity again = (SampleActivity) follow(main);
        tap(again.findViewById(R.id.layoutLogout));
        // A non-empty API token in the preferences shows the sign-in with the new password
        // succeeded.
        assertTrue(start("user@example.com", "better7").getSharedPreferences("IDvalue", 0)
                .getString("apitoken", "").length() > 0);
    }

    /**
     * Empty fields and a mismatch are caught on the device; only the wrong old password goes to
     * the server.
     */
    @Test
    public void changePasswordRefusesEmptyMismatchAndWrongOldPassword() {
        SampleActivity main = start("admin@example.com", "secret3");
        tap(main.findViewById(R.id.layoutChangePassword1));
        View form = current(main).getView();
        tap(form.findViewById(R.id.tv_save));
        for (int id : new int[] {R.id.tv_oldpw_error, R.id.tv_newpw_error, R.id.tv_confirmpw_error}) {
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        }
        type(form, R.id.oldpw, "secret3");
        type(form, R.id.newpw, "one1");
        type(form, R.id.confirmpw, "two2");
        tap(form.findViewById(R.id.tv_save));
        // The mismatch is reported against the confirm field while the old password is still
        // right.
        assertEquals("New and Confirm Password don't match.", text(form, R.id.tv_confirmpw_error));

        type(form, R.id.oldpw, "wrong");
        type(form, R.id.confirmpw, "one1");
        tap(form.findViewById(R.id.tv_save));
        // The server's refusal shows on the old-password error, the activity stays open and the
        // stored password is unchanged.
        waitUntil("refusal", () -> form.findViewById(R.id.tv_oldpw_error).getVisibility() == View.VISIBLE);
        assertEquals("Old password is incorrect.", text(form, R.id.tv_oldpw_error));
        assertTrue(!main.isFinishing());
        assertEquals("secret3", server.store.byId("3").password);
    }

    /**
     * Whichever save was tapped last decides which messages show, whether the check ran locally or
     * on the server.
     */
    @Test
    public void changePasswordMessagesFollowTheLastTapAndHomeTabOpensHome() {
        SampleActivity main = start("admin@example.com", "secret3");
        tap(main.findViewById(R.id.layoutChangePassword1));
        View form = current(main).getView();
        type(form, R.id.oldpw, "wrong");
        type(form, R.id.newpw, "one1");
        type(form, R.id.confirmpw, "two2");
        // This first save is stopped locally by the mismatch; the second, after the confirm field
        // is fixed, reaches the server.
        tap(form.findViewById(R.id.tv_save));
        type(form, R.id.confirmpw, "one1");
        tap(form.findViewById(R.id.tv_save));
        waitUntil("refusal", () -> form.findViewById(R.id.tv_oldpw_error).getVisibility() == View.VISIBLE);
        type(form, R.id.oldpw, "");
        tap(form.findViewById(R.id.tv_save));
        // Emptying the old password and saving again replaces the server's message with the local
        // one.
        assertEquals("Please enter the old password", text(form, R.id.tv_oldpw_error));

        type(form, R.id.oldpw, "wrong");
        tap(form.findViewById(R.id.tv_save));
        waitUntil("refusal", () -> "Old password is incorrect.".equals(text(form, R.id.tv_oldpw_error)));
        // Clearing all three fields after a server refusal must show only local messages, not the
        // earlier server text.
        for (int id : new int[] {R.id.oldpw, R.id.newpw, R.id.confirmpw}) {
            type(form, id, "");
        }
        tap(form.findViewById(R.id.tv_save));
        assertEquals("Please enter the old password", text(form, R.id.tv_oldpw_error));
        assertEquals("Please enter Confirm Password.", text(form, R.id.tv_confirmpw_error));

        ((BottomNavigationView) form.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        // Selecting the tab does not switch fragments until the main looper runs.
        settle();
        assertTrue(home(main) instanceof HomeFragment);
    }

    /**
     * Each failing request must still dismiss the progress dialog, and the failures show different
     * toasts.
     */
    @Test
    public void profileScreensReleaseTheProgressDialogOnServerErrors() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProfile(main).findViewById(R.id.tv_edit));
        View form = current(main).getView();
        Spinner location = form.findViewById(R.id.spinner_location);
        waitUntil("saved location", () -> location.getCount() == 1);
        // Lets the edit screen's own loading finish before the endpoints start failing.
        settle();
        failing("user/zipcodematch", "myprofile/update", "user/changepassword", "myprofile/get");
        tap(form.findViewById(R.id.btnSearch));
        waitUntil("zip search answered", () -> !progressShown());
        tap(form.findViewById(R.id.tv_save));
        waitUntil("save answered", () -> !progressShown());
        // A failed save reports a connection problem.
        assertEquals("Poor internet connection or server timeout", ShadowToast.getTextOfLatestToast());

        tap(main.findViewById(R.id.layoutChangePassword));
        View pw = current(main).getView();
        type(pw, R.id.oldpw, "secret1");
        type(pw, R.id.newpw, "better7");
        type(pw, R.id.confirmpw, "better7");
        tap(pw.findViewById(R.id.tv_save));
        waitUntil("password change answered", () -> !progressShown());

        tap(main.findViewById(R.id.layoutProfile));
        // A failed profile load shows a different, generic message, and the progress dialog still
        // goes away.
        waitUntil("profile answered", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("progress hidden", () -> !progressShown());
    }

    /**
     * Shows each PIN with its type name, or "Set PIN Type" when it has none.
     */
    @Test
    public void listMyPins() {
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView list = openPins(main, 3);
        assertEquals("DNA-100001", text(row(list, 0), R.id.tv_pin));
        assertEquals("DNA Label", text(row(list, 0), R.id.tv_pinType));
        // The third seeded PIN has no kit, so it prompts for a type.
        assertEquals("Set PIN Type", text(row(list, 2), R.id.tv_pinType));
        // The edit link is shown while some PIN is untyped; 442 shows it hidden once none are
        // left.
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.tv_edit).getVisibility());
        assertEquals(server.store.list(server.store.byId("1"), "pin").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void addPinWithItsType() {
        SampleActivity main = start("user@example.com", "secret1");
        openPins(main, 3);
        tap(current(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        Spinner kind = form.findViewById(R.id.spinner_pin);
        // The spinner holds a first entry that counts as no choice, then three types; position 3
        // is Engraving with kit id 3 and position 1 is DNA Label with kit id 1.
        waitUntil("PIN types", () -> kind.getCount() == 4);
        type(form, R.id.pin_num, "ENG-400004");
        kind.setSelection(3);
        tap(form.findViewById(R.id.tv_Save));
        okLatestDialog("PIN added successfully");

        // The new PIN is appended after the three existing ones, at position 3.
        RecyclerView list = waitForPins(main, 4);
        assertEquals("ENG-400004", text(row(list, 3), R.id.tv_pin));
        assertEquals("Engraving", text(row(list, 3), R.id.tv_pinType));
        Map<String, Object> pin = server.store.find(server.store.byId("1"), "pin", "sPin", "ENG-400004");
        assertEquals("3", pin.get("iKitID"));
    }

    /**
     * Missing type and missing PIN are caught locally; the duplicate is refused by the server.
     */
    @Test
    public void addPinRefusesMissingTypeOrPinAndDuplicates() {
        SampleActivity main = start("user@example.com", "secret1");
        openPins(main, 3);
        tap(current(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        Spinner kind = form.findViewById(R.id.spinner_pin);
        waitUntil("PIN types", () -> kind.getCount() == 4);
        type(form, R.id.pin_num, "NEW-1");
        tap(form.findViewById(R.id.tv_Save));
        // Position 0 is still selected, so no type counts as chosen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_pintype_error).getVisibility());
        type(form, R.id.pin_num, "");
        kind.setSelection(1);
        tap(form.findViewById(R.id.tv_Save));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_pin_error).getVisibility());
        type(form, R.id.pin_num, "DNA-100001");
        tap(form.findViewById(R.id.tv_Save));
        // DNA-100001 already belongs to this user, and the stored count stays at 3.
        waitUntil("refusal", () -> "PIN already exists".equals(text(form, R.id.tv_pin_error)));
        assertEquals(3, server.store.list(server.store.byId("1"), "pin").size());
    }

    /**
     * The admin starts with no PINs, so one is added to the store to delete.
     */
    @Test
    public void deleteTheLastPinAsCorporateAdmin() {
        Store.Account admin = server.store.byId("3");
        server.store.list(admin, "pin").add(Json.obj("iPinID", "301", "sPin", "ADM-1", "iKitID", "3"));
        SampleActivity main = start("admin@example.com", "secret3");
        tap(main.findViewById(R.id.layoutPinNumber1));
        RecyclerView list = waitForPins(main, 1);
        tap(row(list, 0).findViewById(R.id.tvDelete));
        tapLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("row removed", () -> list.getAdapter().getItemCount() == 0);
        // Deleting the only row brings back the empty-state image.
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(admin, "pin").isEmpty());
    }

    /**
     * Failed delete, add and list requests must each dismiss the progress dialog.
     */
    @Test
    public void pinScreensReleaseTheProgressDialogOnServerErrors() {
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView list = openPins(main, 3);
        settle();
        failing("myprofile/deletepin", "myprofile/addpin", "myprofile/getpin");
        tap(row(list, 0).findViewById(R.id.tvDelete));
        tapLatestDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("delete answered", () -> !progressShown());
        // A failed delete leaves all three rows in place.
        assertEquals(3, list.getAdapter().getItemCount());

        tap(current(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        Spinner kind = form.findViewById(R.id.spinner_pin);
        waitUntil("PIN types", () -> kind.getCount() == 4);
        type(form, R.id.pin_num, "ENG-400004");
        kind.setSelection(3);
        tap(form.findViewById(R.id.tv_Save));
        waitUntil("add answered", () -> !progressShown());

        // Going back reloads the list, and that load fails too.
        main.onBackPressed();
        waitUntil("list answered", () -> current(main) instanceof MyPin_Numbers && !progressShown());
    }

    /**
     * A property that points at PIN 101, the first row, makes the server refuse the delete.
     */
    @Test
    public void deletePinRefusedWhileInUse() {
        Store.Account user = server.store.byId("1");
        server.store.list(user, "property").add(Json.obj("iPropertyID", "901", "iPinID", "101"));
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView list = openPins(main, 3);
        tap(row(list, 0).findViewById(R.id.tvDelete));
        tapLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The refusal comes in an androidx AlertDialog, unlike the platform dialogs okLatestDialog
        // waits for.
        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                        .toString().equals("PIN is assigned to an item"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, server.store.list(user, "pin").size());
    }

    /**
     * Tapping an untyped row opens the screen that sets the type of that one PIN.
     */
    @Test
    public void setTheTypeOfOneUntypedPin() {
        SampleActivity main = start("user@example.com", "secret1");
        RecyclerView list = openPins(main, 3);
        tap(((SwipeLayout) row(list, 2).findViewById(R.id.swipe_pin)).getSurfaceView());
        assertTrue(current(main) instanceof add_PinType);
        View form = current(main).getView();
        Spinner kind = form.findViewById(R.id.spinner_pin);
        waitUntil("PIN types", () -> kind.getCount() == 4);
        // Saving with the first spinner entry still selected is refused locally.
        tap(form.findViewById(R.id.tv_Save));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_pintype_error).getVisibility());
        kind.setSelection(3);
        tap(form.findViewById(R.id.tv_Save));

        RecyclerView again = waitForPins(main, 3);
        waitUntil("typed", () -> "Engraving".equals(text(row(again, 2), R.id.tv_pinType)));
        assertEquals(View.INVISIBLE, current(main).getView().findViewById(R.id.tv_edit).getVisibility());
        // PIN 103 is the row at position 2; it now has kit id 3.
        assertEquals("3", server.store.find(server.store.byId("1"), "pin", "iPinID", "103").get("iKitID"));
    }

    /**
     * Ticks PINs, un-ticks one, and saves one type to those still ticked.
     */
    @Test
    public void setTheTypeOfSeveralPinsAtOnce() {
        Store.Account user = server.store.byId("1");
        // Two more untyped PINs, 104 and 105, join 103 as the untyped ones.
        server.store.list(user, "pin").add(Json.obj("iPinID", "104", "sPin", "PIN-400004", "iKitID", null));
        server.store.list(user, "pin").add(Json.obj("iPinID", "105", "sPin", "PIN-500005", "iKitID", null));
        SampleActivity main = start("user@example.com", "secret1");
        openPins(main, 5);
        tap(current(main).getView().findViewById(R.id.tv_edit));
        assertTrue(current(main) instanceof Edit_PinType);
        View screen = current(main).getView();
        tap(screen.findViewById(R.id.tv_Save));
        assertEquals("Please select at least one PIN", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = screen.findViewById(R.id.edit_pin_recyclerview);
        // The multi-edit list shows only the three untyped PINs, 103, 104 and 105 in that order.
        waitUntil("rows", () -> rows.getChildCount() == 3);
        // ticked 105, 103, 104, then 105 un-ticked: the un-tick removes 105 itself
        for (int i : new int[] {2, 0, 1, 2}) {
            tap(row(rows, i).findViewById(R.id.checkPin));
            settle();
        }
        // The static selection list keeps tap order, so after 105 is removed it reads 103 then
        // 104.
        assertEquals(List.of("103", "104"), MyPin_Numbers.arrSelectedPin);
        tap(screen.findViewById(R.id.tv_Save));
        View form = current(main).getView();
        Spinner kind = form.findViewById(R.id.spinner_pin);
        waitUntil("PIN types", () -> kind.getCount() == 4);
        // Position 1 is DNA Label, kit id 1.
        kind.setSelection(1);
        tap(form.findViewById(R.id.tv_Save));

        RecyclerView list = waitForPins(main, 5);
        waitUntil("typed", () -> "DNA Label".equals(text(row(list, 3), R.id.tv_pinType)));
        // Row 4 is PIN 105, which was un-ticked, so it keeps its prompt and its null kit id.
        assertEquals("Set PIN Type", text(row(list, 4), R.id.tv_pinType));
        assertEquals("1", server.store.find(user, "pin", "iPinID", "103").get("iKitID"));
        assertEquals("1", server.store.find(user, "pin", "iPinID", "104").get("iKitID"));
        assertNull(server.store.find(user, "pin", "iPinID", "105").get("iKitID"));
    }

    /**
     * Waits for the email value because the screen fills in only after the profile request
     * answers.
     */
    private View openProfile(SampleActivity main) {
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutProfile));
        assertTrue(current(main) instanceof ProfileFragment);
        View profile = current(main).getView();
        waitUntil("profile", () -> !text(profile, R.id.tv_emailvalue).isEmpty());
        return profile;
    }

    private RecyclerView openPins(SampleActivity main, int count) {
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutPinNumber));
        return waitForPins(main, count);
    }

    /**
     * Checks that the view exists before reading rows, since the PIN fragment can be current
     * before its view is made.
     */
    private static RecyclerView waitForPins(SampleActivity main, int count) {
        waitUntil("PIN list", () -> current(main) instanceof MyPin_Numbers && current(main).getView() != null
                && ((RecyclerView) current(main).getView().findViewById(R.id.pin_recyclerview)).getChildCount() == count);
        return current(main).getView().findViewById(R.id.pin_recyclerview);
    }

    /**
     * findViewHolderForAdapterPosition gives nothing for a row not laid out, so callers wait for
     * the rows first.
     */
    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    /**
     * Appending one character at a time makes each keystroke a separate text change, so formatters
     * react as they would to typing.
     */
    private static void keys(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }


    /**
     * Waits for a showing platform AlertDialog with exactly this message, then presses its
     * positive button.
     */
    private static void okLatestDialog(String message) {
        waitUntil("dialog " + message, () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        tapLatestDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Both platform and androidx AlertDialogs appear in these flows, so the button is taken from
     * whichever kind the latest dialog is.
     */
    private static void tapLatestDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which));
    }
}
