/*
 * Checks the messages the forgot-password screen shows for a registered and an unregistered email.
 * It also checks that an exception thrown on a background thread reaches the test server's crash
 * reports. askForReset starts from the login screen each time and returns every TextView text in
 * the dialog shown, found by walking its view tree with texts.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ForgotPasswordAndCrashTest {

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Each TextView adds its text and a newline, and groups are walked depth first, so a
        // dialog's texts come out in layout order, one per line.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static String askForReset(String email) throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        auth.findViewById(R.id.textViewForgotPass).performClick();
        // Draining the main looper commits the fragment change before the placeHolder is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = auth.getSupportFragmentManager().findFragmentById(R.id.placeHolder).requireView();
        ((TextView) page.findViewById(R.id.editTextEmailAddress)).setText(email);
        page.findViewById(R.id.textViewSend).performClick();
        StartAndLoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aKnownEmailGetsTheRecoveryLinkAndAnUnknownOneIsRefused() throws Exception {
        assertTrue(askForReset("sam@example.com").contains("Password recovery link has been sent to sam@example.com"));
        // Without the reset, the next wait would at once find the first dialog still showing.
        ShadowDialog.reset();
        assertTrue(askForReset("nobody@example.com").contains("Email id is not registered"));
    }

    @Test
    public void anUncaughtExceptionIsPostedToTheCrashReportServer() throws Exception {
        StartAndLoginTest.start();
        Thread thread = new Thread(() -> { throw new IllegalStateException("crash report check"); });
        thread.start();
        // join returns only after the thread's uncaught handler has run, so the report is looked
        // for after that. The message filter skips other reports, and get() fails the test when
        // none matches.
        thread.join();
        Map<String, String> report = AppTestRunner.server.crashReports().stream()
                .filter(r -> r.get("stacktrace").contains("crash report check")).findFirst().get();
        assertEquals("com.app.toothfairy", report.get("package_name"));
    }
}
