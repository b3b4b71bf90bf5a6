/*
 * Logs a user in, opens the profile from home, and checks its screens against both what they show
 * and what the server stored. Screens the profile starts for a result are taken by request code
 * and run in IsolatedActivity. Their result is handed back to home with receiveResult in place of
 * a real return. Server state is read through data(), a deep copy made under the server lock, so
 * each lookup reflects the server at that moment and is not changed by later writes. idle moves
 * the main looper a second of fake time after each step, so posted work and fragment changes
 * settle.
 */
package com.app.toothfairy;

import static com.app.toothfairy.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.di.Injector;
import com.app.toothfairy.ui.home.fragment.ImageFullScreenFragment;
import com.app.toothfairy.ui.home.fragment.SettingFragment;
import com.google.gson.JsonObject;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(AppTestRunner.class)
public class ProfileAndHistoryTest {

    private static void idle() {
        // idleFor runs every task due within the next second of the main looper's clock, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A copy of the server stand-in's state. */
    private static JsonObject data() {
        synchronized (AppTestRunner.server) {
            return AppTestRunner.server.data().deepCopy();
        }
    }

    private static String user(String uid, Function<JsonObject, Object> field) throws Exception {
        // Each call takes a fresh copy. The field function's value becomes text through
        // String.valueOf, so an int 1 gives "1", and an unknown uid gives null.
        for (var u : data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("uid").getAsString().equals(uid)) return String.valueOf(field.apply(u.getAsJsonObject()));
        return null;
    }

    private static Fragment current(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    private static View page(AppCompatActivity a) {
        return current(a).requireView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the profile from the home page. */
    private static HomeActivity profile(String email, String password) throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, email, password);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        idle();
        home.findViewById(R.id.linearProfile).performClick();
        idle();
        return home;
    }

    /** The screen a tap started for result requestCode, in its IsolatedActivity. */
    private static IsolatedActivity open(Activity from, int requestCode) {
        // The request code is checked before the screen is built, so a tap that opened the wrong
        // screen fails here.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        IsolatedActivity a = Robolectric.buildActivity(IsolatedActivity.class, next.intent).setup().get();
        idle();
        return a;
    }

    /** Waits for the app's message dialog, checks its text and taps OK. */
    private static void okDialog(String message) throws Exception {
        // Requiring buttonOk picks the app's message dialog over other dialogs, such as the photo
        // chooser alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.textViewErrorMessage)).getText().toString());
        d.findViewById(R.id.buttonOk).performClick();
        idle();
    }

    @Test
    public void profileResendEditWithPhotoFullScreenPlanAndSettings() throws Exception {
        HomeActivity home = profile("alex@example.com", "secret2");
        View page = page(home);
        assertEquals("Alex", text(page, R.id.textViewNameDentist));
        // The resend box shows while the account's email is unverified.
        assertEquals(View.VISIBLE, page.findViewById(R.id.constraintResend).getVisibility());
        page.findViewById(R.id.textViewProfileNotComplete).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, popup.findViewById(R.id.imageViewClick1).getVisibility()); // no photo
        assertEquals(View.VISIBLE, popup.findViewById(R.id.imageViewClick4).getVisibility()); // name given
        popup.findViewById(R.id.textViewClose).performClick();

        page.findViewById(R.id.cardViewResend).performClick();
        okDialog("Account verification link has been sent to your registered email .");
        // Opening and closing the stream is enough to send the request, after which the server
        // holds the account as verified. The profile picks this up only when it is redrawn.
        new URL(user("u2", u -> u.get("verifyLink").getAsString())).openStream().close(); // the user follows the mailed link

        page.findViewById(R.id.cardViewDetails).performClick();
        // Details opens with request code 21, with the year already filled in from the server.
        IsolatedActivity edit = open(home, 21);
        View form = page(edit);
        assertEquals("1985", text(form, R.id.editTextYear));
        // The storage permissions are granted before the camera icon is tapped, so they are held
        // when the chooser opens. Item 1 takes the gallery route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.imageViewCam).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ContentValues row = new ContentValues(); // a photo in the device's gallery
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a MediaStore row gives a content URI, and its DATA column names the file
        // behind it. A real PNG is copied there so the app can read image bytes from the URI.
        Uri photo = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = edit.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            Path file = Paths.get(c.getString(0));
            Files.createDirectories(file.getParent());
            Files.copy(Paths.get("stubs/standin/server/static/user.png"), file);
        }
        // The gallery pick is answered with RESULT_OK and the photo's URI as data.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The session's image name turning into "image_..." marks the upload as done, and the
        // server's record must hold the same name.
        waitFor(() -> Injector.INSTANCE.getApplicationComponent().session().getUser().getImage().startsWith("image_"));
        assertEquals(Injector.INSTANCE.getApplicationComponent().session().getUser().getImage(), user("u2", u -> u.get("image").getAsString()));

        ((TextView) form.findViewById(R.id.editTextName)).setText("Alexa");
        ((TextView) form.findViewById(R.id.editTextAddress)).setText("2 Park Row, Leeds");
        // Saving must show the success message, set result code 21, finish the screen, and store
        // the new name and address, which are compared as one '|'-joined string.
        form.findViewById(R.id.textViewSaveSmall).performClick();
        okDialog("Profile updated successfully");
        assertEquals(21, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertEquals("Alexa|2 Park Row, Leeds", user("u2", u -> u.get("firstName").getAsString() + "|" + u.get("address").getAsString()));
        // The result is handed to home with the editor's own intent, and the profile then shows
        // the new name and photo.
        shadowOf(home).receiveResult(edit.getIntent(), 21, new Intent());
        idle();
        assertEquals("Alexa", text(page, R.id.textViewNameDentist));
        assertEquals(View.GONE, page.findViewById(R.id.imageViewInfo).getVisibility()); // the photo replaces the placeholder
        waitFor(() -> Injector.INSTANCE.getApplicationComponent().session().getUser().getEmailVerified() == 1); // checked on redraw

        // Tapping the photo opens it full screen, and the test waits for the image to load before
        // going back.
        page.findViewById(R.id.imageViewProfile).performClick();
        idle();
        assertTrue(current(home) instanceof ImageFullScreenFragment);
        ImageView full = page(home).findViewById(R.id.imageViewProfile);
        waitFor(() -> full.getDrawable() != null); // fetched from /static/
        page(home).findViewById(R.id.imageViewBack).performClick();
        idle();

        page.findViewById(R.id.cardViewPaymentPlan).performClick();
        // The plan screen opens with request code 31, and its back button returns result code 31.
        IsolatedActivity plan = open(home, 31);
        assertEquals("FREE PLAN", text(page(plan), R.id.textViewPlanTitle));
        assertEquals("available credits : 0", text(page(plan), R.id.textViewAvailableCredit));
        page(plan).findViewById(R.id.imageViewBack).performClick();
        assertEquals(31, shadowOf(plan).getResultCode());
        shadowOf(home).receiveResult(plan.getIntent(), 31, new Intent());
        idle();
        // The resend box is gone only after this redraw, the mailed link having verified the
        // account.
        assertEquals(View.GONE, page.findViewById(R.id.constraintResend).getVisibility()); // verified by the link

        page.findViewById(R.id.imageViewSetting).performClick();
        idle();
        assertTrue(current(home) instanceof SettingFragment);
    }

    /** Answers the current question (at) by tapping choice, typing notes when given, then moves down. */
    private static void answer(IsolatedActivity a, int at, int choice, String notes) {
        View row = ((RecyclerView) a.findViewById(R.id.recyclerViewDate)).findViewHolderForAdapterPosition(at).itemView;
        // A row with zero height is not on screen, so the answer would go to a hidden question.
        assertTrue(row.getHeight() > 0);
        // A choice of 0 means no checkbox is tapped, and then the list is not moved down either.
        if (choice != 0) row.findViewById(choice).performClick();
        if (notes != null) ((TextView) row.findViewById(R.id.editTextNotes)).setText(notes);
        idle();
        if (choice != 0) a.findViewById(R.id.imageViewDown).performClick();
        idle();
    }

    @Test
    public void medicalHistoryIsLoadedAnsweredAndSaved() throws Exception {
        HomeActivity home = profile("alex@example.com", "secret2");
        page(home).findViewById(R.id.cardViewMedical).performClick();
        IsolatedActivity history = open(home, 11);
        RecyclerView list = history.findViewById(R.id.recyclerViewDate);
        waitFor(() -> list.getAdapter() != null);
        idle();
        // The status starts at 0% before any answer is given.
        assertEquals(6, list.getAdapter().getItemCount()); // a blank first row, then the five questions (pregnancy: she is "f")
        assertEquals("Are you taking any medication?", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.textViewTitle));
        assertEquals("0% Completed", text(page(history), R.id.textViewCompletedStatus));
        answer(history, 1, R.id.checkboxNo, null);
        answer(history, 2, R.id.checkboxYes, "Peanuts");
        answer(history, 3, R.id.checkboxNo, null);
        assertEquals("Are you pregnant?", text(list.findViewHolderForAdapterPosition(4).itemView, R.id.textViewTitle));
        answer(history, 4, R.id.checkboxNo, null);
        answer(history, 5, 0, "Sensitive to cold"); // the last question takes notes only
        assertEquals("100% Completed", text(page(history), R.id.textViewCompletedStatus));
        // Saving must finish the screen with result code 11.
        page(history).findViewById(R.id.textViewSave).performClick();
        waitFor(history::isFinishing);
        assertEquals(11, shadowOf(history).getResultCode());
        // The server keeps the answers as a JSON array by question id. Each No answer gets desc
        // "No" and the checked Yes carries its notes. Question 5, answered with notes only, is
        // stored as Yes with the notes as desc.
        assertEquals("[{\"id\":1,\"answer\":\"No\",\"desc\":\"No\"},{\"id\":2,\"answer\":\"Yes\",\"desc\":\"Peanuts\"},"
                + "{\"id\":3,\"answer\":\"No\",\"desc\":\"No\"},{\"id\":4,\"answer\":\"No\",\"desc\":\"No\"},"
                + "{\"id\":5,\"answer\":\"Yes\",\"desc\":\"Sensitive to cold\"}]", data().getAsJsonObject("history").get("u2").toString());
        // user() turns history_updated from the int 1 into "1".
        assertEquals("1", user("u2", u -> u.get("history_updated").getAsInt()));
    }
}
