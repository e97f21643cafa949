/*
 * Drives the bicycle screens end to end against StubServer. It covers listing with paging and
 * filtering; adding with pin, type, gallery photo and dictated serial; and editing, details,
 * deleting and transfer to another account. It also covers the transferred and received lists.
 * Tests seed user 1's bicycle list directly in the server store with bike or given, log in and
 * open a drawer item with open, and then check both the visible rows and the stored records.
 * Helpers such as bicycles, form and transferForm wait for a screen's lists and spinners before a
 * test touches it, because the app fills them from asynchronous answers.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.ralmevia.userapp.fragment.Add_Bicycle;
import com.ralmevia.userapp.fragment.Bicycle_Details;
import com.ralmevia.userapp.fragment.Bicycle_TransferDetails;
import com.ralmevia.userapp.fragment.MyBicycleFragment;
import com.ralmevia.userapp.fragment.Received_bicycle;
import com.ralmevia.userapp.fragment.Reciver_BicycleDetails;
import com.ralmevia.userapp.fragment.Transfer_BicycleList;
import com.ralmevia.userapp.fragment.Transfered_Bicycle;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Json;
import stubserver.Shapes;
import stubserver.Store;

/** Bicycle jobs: list, register, edit, details, delete, transfer, transferred and received bicycles. */
public class BicycleJobsTest extends AppTestBase {

    private Store.Account user() {
        return server.store.byId("1");
    }

    private Store.Account friend() {
        return server.store.byId("2");
    }

    /** A bicycle of user 1 on pin 101 (a "DNA Label" kit), typed as it is stored. */
    private Map<String, Object> bike(String id, String name) {
        // Every value is a string, as the server stores them. The serial is "SN" plus the id, so
        // id 501 gives SN501. Type id 1 shows as Road bike, and value 250 shows as $250.
        Map<String, Object> b = Json.obj("iBicycleID", id, "sBicycleName", name, "sModel", "M1", "sMake", "Trek",
                "sSerialNumber", "SN" + id, "sApproxValue", "250", "sUniqueidentifyingFeatures", "", "sBicycleColor", "Red",
                "iBicycleTypeID", "1", "iPinID", "101", "sImage", "", "isImageUploaded", "false");
        // Written straight into the store, so the app only sees it on its next request; most tests
        // seed before open.
        server.store.list(user(), "bicycle").add(b);
        return b;
    }

    /** A bicycle user 1 gave friend (id 2) as a gift. */
    private void given() {
        Map<String, Object> b = bike("900", "Gift bike");
        // The transfer type is set on the record before it moves, so the received copy carries
        // "Gift".
        b.put("transferto", "Gift");
        Shapes.transfer(server.store, user(), friend(), "bicycle", b);
    }

    private static RecyclerView list(SampleActivity main, int id) {
        return current(main).getView().findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        // Settles first because findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out yet.
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }


    /** Personal drawer: Bicycle, then one of its items; waits for the screen's first answer. */
    private SampleActivity open(String email, String password, int item) {
        SampleActivity main = start(email, password);
        tap(main.findViewById(R.id.layoutBicycle));
        tap(main.findViewById(item));
        settle();
        return main;
    }

    private static RecyclerView bicycles(SampleActivity main, int rows) {
        assertTrue(current(main) instanceof MyBicycleFragment);
        RecyclerView rv = list(main, R.id.frag_bicycle_recyclerview);
        // Waits for the exact count; a list that never reaches rows fails the test when waitUntil
        // times out.
        waitUntil(rows + " bicycles", () -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** The last dialog shown that holds the view id (a progress dialog may be shown after it). */
    private static View shown(int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches newest first and returns the decor view, so callers can look up the dialog's
        // spinners and fields.
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).findViewById(id) != null) return all.get(i).getWindow().getDecorView();
        throw new AssertionError("no dialog with the view");
    }

    private static void select(View root, int spinner, String item) {
        Spinner s = root.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        settle();
        assertEquals(item, s.getSelectedItem());
    }

    /** Add_Bicycle once its chain (pins, then bicycle types) has answered. */
    private static View form(SampleActivity main) {
        assertTrue(current(main) instanceof Add_Bicycle);
        View v = current(main).getView();
        waitUntil("bicycle types", () -> ((Spinner) v.findViewById(R.id.add_spinner_bicycle_type)).getCount() > 0);
        // Waiting on the bicycle types, the last of the chain, leaves the pins loaded too; settle
        // lets selections made on load finish.
        settle();
        return v;
    }

    private static void save(SampleActivity main, View form) {
        tap(form.findViewById(R.id.tv_Save));
        // Either list counts as done, because a bicycle completed from the received list returns
        // to Received_bicycle rather than MyBicycleFragment.
        waitUntil("saved", () -> current(main) instanceof MyBicycleFragment || current(main) instanceof Received_bicycle);
    }

    @Test
    public void listFilterAndPageBicycles() {
        // Ids 501 to 512; the third bicycle is "Blue racer", the fifth "Red racer", and the rest
        // "Bike n".
        for (int i = 1; i <= 12; i++) bike("" + (500 + i), i == 3 ? "Blue racer" : i == 5 ? "Red racer" : "Bike " + i);
        // Index 4 is the fifth bicycle, "Red racer", now type 2. Of the two racers, only it passes
        // the later filter on name and Mountain bike.
        server.store.list(user(), "bicycle").get(4).put("iBicycleTypeID", "2");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        RecyclerView rv = bicycles(main, 12);
        assertEquals("Bike 1", text(row(rv, 0), R.id.bicycle_title));
        assertEquals("Road bike", text(row(rv, 0), R.id.bicycle_subtitle));
        assertEquals("$250", text(row(rv, 0), R.id.prop_value));
        // a 13th bicycle arrives while the list is shown: scrolling to the end asks for the rows after the 12 held
        bike("513", "Late bike");
        // Scrolling to the last row and then past it triggers the request for rows after the 12
        // already held.
        rv.scrollToPosition(11);
        rv.scrollBy(0, 200);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 13);
        settle();
        assertEquals(13, rv.getAdapter().getItemCount());
        // The fragment's static list backs the adapter; index 12 is the thirteenth row.
        assertEquals("Late bike", MyBicycleFragment.bicycledataList.get(12).getsBicycleName());

        // The floating button opens the filter dialog, which is found by its apply button.
        tap(current(main).getView().findViewById(R.id.fab_prop));
        View filter = shown(R.id.btn_apply_filter);
        // Waits for more than one entry in the type spinner before a type is chosen by name.
        waitUntil("types", () -> ((Spinner) filter.findViewById(R.id.spinner_bicycle_type)).getCount() > 1);
        type(filter, R.id.bicycle_name, "racer");
        select(filter, R.id.spinner_bicycle_type, "Mountain bike");
        tap(filter.findViewById(R.id.btn_apply_filter));
        // "Blue racer" matches the name but has type 1, so only "Red racer" remains.
        waitUntil("filtered", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Red racer", text(row(rv, 0), R.id.bicycle_title));
    }

    @Test
    public void registerBicycleWithTypePinAndPhoto() throws Exception {
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(current(main).getView().findViewById(R.id.btnAdd));
        View form = form(main);
        select(form, R.id.spinner_pintType, "DNA Label");
        select(form, R.id.spinner_pin, "DNA-100001");
        select(form, R.id.add_spinner_bicycle_type, "Mountain bike");
        type(form, R.id.bicycle_name_add, "Commuter");
        type(form, R.id.serial_num, "SN-77");
        type(form, R.id.manufacturer, "Giant");
        type(form, R.id.model, "Escape");
        type(form, R.id.color, "Black");
        type(form, R.id.bicycle_value, "480");
        // a photo picked from the gallery
        tap(form.findViewById(R.id.camera));
        // The positive button starts a gallery pick, as the ACTION_PICK check below shows.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "bike.jpg");
        // A real 8 by 8 JPEG in the cache dir, so the app can decode the file it is pointed at.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.parse("content://bike.gallery/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{photo.getPath()}});
        // The cursor answers the picked address with the file's DATA path, which is how this
        // provider tells the app where the image is.
        shadowOf(main.getContentResolver()).setCursor(picked, cursor);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The camera icon is hidden once a photo has been attached.
        assertEquals(View.GONE, form.findViewById(R.id.camera).getVisibility());

        save(main, form);
        RecyclerView rv = bicycles(main, 1);
        assertEquals("Commuter", text(row(rv, 0), R.id.bicycle_title));
        Map<String, Object> b = server.store.list(user(), "bicycle").get(0);
        // The stored record shows the form's choices translated: pin DNA-100001 is iPinID 101,
        // Mountain bike is type 2, and the upload flag is "true".
        assertEquals(List.of("Commuter", "101", "2", "Giant", "true"), List.of(b.get("sBicycleName"), b.get("iPinID"),
                b.get("iBicycleTypeID"), b.get("sMake"), b.get("isImageUploaded")));
        // The photo was uploaded and stored under /images/ on this test's server port.
        assertTrue(((String) b.get("sImage")).startsWith("http://127.0.0.1:" + server.port() + "/images/"));
    }

    @Test
    public void editBicycle() {
        bike("501", "Old name");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(row(bicycles(main, 1), 0).findViewById(R.id.tvEdit));
        View form = form(main);
        assertEquals("Old name", text(form, R.id.bicycle_name_add));
        // The saved pin 101 and type 1 come back selected by their shown names.
        assertEquals("DNA-100001", ((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem());
        assertEquals("Road bike", ((Spinner) form.findViewById(R.id.add_spinner_bicycle_type)).getSelectedItem());
        type(form, R.id.bicycle_name_add, "New name");
        save(main, form);
        assertEquals("New name", text(row(bicycles(main, 1), 0), R.id.bicycle_title));
        assertEquals("New name", server.store.find(user(), "bicycle", "iBicycleID", "501").get("sBicycleName"));
    }

    @Test
    public void bicycleDetails() {
        bike("501", "Roadster");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        // Tapping the swipe row's surface view opens the details screen.
        tap(((SwipeLayout) row(bicycles(main, 1), 0).findViewById(R.id.swipe_bicycle)).getSurfaceView());
        settle();
        assertTrue(current(main) instanceof Bicycle_Details);
        View v = current(main).getView();
        // Each expected text follows from bike("501", …): value 250 as $250, pin 101 as DNA-100001
        // of kit DNA Label, serial SN501.
        assertEquals(List.of("Roadster", "Road bike", "$250", "DNA-100001", "DNA Label", "SN501"),
                List.of(text(v, R.id.txtTitle), text(v, R.id.txtSubTitle), text(v, R.id.txtApproxValue),
                        text(v, R.id.txtPin_Number), text(v, R.id.txtPin_Type), text(v, R.id.txtserial_Number)));
    }

    @Test
    public void deleteBicycle() {
        bike("501", "Roadster");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        RecyclerView rv = bicycles(main, 1);
        tap(row(rv, 0).findViewById(R.id.tvDelete));
        // The delete confirmation is an androidx AlertDialog, so it is taken from ShadowDialog and
        // cast to that type.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast marks the server's answer to the delete; only after it are the list and store
        // checked.
        waitUntil("deleted", () -> "Bicycle deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        // The oops image appears once the list is empty.
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.img_oops).getVisibility());
        assertTrue(server.store.list(user(), "bicycle").isEmpty());
    }

    @Test
    public void transferBicycleByEmail() {
        SampleActivity main = giveToFriend("501", "Roadster");
        bicycles(main, 0);
        assertTrue(server.store.list(user(), "bicycle").isEmpty());
        // The bicycle moves to friend's received list, keeping the transfer type and sender id 1;
        // its pin 101 is copied to friend as well.
        Map<String, Object> got = server.store.find(friend(), "received:bicycle", "iBicycleID", "501");
        assertEquals(List.of("Gift", "1"), List.of(got.get("transferto"), got.get("iSenderID")));
        assertTrue(server.store.find(friend(), "pin", "iPinID", "101") != null);
    }

    /** user@example.com gives the bicycle to friend@example.com on the Transfer screen; back on the bicycle list. */
    private SampleActivity giveToFriend(String id, String name) {
        bike(id, name);
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(row(bicycles(main, 1), 0).findViewById(R.id.transfer_btn));
        View v = transferForm(main);
        select(v, R.id.spinner_transfer, "Gift");
        type(v, R.id.edt_Email, "friend@example.com");
        tap(v.findViewById(R.id.tv_Transfer));
        // A successful transfer leaves the transfer screen for the bicycle list.
        waitUntil("transferred", () -> current(main) instanceof MyBicycleFragment);
        return main;
    }

    private static View transferForm(SampleActivity main) {
        assertTrue(current(main) instanceof Transfered_Bicycle);
        View v = current(main).getView();
        // Transfer options come from an answer, so the spinner is awaited before "Gift" or "Sold"
        // is chosen.
        waitUntil("transfer options", () -> ((Spinner) v.findViewById(R.id.spinner_transfer)).getCount() > 0);
        settle();
        return v;
    }

    @Test
    public void transferRefusesEmptyAndUnknownEmailAndSelf() {
        bike("501", "Roadster");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(row(bicycles(main, 1), 0).findViewById(R.id.transfer_btn));
        View v = transferForm(main);
        // With no email typed, the error label shows straight away.
        tap(v.findViewById(R.id.tv_Transfer));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_email_error).getVisibility());
        type(v, R.id.edt_Email, "nobody@example.com");
        tap(v.findViewById(R.id.tv_Transfer));
        settle();
        // With the spinner on its first option, an unknown address shows tv_transfer_error.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_transfer_error).getVisibility());
        select(v, R.id.spinner_transfer, "Sold");
        tap(v.findViewById(R.id.tv_Transfer));
        // With "Sold" chosen, the same unknown address brings the server's refusal text into
        // tv_email_error.
        waitUntil("refusal", () -> text(v, R.id.tv_email_error).equals("No user found with this email"));
        type(v, R.id.edt_Email, "user@example.com");
        tap(v.findViewById(R.id.tv_Transfer));
        waitUntil("refusal", () -> text(v, R.id.tv_email_error).equals("You cannot transfer a bicycle to yourself"));
        // After every refusal the screen stays put and user 1 still holds the one bicycle.
        assertTrue(current(main) instanceof Transfered_Bicycle);
        assertEquals(1, server.store.list(user(), "bicycle").size());
    }

    @Test
    public void transferredBicyclesWithDetails() {
        given();
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutTransferBicycle);
        assertTrue(current(main) instanceof Transfer_BicycleList);
        RecyclerView rv = list(main, R.id.trans_property_recyclerview);
        waitUntil("transferred", () -> rv.getAdapter().getItemCount() == 1);
        View r = row(rv, 0);
        // The row shows the bicycle name and the receiver's email and full name as the store holds
        // them.
        assertEquals(List.of("Gift bike", "friend@example.com", "Sam Roe"),
                List.of(text(r, R.id.trans_prop_title), text(r, R.id.txt_email), text(r, R.id.txt_fullname)));
        tap(r);
        settle();
        assertTrue(current(main) instanceof Bicycle_TransferDetails);
        View v = current(main).getView();
        assertEquals(List.of("Gift bike", "Sam Roe", "DNA-100001"),
                List.of(text(v, R.id.txtTitle), text(v, R.id.txtReciverName), text(v, R.id.txtPin_Number)));
    }

    private SampleActivity received(int rows) {
        // Logs in as friend, the receiving account, and waits for the given number of received
        // rows.
        SampleActivity main = open("friend@example.com", "secret2", R.id.layoutReceiveBicycle);
        assertTrue(current(main) instanceof Received_bicycle);
        RecyclerView rv = list(main, R.id.received_property_recyclerview);
        waitUntil("received", () -> rv.getAdapter().getItemCount() == rows);
        return main;
    }

    @Test
    public void receivedBicycles() {
        given();
        SampleActivity main = received(1);
        View r = row(list(main, R.id.received_property_recyclerview), 0);
        // The subtitle shows type 1 as Road bike; the email and pin texts carry "From: " and "Pin
        // Number: " prefixes.
        assertEquals(List.of("Gift bike", "Road bike", "From: user@example.com", "Pin Number: DNA-100001"),
                List.of(text(r, R.id.received_title), text(r, R.id.received_subtitle), text(r, R.id.txt_email),
                        text(r, R.id.pin_num)));
    }

    @Test
    public void receivedBicycleDetails() {
        given();
        SampleActivity main = received(1);
        tap(row(list(main, R.id.received_property_recyclerview), 0));
        settle();
        assertTrue(current(main) instanceof Reciver_BicycleDetails);
        View v = current(main).getView();
        assertEquals(List.of("Gift bike", "user@example.com", "DNA Label", "Red"),
                List.of(text(v, R.id.txtTitle), text(v, R.id.txtEmail), text(v, R.id.txtPin_Type), text(v, R.id.txtColor)));
    }

    @Test
    public void completeReceivedBicycle() {
        // The transfer is made through the app, then the drawer's logout lets friend log in within
        // the same test.
        tap(giveToFriend("900", "Gift bike").findViewById(R.id.layoutLogout));
        SampleActivity main = received(1);
        // The row's edit button opens Add_Bicycle to complete the received bicycle; its kit and
        // pin show as text, not as spinners.
        tap(row(list(main, R.id.received_property_recyclerview), 0).findViewById(R.id.btn_edit));
        View form = form(main);
        assertEquals(List.of("Gift bike", "DNA Label", "DNA-100001"),
                List.of(text(form, R.id.bicycle_name_add), text(form, R.id.txtPinType), text(form, R.id.txtAvailablePin)));
        assertEquals("Road bike", ((Spinner) form.findViewById(R.id.add_spinner_bicycle_type)).getSelectedItem());
        type(form, R.id.bicycle_value, "300");
        save(main, form);
        RecyclerView rv = list(main, R.id.received_property_recyclerview);
        waitUntil("received again", () -> rv.getAdapter().getItemCount() == 1);
        // The new value 300 is stored on friend's received record for bicycle 900.
        assertEquals("300", server.store.find(friend(), "received:bicycle", "iBicycleID", "900").get("sApproxValue"));
        tap(main.findViewById(R.id.layoutManageBicycle));
        View own = row(bicycles(main, 1), 0);
        // The completed bicycle also shows in friend's own list, with value 300 shown as $300.
        assertEquals(List.of("Gift bike", "$300"), List.of(text(own, R.id.bicycle_title), text(own, R.id.prop_value)));
    }

    @Test
    public void registerRefusesEmptyFormAndAsksForAPinFirst() {
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(current(main).getView().findViewById(R.id.btnAdd));
        View form = form(main);
        // Saving an empty form must show all six error labels below and send nothing.
        tap(form.findViewById(R.id.tv_Save));
        for (int id : new int[] {R.id.tv_bicycle_name, R.id.tv_error_pin, R.id.tv_error_pinType, R.id.tv_error_bicycle_type,
                R.id.tv_serial_num_error, R.id.tv_error_bicycle_value})
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        settle();
        assertTrue(current(main) instanceof Add_Bicycle);
        assertTrue(server.store.list(user(), "bicycle").isEmpty());
        tap(main.findViewById(R.id.layoutLogout));

        // friend has no PIN yet
        SampleActivity second = open("friend@example.com", "secret2", R.id.layoutManageBicycle);
        tap(current(second).getView().findViewById(R.id.btnAdd));
        settle();
        View empty = current(second).getView();
        // Friend has no pin in the store, so the add form shows this message instead of the
        // fields.
        assertEquals("Please add pin first.", text(empty, R.id.errortvformsg));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.errortvformsg).getVisibility());
    }

    /** Fills the add form for a bicycle on pin DNA-100001 (kit "DNA Label"). */
    private static void fill(View form, String name) {
        select(form, R.id.spinner_pintType, "DNA Label");
        select(form, R.id.spinner_pin, "DNA-100001");
        select(form, R.id.add_spinner_bicycle_type, "Mountain bike");
        type(form, R.id.bicycle_name_add, name);
        type(form, R.id.serial_num, "SN-77");
        type(form, R.id.manufacturer, "Giant");
        type(form, R.id.model, "Escape");
        type(form, R.id.color, "Black");
        type(form, R.id.bicycle_value, "480");
    }

    @Test
    public void registerWithPhotoFromProviderWithoutPathAndDictatedSerial() throws Exception {
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(current(main).getView().findViewById(R.id.btnAdd));
        View form = form(main);
        fill(form, "Commuter");
        // the gallery hands a content address whose provider gives no file path
        tap(form.findViewById(R.id.camera));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://bike.cloud/7");
        RoboCursor cursor = new RoboCursor();
        // This provider's cursor has only a display name and no DATA path, so the app must read
        // the image from the registered stream.
        cursor.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{"bike.jpg"}});
        shadowOf(main.getContentResolver()).setCursor(picked, cursor);
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // then the serial number by voice
        tap(form.findViewById(R.id.mic));
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        // The dictated result replaces the serial "SN-77" that fill typed, so "SN-88" is what gets
        // stored.
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("SN-88"))));

        save(main, form);
        bicycles(main, 1);
        Map<String, Object> b = server.store.list(user(), "bicycle").get(0);
        assertEquals(List.of("SN-88", "true"), List.of(b.get("sSerialNumber"), b.get("isImageUploaded")));
    }

    @Test
    public void editBicycleOnPinWithoutKitThenAddAnother() {
        // Pin 103 has no kit and shows as PIN-300003; the edit form must still preselect it.
        bike("501", "Plain").put("iPinID", "103");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        tap(row(bicycles(main, 1), 0).findViewById(R.id.tvEdit));
        View form = form(main);
        assertEquals("PIN-300003", ((Spinner) form.findViewById(R.id.spinner_pin)).getSelectedItem());
        type(form, R.id.bicycle_name_add, "Renamed");
        save(main, form);
        assertEquals("Renamed", text(row(bicycles(main, 1), 0), R.id.bicycle_title));
        // the edit screen's list still holds that bicycle without kit when a new one is added
        tap(current(main).getView().findViewById(R.id.btnAdd));
        View add = form(main);
        fill(add, "Second");
        save(main, add);
        bicycles(main, 2);
        assertEquals("101", server.store.find(user(), "bicycle", "sBicycleName", "Second").get("iPinID"));
    }

    @Test
    public void filteredBicyclesAreNotExtendedByScrolling() {
        // Ids 501 to 512: eleven bicycles named "Racer n" and a twelfth named "Tandem".
        for (int i = 1; i <= 12; i++) bike("" + (500 + i), i == 12 ? "Tandem" : "Racer " + i);
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        RecyclerView rv = bicycles(main, 12);
        tap(current(main).getView().findViewById(R.id.fab_prop));
        View filter = shown(R.id.btn_apply_filter);
        waitUntil("types", () -> ((Spinner) filter.findViewById(R.id.spinner_bicycle_type)).getCount() > 1);
        settle();
        type(filter, R.id.bicycle_name, "racer");
        tap(filter.findViewById(R.id.btn_apply_filter));
        // The name filter drops only "Tandem", leaving 11 rows.
        waitUntil("filtered", () -> rv.getAdapter().getItemCount() == 11);
        settle();
        rv.scrollToPosition(10);
        // Scrolling past the end of a filtered list must not load more rows; the count stays 11.
        rv.scrollBy(0, 200);
        settle();
        assertEquals(11, rv.getAdapter().getItemCount());
        // Index 10 is the last filtered row, "Racer 11", so the list kept its filtered contents.
        assertEquals("Racer 11", MyBicycleFragment.bicycledataList.get(10).getsBicycleName());
    }

    /** The progress dialog, the last dialog shown, goes away. */
    private static void progressClosed() {
        // Relies on the progress dialog being the most recently shown dialog.
        waitUntil("progress closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverErrorsCloseTheProgress() {
        bike("501", "Roadster");
        SampleActivity main = open("user@example.com", "secret1", R.id.layoutManageBicycle);
        RecyclerView rv = bicycles(main, 1);
        // These endpoints answer 500 from here on, covering the delete and the loads of all three
        // list screens.
        failing("bicycle/delete", "bicycle/recievedbicycle", "/bicycle/transferredbicycle", "bicycle/get");
        tap(row(rv, 0).findViewById(R.id.tvDelete));
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        progressClosed();
        // The failed delete closes its progress and leaves the row in place.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Each drawer tap loads a list that fails; the progress dialog must still close on each
        // one.
        tap(main.findViewById(R.id.layoutReceiveBicycle));
        assertTrue(current(main) instanceof Received_bicycle);
        progressClosed();
        tap(main.findViewById(R.id.layoutTransferBicycle));
        assertTrue(current(main) instanceof Transfer_BicycleList);
        progressClosed();
        tap(main.findViewById(R.id.layoutManageBicycle));
        assertTrue(current(main) instanceof MyBicycleFragment);
        progressClosed();
    }
}
