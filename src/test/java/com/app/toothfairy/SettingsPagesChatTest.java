package com.app.toothfairy;

import static com.app.toothfairy.HomeBookingsNotificationsTest.home;
import static com.app.toothfairy.HomeBookingsNotificationsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.toothfairy.di.Injector;
import com.app.toothfairy.ui.home.fragment.FAQFragment;
import com.app.toothfairy.ui.home.fragment.SettingFragment;
import com.app.toothfairy.ui.home.fragment.TermsCondFragment;
import com.google.gson.JsonObject;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SettingsPagesChatTest {

    /**
     * Scans the server's users array for uid u1. If none matches, the loop ends and an
     * AssertionError fails the test, so null is never returned. Callers read or change the
     * returned object in place, so they hold the server's lock while they do.
     */
    private static JsonObject sam() {
        for (var u : AppTestRunner.server.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("uid").getAsString().equals("u1")) return u.getAsJsonObject();
        throw new AssertionError();
    }

    private static String deviceToken() {
        // Taken under the server's lock because waitFor calls this from the test thread between
        // main-looper idles. The value reads empty once the app has sent its own token.
        synchronized (AppTestRunner.server) { return sam().get("device_id").getAsString(); }
    }

    private static String loadedUrl(Fragment page) {
        // Reads the page's webView through Robolectric's shadow, whose last loaded URL shows what
        // the page asked to load. The fragment's view must already exist, or requireView throws.
        return shadowOf((WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void settingsSwitchesNotificationsOffAndLogsOut() throws Exception {
        // Seeded non-empty first so that the wait below can tell home really sent a token. Had the
        // field already been empty, the wait would pass at once.
        synchronized (AppTestRunner.server) { sam().addProperty("device_id", "old"); }
        HomeActivity home = home();
        StartAndLoginTest.waitFor(() -> deviceToken().isEmpty()); // home has sent this device's token (none under Robolectric)
        home.findViewById(R.id.linearProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.imageViewSetting).performClick();
        View page = ((SettingFragment) top(home)).requireView();
        // Re-seeded after home's own update, so that turning the switch off has an effect the next
        // wait can see: the field is emptied again.
        synchronized (AppTestRunner.server) { sam().addProperty("device_id", "device-token-1"); }
        page.findViewById(R.id.switchOnOff).performClick();
        StartAndLoginTest.waitFor(() -> deviceToken().isEmpty());
        // Boolean.FALSE.equals keeps a null notification flag from counting as off.
        StartAndLoginTest.waitFor(() -> Boolean.FALSE.equals(Injector.INSTANCE.getApplicationComponent().session().getUser().isNotificationOn()));

        page.findViewById(R.id.textViewLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation is taken as the first child fragment of the top page.
        DialogFragment dialog = (DialogFragment) top(home).getChildFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.buttonOk).performClick();
        // Confirming must start the login activity, clear the session's user id to an empty string
        // and leave Intercom with no registration.
        StartAndLoginTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Injector.INSTANCE.getApplicationComponent().session().getUserId());
        assertNull(Intercom.client().getRegistration());
    }

    @Test
    public void termsFaqAndSymptomCheckerPagesLoadTheirUrls() throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        TextView links = auth.findViewById(R.id.textViewContent);
        // All clickable spans in the login screen's text. The first one opens the terms page in
        // the placeholder.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment terms = auth.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
        assertTrue(terms instanceof TermsCondFragment);
        assertEquals("https://www.app.example/terms", loadedUrl(terms));

        HomeActivity home = home();
        home.findViewById(R.id.linearFAQ).performClick();
        assertEquals("https://www.clinic.example/faq", loadedUrl((FAQFragment) top(home)));
        // Back returns to home, where the symptom checker row is found.
        home.onBackPressed();
        home.findViewById(R.id.linearSymptomChecker).performClick();
        // The symptom checker asks for a membership code in a dialog. A wrong code shows the red
        // error message and keeps the dialog open; the accepted code closes it and loads the form
        // page.
        Dialog code = ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.editTextMembershipCode)).setText("wrong");
        code.findViewById(R.id.buttonOk).performClick();
        assertEquals(View.VISIBLE, code.findViewById(R.id.textViewErrorMessageRed).getVisibility());
        ((TextView) code.findViewById(R.id.editTextMembershipCode)).setText("ToothFairy 1133!");
        code.findViewById(R.id.buttonOk).performClick();
        assertFalse(code.isShowing());
        assertEquals("https://forms.clinic.example/to/SYMPTOM_CHECKER_FORM_ID", loadedUrl(top(home)));
    }

    @Test
    public void chatRegistersTheUserWithIntercomAndOpensTheMessenger() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.linearChat).performClick();
        // Tapping chat must both open the messenger and register u1 with sam's email as a user
        // attribute.
        assertTrue(Intercom.client().getMessengerOpened());
        assertEquals("u1", Intercom.client().getRegistration().getUserId());
        assertEquals("sam@example.com", Intercom.client().getUserAttributes().getEmail());
    }
}
