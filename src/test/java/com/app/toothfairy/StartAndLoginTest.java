/*
 * Holds the steps that the other test classes share. waitFor polls a condition while running the
 * main looper, start() takes a fresh launch from the splash screen to the login activity, and
 * logIn() fills and submits the login form. Its own tests log in with the seeded account. With the
 * right password, home must start and the session must hold the user; with a wrong one, nothing
 * starts and the session's user id stays empty.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.toothfairy.di.Injector;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartAndLoginTest {

    /** Up to 30 s: a stalled socket.io connect is retried only after the client's 20 s time-out. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, because server replies come in on other threads that
        // idling the main looper does not advance.
        long end = System.currentTimeMillis() + 30000;
        // The condition is tested before any sleep, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each turn runs work posted to the main thread, so callbacks from network threads
            // reach the UI, and then sleeps 20 ms before testing again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A fresh install goes from the splash screen to the login screen. */
    static AuthenticationActivity start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper's clock by 600 ms, so that work the splash posts within that
        // time runs and the next activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so whatever extras it carries reach the login
        // activity.
        return Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
    }

    static void logIn(AuthenticationActivity auth, String email, String password) {
        ((TextView) auth.findViewById(R.id.editTextEmailAddress)).setText(email);
        ((TextView) auth.findViewById(R.id.editTextPassword)).setText(password);
        auth.findViewById(R.id.textViewLogin).performClick();
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        AuthenticationActivity auth = start();
        logIn(auth, "sam@example.com", "secret1");
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sam@example.com", Injector.INSTANCE.getApplicationComponent().session().getUser().getEmail());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        AuthenticationActivity auth = start();
        logIn(auth, "sam@example.com", "wrong-password");
        // A failed login has no condition to wait for, so the test waits a fixed 1.5 s for the
        // reply and then checks that nothing started.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertEquals("", Injector.INSTANCE.getApplicationComponent().session().getUserId());
    }
}
