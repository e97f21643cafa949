/*
 * Robolectric tests of the My Lock screens against a simulated Bluetooth lock SDK. SimulatedLocks
 * holds the lock state and is reset before each test. The SDK publishes its state as sticky
 * EventBus events: ChangesDeviceListEvent lists the locks in range with their BleStatus, and
 * SaveBleEvent lists the paired locks. Tests pair a lock either directly with
 * ServiceCommand.authenticated or on screen through search and password entry. They then drive the
 * list, settings, password, rename, delete and help screens, checking the views and the published
 * state through status and saved. Most helpers read the view of the fragment currently shown, so
 * each works only while the expected screen is up.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.base.BleStatus;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.flsmart.app.blelibrary.main.SimulatedLocks;
import com.ralmevia.userapp.Lock_Bluetooth.Change_Name;
import com.ralmevia.userapp.Lock_Bluetooth.Instrauction_Details;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_ChangePwd;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_EnterPassword;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_Info;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_List;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_Setting;
import com.ralmevia.userapp.Lock_Bluetooth.Search_Devices;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth locks of the personal drawer's My Lock, on the SDK stand-in's simulated locks. */
public class LockJobsTest extends AppTestBase {

    /**
     * Addresses of the two simulated locks; in the scan list GARAGE is row 1.
     */
    private static final String FRONT = "C8:FD:19:4A:10:01";
    private static final String GARAGE = "C8:FD:19:4A:10:02";

    @Before
    public void resetLocks() {
        // Runs before each test so that locks paired or changed by one test do not carry into the
        // next.
        SimulatedLocks.reset();
    }

    @Test
    public void myLocksWithStateAndBattery() {
        SampleActivity main = start("user@example.com", "secret1");
        // Paired before the list opens, so the lock's sticky events are already posted when the
        // list subscribes.
        pair(main, FRONT);
        View row = myLocks(main).getChildAt(0);
        assertEquals("Front Door", text(row, R.id.tv_name));
        assertEquals("Connected", text(row, R.id.tv_status));
        // The battery level of the lock's published status, shown as a percentage.
        assertEquals("85%", text(row, R.id.tv_power));
        assertEquals(1, myLocksList(main).getChildCount());
        // the list opened with the lock's events already on the bus takes them without an error
        assertFalse(ShadowLog.getLogsForTag("EventBus").stream().anyMatch(l -> l.msg.startsWith("Could not dispatch")));

        // the lock stays in range but is no longer authenticated: shown as not connected, no unlock
        BleBase front = saved().get(0);
        // The current status is kept so the lock can be restored after the unauthenticated report.
        BleStatus connected = status(FRONT);
        report(new ChangesDeviceEvent(front, new BleStatus(BleStatus.STATE_CONNECTED, false, 85, false, false, false)));
        assertEquals("Disconnected", text(myLocksList(main).getChildAt(0), R.id.tv_status));
        // An unauthenticated lock must also lose the unlock control, not just change its label.
        assertFalse(myLocksList(main).getChildAt(0).findViewById(R.id.lin_unlock).isEnabled());
        // Reposting the saved status must bring back "Connected".
        report(new ChangesDeviceEvent(front, connected));
        assertEquals("Connected", text(myLocksList(main).getChildAt(0), R.id.tv_status));
        // it leaves the range while another lock comes in: the same count of live locks
        report(new ChangesDeviceEvent(new BleBase(GARAGE, "Garage", ""),
                new BleStatus(BleStatus.STATE_CONNECTED, false, 46, false, false, false)));
        // FRONT is absent from the new list, so its row shows disconnected even though one live
        // lock remains.
        assertEquals("Disconnected", text(myLocksList(main).getChildAt(0), R.id.tv_status));
        assertFalse(myLocksList(main).getChildAt(0).findViewById(R.id.lin_unlock).isEnabled());
    }

    @Test
    public void unlockAndLock() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        RecyclerView list = myLocks(main);
        assertEquals("Unlock", text(list.getChildAt(0), R.id.bt_unlock));
        // Each tap toggles the lock; settle lets the simulated lock answer before its state is
        // read.
        tap(list.getChildAt(0).findViewById(R.id.lin_unlock));
        settle();
        assertTrue(status(FRONT).getLOCK_STA()); // open
        // The button label follows the state: "Lock" while open, "Unlock" while closed.
        assertEquals("Lock", text(list.getChildAt(0), R.id.bt_unlock));
        tap(list.getChildAt(0).findViewById(R.id.lin_unlock));
        settle();
        assertFalse(status(FRONT).getLOCK_STA());
        assertEquals("Unlock", text(list.getChildAt(0), R.id.bt_unlock));
    }

    @Test
    public void findAndPairANewLock() {
        SampleActivity main = start("user@example.com", "secret1");
        // "123456" is the password the Garage lock accepts on pairing; "654321" is refused in the
        // next test.
        pairGarage(main, "123456");
        assertTrue(current(main) instanceof Lock_List);
        settle();
        // The list reloads after pairing, so the new row is read after settle.
        assertEquals("Garage", text(myLocksList(main).getChildAt(0), R.id.tv_name));
        assertEquals(GARAGE, saved().get(0).getAddress());
    }

    @Test
    public void pairingRefusesEmptyShortAndWrongPasswords() {
        SampleActivity main = start("user@example.com", "secret1");
        pairGarage(main, "");
        // An empty password is refused with a toast, and the screen stays open for another try.
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        type(current(main).getView(), R.id.edtPwd, "1234");
        tap(current(main).getView().findViewById(R.id.tv_confirm));
        // A 4-digit password fails the length check of 6 before anything is sent.
        assertEquals("Password must have 6 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof Lock_EnterPassword);
        type(current(main).getView(), R.id.edtPwd, "654321");
        tap(current(main).getView().findViewById(R.id.tv_confirm));
        settle();
        // A wrong 6-digit password still returns to the list, but nothing is paired.
        assertTrue(current(main) instanceof Lock_List);
        assertNoLocksShown(main);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void deleteALock() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        delete(myLocks(main), 0);
        assertNoLocksShown(main);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void autoUnlockAndVibrationFollowTheLock() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        View settings = settings(main);
        CompoundButton auto = settings.findViewById(R.id.switch_auto);
        CompoundButton vibration = settings.findViewById(R.id.switch_var_alert);
        tap(auto);
        tap(vibration);
        // Both switches must reach the simulated lock's state, not only the screen.
        assertTrue(status(FRONT).getAuto_Unlock());
        assertTrue(status(FRONT).getVibration());
        // the lock reports a change made elsewhere: the switch follows
        ServiceCommand.send(main, saved().get(0), 1002);
        // No settle comes before this check, so the switch must already have changed when send
        // returns.
        assertFalse(auto.isChecked());
    }

    @Test
    public void deletingALockAfterItsSettingsKeepsTheAppOpen() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        settings(main);
        back(main);
        settle();
        delete(myLocksList(main), 0);
        // Deleting the last lock after visiting its settings must not close the activity.
        assertFalse(main.isFinishing());
        assertTrue(current(main) instanceof Lock_List);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void changeTheLockPassword() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        tap(settings(main).findViewById(R.id.lin_set_change_password));
        assertTrue(current(main) instanceof Lock_ChangePwd);
        View v = current(main).getView();
        // The old password is filled in from the paired lock.
        assertEquals("123456", text(v, R.id.oldpw));
        type(v, R.id.newpw, "654321");
        type(v, R.id.confirmpw, "654321");
        tap(v.findViewById(R.id.tv_confirm));
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof Lock_List);
        // The SDK's saved copy of the lock carries the new password.
        assertEquals("654321", saved().get(0).getPassWord());
    }

    @Test
    public void changePasswordRefusesBadEntries() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        tap(settings(main).findViewById(R.id.lin_set_change_password));
        View v = current(main).getView();
        type(v, R.id.newpw, "6543");
        tap(v.findViewById(R.id.tv_confirm));
        // The checks run in a fixed order: the length of 6 first, with the confirmation still
        // empty.
        assertEquals("Password must have 6 characters", ShadowToast.getTextOfLatestToast());
        type(v, R.id.newpw, "123456");
        tap(v.findViewById(R.id.tv_confirm));
        // "123456" equals the old password, so this error comes before the still-empty
        // confirmation is compared.
        assertEquals("New password must differ from the old one", ShadowToast.getTextOfLatestToast());
        type(v, R.id.newpw, "654321");
        type(v, R.id.confirmpw, "654320");
        tap(v.findViewById(R.id.tv_confirm));
        // With a new password of the right length, a confirmation differing by one digit is
        // refused.
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        type(v, R.id.oldpw, "111111");
        type(v, R.id.confirmpw, "654321");
        tap(v.findViewById(R.id.tv_confirm));
        // Every local check passes here, but the wrong old password makes the lock refuse; the
        // screen stays and the saved password is unchanged.
        assertEquals("Changes could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof Lock_ChangePwd);
        assertEquals("123456", saved().get(0).getPassWord());
    }

    @Test
    public void renameTheLock() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        tap(settings(main).findViewById(R.id.lin_set_change_name));
        assertTrue(current(main) instanceof Change_Name);
        View v = current(main).getView();
        assertEquals("Front Door", text(v, R.id.edtName));
        // A name of one space counts as empty.
        type(v, R.id.edtName, " ");
        tap(v.findViewById(R.id.tv_confirm));
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edtName, "Main Door");
        tap(v.findViewById(R.id.tv_confirm));
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof Lock_List);
        // The list is rebuilt after the return, so the new name is read only after settle.
        settle();
        assertEquals("Main Door", text(myLocksList(main).getChildAt(0), R.id.tv_name));
        assertEquals("Main Door", saved().get(0).getName());
    }

    @Test
    public void readTheLockHelp() {
        SampleActivity main = start("user@example.com", "secret1");
        myLocks(main);
        tap(current(main).getView().findViewById(R.id.tv_faq));
        assertTrue(current(main) instanceof Lock_Info);
        View v = current(main).getView();
        tap(v.findViewById(R.id.txtFunction));
        RecyclerView function = v.findViewById(R.id.list_function);
        waitUntil("function", () -> function.getChildCount() == 3);
        settle(); // the screen's own first load answers too, and each answer renews both tabs' lists
        assertEquals("Pair the lock", ((TextView) function.getChildAt(0)).getText().toString());
        tap(v.findViewById(R.id.txtFaq));
        RecyclerView faq = v.findViewById(R.id.list_faq);
        waitUntil("faq", () -> faq.getChildCount() == 3);
        settle();
        tap(faq.getChildAt(0));
        assertTrue(current(main) instanceof Instrauction_Details);
        assertEquals("The lock is not found", text(current(main).getView(), R.id.txtTitle));
        assertEquals("Make sure Bluetooth is on and the lock is within a few metres.",
                text(current(main).getView(), R.id.txtDesc));
    }

    @Test
    public void lockHelpTheServerCannotSendLeavesNoSpinner() {
        SampleActivity main = start("user@example.com", "secret1");
        myLocks(main);
        failing("bluetoothlock/getcontent");
        tap(current(main).getView().findViewById(R.id.tv_faq));
        waitUntil("message", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        // The toast is cleared so the next wait needs a new toast, not the one already shown.
        ShadowToast.reset();
        tap(current(main).getView().findViewById(R.id.txtFaq));
        // The FAQ tab makes its own request, which fails the same way.
        waitUntil("faq message", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
    }

    @Test
    public void settingsLeftForARenameDoNotReplaceTheListLater() {
        SampleActivity main = start("user@example.com", "secret1");
        pair(main, FRONT);
        tap(settings(main).findViewById(R.id.lin_set_change_name));
        type(current(main).getView(), R.id.edtName, "Main Door");
        tap(current(main).getView().findViewById(R.id.tv_confirm));
        settle();
        // The list shown after the rename is kept, so the same instance must still be shown after
        // the delete.
        Fragment list = current(main);
        delete(myLocksList(main), 0);
        // A late callback from the settings screen must not replace the list with another
        // fragment.
        assertSame(list, current(main));
        assertNoLocksShown(main);
    }

    @Test
    public void toolbarArrowsShowTheScreensTheyName() {
        SampleActivity main = start("user@example.com", "secret1");
        // btn_Add is searched from the root view because it lies outside the list.
        tap(myLocks(main).getRootView().findViewById(R.id.btn_Add));
        RecyclerView found = current(main).getView().findViewById(R.id.list_device);
        waitUntil("scan", () -> found.getChildCount() == 3);
        tap(found.getChildAt(1).findViewById(R.id.layoutPair));
        // Each back arrow must land on the screen that opened the current one: password entry back
        // to search, then search back to the list.
        backShows(main, Search_Devices.class);
        backShows(main, Lock_List.class);
        tap(current(main).getView().findViewById(R.id.tv_faq));
        tap(current(main).getView().findViewById(R.id.txtFaq));
        RecyclerView faq = current(main).getView().findViewById(R.id.list_faq);
        waitUntil("faq", () -> faq.getChildCount() == 3);
        settle();
        tap(faq.getChildAt(0));
        // The FAQ detail goes back to the help screen, then the help screen back to the list.
        backShows(main, Lock_Info.class);
        backShows(main, Lock_List.class);
    }

    /** The toolbar's back arrow tapped: that screen in the container, its view on screen. */
    private static void backShows(SampleActivity main, Class<?> screen) {
        back(main);
        // The fragment's view must also be visible, not only present in the container.
        assertTrue(screen.isInstance(current(main)));
        assertTrue(current(main).getView().isShown());
    }

    /** The SDK's list of the locks in range, as it posts it, holding just this one. */
    private static void report(ChangesDeviceEvent live) {
        // Posted sticky, so it replaces the previous list: locks left out count as out of range,
        // and status reads this list.
        EventBus.getDefault().postSticky(new ChangesDeviceListEvent(java.util.List.of(live)));
        settle();
    }

    /** The phone has already paired this lock with its password (as pairGarage does on screen). */
    private static void pair(SampleActivity main, String address) {
        // The name is empty here; the shown name "Front Door" comes from the simulated lock.
        ServiceCommand.authenticated(main, new BleBase(address, "", SimulatedLocks.DEFAULT_PASSWORD));
    }

    /** My Lock, +, pair on the Garage row, the password typed and confirmed. */
    private void pairGarage(SampleActivity main, String password) {
        tap(myLocks(main).getRootView().findViewById(R.id.btn_Add));
        assertTrue(current(main) instanceof Search_Devices);
        RecyclerView found = current(main).getView().findViewById(R.id.list_device);
        // The scan lists three devices, and Garage is expected at index 1.
        waitUntil("scan", () -> found.getChildCount() == 3);
        assertEquals("Garage", text(found.getChildAt(1), R.id.tv_userName));
        tap(found.getChildAt(1).findViewById(R.id.layoutPair));
        assertTrue(current(main) instanceof Lock_EnterPassword);
        type(current(main).getView(), R.id.edtPwd, password);
        tap(current(main).getView().findViewById(R.id.tv_confirm));
    }

    /** Drawer's My Lock; the lock list once laid out. */
    private RecyclerView myLocks(SampleActivity main) {
        tap(main.findViewById(R.id.layoutMyLock));
        assertTrue(current(main) instanceof Lock_List);
        // The list loads its rows after the screen opens.
        settle();
        return myLocksList(main);
    }

    /** The list's empty view ("No lock added yet") instead of rows. */
    private static void assertNoLocksShown(SampleActivity main) {
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.EmptyView).getVisibility());
        assertEquals(0, myLocksList(main).getAdapter().getItemCount());
    }

    private static RecyclerView myLocksList(SampleActivity main) {
        return current(main).getView().findViewById(R.id.list);
    }

    /** A tap on the first lock's row: its settings. */
    private View settings(SampleActivity main) {
        // The row's tap target is the parent of the ck_locked view, which opens the lock's
        // settings.
        tap((View) myLocks(main).getChildAt(0).findViewById(R.id.ck_locked).getParent());
        assertTrue(current(main) instanceof Lock_Setting);
        return current(main).getView();
    }

    /** The row swiped open, Delete, yes. */
    private static void delete(RecyclerView list, int position) {
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(position);
        // A duration of 0, followed by computeScroll, finishes the swipe at once so the menu's
        // Delete button can be tapped.
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        // The first child of the right swipe menu is taken as the delete button.
        tap(((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation is an androidx AlertDialog, so it is cast to that type to reach its
        // button.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }


    /** The toolbar's back arrow of the screen shown. */
    private static void back(SampleActivity main) {
        ViewGroup bar = current(main).getView().findViewById(R.id.profile_toolbar);
        // Taps every ImageButton in the toolbar, which is taken to be the back arrow.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                tap(bar.getChildAt(i));
            }
        }
    }

    /** The lock's live state as the SDK stand-in last published it. */
    private static BleStatus status(String address) {
        // Reads the last sticky list of locks in range; no sticky event posted would make this
        // fail on null.
        for (ChangesDeviceEvent e : EventBus.getDefault().getStickyEvent(ChangesDeviceListEvent.class).getBleList()) {
            if (e.getmBleBase().getAddress().equals(address)) {
                return e.getmBleStatus();
            }
        }
        // A lock missing from that list counts as out of range for the test.
        throw new AssertionError("not connected: " + address);
    }

    /** The locks the SDK stand-in keeps as paired on this phone. */
    private static java.util.List<BleBase> saved() {
        // The last sticky SaveBleEvent, which the SDK reposts whenever a lock is paired, renamed
        // or deleted.
        return EventBus.getDefault().getStickyEvent(SaveBleEvent.class).getBaseList();
    }

}
