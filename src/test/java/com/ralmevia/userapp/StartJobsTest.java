/*
 * Drives the app's entry flow against the stub server held by the base class. The splash hands off
 * either to login or straight to the main screen, and login stores the session under the IDvalue
 * preferences. The drawer, the back key and recreation must then keep the main screen consistent.
 * Most tests begin with a login through start(...) using one of three seeded accounts, and the
 * account's type decides which home fragment and drawer entries appear. Toasts are read back
 * through ShadowToast, and server answers are awaited with waitUntil rather than assumed to be
 * immediate.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.userapp.Corporate.My_Devision;
import com.ralmevia.userapp.Vehicle.my_vehicle;
import com.ralmevia.userapp.fragment.HomeFragment;
import com.ralmevia.userapp.fragment.Home_Admin_Fragment;
import com.ralmevia.userapp.fragment.Home_Member_Fragment;
import com.ralmevia.userapp.fragment.Myproperty;
import com.ralmevia.userapp.fragment.ProfileFragment;
import com.ralmevia.userapp.fragment.RoomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start jobs: start, log in, log out, session expired, home per account type, hide the DNA-kit card. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void startRoutesToLoginThenLogsIn() {
        // After start returns, the whole session must be stored: the user id, an API token that
        // the stub store resolves back to the same user record, and the account type that selects
        // the home screen.
        SampleActivity main = start("user@example.com", "secret1");
        assertTrue(home(main) instanceof HomeFragment);
        assertEquals("1", main.getSharedPreferences("IDvalue", 0).getString("user_id", ""));
        assertEquals(server.store.byId("1"),
                server.store.byToken(main.getSharedPreferences("IDvalue", 0).getString("apitoken", "")));
        assertEquals("personal", main.getSharedPreferences("IDvalue", 0).getString("sType", ""));
        // with a stored session the splash goes straight to the main screen
        Activity again = follow(launch(SplashActivity.class, new Intent()));
        assertTrue(again instanceof SampleActivity);
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        // With no session stored, the splash forwards to the login screen, so follow returns it.
        Activity login = follow(launch(SplashActivity.class, new Intent()));
        // With both fields empty, the email check is the one whose message appears.
        tap(login.findViewById(R.id.btnLogin));
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtEmail, "user@example.com");
        type(login, R.id.edtPassword, "wrong");
        tap(login.findViewById(R.id.btnLogin));
        // The wrong password is refused only after the server answers, so the toast is awaited;
        // the screen stays open and no user id is saved.
        waitUntil("refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", login.getSharedPreferences("IDvalue", 0).getString("user_id", ""));
    }

    @Test
    public void loginReportsAServerError() {
        // The stub now throws on every login request, so the app sees a failed call rather than a
        // refusal and must show its generic message.
        server.route("user/login", false, r -> {
            throw new IllegalStateException("server down");
        });
        Activity login = follow(launch(SplashActivity.class, new Intent()));
        type(login, R.id.edtEmail, "user@example.com");
        type(login, R.id.edtPassword, "secret1");
        tap(login.findViewById(R.id.btnLogin));
        waitUntil("message", () -> "Login failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logOutFromTheDrawer() {
        SampleActivity main = start("user@example.com", "secret1");
        // Logging out must both finish the main screen and clear the stored token, and the next
        // activity started must be the login screen.
        tap(main.findViewById(R.id.layoutLogout));
        assertTrue(main.isFinishing());
        assertEquals("", main.getSharedPreferences("IDvalue", 0).getString("apitoken", ""));
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void sessionExpiredGoesBackToLogin() {
        SampleActivity main = start("user@example.com", "secret1");
        // Replacing the token makes the server reject the next authenticated request, which here
        // is the one the profile screen makes.
        main.getSharedPreferences("IDvalue", 0).edit().putString("apitoken", "expired").commit();
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutProfile));
        // The profile fragment appears first; the activity finishes with the Session Expired toast
        // only once its request is answered.
        assertTrue(current(main) instanceof ProfileFragment);
        waitUntil("session expired", main::isFinishing);
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void homeAndDrawerForEachAccountType() {
        // Each account's home fragment and drawer differ; each part taps logout before the next
        // start, so the earlier session is cleared.
        SampleActivity personal = start("user@example.com", "secret1");
        assertTrue(home(personal) instanceof HomeFragment);
        assertEquals("Pat Doe", ((TextView) personal.findViewById(R.id.fullname)).getText().toString());
        // The hamburger sits in the home fragment's view but opens the activity's static sliding
        // drawer, and picking a drawer entry closes it again.
        tap(home(personal).getView().findViewById(R.id.hamburger));
        assertTrue(SampleActivity.slidingRootNav.isMenuOpened());
        tap(personal.findViewById(R.id.layoutMyVehicle));
        assertTrue(current(personal) instanceof my_vehicle);
        assertFalse(SampleActivity.slidingRootNav.isMenuOpened());
        tap(personal.findViewById(R.id.layoutLogout));

        SampleActivity admin = start("admin@example.com", "secret3");
        assertTrue(home(admin) instanceof Home_Admin_Fragment);
        // The admin drawer carries the division entry and lacks My Vehicle, which is why the
        // vehicle tests reach the vehicle list through the bottom navigation for this account.
        assertTrue(admin.findViewById(R.id.layoutDevision) != null);
        assertTrue(admin.findViewById(R.id.layoutMyVehicle) == null);
        tap(admin.findViewById(R.id.layoutDevision));
        assertTrue(current(admin) instanceof My_Devision);
        tap(admin.findViewById(R.id.layoutLogout));

        SampleActivity member = start("member@example.com", "secret4");
        assertTrue(home(member) instanceof Home_Member_Fragment);
        // The member drawer has no division entry but still offers logout.
        assertTrue(member.findViewById(R.id.layoutDevision) == null);
        assertTrue(member.findViewById(R.id.layoutLogout) != null);
    }

    @Test
    public void backLeavesOneDrawerScreen() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(main.findViewById(R.id.layoutRoom));
        tap(main.findViewById(R.id.layoutManageProperty));
        assertTrue(current(main) instanceof Myproperty);
        // no screen asks for its own back handling
        SampleActivity.backInAllFragment = SampleActivity.backLockFragment = SampleActivity.profile_backflag = false;
        SampleActivity.backflag = SampleActivity.backflag_payment = SampleActivity.backflag_checkout = false;
        // The six back flags are static on SampleActivity and can carry values left by earlier
        // screens or tests; with all of them cleared, back must pop exactly one fragment.
        main.onBackPressed();
        // Idling the main looper lets the pending back-stack pop run, after which Myproperty gives
        // way to the RoomFragment opened before it.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(current(main) instanceof RoomFragment);
    }

    @Test
    public void recreatedMainScreenKeepsItsScreen() {
        start("user@example.com", "secret1");
        // A second main activity is built directly, relying on the session that start just stored
        // in preferences.
        ActivityController<SampleActivity> main = Robolectric.buildActivity(SampleActivity.class).setup();
        shadowOf(main.get().getMainLooper()).idle();
        tap(main.get().findViewById(R.id.layoutRoom));
        // The back-stack depth is recorded first, because after recreation both the shown fragment
        // and exactly this many entries must be restored.
        int entries = main.get().getSupportFragmentManager().getBackStackEntryCount();
        main.recreate();
        shadowOf(main.get().getMainLooper()).idle();
        assertTrue(current(main.get()) instanceof RoomFragment);
        assertEquals(entries, main.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void hideTheDnaKitPromotion() {
        SampleActivity main = start("user@example.com", "secret1");
        View homeView = home(main).getView();
        // The DNA-kit card starts visible on the personal home. Its close control must set both
        // the card and its get-now button to GONE, not merely INVISIBLE.
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.prop_dnakit).getVisibility());
        tap(homeView.findViewById(R.id.closecard));
        assertEquals(View.GONE, homeView.findViewById(R.id.prop_dnakit).getVisibility());
        assertEquals(View.GONE, homeView.findViewById(R.id.btn_getnowdnakit).getVisibility());
    }
}
