/*
 * Launches SplashActivity under Robolectric and follows it to whatever screen it starts. If that
 * screen is LoginActivity, it logs in and waits for the login to finish. It then draws the window
 * it reached into a bitmap and writes it out as a PNG. The backend address comes from the
 * server.url property, or from an in-process StubServer when that property is empty. Either way,
 * the address is put into SampleActivity.URLis before launch. The static helpers of AppTestBase do
 * the launching, typing, tapping and looper draining.
 */
package com.ralmevia.userapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * Starts the app in its host as a user does (README: "Start the app"): SplashActivity against the backend at
 * -Dserver.url (the stand-in in-process when none is given), logs in with -Dlogin=email:password when the
 * login screen shows, and saves the screen it reached to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws IOException {
        // Stays null when an external server is given, so the stop at the end only touches a
        // server this method started itself.
        StubServer local = null;
        String url = System.getProperty("server.url", "");
        if (url.isEmpty()) {
            local = StubServer.start(0);
            url = local.baseUrl();
        }
        SampleActivity.URLis = url;
        Activity screen = AppTestBase.follow(AppTestBase.launch(SplashActivity.class, new Intent()));
        String[] login = System.getProperty("login", "user@example.com:secret1").split(":", 2);
        if (screen instanceof LoginActivity) {
            AppTestBase.type(screen, R.id.edtEmail, login[0]);
            AppTestBase.type(screen, R.id.edtPassword, login[1]);
            AppTestBase.tap(screen.findViewById(R.id.btnLogin));
            Activity login1 = screen;
            // Polls for up to 8 seconds. If LoginActivity has not finished by then, screen stays
            // the login screen, and that is the screen that gets saved.
            long end = System.currentTimeMillis() + 8000;
            while (!login1.isFinishing() && System.currentTimeMillis() < end) {
                AppTestBase.settle();
            }
            if (login1.isFinishing()) {
                screen = AppTestBase.follow(login1);
            }
        }
        // Lets pending answers and delayed tasks run, so the captured screen shows whatever has
        // loaded by then.
        AppTestBase.settle();
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory and made absolute, so the printed message shows
        // the full path.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName()
                + (screen instanceof SampleActivity ? " showing " + AppTestBase.home((SampleActivity) screen) : "")
                + "; screen saved to " + png);
        // Drains the main looper before a locally started server is stopped, so queued tasks still
        // reach it.
        shadowOf(Looper.getMainLooper()).idle();
        if (local != null) {
            local.stop();
        }
    }
}
