/*
 * Drives the room screens end to end. Each test seeds rooms straight into the server store for the
 * account with id "1", starts the app logged in and reaches the room list through the drawer. It
 * then checks both what the screen shows and what the store holds afterwards. The helpers row and
 * press wait for the asynchronous answer before touching any view, so every check runs after the
 * server's reply has been applied.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.fragment.Add_NewRoom;
import com.ralmevia.userapp.fragment.RoomFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/** Room jobs: list, add / edit and delete rooms (personal drawer Property › Room). */
public class RoomJobsTest extends AppTestBase {

    /**
     * The list is looked up on every call, so adding to it before start seeds rooms the app then
     * lists, and reading it afterwards shows what the app sent.
     */
    private List<Map<String, Object>> rooms() {
        return server.store.list(server.store.byId("1"), "room");
    }

    /**
     * Property is tapped first because the Room entry sits in that drawer group; the cast expects
     * the room list to be the fragment shown after both taps.
     */
    private RoomFragment openRooms(SampleActivity main) {
        tap(main.findViewById(R.id.layoutProperty));
        tap(main.findViewById(R.id.layoutRoom));
        return (RoomFragment) current(main);
    }

    /** Row i of the list, once the answer has filled it. */
    static View row(View screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // Child count rather than adapter count is waited on, so the row is laid out and
        // getChildAt(i) returns a view; for i = 1 this waits for two children.
        waitUntil("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }


    /** Presses a button of the alert dialog showing now (not the progress dialog); returns its message. */
    static String press(int which) {
        // The progress dialog can be the latest dialog while a request runs, so only a showing
        // dialog of another kind passes.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is read before the tap, since pressing the button dismisses the dialog.
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // Framework and AppCompat alert dialogs share no getButton, so the dialog's type picks the
        // cast.
        tap(d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which));
        return message;
    }


    @Test
    public void listRooms() {
        // Kitchen is added first, so it is row 0 and Garage row 1.
        rooms().add(Json.obj("iRoomID", "501", "sRoomName", "Kitchen", "sDescription", "Ground floor"));
        rooms().add(Json.obj("iRoomID", "502", "sRoomName", "Garage", "sDescription", ""));
        View screen = openRooms(start("user@example.com", "secret1")).getView();
        assertEquals("Kitchen", text(row(screen, R.id.frag_room_recyclerview, 0), R.id.room_title));
        assertEquals("Ground floor", text(row(screen, R.id.frag_room_recyclerview, 0), R.id.room_title_desc));
        assertEquals("Garage", text(row(screen, R.id.frag_room_recyclerview, 1), R.id.room_title));
        // With rooms present, the empty-list image stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.img_oops).getVisibility());
    }

    @Test
    public void noRoomsShowsTheEmptyView() {
        View screen = openRooms(start("user@example.com", "secret1")).getView();
        // With nothing seeded the answer is empty, and the oops image replaces the scroll view
        // that holds the list.
        waitUntil("empty view", () -> screen.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_room).getVisibility());
    }

    @Test
    public void addAndEditRoom() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openRooms(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        type(form, R.id.room_name_dialog, "Study");
        type(form, R.id.room_dialog_desc, "Upstairs");
        tap(form.findViewById(R.id.tv_Save));
        // The positive button closes the success alert; its message is what tells an add from an
        // update.
        assertEquals("Room added successfully", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rooms().size());
        assertEquals("Upstairs", rooms().get(0).get("sDescription"));

        // After the alert the list is the current screen again, with the new room as row 0.
        View screen = current(main).getView();
        tap(row(screen, R.id.frag_room_recyclerview, 0).findViewById(R.id.tvEdit));
        form = current(main).getView();
        assertEquals("Update Room", text(form, R.id.tv_title));
        assertEquals("Study", text(form, R.id.room_name_dialog));
        // Only the name changes; the description typed earlier stays as it was.
        type(form, R.id.room_name_dialog, "Office");
        tap(form.findViewById(R.id.tv_Save));
        assertEquals("Room updated successfully", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Office", rooms().get(0).get("sRoomName"));
        // Both the store and the redrawn row must show the new name.
        assertEquals("Office", text(row(current(main).getView(), R.id.frag_room_recyclerview, 0), R.id.room_title));
    }

    @Test
    public void emptyRoomNameIsRefusedBeforeSending() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openRooms(main).getView().findViewById(R.id.btn_Add));
        View form = current(main).getView();
        tap(form.findViewById(R.id.tv_Save));
        // The inline error shows at once, before any request is made.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_room_name_error).getVisibility());
        // Lets pending work run, so a late navigation or save would show up in the next two
        // checks.
        settle();
        assertTrue(current(main) instanceof Add_NewRoom);
        assertTrue(rooms().isEmpty());
    }

    @Test
    public void deleteRoom() {
        rooms().add(Json.obj("iRoomID", "501", "sRoomName", "Kitchen", "sDescription", ""));
        View screen = openRooms(start("user@example.com", "secret1")).getView();
        tap(row(screen, R.id.frag_room_recyclerview, 0).findViewById(R.id.tvDelete));
        // Confirms the delete dialog; its message is not checked here.
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil("empty view", () -> screen.findViewById(R.id.img_oops).getVisibility() == View.VISIBLE);
        assertEquals("Room has been deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(rooms().isEmpty());
    }

    @Test
    public void roomHoldingAPropertyStays() {
        rooms().add(Json.obj("iRoomID", "501", "sRoomName", "Kitchen", "sDescription", ""));
        // A property pointing at room 501 in the same account is what makes the server refuse the
        // delete.
        server.store.list(server.store.byId("1"), "property").add(Json.obj("iPropertyID", "601", "iRoomID", "501"));
        View screen = openRooms(start("user@example.com", "secret1")).getView();
        tap(row(screen, R.id.frag_room_recyclerview, 0).findViewById(R.id.tvDelete));
        press(DialogInterface.BUTTON_POSITIVE);
        // only a "true" answer removes the row; a refusal shows the server's message
        waitUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // Runs pending work after the first toast, so the check reads the last toast shown and not
        // an earlier one.
        settle();
        assertEquals("A room holding properties cannot be deleted", ShadowToast.getTextOfLatestToast());
        // The adapter still counts one row and the store still holds one room.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.frag_room_recyclerview)).getAdapter().getItemCount());
        assertEquals(1, rooms().size());
    }

    @Test
    public void failedAnswersHideTheProgress() {
        rooms().add(Json.obj("iRoomID", "501", "sRoomName", "Kitchen", "sDescription", ""));
        SampleActivity main = start("user@example.com", "secret1");
        View screen = openRooms(main).getView();
        // Waits for the first load's row and lets it settle before the delete route is replaced,
        // so the new route only meets the delete.
        row(screen, R.id.frag_room_recyclerview, 0);
        settle();
        // a delete answer without its message
        server.route("room/delete", true, r -> Json.obj("status", "true"));
        tap(row(screen, R.id.frag_room_recyclerview, 0).findViewById(R.id.tvDelete));
        press(DialogInterface.BUTTON_POSITIVE);
        settle();
        // The progress shown for the delete must be hidden even though the answer carries no
        // message.
        assertFalse(progressShown());
        // the room list refused, then failing on the server
        server.route("room/get", true, r -> Json.fail("No rooms", List.of()));
        // Opening the rooms again fetches the list under the refusing route.
        openRooms(main);
        settle();
        assertFalse(progressShown());
        // room/get now fails, and only the Room entry is tapped to fetch again.
        failing("room/get");
        tap(main.findViewById(R.id.layoutRoom));
        settle();
        assertFalse(progressShown());
        // RoomFragment's static flagprogress must be back at 0 after the refused and failed loads.
        assertEquals(0, RoomFragment.flagprogress);
    }

    @Test
    public void leavingTheFormBeforeTheAnswer() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(openRooms(main).getView().findViewById(R.id.btn_Add));
        type(current(main).getView(), R.id.room_name_dialog, "Study");
        // The room/add answer is given around the Save tap and the back press, so it can arrive
        // after the form has been left.
        answerAfter("room/add", r -> Json.ok("Room added successfully", Json.obj("iRoomID", "9", "sRoomName", "Study", "sDescription", "")), () -> {
            tap(current(main).getView().findViewById(R.id.tv_Save));
            main.onBackPressed();   // the form left while the server is still answering
        });
        // The late answer must leave the room list as the current screen.
        assertTrue(current(main) instanceof RoomFragment);

        // the same with a failed answer
        tap(current(main).getView().findViewById(R.id.btn_Add));
        type(current(main).getView(), R.id.room_name_dialog, "Study");
        // This time the route throws instead of answering, so the late reply is a failure.
        answerAfter("room/add", r -> {
            throw new IllegalStateException("down");
        }, () -> {
            tap(current(main).getView().findViewById(R.id.tv_Save));
            main.onBackPressed();
        });
        assertTrue(current(main) instanceof RoomFragment);
    }
}
