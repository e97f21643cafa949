/*
 * Drives the app's property screens end to end under Robolectric against a stub server whose
 * in-memory store each test seeds through the helpers below. The helpers add rooms and properties
 * to an account's store lists, open the property list, choose spinner items once they have loaded,
 * and find dialogs by a view they contain. Tests tap through the screens, then check both the
 * displayed text and the records the store holds afterwards. Photo and speech input are faked by
 * answering the activity started for result by hand, with the Gallery provider or a written file
 * supplying the picture.
 */
package com.ralmevia.userapp;

import static com.ralmevia.userapp.RoomJobsTest.press;
import static com.ralmevia.userapp.RoomJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.daimajia.swipe.SwipeLayout;
import com.ralmevia.userapp.fragment.Add_Property;
import com.ralmevia.userapp.fragment.Manage_PropertyDetails;
import com.ralmevia.userapp.fragment.Myproperty;
import com.ralmevia.userapp.fragment.Received_PropertyDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Shapes;
import stubserver.Store;

/** Property jobs: list, filter, register, edit, view, delete and transfer properties; transferred and received ones. */
public class PropertyJobsTest extends AppTestBase {

    /** The gallery app's side of a pick: a content Uri whose DATA column names the picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between the test and the provider. pickFromGallery sets it before the provider is
         * built, and every query answers with it.
         */
        static String path;

        /**
         * Returning true lets the provider be created under the test authority.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and sort order, and always returns one row whose value is the
         * picture path, so any picked Uri resolves to that file.
         */
        @Override public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {path});
            return c;
        }
        /**
         * Every Uri is reported as a JPEG, whatever it names.
         */
        @Override public String getType(Uri u) { return "image/jpeg"; }
        /**
         * The gallery is read-only here: inserts give no Uri, and deletes and updates report zero
         * rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Store.Account acct(String id) {
        return server.store.byId(id);
    }

    /**
     * Tests add to and read from this list as the server's own property records for the account.
     */
    private List<Map<String, Object>> props(String userId) {
        return server.store.list(acct(userId), "property");
    }

    /**
     * Rooms get an empty description; only the id and name are checked on screen.
     */
    private void room(String userId, String id, String name) {
        server.store.list(acct(userId), "room").add(Json.obj("iRoomID", id, "sRoomName", name, "sDescription", ""));
    }

    /**
     * Fields are derived from the id so assertions can predict them. For example, id 601 gives
     * model M-601, serial SN-601, make Acme and value 250 (shown as $250), with no uploaded image.
     */
    private Map<String, Object> property(String userId, String id, String roomId, String pinId, String type) {
        Map<String, Object> p = Json.obj("iPropertyID", id, "iRoomID", roomId, "iPinID", pinId, "sTypeOfPropertyMarked", type,
                "sModel", "M-" + id, "sMake", "Acme", "sApproxValue", "250", "sSerialNumber", "SN-" + id,
                "sDescriptionOfProperty", "desc " + id, "sUniqueidentifyingFeatures", "scratch", "sImage", "", "isImageUploaded", "false");
        // The record is returned after being added, so a caller can still change it, as
        // editPropertyWhosePictureIsGone does with the image fields.
        props(userId).add(p);
        return p;
    }

    /**
     * Goes from the home screen's Property entry to Manage Property. The cast throws if the screen
     * reached is not the property list.
     */
    private Myproperty openProperties(SampleActivity main) {
        tap(main.findViewById(R.id.layoutProperty));
        tap(main.findViewById(R.id.layoutManageProperty));
        return (Myproperty) current(main);
    }

    /**
     * Spinner contents arrive from the server later, so selection waits until the adapter holds
     * the wanted index. For example, position 2 needs at least 3 items. settle then lets the
     * selection listener run.
     */
    private static void pick(Spinner s, int position) {
        waitUntil("spinner item " + position, () -> s.getAdapter() != null && s.getAdapter().getCount() > position);
        s.setSelection(position);
        settle();
    }

    /**
     * Several dialogs may have been shown during a test, so it waits for one that is still showing
     * and contains the view. It then filters again to return it, because waitUntil only reports
     * that the condition held.
     */
    private static Dialog shown(int viewId) {
        waitUntil("dialog with view " + viewId, () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(viewId) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(viewId) != null).findFirst().get();
    }

    /** The form's photo: Choose from gallery, and the gallery hands back its one picture. */
    private static void pickFromGallery(SampleActivity main, View form) throws IOException {
        // The picture lives under the app's cache dir, and the provider is registered as
        // test.gallery, so the Uri returned below resolves through Gallery.query to this file. The
        // file and provider must exist before the tap, because the app reads the picture when the
        // result arrives.
        Gallery.path = new File(main.getCacheDir(), "gallery/tv.jpg").getPath();
        writePicture(new File(Gallery.path));
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        tap(form.findViewById(R.id.camera));
        // The positive button of the photo-source dialog is the gallery choice. The started intent
        // is then checked to be a pick before it is answered.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(main).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
    }

    /** Writes a small JPEG where a picture app would put it. */
    private static void writePicture(File f) throws IOException {
        // The parent folder may not exist yet, for example the gallery folder in the cache dir. An
        // 8x8 bitmap compressed at quality 90 gives a real, decodable JPEG.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void listAndFilterProperties() {
        room("1", "501", "Kitchen");
        room("1", "502", "Garage");
        property("1", "601", "501", "101", "Television");
        property("1", "602", "502", "102", "Lawn mower");
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openProperties(main).getView();
        // Row 0 is the Television, in room 501 named Kitchen, and its approximate value 250 is
        // shown with a dollar sign.
        assertEquals("Television", text(row(screen, R.id.frag_prop_recyclerview, 0), R.id.prop_title));
        assertEquals("Kitchen", text(row(screen, R.id.frag_prop_recyclerview, 0), R.id.prop_subtitle));
        assertEquals("$250", text(row(screen, R.id.frag_prop_recyclerview, 0), R.id.prop_value));
        // The second row shows the number of pin 102 as the store's pin list defines it.
        assertEquals("Pin Number: OWN-200002", text(row(screen, R.id.frag_prop_recyclerview, 1), R.id.pin_num));

        // The floating button opens the filter dialog. Room position 2 is Garage, because the
        // rooms follow one leading entry in store order (Kitchen is position 1, as the next test
        // uses).
        tap(screen.findViewById(R.id.fab_prop));
        Dialog filter = shown(R.id.btn_apply_filter);
        pick(filter.findViewById(R.id.spinner_room_name), 2);
        tap(filter.findViewById(R.id.btn_apply_filter));
        waitUntil("filtered", () -> !filter.isShowing());
        RecyclerView list = screen.findViewById(R.id.frag_prop_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lawn mower", text(row(screen, R.id.frag_prop_recyclerview, 0), R.id.prop_title));

        tap(screen.findViewById(R.id.fab_prop));
        Dialog again = shown(R.id.btn_apply_filter);
        // Second pass: position 0 is chosen and the name "sofa" is typed. Neither property
        // matches, so the app toasts the server message and shows txtMessage.
        pick(again.findViewById(R.id.spinner_room_name), 0);
        type(again.getWindow().getDecorView(), R.id.prop_name, "sofa");
        tap(again.findViewById(R.id.btn_apply_filter));
        waitUntil("no match", () -> "Data not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtMessage).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        room("1", "501", "Kitchen");
        // Fifteen properties, ids 610 to 624, make up the whole first page, as the count of 15
        // below shows.
        for (int i = 0; i < 15; i++) property("1", "" + (610 + i), "501", "101", "Item " + i);
        View screen = openProperties(start("user@example.com", "secret1")).getView();
        RecyclerView list = screen.findViewById(R.id.frag_prop_recyclerview);
        waitUntil("first page", () -> list.getChildCount() > 0);
        assertEquals(15, list.getAdapter().getItemCount());
        property("1", "630", "501", "101", "Item 15"); // registered meanwhile, so it comes after the offset
        // Scrolling to the last index (14) asks for the next page from offset 15, which holds only
        // Item 15, so the count becomes 16. The row is read from Myproperty's static list.
        list.scrollToPosition(14);
        waitUntil("next page", () -> list.getAdapter().getItemCount() == 16);
        assertEquals("Item 15", Myproperty.manage_propdataList.get(15).getProp_title());
    }

    @Test
    public void scrollingAFilteredListAddsNoOtherRows() {
        room("1", "501", "Kitchen");
        room("1", "502", "Garage");
        // Twelve Kitchen items and one Garage item. Filtering to Kitchen (position 1) leaves 12
        // rows.
        for (int i = 0; i < 12; i++) property("1", "" + (610 + i), "501", "101", "Item " + i);
        property("1", "630", "502", "102", "Lawn mower");
        View screen = openProperties(start("user@example.com", "secret1")).getView();
        RecyclerView list = screen.findViewById(R.id.frag_prop_recyclerview);
        waitUntil("first page", () -> list.getChildCount() > 0);
        tap(screen.findViewById(R.id.fab_prop));
        Dialog filter = shown(R.id.btn_apply_filter);
        pick(filter.findViewById(R.id.spinner_room_name), 1);
        tap(filter.findViewById(R.id.btn_apply_filter));
        waitUntil("filtered", () -> !filter.isShowing());
        assertEquals(12, list.getAdapter().getItemCount());
        // Reaching the end of the filtered list must not fetch another page: the count stays at 12
        // and the Garage item never appears.
        list.scrollToPosition(11);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void filterClosesWhenTheServerHasNoRooms() {
        // Every room/get call fails with an empty list. The filter dialog still opens, then closes
        // itself once the rooms cannot be loaded.
        server.route("room/get", true, r -> Json.fail("Data not found.", List.of()));
        View screen = openProperties(start("user@example.com", "secret1")).getView();
        tap(screen.findViewById(R.id.fab_prop));
        Dialog filter = shown(R.id.btn_apply_filter);
        waitUntil("filter closed", () -> !filter.isShowing());
    }

    @Test
    public void registerPropertyWithGalleryPhoto() throws IOException {
        room("1", "501", "Kitchen");
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openProperties(main).getView();
        // With no properties, the empty-state image shows before tv_add is used.
        waitUntil("empty list", () -> screen.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.tv_add));
        View form = current(main).getView();
        assertEquals("Add Property", text(form, R.id.tv_title));
        // Pin type position 1 is DNA Label. Pin and room position 1 are then the first DNA Label
        // pin (101) and Kitchen (501), as the saved record confirms.
        pick(form.findViewById(R.id.spinner_pintType), 1);
        assertEquals("DNA Label", ((Spinner) form.findViewById(R.id.spinner_pintType)).getSelectedItem());
        pick(form.findViewById(R.id.spinner_pins), 1);
        pick(form.findViewById(R.id.spinner_item_located), 1);
        type(form, R.id.type_prop_marked, "Television");
        type(form, R.id.model, "X100");
        type(form, R.id.approx_value, "900");

        pickFromGallery(main, form);
        // Once a picture is set, the camera button hides.
        assertEquals(View.GONE, form.findViewById(R.id.camera).getVisibility());

        tap(form.findViewById(R.id.tv_Save));
        // press answers the result dialog and returns its message. The saved record then holds the
        // ids behind the spinner choices and an uploaded image served by the local stub server.
        assertEquals("Property added successfully", press(DialogInterface.BUTTON_POSITIVE));
        Map<String, Object> saved = props("1").get(0);
        assertEquals("Television", saved.get("sTypeOfPropertyMarked"));
        assertEquals("101", saved.get("iPinID"));
        assertEquals("501", saved.get("iRoomID"));
        assertEquals("true", saved.get("isImageUploaded"));
        assertTrue(((String) saved.get("sImage")).startsWith("http://127.0.0.1:"));
        // After confirming, the app is back on the list, showing the new record with its typed
        // value of 900.
        View list = current(main).getView();
        assertEquals("Television", text(row(list, R.id.frag_prop_recyclerview, 0), R.id.prop_title));
        assertEquals("$900", text(row(list, R.id.frag_prop_recyclerview, 0), R.id.prop_value));
    }

    @Test
    public void dictatingAFieldKeepsThePickedPhoto() throws IOException {
        room("1", "501", "Kitchen");
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProperties(main).getView().findViewById(R.id.tv_add));
        View form = current(main).getView();
        pick(form.findViewById(R.id.spinner_pintType), 1);
        pick(form.findViewById(R.id.spinner_pins), 1);
        pick(form.findViewById(R.id.spinner_item_located), 1);
        type(form, R.id.type_prop_marked, "Television");
        pickFromGallery(main, form);

        // Dictation starts a speech recognition activity, answered with a single result, "SN
        // 4711". The saved serial number shows it reached that field, and isImageUploaded shows
        // the earlier gallery photo survived the second activity result.
        tap(form.findViewById(R.id.mic));
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("SN 4711"))));
        tap(form.findViewById(R.id.tv_Save));
        assertEquals("Property added successfully", press(DialogInterface.BUTTON_POSITIVE));
        Map<String, Object> saved = props("1").get(0);
        assertEquals("SN 4711", saved.get("sSerialNumber"));
        assertEquals("true", saved.get("isImageUploaded"));
    }

    @Test
    public void missingRoomPinAndTypeAreFlagged() {
        // No rooms are seeded for this account. settle lets the form's loading finish before
        // saving with nothing chosen.
        SampleActivity main = start("user@example.com", "secret1");
        tap(openProperties(main).getView().findViewById(R.id.tv_add));
        View form = current(main).getView();
        settle();
        tap(form.findViewById(R.id.tv_Save));
        // All three selection errors show at once, the form stays open, and nothing reaches the
        // store.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_pin).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_room_name_error).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_prop_type_error).getVisibility());
        settle();
        assertTrue(current(main) instanceof Add_Property);
        assertTrue(props("1").isEmpty());
    }

    @Test
    public void editPropertyWithCameraPhoto() throws IOException {
        room("1", "501", "Kitchen");
        room("1", "502", "Garage");
        property("1", "601", "501", "101", "Television");
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openProperties(main).getView();
        tap(row(screen, R.id.frag_prop_recyclerview, 0).findViewById(R.id.tvEdit));
        View form = current(main).getView();
        assertEquals("Update Property", text(form, R.id.tv_title));
        Spinner rooms = form.findViewById(R.id.spinner_item_located);
        // The form's spinners load after the screen opens, so it waits for the record's room
        // before checking fields or changing the room to position 2, Garage.
        waitUntil("record's room chosen", () -> "Kitchen".equals(rooms.getSelectedItem()));
        assertEquals("Television", text(form, R.id.type_prop_marked));
        assertEquals("DNA-100001", ((Spinner) form.findViewById(R.id.spinner_pins)).getSelectedItem());
        pick(rooms, 2);
        type(form, R.id.model, "X200");

        // Registers a handler for the capture intent so the camera activity can be started under
        // Robolectric.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // as on a device, the public Pictures folder exists
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The negative button of the photo-source dialog chooses the camera. The capture intent
        // carries its output Uri in EXTRA_OUTPUT.
        tap(form.findViewById(R.id.camera));
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named by the output Uri's last segment inside the public Pictures folder.
        writePicture(new File(pictures, output.getLastPathSegment())); // the camera app fills the shared file
        // The result carries no data, because the picture is already at the output location.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.GONE, form.findViewById(R.id.camera).getVisibility());

        tap(form.findViewById(R.id.tv_Save));
        assertEquals("Property updated successfully", press(DialogInterface.BUTTON_POSITIVE));
        Map<String, Object> saved = props("1").get(0);
        assertEquals("X200", saved.get("sModel"));
        assertEquals("502", saved.get("iRoomID"));
        assertEquals("true", saved.get("isImageUploaded"));
        // The updated list row shows the new room, Garage (502).
        assertEquals("Garage", text(row(current(main).getView(), R.id.frag_prop_recyclerview, 0), R.id.prop_subtitle));
    }

    @Test
    public void editPropertyWhosePictureIsGone() {
        room("1", "501", "Kitchen");
        Map<String, Object> p = property("1", "601", "501", "101", "Television");
        // The image URL is moved from the API path to a picture the stub server does not have. The
        // form must still select the record's room and pin.
        p.put("sImage", server.baseUrl().replace("rest-api/", "images/gone.jpg"));
        p.put("isImageUploaded", "true");
        SampleActivity main = start("user@example.com", "secret1");
        tap(row(openProperties(main).getView(), R.id.frag_prop_recyclerview, 0).findViewById(R.id.tvEdit));
        View form = current(main).getView();
        waitUntil("record's room and PIN chosen", () -> "Kitchen".equals(((Spinner) form.findViewById(R.id.spinner_item_located)).getSelectedItem())
                && "DNA-100001".equals(((Spinner) form.findViewById(R.id.spinner_pins)).getSelectedItem()));
    }

    @Test
    public void propertyDetails() {
        room("1", "501", "Kitchen");
        property("1", "601", "501", "101", "Television");
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openProperties(main).getView();
        // A tap on the swipe row's surface, not its hidden buttons, opens the details screen.
        tap(((SwipeLayout) row(screen, R.id.frag_prop_recyclerview, 0).findViewById(R.id.swipe_prop)).getSurfaceView());
        assertTrue(current(main) instanceof Manage_PropertyDetails);
        View details = current(main).getView();
        assertEquals("Television", text(details, R.id.txtTitle));
        assertEquals("Kitchen", text(details, R.id.txtSubTitle));
        // Pin 101 is shown with its number and the DNA Label type, and serial and model follow the
        // id-derived values from property().
        assertEquals("DNA-100001", text(details, R.id.txtPin_Number));
        assertEquals("DNA Label", text(details, R.id.txtPin_Type));
        assertEquals("SN-601", text(details, R.id.txtserial_Number));
        assertEquals("M-601", text(details, R.id.txtModel));
        // Tapping the picture opens a dialog holding the full-size image view.
        tap(details.findViewById(R.id.pro_image));
        shown(R.id.fullimage);
    }

    @Test
    public void to_32_corporateMemberUsesTheBottomMenu() {
        // Account 4 gets its own pin, kit 3, so its seeded Projector has a valid pin.
        server.store.list(acct("4"), "pin").add(Json.obj("iPinID", "401", "sPin", "MEM-400001", "iKitID", "3"));
        room("4", "541", "Lobby");
        property("4", "641", "541", "401", "Projector");
        SampleActivity main = start("member@example.com", "secret4");
        // This account reaches the property list from the bottom navigation, not the home tiles.
        tap(current(main).getView().findViewById(R.id.navigation_myproperty));
        View screen = current(main).getView();
        assertTrue(current(main) instanceof Myproperty);
        assertEquals("Projector", text(row(screen, R.id.frag_prop_recyclerview, 0), R.id.prop_title));
        // After the transfer, the record leaves account 4 and lands in account 1's received list.
        transferFirst(main, "user@example.com");
        assertTrue(props("4").isEmpty());
        assertEquals("641", server.store.list(acct("1"), "received:property").get(0).get("iPropertyID"));
    }

    @Test
    public void deleteProperty() {
        room("1", "501", "Kitchen");
        property("1", "601", "501", "101", "Television");
        View screen = openProperties(start("user@example.com", "secret1")).getView();
        // Delete asks for confirmation. The positive button confirms, then the toast, the
        // empty-state image and an empty store show the record is gone.
        tap(row(screen, R.id.frag_prop_recyclerview, 0).findViewById(R.id.tvDelete));
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("deleted", () -> "Property deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_oops).getVisibility());
        assertTrue(props("1").isEmpty());
    }

    @Test
    public void transferPropertyByEmail() {
        room("1", "501", "Kitchen");
        property("1", "601", "501", "103", "Bicycle trailer");
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openProperties(main).getView();
        tap(row(screen, R.id.frag_prop_recyclerview, 0).findViewById(R.id.transfer_btn));
        View form = current(main).getView();
        assertEquals("Bicycle trailer", text(form, R.id.transfer_title));
        // Pin 103 is shown by its number on the transfer form.
        assertEquals("PIN-300003", text(form, R.id.tv_Pin));
        // the PIN has no type yet, so the sender picks one
        pick(form.findViewById(R.id.spinner_pin), 3);
        // A transfer with no email is stopped on the form with the email error.
        tap(form.findViewById(R.id.tv_Transfer));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_email_error).getVisibility());
        type(form, R.id.edt_Email, "nobody@example.com");
        tap(form.findViewById(R.id.tv_Transfer));
        // An unknown email is refused by the server, and its message replaces the error text. The
        // record stays with the sender.
        waitUntil("refusal", () -> "No user found with this email".equals(text(form, R.id.tv_email_error)));
        assertEquals(1, props("1").size());

        type(form, R.id.edt_Email, "friend@example.com");
        tap(form.findViewById(R.id.tv_Transfer));
        waitUntil("back to the list", () -> current(main) instanceof Myproperty);
        View list = current(main).getView();
        // After a successful transfer the app returns to the list, now empty.
        waitUntil("empty list", () -> list.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        assertTrue(props("1").isEmpty());
        Map<String, Object> received = server.store.list(acct("2"), "received:property").get(0);
        assertEquals("601", received.get("iPropertyID"));
        // The pin moves with the property, carrying the type chosen at spinner position 3 as kit
        // id 3.
        Map<String, Object> pin = server.store.find(acct("2"), "pin", "iPinID", "103");
        assertEquals("3", pin.get("iKitID"));
    }

    @Test
    public void transferFailingOnTheServerLeavesTheFormUsable() {
        room("1", "501", "Kitchen");
        property("1", "601", "501", "101", "Television");
        // Transfer calls to the server fail. settle lets the form finish loading before typing.
        failing("property/transfer");
        SampleActivity main = start("user@example.com", "secret1");
        tap(row(openProperties(main).getView(), R.id.frag_prop_recyclerview, 0).findViewById(R.id.transfer_btn));
        View form = current(main).getView();
        settle();
        type(form, R.id.edt_Email, "friend@example.com");
        tap(form.findViewById(R.id.tv_Transfer));
        // The progress indicator must go away after the failure, and the record stays with the
        // sender.
        waitUntil("progress hidden", () -> !progressShown());
        assertEquals(1, props("1").size());
    }

    /** The list's first property transferred to the given email on its Transfer screen; back on the list. */
    private static void transferFirst(SampleActivity main, String email) {
        // Each step reads the current screen again, because the tap moves from the list to the
        // transfer form. The final wait ends only once the app is back on the list.
        tap(row(current(main).getView(), R.id.frag_prop_recyclerview, 0).findViewById(R.id.transfer_btn));
        type(current(main).getView(), R.id.edt_Email, email);
        tap(current(main).getView().findViewById(R.id.tv_Transfer));
        waitUntil("transferred", () -> current(main) instanceof Myproperty);
    }

    /** user@example.com's Television (DNA Label PIN, room Kitchen) transferred to friend@example.com, who has a Den. */
    private void transferTelevisionToFriend() {
        room("1", "501", "Kitchen");
        room("2", "521", "Den");
        // The transfer is made directly in the store, so the receiver's screens see it without any
        // sender UI.
        Shapes.transfer(server.store, acct("1"), acct("2"), "property", property("1", "601", "501", "101", "Television"));
    }

    @Test
    public void transferredPropertiesWithReceiverDetails() {
        room("2", "521", "Den");
        // Account 2's pin uses kit 3, which the details screen shows as Engraving.
        server.store.list(acct("2"), "pin").add(Json.obj("iPinID", "201", "sPin", "FRI-200001", "iKitID", "3"));
        Shapes.transfer(server.store, acct("2"), acct("1"), "property", property("2", "621", "521", "201", "Guitar"));
        SampleActivity main = start("friend@example.com", "secret2");
        tap(main.findViewById(R.id.layoutProperty));
        tap(main.findViewById(R.id.layoutTransferedProperty));
        // The transferred list shows the receiver, account 1, with the name, email and city from
        // that account's profile.
        View row = row(current(main).getView(), R.id.trans_property_recyclerview, 0);
        assertEquals("Pat Doe", text(row, R.id.txt_fullname));
        assertEquals("user@example.com", text(row, R.id.txt_email));
        assertEquals("New York", text(row, R.id.txt_city));
        assertEquals("Serial Number: SN-621", text(row, R.id.serial_numtext));
        // Tapping the row opens details with the receiver's address, zip code, county, phone and
        // the pin type.
        tap(row);
        View details = current(main).getView();
        assertEquals("Pat Doe", text(details, R.id.txtReciverName));
        assertEquals("1 Main Street", text(details, R.id.txtAddress));
        assertEquals("10001", text(details, R.id.txtZipCode));
        assertEquals("New York County", text(details, R.id.txtCounty));
        assertEquals("(555) 123-4567", text(details, R.id.txtPhone));
        assertEquals("Engraving", text(details, R.id.txtPin_Type));
    }

    private View openReceived(SampleActivity main) {
        tap(main.findViewById(R.id.layoutProperty));
        tap(main.findViewById(R.id.layoutreceivedProperty));
        // Returns the received list's first row so callers can check its text, tap it or use its
        // edit button.
        return row(current(main).getView(), R.id.received_property_recyclerview, 0);
    }

    @Test
    public void receivedProperties() {
        transferTelevisionToFriend();
        View row = openReceived(start("friend@example.com", "secret2"));
        assertEquals("Television", text(row, R.id.received_title));
        assertEquals("Kitchen", text(row, R.id.received_subtitle));
        // The received row keeps the sender's room name and pin, and names the sender's email.
        assertEquals("Pin Number: DNA-100001", text(row, R.id.pin_num));
        assertEquals("From: user@example.com", text(row, R.id.txt_email));
    }

    @Test
    public void receivedPropertyDetails() {
        transferTelevisionToFriend();
        SampleActivity main = start("friend@example.com", "secret2");
        tap(openReceived(main));
        assertTrue(current(main) instanceof Received_PropertyDetails);
        View details = current(main).getView();
        assertEquals("Television", text(details, R.id.txtTitle));
        assertEquals("user@example.com", text(details, R.id.txtEmail));
        assertEquals("DNA Label", text(details, R.id.txtPin_Type));
        assertEquals("SN-601", text(details, R.id.txtserial_Number));
    }

    @Test
    public void receivedPropertyDetailsRestoredInANewProcess() {
        transferTelevisionToFriend();
        SampleActivity main = start("friend@example.com", "secret2");
        tap(openReceived(main));
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        // Saves the details screen's state, then clears its static list before rebuilding the
        // activity from that state.
        Received_PropertyDetails.propertyReceiverdetailList.clear(); // a new process starts with it empty
        SampleActivity restored = Robolectric.buildActivity(SampleActivity.class, main.getIntent()).setup(state).get();
        assertTrue(current(restored) instanceof Received_PropertyDetails);
        // The restored activity reopens the details screen. With the list empty the title stays
        // blank, and the rebuild does not throw.
        assertEquals("", text(current(restored).getView(), R.id.txtTitle));
    }

    @Test
    public void completeReceivedProperty() {
        room("1", "501", "Kitchen");
        room("2", "521", "Den");
        property("1", "601", "501", "101", "Television");
        property("1", "602", "501", "101", "Radio"); // PIN 101 stays with the sender
        SampleActivity sender = start("user@example.com", "secret1");
        openProperties(sender);
        // The first row is the Television, so only it moves to the friend. Logging out ends the
        // sender's session before the friend signs in.
        transferFirst(sender, "friend@example.com");
        tap(sender.findViewById(R.id.layoutLogout));
        SampleActivity main = start("friend@example.com", "secret2");
        tap(openReceived(main).findViewById(R.id.btn_edit));
        View form = current(main).getView();
        assertEquals("Update Property", text(form, R.id.tv_title));
        waitUntil("record loaded", () -> "Television".equals(text(form, R.id.type_prop_marked)));
        Spinner kit = form.findViewById(R.id.spinner_pintType);
        Spinner rooms = form.findViewById(R.id.spinner_item_located);
        // For a received record the kit spinner is disabled and fixed to the pin's type. Waiting
        // for more than one room entry means the friend's rooms have loaded.
        waitUntil("kit fixed, rooms loaded", () -> !kit.isEnabled() && rooms.getCount() > 1);
        settle();
        assertEquals("DNA Label", kit.getSelectedItem());
        assertEquals("DNA-100001", text(form, R.id.txtAvailablePin));
        // The record's room 501 is not among the friend's rooms, so saving first shows the room
        // error. Position 1 is Den (521).
        tap(form.findViewById(R.id.tv_Save));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_room_name_error).getVisibility());
        pick(rooms, 1);
        type(form, R.id.type_prop_marked, "Smart TV");
        tap(form.findViewById(R.id.tv_Save));
        assertEquals("Property updated successfully", press(DialogInterface.BUTTON_POSITIVE));
        // The update is stored on the received record, with the new room and name, while pin 101
        // is kept.
        Map<String, Object> saved = server.store.list(acct("2"), "received:property").get(0);
        assertEquals("521", saved.get("iRoomID"));
        assertEquals("Smart TV", saved.get("sTypeOfPropertyMarked"));
        assertEquals("101", saved.get("iPinID"));
        View row = row(current(main).getView(), R.id.received_property_recyclerview, 0);
        assertEquals("Den", text(row, R.id.received_subtitle));

        // now on friend's own list: edited there with its PIN, then transferred on
        View own = row(openProperties(main).getView(), R.id.frag_prop_recyclerview, 0);
        assertEquals(List.of("Smart TV", "Den"), List.of(text(own, R.id.prop_title), text(own, R.id.prop_subtitle)));
        tap(own.findViewById(R.id.tvEdit));
        View edit = current(main).getView();
        // Editing there must select Den and the kept pin before saving, as for any owned record.
        waitUntil("record's room and PIN chosen", () -> "Den".equals(((Spinner) edit.findViewById(R.id.spinner_item_located)).getSelectedItem())
                && "DNA-100001".equals(((Spinner) edit.findViewById(R.id.spinner_pins)).getSelectedItem()));
        tap(edit.findViewById(R.id.tv_Save));
        assertEquals("Property updated successfully", press(DialogInterface.BUTTON_POSITIVE));
        transferFirst(main, "member@example.com");
        // Transferring it on to account 4 removes it from both of account 2's lists and delivers
        // it to account 4 as received.
        assertTrue(props("2").isEmpty() && server.store.list(acct("2"), "received:property").isEmpty());
        assertEquals("601", server.store.list(acct("4"), "received:property").get(0).get("iPropertyID"));
    }
}
