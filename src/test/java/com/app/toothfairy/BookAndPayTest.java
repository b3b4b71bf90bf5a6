/*
 * Drives HomeActivity under Robolectric through the booking screens and checks both the UI and the
 * records kept by the test server AppTestRunner.server. The book helpers log in through
 * StartAndLoginTest, fill the booking and press Continue; payWithNewCard then completes the card
 * page. Tests read outcomes with appointment and credit, which copy records from the server.
 * Idling the main looper runs posted UI work between steps, while waitFor covers outcomes that
 * wait on a server reply.
 */
package com.app.toothfairy;

import static com.app.toothfairy.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment;
import com.app.toothfairy.ui.home.fragment.CardFragment;
import com.app.toothfairy.ui.home.fragment.CreateCardFragment;
import com.app.toothfairy.ui.home.fragment.HomeFragment;
import com.app.toothfairy.ui.util.Common;
import com.app.toothfairy.ui.util.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Book a ToothFairy dentist from home (date and time, notes, a photo, history answer) and pay, or cancel. */
@RunWith(AppTestRunner.class)
public class BookAndPayTest {

    /** FileProvider keeps its roots for the process, but each test here has its own storage directory. */
    @Before
    public void freshFileRoots() {
        // sCache is private to FileProvider, so reflection swaps in an empty map before each test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * The success tests set this static flag; clearing it after every test puts the next test back
     * on the refusing payment path.
     */
    @After
    public void unpaid() {
        Stripe.paidForTests = false;
    }

    /**
     * The fragment in R.id.placeHolder is the current page; requireView throws if that page has no
     * view.
     */
    private static View page(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.placeHolder).requireView();
    }

    /**
     * Joins the text of every TextView in the latest dialog, one per line, so assertions can
     * search it with contains.
     */
    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first: a view's own text comes before its children's, and children are visited in
     * index order.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** A record of the server stand-in's state. */
    private static JsonObject state(String key, String field, String value) {
        // Holds the server object's lock while walking the list named by key; the match is
        // deep-copied, so later server changes leave the returned record as it was.
        synchronized (AppTestRunner.server) {
            for (JsonElement e : AppTestRunner.server.data().getAsJsonArray(key))
                if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject().deepCopy();
        }
        // With no matching record the result is null, and callers that chain get() then fail with
        // a NullPointerException.
        return null;
    }

    private static JsonObject appointment(int id) {
        // The stored field is read with getAsString, so the id is compared as text: 7 matches "7".
        return state("appointments", "appointment_id", String.valueOf(id));
    }

    private static int credit() {
        // Reads the credit of the user record whose uid is u1.
        return state("users", "uid", "u1").get("credit").getAsInt();
    }

    private static void waitForDialog(String text) throws InterruptedException {
        // Only the latest dialog counts, and it must be showing and contain the text; an older
        // dialog with the text does not satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(text));
    }

    /** Logs in as sam, books from home on the single or annual plan; returns home with the booking screen on top. */
    private static HomeActivity book(boolean singlePlan) throws Exception {
        // Granted up front so the flow's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE, Manifest.permission.INTERNET);
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        // A successful login shows up as the auth screen starting another activity; that intent
        // builds the home screen.
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return book(shadowOf(auth).getNextStartedActivity(), singlePlan);
    }

    /** Books from the home screen that the intent opens. */
    private static HomeActivity book(Intent homeIntent, boolean singlePlan) throws Exception {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work it posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.textViewBookAppointment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View select = page(home);
        RecyclerView plans = select.findViewById(R.id.recyclerViewPlan);
        // The list is measured and laid out by hand so its rows exist; otherwise
        // findViewHolderForAdapterPosition(0) returns null.
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        // Without this click the plan stays as the screen opened it, which book(false) relies on
        // for the annual plan.
        if (singlePlan) plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        select.findViewById(R.id.textViewBookDentist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View book = page(home);
        // date: tomorrow, then the time picker's time
        pickTomorrow(book);
        // The time picker is found by its class-name tag after the date is set; its OK accepts the
        // preselected time.
        TimePickerDialog time = (TimePickerDialog) home.getSupportFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
        time.requireDialog().findViewById(R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The When field must show a time, a weekday, a two-digit day, a month name and a
        // four-digit year.
        assertTrue(((TextView) book.findViewById(R.id.editTextWhen)).getText().toString().matches("\\d\\d:\\d\\d \\w+, \\d\\d \\w+ \\d{4}"));
        ((TextView) book.findViewById(R.id.editTextNotes)).setText("Pain in a lower left molar");
        // a photo from the camera
        book.findViewById(R.id.layoutUploadImage).performClick();
        // Item 0 of the source dialog is the one that leads to the image capture intent searched
        // for below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities queue up, and the loop skips the earlier ones; if no capture intent
        // is found, camera becomes null and the loop fails with a NullPointerException.
        ShadowActivity.IntentForResult camera;
        do camera = shadowOf(home).getNextStartedActivityForResult(); // the camera app, after the starts that led here
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A small file is written under external storage, named by the output Uri's last segment,
        // so a file exists where the capture result is expected; the refused-payment test later
        // checks that img1 was recorded.
        Files.write(new File(Environment.getExternalStorageDirectory(), "Ez Park/image/" + out.getLastPathSegment()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The result carries an empty data intent, since the photo is found at EXTRA_OUTPUT and
        // not in the result.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        book.findViewById(R.id.radioYes).performClick();
        // Continue sends the booking; the caller waits for what follows, which differs by plan.
        book.findViewById(R.id.textViewContinue).performClick();
        return home;
    }

    /** On the booking screen: When, then tomorrow in the date picker. */
    static void pickTomorrow(View book) {
        // Tapping When opens a platform DatePickerDialog, which is then read back as the latest
        // dialog.
        book.findViewById(R.id.editTextWhen).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        // Adding one day rolls over month and year as needed, so the last day of a month gives the
        // 1st of the next.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BookAppointmentFragment booking(HomeActivity home) {
        // All fragments are searched, because after Pay or Continue another page may fill
        // placeHolder; the booking fragment still holds the new appointment id.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof BookAppointmentFragment) return (BookAppointmentFragment) f;
        throw new AssertionError("no booking screen");
    }

    /** The card popup opened by the booking, then Pay now with a new card; returns the new appointment's id. */
    private static int payWithNewCard(HomeActivity home, String number, String expiry, boolean save) throws Exception {
        // The card page's popup must show the amount, a New Card option and a card ending 4242
        // already listed for this user.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof CardFragment);
        shadowOf(Looper.getMainLooper()).idle();
        String popup = dialogText();
        assertTrue(popup, popup.contains("£25") && popup.contains("New Card") && popup.contains("XXXX XXXX XXXX 4242"));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewPayNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pay now must replace the card page with the new-card page before any field is filled.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof CreateCardFragment);
        CardInputWidget card = page(home).findViewById(R.id.card_input_widget1);
        card.getCardNumberEditText().setText(number);
        card.getExpiryDateEditText().setText(expiry);
        card.getCvcEditText().setText("123");
        ((CompoundButton) page(home).findViewById(R.id.checkboxSave)).setChecked(save);
        page(home).findViewById(R.id.textViewPay1).performClick();
        // The id is read right after Pay is tapped; the payment outcome is left for the caller to
        // wait on.
        return booking(home).getAppointmentId();
    }

    /**
     * With payments off, a new card is refused with a message, the appointment stays unpaid, and
     * the uploaded photo is still recorded in img1.
     */
    @Test
    public void aNewCardIsRefusedByTheUnpaidPaymentServiceAndTheBookingStaysUnpaid() throws Exception {
        HomeActivity home = book(true);
        int id = payWithNewCard(home, "4242424242424242", "12/40", false);
        waitForDialog("Payments are unavailable");
        assertEquals("unpaid", appointment(id).get("payment_status").getAsString());
        assertTrue(appointment(id).get("img1").getAsString().startsWith("images_"));
    }

    @Test
    public void aPaidCardPaysTheBooking() throws Exception {
        // Turns on the success path for this test only; unpaid() clears it afterwards.
        Stripe.paidForTests = true;
        HomeActivity home = book(true);
        int id = payWithNewCard(home, "4000056655663155", "11/31", true);
        waitForDialog("Booking Request Sent - Check Email");
        JsonObject a = appointment(id);
        assertEquals("paid", a.get("payment_status").getAsString());
        assertEquals("free", a.get("payment_type").getAsString());
        assertEquals("Accepted", a.get("status").getAsString());
        // the saved card is offered on the next booking
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // OK on the success dialog starts a new home screen; booking again from it must offer the
        // card just saved.
        HomeActivity next = book(shadowOf(home).getNextStartedActivity(), true);
        waitFor(() -> next.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof CardFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("XXXX XXXX XXXX 3155"));
        // The expiry typed as 11/31 must be stored as month 11 and year 2031 with last four 3155.
        assertTrue(Utility.Companion.getCardListPref(next, Common.CARD_DETAIL).stream()
                .anyMatch(c -> c.getLast4().equals("3155") && c.getExp_month() == 11 && c.getExp_year() == 2031));
    }

    @Test
    public void theAnnualPlanPaysWithACredit() throws Exception {
        // Credit is read before booking so the test can check that the annual plan used exactly
        // one.
        int before = credit();
        HomeActivity home = book(false);
        waitForDialog("Booking Request Sent - Check Email");
        JsonObject a = appointment(booking(home).getAppointmentId());
        assertEquals("annual", a.get("payment_type").getAsString());
        assertEquals("paid", a.get("payment_status").getAsString());
        assertEquals(before - 1, credit());
        // back to home alone: the page the intent names is home itself
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The intent started by OK must name HomeFragment as the first page and open with an empty
        // back stack.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, next.getIntent().getSerializableExtra("first_page"));
        assertEquals(0, next.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void cancellingThePaymentReleasesTheBooking() throws Exception {
        HomeActivity home = book(true);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof CardFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The appointment already exists once the card page shows, so its id can be read before
        // paying.
        int id = booking(home).getAppointmentId();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewCancel).performClick();
        // The status changes only after the cancel request completes on the server, so the test
        // waits on the stored record.
        waitFor(() -> "Cancelled".equals(appointment(id).get("status").getAsString()));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof BookAppointmentFragment);
    }
}
