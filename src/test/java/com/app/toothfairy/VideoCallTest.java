/*
 * Exercises video calls with dentists against the test server. It covers calling an online dentist
 * now on either plan, a retry when none is free, a scheduled appointment at and past its time, and
 * a dentist's call-back by push, in the foreground and in the background. Shared helpers log sam
 * in and wait for home's socket and online count, seed appointments, fill the booking screen, end
 * and rate a call, and read or change the server's JSON arrays under its lock. The call-back tests
 * also connect an OpenTok session as the dentist's device and feed data messages to the Firebase
 * messaging service. The socket manager sits in a static companion, so it is closed and cleared
 * before and after each test.
 */
package com.app.toothfairy;

import static com.app.toothfairy.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.data.pojo.User;
import com.app.toothfairy.di.App;
import com.app.toothfairy.di.Injector;
import com.app.toothfairy.fcm.MyFirebaseMessagingService;
import com.app.toothfairy.ui.home.fragment.CardFragment;
import com.app.toothfairy.ui.home.fragment.IncomingCallFragment;
import com.app.toothfairy.ui.home.fragment.RatingFragment;
import com.app.toothfairy.ui.home.fragment.SelectDentistFragment;
import com.app.toothfairy.ui.home.fragment.StartChatFromChatFragment1;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opentok.android.Session;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J8 call a dentist now, J9 scheduled call, J10 dentist call-back by push: from log in, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class VideoCallTest {

    @Before
    @After
    public void freshSocket() { // the app's socket outlives an Application: each test starts and leaves as a new process would
        // Closed before the field is cleared, so the old connection stops. getSocketManager() then
        // returns null until the app sets a manager again.
        if (App.Companion.getSocketManager() != null) App.Companion.getSocketManager().closeConnection();
        App.Companion.setSocketManager(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static User user() {
        return Injector.INSTANCE.getApplicationComponent().session().getUser();
    }

    static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns a deep copy of the first element whose field matches, or null if none does. Copying
     * under the lock lets callers read the result after the lock is released, while the server may
     * still change the original. An element without the key makes getAsString throw a
     * NullPointerException.
     */
    static JsonObject find(String array, String key, String value) {
        synchronized (AppTestRunner.server) {
            for (JsonElement e : AppTestRunner.server.data().getAsJsonArray(array))
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /**
     * Static so that tests can recreate home, or hand it a new intent, after home() returns. Each
     * home() call replaces it.
     */
    static ActivityController<HomeActivity> homeController;

    /** sam logs in; home is shown once its socket is connected and knows how many dentists are online. */
    static HomeActivity home() throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup();
        HomeActivity home = homeController.get();
        // Calls can begin only once the socket is connected and the session user's online count is
        // above zero; while the count is null, the wait goes on.
        waitFor(() -> App.Companion.getSocketManager().isConnected());
        waitFor(() -> user().getOnlineCount() != null && user().getOnlineCount() > 0);
        // Granted on the application's shadow after home starts, so the call screens opened later
        // find them held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return home;
    }

    /** An accepted, paid appointment of sam's with Dr Omar Khan, booked on the minute, minutes from now (negative: past). */
    static String appointment(int minutes) {
        // A random id from 9000 to 9999, written both as appointment_id and as id.
        String id = String.valueOf(9000 + (int) (Math.random() * 1000));
        // Truncated to the minute, so the string ends in ":00Z". The replace below turns a time
        // such as 10:15:00Z into 10:15:00.000Z.
        String at = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(minutes, ChronoUnit.MINUTES) + "";
        JsonObject a = new JsonObject();
        // Each pair becomes a string property. Dentist d2 is the one the scheduled-call test
        // expects by name.
        for (String[] kv : new String[][]{{"appointment_id", id}, {"id", id}, {"uid", "u1"}, {"did", "d2"}, {"booking_time", at.replace(":00Z", ":00.000Z")},
                {"status", "Accepted"}, {"note", "Aligner check"}, {"payment_status", "paid"}, {"payment_type", "annual"}, {"payment_id", "0"},
                {"category", "SP"}, {"title", "Dr"}, {"firstName", "Omar"}, {"lastName", "Khan"}, {"photo_url", "dentist.png"}})
            a.addProperty(kv[0], kv[1]);
        synchronized (AppTestRunner.server) {
            AppTestRunner.server.data().getAsJsonArray("appointments").add(a);
        }
        return id;
    }

    /** From the call screen: the user ends the call, rates it, and is back home; the rating's summary line. */
    static String endAndRate(HomeActivity home, float stars) throws Exception {
        // imageViewCall ends the call. The wait needs both the rating page and its dialog.
        top(home).requireView().findViewById(R.id.imageViewCall).performClick();
        waitFor(() -> top(home) instanceof RatingFragment && ShadowDialog.getLatestDialog() != null);
        Dialog rating = ShadowDialog.getLatestDialog();
        // The summary line is read from the dialog before rating, for the caller to compare.
        String summary = text(rating.getWindow().getDecorView(), R.id.textViewSubtext);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        rating.findViewById(R.id.textViewRateNow).performClick();
        // Rating starts HomeActivity again. Taking that intent off the queue means later peeks see
        // only newer starts.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return summary;
    }

    /** Bookings tab, Book now, the plan (0 single, 1 annual), a ToothFairy dentist, Now, notes, history up to date: the booking screen, filled. */
    static View callNow(HomeActivity home, int plan, String notes) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 posts work; idling lets the bookings page show before Book now is looked
        // up.
        idle();
        home.findViewById(R.id.textViewBookNow).performClick();
        idle();
        RecyclerView plans = top(home).requireView().findViewById(R.id.recyclerViewPlan);
        // getChildAt counts the laid-out cards, so plan 0 and plan 1 rely on both cards being on
        // screen.
        plans.getChildAt(plan).findViewById(R.id.cardView).performClick();
        top(home).requireView().findViewById(R.id.textViewBookDentist).performClick();
        idle();
        View book = top(home).requireView();
        // Call now must fill the when field with "Now" before notes and the history answer are
        // set.
        book.findViewById(R.id.textViewCallNow).performClick();
        assertEquals("Now", text(book, R.id.editTextWhen));
        ((TextView) book.findViewById(R.id.editTextNotes)).setText(notes);
        book.findViewById(R.id.radioYes).performClick();
        return book;
    }

    @Test
    public void callNowConnectsAnOnlineDentistAndTheCallIsRated() throws Exception {
        // Read before the test starts, to check below that the annual-plan call used one credit.
        int credit = find("users", "uid", "u1").get("credit").getAsInt();
        HomeActivity home = home();
        callNow(home, 1, "Toothache since Monday").findViewById(R.id.textViewContinue).performClick();

        waitFor(() -> top(home) instanceof StartChatFromChatFragment1);
        View call = top(home).requireView();
        // The dentist is whichever online one the server chose, found through the booking that the
        // session now points at.
        JsonObject booking = find("bookings", "booking_id", String.valueOf(user().getCurrentBookingId()));
        JsonObject dentist = find("dentists", "did", booking.get("did").getAsString());
        String name = dentist.get("first_name").getAsString() + " " + dentist.get("last_name").getAsString();
        assertEquals(name, text(call, R.id.textViewName));
        // While the call is connected, the server marks the dentist busy with the caller's uid.
        assertEquals("u1", dentist.get("busy").getAsString());
        // Three seconds of looper time pass. The pattern accepts a timer showing 00:00:02 or
        // 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String time = text(call, R.id.textViewTime);
        assertTrue(time, time.matches("00:00:0[23]"));
        assertEquals("Here’s your summary with Dr. " + name, endAndRate(home, 4));

        booking = find("bookings", "booking_id", booking.get("booking_id").getAsString());
        assertEquals("completed", booking.get("status").getAsString());
        // The stored duration must equal the timer text read before hanging up.
        assertEquals(time, booking.get("call_duration").getAsString());
        assertEquals("Completed", find("appointments", "appointment_id", booking.get("appointment_id").getAsString()).get("status").getAsString());
        JsonObject rated = find("dentistRatings", "bid", booking.get("booking_id").getAsString());
        assertEquals(booking.get("did").getAsString() + " 4.0", rated.get("did").getAsString() + " " + rated.get("rating").getAsString());
        // One credit is used, and the dentist's busy mark is gone after the call.
        assertEquals(credit - 1, find("users", "uid", "u1").get("credit").getAsInt());
        assertTrue(!find("dentists", "did", booking.get("did").getAsString()).has("busy"));
    }

    @Test
    public void callNowOnTheSinglePlanIsPaidWithASavedCardBeforeTheCall() throws Exception {
        HomeActivity home = home();
        callNow(home, 0, "Swollen gum").findViewById(R.id.textViewContinue).performClick();
        // The single plan leads to the card page with a payment dialog over it.
        waitFor(() -> top(home) instanceof CardFragment && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewPayment);
        idle();
        // Child 1 of the dialog's list is the saved card, shown masked down to its last four
        // digits.
        assertEquals("XXXX XXXX XXXX 4242", text(cards.getChildAt(1), R.id.textViewName));
        cards.getChildAt(1).findViewById(R.id.constraintInner).performClick();
        idle();
        // StandIn.paidForTests is a static flag in the server's code. It is set only around the
        // pay tap and reset in finally, so a failure does not leave it set for other tests.
        standin.server.StandIn.paidForTests = true;
        try {
            top(home).requireView().findViewById(R.id.textViewPay1).performClick();
            waitFor(() -> top(home) instanceof StartChatFromChatFragment1);
        } finally {
            standin.server.StandIn.paidForTests = false;
        }
        JsonObject booking = find("bookings", "booking_id", String.valueOf(user().getCurrentBookingId()));
        JsonObject paid = find("payments", "booking_id", booking.get("booking_id").getAsString());
        // Amount 2500 and source card_1 are joined into one string, so one assertion reports both.
        assertEquals("2500 card_1", paid.get("amount").getAsString() + " " + paid.get("source").getAsString());
        endAndRate(home, 3);
    }

    /** Sets or clears the stand-in's busy mark on every online dentist, as other patients' calls would. */
    static void allDentistsBusy(boolean busy) {
        // Clearing removes only marks whose value is "someone else", so a dentist marked busy with
        // u1 keeps its mark.
        synchronized (AppTestRunner.server) {
            for (JsonElement e : AppTestRunner.server.data().getAsJsonArray("dentists"))
                if (busy) e.getAsJsonObject().addProperty("busy", "someone else");
                else if (e.getAsJsonObject().has("busy") && e.getAsJsonObject().get("busy").getAsString().equals("someone else")) e.getAsJsonObject().remove("busy");
        }
    }

    /** With every dentist busy, Continue on the filled booking screen brings the retry offer. */
    static void retryOffered(View book) throws Exception {
        allDentistsBusy(true);
        // The busy marks are cleared in finally, so a failure here cannot leave every dentist
        // busy. The offer dialog itself stays open for the caller.
        try {
            book.findViewById(R.id.textViewContinue).performClick();
            // Only a showing dialog that has an OK button counts as the retry offer.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
            Dialog retry = ShadowDialog.getLatestDialog();
            assertEquals("No dentist is available. Please try again.", text(retry.getWindow().getDecorView(), R.id.textViewErrorMessage));
        } finally {
            allDentistsBusy(false);
        }
    }

    @Test
    public void callNowWithNoFreeDentistOffersARetryThatConnectsOnceOneIsFree() throws Exception {
        HomeActivity home = home();
        retryOffered(callNow(home, 1, "Broken tooth"));
        // The dentists are free again by now, so the retry connects.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> top(home) instanceof StartChatFromChatFragment1);
        endAndRate(home, 5);
    }

    @Test
    public void theRetryOfferClosesWhenTheScreenIsReMade() throws Exception {
        // homeController holds the home built by home(), so the recreate below acts on the screen
        // that shows the offer.
        retryOffered(callNow(home(), 1, "Broken tooth"));
        // A rotation re-makes the screen: the offer, whose retry belonged to the old screen, closes.
        assertEquals(0, top(homeController.recreate().get()).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aScheduledCallStartsFromTheCallBlockAtTheBookedTime() throws Exception {
        // Seeded five minutes in the past, before home loads, so home finds it due and shows the
        // call block.
        String id = appointment(-5);
        HomeActivity home = home();
        View block = home.findViewById(R.id.relativeLayoutCall);
        waitFor(() -> block.getVisibility() == View.VISIBLE);
        block.performClick();
        idle();
        View waiting = top(home).requireView();
        waitFor(() -> waiting.findViewById(R.id.btnGreen).getVisibility() == View.VISIBLE);
        assertEquals("Please call the dentist now", text(waiting, R.id.textViewPleaseWait));
        waiting.findViewById(R.id.btnGreen).performClick();

        waitFor(() -> top(home) instanceof StartChatFromChatFragment1);
        assertEquals("Omar Khan", text(top(home).requireView(), R.id.textViewName));
        JsonObject booking = find("bookings", "booking_id", String.valueOf(user().getCurrentBookingId()));
        // The session's current booking links to the seeded appointment and dentist d2, with
        // status in_call while connected.
        assertEquals(id + " d2 in_call", booking.get("appointment_id").getAsString() + " " + booking.get("did").getAsString() + " " + booking.get("status").getAsString());
        endAndRate(home, 5);
        assertEquals("Completed", find("appointments", "appointment_id", id).get("status").getAsString());
    }

    @Test
    public void aScheduledCallTenMinutesLateIsCancelledForAnotherDentist() throws Exception {
        while (Instant.now().getEpochSecond() % 60 >= 45) Thread.sleep(200); // home loads before the call is 10 minutes late
        String id = appointment(-9); // late on the next whole minute
        HomeActivity home = home();
        View block = home.findViewById(R.id.relativeLayoutCall);
        waitFor(() -> block.getVisibility() == View.VISIBLE);
        block.performClick();
        idle();
        View waiting = top(home).requireView();
        // The call turns ten minutes late at the next whole minute. For example, with the clock at
        // 12:00:30 the booking is at 11:51:00 and turns late at 12:01:00, at most 60 s away, hence
        // the 75 s bound. The loop stops at the deadline without an assertion of its own.
        long end = System.currentTimeMillis() + 75000;
        while (waiting.findViewById(R.id.textViewConnect).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(100);
        }
        waiting.findViewById(R.id.textViewConnect).performClick();
        idle();
        // Cancelling from the dialog sends the user to choose another dentist. The server then
        // holds the appointment as Cancelled and the booking as cancelled with zero duration.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancelBooking).performClick();

        waitFor(() -> top(home) instanceof SelectDentistFragment);
        assertEquals("Cancelled", find("appointments", "appointment_id", id).get("status").getAsString());
        JsonObject booking = find("bookings", "booking_id", String.valueOf(user().getCurrentBookingId()));
        assertEquals(id + " cancelled 00:00:00", booking.get("appointment_id").getAsString() + " " + booking.get("status").getAsString() + " " + booking.get("call_duration").getAsString());
    }

    /** The dentist's device in a call-back session: answers the app's probe and records the signals it gets. */
    static Session dentistDevice(HomeActivity home, String sessionId, List<String> signals) {
        // A second session on the same session id plays the dentist's side. The key and token are
        // plain strings given to the builder.
        Session dentist = new Session.Builder(home, "key", sessionId).build();
        dentist.setSignalListener((session, type, data, connection) -> {
            signals.add(type);
            // Every signal type the listener receives is recorded. A probe is answered only when
            // it did not come over the dentist's own connection.
            if ("Areyouconnected".equals(type) && connection != dentist.getConnection()) dentist.sendSignal("YesIamconnected", "");
        });
        dentist.connect("dentist-token");
        idle();
        return dentist;
    }

    /** The host hands a data message to the app's messaging service, on a thread of its own. */
    static void push(String... data) throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "000000000000");
        // Arguments come in key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // onMessageReceived runs on a thread of its own, and join waits for it to finish. Anything
        // it posts to the main thread runs at the next idle.
        Thread host = new Thread(() -> service.onMessageReceived(new RemoteMessage(message)));
        host.start();
        host.join();
    }

    /** A dentist_call_back push: home opens the incoming call screen, ringing; in the background, once the user taps the notification. */
    static IsolatedActivity pushCallBack(HomeActivity home, String sessionId, boolean background) throws Exception {
        if (background) {
            // To look like it is in the background, the app's process is reported to the activity
            // manager's shadow as cached.
            ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo("com.app.toothfairy", 1, new String[]{"com.app.toothfairy"});
            app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(home.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(app));
        }
        // Every sound gets empty media info, so MediaPlayer can prepare under Robolectric. The
        // create listener collects each player's shadow so the ringtone can be found.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo()); // the host plays the ringtone
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        push("type", "dentist_call_back", "body", "Dr Emma Brown is calling you back", "name", "Dr Emma Brown", "time", Instant.now().toString(),
                "bid", "77", "token", "T1==callback", "sessionId", sessionId, "did", "d1", "expired", "no");
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        if (background) {
            waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Dr Emma Brown is calling you back", shadowOf(notification).getContentText());
            Parcel parcel = Parcel.obtain(); // the tap's intent crosses processes, as on a device
            shadowOf(notification.contentIntent).getSavedIntent().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent tap = Intent.CREATOR.createFromParcel(parcel);
            tap.setExtrasClassLoader(home.getClassLoader());
            // The rebuilt tap intent reaches the running home through newIntent, that is,
            // onNewIntent.
            homeController.newIntent(tap);
        } else assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Unlike waitFor, each turn advances looper time by 200 ms, so delayed posts run. After 15
        // s the loop stops, and the next line then finds no started activity.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(home).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IsolatedActivity.class.getName(), next.getComponent().getClassName());
        IsolatedActivity incoming = Robolectric.buildActivity(IsolatedActivity.class, next).setup().get();
        assertTrue(top(incoming) instanceof IncomingCallFragment);
        // The last player created is taken as the ringtone. It must play the app's raw sound and
        // be started.
        ShadowMediaPlayer ring = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(home, Uri.parse("android.resource://com.app.toothfairy/" + R.raw.sound)), ring.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        return incoming;
    }

    @Test
    public void aDentistCallBackRingsAndAcceptingJoinsTheCall() throws Exception {
        HomeActivity home = home();
        String sessionId = "session-" + UUID.randomUUID();
        List<String> signals = new ArrayList<>();
        dentistDevice(home, sessionId, signals);
        IsolatedActivity incoming = pushCallBack(home, sessionId, false);
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertEquals("Dr Emma Brown", text(ringing.getWindow().getDecorView(), R.id.txtDocNameDialog));
        // Accepting joins the call, and the server marks d1 busy with u1. Hanging up must then
        // clear the mark.
        ringing.findViewById(R.id.imageViewAccept).performClick();
        waitFor(() -> top(incoming) instanceof StartChatFromChatFragment1 && "u1".equals(busy("d1")));
        assertEquals("Dr Emma Brown", text(top(incoming).requireView(), R.id.textViewName));
        top(incoming).requireView().findViewById(R.id.imageViewCall).performClick();
        waitFor(() -> busy("d1") == null);
    }

    @Test
    public void theIncomingCallScreenClosesWhenTheDentistCannotBeReached() throws Exception {
        HomeActivity home = home();
        String sessionId = "session-" + UUID.randomUUID();
        List<String> signals = new ArrayList<>();
        Session dentist = dentistDevice(home, sessionId, signals);
        IsolatedActivity incoming = pushCallBack(home, sessionId, false);
        // The dentist's device sends notrechable, and the incoming screen finishes in response.
        dentist.sendSignal("notrechable", "");
        waitFor(incoming::isFinishing);
    }

    @Test
    public void aCallBackInTheBackgroundIsANotificationAndDecliningTellsTheDentist() throws Exception {
        HomeActivity home = home();
        String sessionId = "session-" + UUID.randomUUID();
        List<String> signals = new ArrayList<>();
        dentistDevice(home, sessionId, signals);
        IsolatedActivity incoming = pushCallBack(home, sessionId, true);
        // Declining sends Decline over the session, which the dentist's device records, and
        // finishes the incoming screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewReject).performClick();
        idle();
        assertTrue(signals.contains("Decline"));
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void otherPushesPostANotificationAndTheHomeDot() throws Exception {
        HomeActivity home = home();
        View dot = home.findViewById(R.id.imageViewRedDot);
        assertEquals(View.GONE, dot.getVisibility());
        // A prescription push posts its body as the notification text and shows home's red dot.
        push("type", "prescription", "body", "Ibuprofen 200mg twice a day", "name", "Dr Emma Brown", "time", Instant.now().toString());
        // 300 ms of looper time lets the posted UI updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        assertEquals("Ibuprofen 200mg twice a day", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    static String busy(String did) {
        // If the did is unknown, find returns null and the has call below throws.
        JsonObject d = find("dentists", "did", did);
        // Returns the busy mark, or null when the dentist has none.
        return d.has("busy") ? d.get("busy").getAsString() : null;
    }
}
