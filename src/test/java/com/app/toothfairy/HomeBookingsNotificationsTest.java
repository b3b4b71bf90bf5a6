/*
 * Logs in through the real login screen, then checks the home tab, the bookings tab and its detail
 * page, the logout on an expired session, and the paging of notifications. Helpers build
 * HomeActivity from the intent the login starts and reach the two tabs through the first
 * fragment's child fragments by index. They drain the main looper before reading the placeHolder
 * fragment. Tests change appointments and notifications in the shared server data under a lock on
 * AppTestRunner.server before home is built, so the first requests see the change. The
 * notification test removes its additions in finally.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.toothfairy.di.Injector;
import com.app.toothfairy.ui.home.fragment.BookingDetailFragment;
import com.app.toothfairy.ui.home.fragment.MyBookingFragment;
import com.app.toothfairy.ui.home.fragment.NotificationFragment;
import com.app.toothfairy.ui.util.Common;
import com.app.toothfairy.ui.util.Utility;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class HomeBookingsNotificationsTest {

    /** Logs sam in from the program's start; the intent that opens home. */
    static Intent logInAsSam() throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        // The login starts home asynchronously, so the intent is peeked until it exists and then
        // taken, which removes it from the started queue.
        StartAndLoginTest.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return shadowOf(auth).getNextStartedActivity();
    }

    static HomeActivity home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, logInAsSam()).setup().get();
    }

    /** HomeFragment's tabs: 0 HomePageFragment, 1 MyBookingFragment. */
    static Fragment tab(HomeActivity home, int i) {
        // Tab index i follows the order in which the pager's fragments were added under the
        // activity's first fragment.
        return home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(i);
    }

    static Fragment top(HomeActivity home) {
        // Draining the main looper first commits any pending transaction, so the fragment read is
        // the one just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sam's accepted appointment 2 starts in 5 minutes however long the run has taken (the data's +5m is from the start); its time carries milliseconds. */
    static Instant acceptedAppointmentInFiveMinutes() {
        // With now at 10:00:42.3, the time becomes 10:05:42.3, is cut to 10:05:00 and gets 600 ms,
        // giving 10:05:00.600Z. The non-zero fraction lets the bookings test tell milliseconds
        // from seconds.
        Instant at = Instant.now().plusSeconds(300).truncatedTo(ChronoUnit.MINUTES).plusMillis(600);
        synchronized (AppTestRunner.server) {
            // Index 1 of the array is appointment 2, and ISO_INSTANT writes the fraction, as in
            // "...T10:05:00.600Z".
            JsonObject a = AppTestRunner.server.data().getAsJsonArray("appointments").get(1).getAsJsonObject();
            a.addProperty("booking_time", DateTimeFormatter.ISO_INSTANT.format(at));
            a.addProperty("status", "Accepted");
        }
        return at;
    }

    @Test
    public void homeShowsTheNextCallSavedCardsAndTabs() throws Exception {
        acceptedAppointmentInFiveMinutes();
        HomeActivity home = home();
        View page = tab(home, 0).requireView();
        // An accepted appointment starting within minutes makes the call box appear, and the
        // book-appointment link stays hidden while it shows.
        StartAndLoginTest.waitFor(() -> page.findViewById(R.id.relativeLayoutCall).getVisibility() == View.VISIBLE);
        assertEquals("Hello, Sam Smith!", text(page, R.id.textViewName));
        assertTrue(text(page, R.id.textViewSchedule).startsWith("Scheduled "));
        assertEquals(View.GONE, page.findViewById(R.id.textViewBookAppointment).getVisibility());
        // Saved cards arrive after the page opens, so the stored list is polled until it holds one
        // card.
        StartAndLoginTest.waitFor(() -> Utility.Companion.getCardListPref(home, Common.CARD_DETAIL).size() == 1);
        assertEquals("4242", Utility.Companion.getCardListPref(home, Common.CARD_DETAIL).get(0).getLast4());
        // A posted system notification, followed by the "notification" event on the default
        // EventBus, must light the red dot within 200 ms of looper time.
        home.getSystemService(NotificationManager.class).notify(1,
                new Notification.Builder(home, "push").setSmallIcon(R.drawable.dummy_img).build());
        EventBus.getDefault().post("notification");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageViewRedDot).getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("My bookings", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void myBookingsListsEachKindAndARowOpensItsDetail() throws Exception {
        Instant at = acceptedAppointmentInFiveMinutes();
        synchronized (AppTestRunner.server) { // pending appointment 3 is for any ToothFairy dentist: none yet
            JsonObject a = AppTestRunner.server.data().getAsJsonArray("appointments").get(2).getAsJsonObject();
            // Blanking the dentist fields leaves appointment 3 with no dentist yet, which its
            // detail page shows as an empty dentist profile.
            for (String k : new String[]{"did", "firstName", "lastName", "title", "photo_url"}) a.addProperty(k, "");
        }
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.viewPagerHome)).setCurrentItem(1);
        // Switching to the second tab lets the bookings fragment load its lists.
        MyBookingFragment bookings = (MyBookingFragment) tab(home, 1);
        StartAndLoginTest.waitFor(() -> bookings.bookingAdapter.getItemCount() > 0);
        assertTrue(bookings.pendingBookingAdapter.getItems().stream().anyMatch(b -> "Cleaning".equals(b.getNote())));
        assertTrue(bookings.upcomingBookingAdapter.getItems().stream().anyMatch(b -> Integer.valueOf(2).equals(b.getAppointment_id())));
        // the upcoming booking shows its local time to the minute: the milliseconds are not read as seconds
        int upcoming = bookings.upcomingBookingAdapter.getItems().indexOf(bookings.upcomingBookingAdapter.getItems().stream()
                .filter(b -> Integer.valueOf(2).equals(b.getAppointment_id())).findFirst().get());
        // The row is found by its position in the upcoming adapter, since
        // findViewHolderForAdapterPosition returns null for a row not laid out. With at at
        // 10:05:00.600, the expected text reads 10:05; reading 600 as seconds would add ten
        // minutes and show 10:15.
        assertEquals(new SimpleDateFormat("HH:mm EEE, dd MMM yyyy").format(Date.from(at)), text(((RecyclerView) home.findViewById(R.id.recyclerViewUpcoming))
                .findViewHolderForAdapterPosition(upcoming).itemView, R.id.textViewTime));
        // Appointment 1 is found in the previous-bookings adapter, and tapping its row opens its
        // detail page.
        int first = bookings.bookingAdapter.getItems().indexOf(bookings.bookingAdapter.getItems().stream()
                .filter(b -> b.getAppointment_id() == 1).findFirst().get());
        ((RecyclerView) home.findViewById(R.id.recyclerViewPrevious)).findViewHolderForAdapterPosition(first).itemView.performClick();
        View detail = ((BookingDetailFragment) top(home)).requireView();
        assertEquals("Emma Brown", text(detail, R.id.textViewNameDentist));
        assertEquals("Sam Smith", text(detail, R.id.textViewNamePatient));
        assertTrue(text(detail, R.id.textViewPrescription).contains("Ibuprofen"));
        assertEquals("Toothache", text(detail, R.id.textViewContent));
        assertEquals("Filling advised", text(detail, R.id.textViewConsultationNotes));
        ViewPager photos = detail.findViewById(R.id.viewPagerImage);
        assertEquals(1, photos.getAdapter().getCount());
        // The placeholder bitmap is kept so the wait can tell the fetched photo apart by bitmap
        // identity.
        Bitmap placeholder = ((BitmapDrawable) home.getDrawable(R.drawable.dummy_img)).getBitmap();
        StartAndLoginTest.waitFor(() -> photos.getChildCount() == 1 // the fetched photo in place of the placeholder
                && ((ImageView) photos.findViewById(R.id.imageViewDetail)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) photos.findViewById(R.id.imageViewDetail)).getDrawable()).getBitmap() != placeholder);
        // Back returns to the bookings lists, where the first pending row is appointment 3.
        home.onBackPressed();
        ((RecyclerView) home.findViewById(R.id.recyclerViewPending)).findViewHolderForAdapterPosition(0).itemView.performClick();
        View pending = ((BookingDetailFragment) top(home)).requireView();
        assertEquals("Cleaning", text(pending, R.id.textViewContent));
        assertEquals("No consultation notes available", text(pending, R.id.textViewConsultationNotes));
        assertEquals("", text(pending, R.id.textViewProfileDentist));
    }

    @Test
    public void anExpiredSessionOnMyBookingsLogsOut() throws Exception {
        Intent next = logInAsSam();
        // The token is swapped after login and before home is built, so the bookings request is
        // answered as an expired session.
        Injector.INSTANCE.getApplicationComponent().session().setUserSession("expired-token");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ((ViewPager) screen.get().findViewById(R.id.viewPagerHome)).setCurrentItem(1);
        // The expired-session dialog is a child fragment of the bookings tab, so its appearance
        // means the request has been answered.
        StartAndLoginTest.waitFor(() -> !tab(screen.get(), 1).getChildFragmentManager().getFragments().isEmpty());
        // Re-made while the dialog shows (a rotation): that dialog closes, and the bookings' new request shows a fresh one.
        HomeActivity home = screen.recreate().get();
        // recreate rebuilds the activity and its fragments, so the tab is looked up again on the
        // new instance.
        Fragment bookings = tab(home, 1);
        StartAndLoginTest.waitFor(() -> !bookings.getChildFragmentManager().getFragments().isEmpty());
        ((DialogFragment) bookings.getChildFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.buttonOk).performClick();
        // Tapping OK must start the login screen and leave the session's user id empty.
        StartAndLoginTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Injector.INSTANCE.getApplicationComponent().session().getUserId());
    }

    @Test
    public void notificationsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        JsonArray all = AppTestRunner.server.data().getAsJsonArray("notifications");
        List<JsonObject> added = new ArrayList<>();
        // Twelve extra notifications for u1 give more than one page. Their times run from second
        // 10 to 21, always two digits: i 0 gives "...:10.000Z" and i 11 gives "...:21.000Z".
        for (int i = 0; i < 12; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("uid", "u1");
            n.addProperty("type", "appointment");
            n.addProperty("message", "Reminder " + i);
            n.addProperty("time", "2020-01-01T00:00:" + (10 + i) + ".000Z");
            n.addProperty("name", "Dr Emma Brown");
            added.add(n);
        }
        synchronized (AppTestRunner.server) { added.forEach(all::add); }
        try {
            HomeActivity home = home();
            home.findViewById(R.id.imageViewNotification).performClick();
            NotificationFragment page = (NotificationFragment) top(home);
            // The first page holds at least ten items. Scrolling to position 9, the tenth item,
            // reaches its end, and the next page must then add more.
            StartAndLoginTest.waitFor(() -> page.notificationList.size() >= 10);
            ((RecyclerView) page.requireView().findViewById(R.id.recyclerViewNotification)).scrollToPosition(9);
            StartAndLoginTest.waitFor(() -> page.notificationList.size() > 10);
            assertEquals(page.notificationList.size(), new HashSet<>(page.notificationList).size()); // the next page, not the first again
        } finally {
            // JsonArray.remove removes by equality, so the finally takes out the added objects and
            // later tests see the original notifications even after a failed assertion.
            synchronized (AppTestRunner.server) { added.forEach(all::remove); }
        }
    }
}
