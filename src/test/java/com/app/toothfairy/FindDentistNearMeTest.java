/*
 * Drives the nearby-clinic list and the nearby-dentist search and booking through the real screens
 * under Robolectric, after a simulated GPS fix and a login. Helpers open a screen by clicking its
 * link, then poll until the placeHolder container holds a fragment of the wanted class. They read
 * the laid-out RecyclerView rows as one ';'-joined string, so a whole visible list compares in one
 * assertion. Tests change the shared server's JSON data only while holding the lock on
 * AppTestRunner.server, and before the screens that fetch it open. The booking test swaps the JVM
 * default time zone and puts the old one back in finally.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.di.App;
import com.app.toothfairy.di.Injector;
import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment;
import com.app.toothfairy.ui.home.fragment.ChooseDentistFragment;
import com.app.toothfairy.ui.home.fragment.ChooseDentistNearYouFragment;
import com.app.toothfairy.ui.home.fragment.SelectDentistFragment;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FindDentistNearMeTest {

    /** Logs in from the start with the location permission given and the device at lat,lng; home is shown. */
    static HomeActivity home(double lat, double lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the fix are set before login, so the home screen built below already has
        // both when it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Location time defaults to 0, so stamping the fix with now makes it read as current
        // rather than one from the epoch.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        // Login starts home asynchronously, so the intent is peeked until present and then taken.
        // Building HomeActivity from that exact intent carries its extras, and setup() takes it
        // through create, start and resume.
        StartAndLoginTest.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    static <T extends Fragment> T open(HomeActivity home, View link, Class<T> screen) throws Exception {
        link.performClick();
        return shown(home, screen);
    }

    static <T extends Fragment> T shown(HomeActivity home, Class<T> screen) throws Exception {
        // Polls until the container holds an instance of screen, so the cast after the wait
        // matches unless the fragment is replaced between the two lookups.
        StartAndLoginTest.waitFor(() -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder)));
        return screen.cast(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder));
    }

    static String rows(RecyclerView list, int textId) {
        StringBuilder out = new StringBuilder();
        // Only the children that are currently laid out are read, not the adapter's whole data
        // set. Each text ends with ';', so rows A, B and C give "A;B;C;" and an empty list gives
        // "".
        for (int i = 0; i < list.getChildCount(); i++) out.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append(';');
        return out.toString();
    }

    static void showsRows(RecyclerView list, int textId, String expected) throws Exception {
        try {
            StartAndLoginTest.waitFor(() -> rows(list, textId).equals(expected));
        } catch (AssertionError e) {
            // When the wait gives up with an AssertionError, the same comparison is redone with
            // assertEquals, so the failure message shows the expected and the actual row text.
            assertEquals(expected, rows(list, textId));
        }
    }

    /** The markers on the (stand-in) map shown in the page's container mapId. */
    static int markers(Fragment page, int mapId) {
        Fragment map = page.getChildFragmentManager().findFragmentById(mapId);
        // Returns -1 while the map fragment or its view is missing, so a map not yet built is
        // never taken for one with zero markers. Otherwise each direct child of the map view
        // counts as one marker.
        return map == null || map.getView() == null ? -1 : ((ViewGroup) map.getView()).getChildCount();
    }

    /** One opening period of the clinic's week (UTC, the data's clinics' offset) from now + from to now + to minutes. */
    static JsonArray period(ZonedDateTime now, int from, int to) {
        // With now at 10:30 UTC on a Tuesday, from -60 and to 60 give open {day 2, time "0930"}
        // and close {day 2, time "1130"}.
        JsonObject period = new JsonObject();
        period.add("open", dayTime(now.plusMinutes(from)));
        period.add("close", dayTime(now.plusMinutes(to)));
        JsonArray periods = new JsonArray();
        periods.add(period);
        return periods;
    }

    static JsonObject dayTime(ZonedDateTime t) {
        JsonObject o = new JsonObject();
        // getValue numbers Monday 1 to Sunday 7, so % 7 leaves 1 to 6 as they are and turns Sunday
        // into 0.
        o.addProperty("day", t.getDayOfWeek().getValue() % 7);
        // Hour and minute are zero-padded into four digits, so 9:05 becomes "0905".
        o.addProperty("time", String.format("%02d%02d", t.getHour(), t.getMinute()));
        return o;
    }

    @Test
    public void clinicsNearMeNearestFirstWithFiltersAndMore() throws Exception {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // The server reads this data while it answers, so the edit is made under its lock. pl4
        // gets a period from an hour ago to an hour ahead and so is open now; pl3 opens in two
        // hours and is closed now.
        synchronized (AppTestRunner.server) {
            for (JsonElement c : AppTestRunner.server.data().getAsJsonArray("clinics")) {
                String id = c.getAsJsonObject().get("place_id").getAsString();
                if (id.equals("pl4")) c.getAsJsonObject().add("periods", period(now, -60, 60));
                if (id.equals("pl3")) c.getAsJsonObject().add("periods", period(now, 120, 180));
            }
        }
        HomeActivity home = home(51.525, -0.15); // Marylebone
        ChooseDentistFragment page = open(home, home.findViewById(R.id.linearLocalDentist), ChooseDentistFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerViewMultiple);
        RecyclerView filters = page.requireView().findViewById(R.id.recyclerViewDentistPlace);
        // Rows come nearest first from the simulated fix. The names, the three filters and one
        // marker per clinic must all appear before any filter is tapped.
        showsRows(list, R.id.textViewName, "Westside Orthodontics;Camden Family Dentist;Emergency Dental 24h;");
        showsRows(filters, R.id.textViewClinicType, "Open Now;Top Rated;All;");
        StartAndLoginTest.waitFor(() -> markers(page, R.id.frameLayoutMap) == 3);
        // Filter 1 (Top Rated) reorders the list by rating, highest first.
        filters.getChildAt(1).performClick();
        showsRows(list, R.id.textViewRating, "Rating : 4.9;Rating : 4.1;Rating : 3.8;");
        // Filter 0 (Open Now) keeps only the clinic whose period straddles now.
        filters.getChildAt(0).performClick();
        showsRows(list, R.id.textViewName, "Camden Family Dentist;");
        // %tR prints each ZonedDateTime as HH:mm in its own UTC zone, so with now at 10:30 the row
        // must read "09:30 - 11:30;".
        showsRows(list, R.id.textViewTime, String.format("%tR - %tR;", now.minusMinutes(60), now.plusMinutes(60)));
        // Filter 2 (All) brings back the full nearest-first list.
        filters.getChildAt(2).performClick();
        showsRows(list, R.id.textViewName, "Westside Orthodontics;Camden Family Dentist;Emergency Dental 24h;");
        // The first row is pl3. Its "more" link starts an ACTION_VIEW intent for that place's page
        // on the test server, and getNextStartedActivity takes the intent off the started queue.
        list.getChildAt(0).findViewById(R.id.textViewMore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppTestRunner.server.baseUrl + "/maps/place/?q=place_id:pl3", more.getDataString());
    }

    @Test
    public void noClinicNearbyLeavesAnEmptyListUntilAnAreaIsPicked() throws Exception {
        HomeActivity home = home(55.953, -3.189); // Edinburgh: no clinic of the data within 50 km
        ChooseDentistFragment page = open(home, home.findViewById(R.id.linearLocalDentist), ChooseDentistFragment.class);
        // The progress view being hidden marks the nearby fetch as finished.
        StartAndLoginTest.waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The pause and the looper drain let any late result or navigation land, so the page
        // identity and the empty list are checked after it and not before.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, home.getSupportFragmentManager().findFragmentById(R.id.placeHolder));
        // The adapter's item count is read here, since an empty list has no rows for rows() to
        // see.
        assertEquals(0, ((RecyclerView) page.requireView().findViewById(R.id.recyclerViewMultiple)).getAdapter().getItemCount());
        // an area search: a Leeds postcode, then the clinics near it
        page.requireView().findViewById(R.id.editTextCountry).performClick();
        // Tapping the area field starts the place autocomplete for a result. Its intent is kept so
        // the result can be handed back against the same request.
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        AutocompleteActivity area = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // The autocomplete's form is the first child of the content view, with the text field at
        // index 0 and the suggestion list at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) area.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("LS1");
        ListView offered = (ListView) form.getChildAt(1);
        // The typed postcode must give exactly one suggestion, which is then picked; the activity
        // finishes once the place is chosen.
        StartAndLoginTest.waitFor(() -> offered.getCount() == 1);
        offered.performItemClick(null, 0, 0);
        StartAndLoginTest.waitFor(area::isFinishing);
        // Home receives the autocomplete's result code and data as if that activity had returned,
        // and the page then lists the one clinic near that area.
        shadowOf(home).receiveResult(search, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        showsRows((RecyclerView) page.requireView().findViewById(R.id.recyclerViewMultiple), R.id.textViewName, "Leeds Dental Care;");
    }

    @Test
    public void toothFairyDentistsNearMePagedThenBooked() throws Exception {
        TimeZone zone = TimeZone.getDefault(), summer = TimeZone.getTimeZone("Australia/Sydney");
        if (!summer.inDaylightTime(new Date())) summer = TimeZone.getTimeZone("Europe/London"); // one of them is on summer time
        // The booking runs under a zone that is now on daylight time, so the HH:mm shown and the
        // instant stored differ from UTC. The finally restores the old default so other tests in
        // the same JVM keep their zone.
        TimeZone.setDefault(summer);
        try {
            pagedThenBooked();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void pagedThenBooked() throws Exception {
        HomeActivity home = home(51.51, -0.09); // the City of London
        SelectDentistFragment plans = open(home, home.findViewById(R.id.textViewBookAppointment), SelectDentistFragment.class);
        ChooseDentistNearYouFragment page = open(home, plans.requireView().findViewById(R.id.textViewFindDentist), ChooseDentistNearYouFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerViewMultiple);
        TextView search = page.requireView().findViewById(R.id.editTextSearch);
        // Eight markers are expected on the map while three dentist rows are laid out.
        StartAndLoginTest.waitFor(() -> markers(page, R.id.frameLayoutMapDentist) == 8); // a pin per dentist location
        showsRows(list, R.id.textViewDentist, "Emma Brown;Priya Patel;Tom Walsh;");
        search.setText("dental");
        // The search is sent as the keyboard's search action, with no button tapped.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the five nearest, then the next page through the scroll listener
        StartAndLoginTest.waitFor(() -> list.getAdapter().getItemCount() == 6);
        showsRows(list, R.id.textViewDentist, "Priya Patel;Tom Walsh;Ben Adams;");
        // Scrolling to the sixth item reaches the end of what is loaded. The scroll listener then
        // asks for the next page, and two more names land at the end of the laid-out rows.
        list.scrollToPosition(5);
        StartAndLoginTest.waitFor(() -> rows(list, R.id.textViewDentist).endsWith("Sara Novak;Lucy Green;"));
        search.setText("emma");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        showsRows(list, R.id.textViewDentist, "Emma Brown;");
        // Selecting waits for the app's socket to connect. After selecting, the session's online
        // count for this dentist is expected to reach 1.
        StartAndLoginTest.waitFor(() -> App.Companion.getSocketManager().isConnected());
        list.getChildAt(0).findViewById(R.id.textViewSelect).performClick();
        BookAppointmentFragment booking = shown(home, BookAppointmentFragment.class);
        // The booking screen opens for the selected dentist, which is passed as its "did"
        // argument.
        assertEquals("d1", booking.requireArguments().getString("did"));
        StartAndLoginTest.waitFor(() -> Integer.valueOf(1).equals(Injector.INSTANCE.getApplicationComponent().session().getUser().getSpecificDentistOnlineCount()));
        // tomorrow's first free slot, booked in the dentist's time
        View book = booking.requireView();
        BookAndPayTest.pickTomorrow(book);
        DialogFragment slots = (DialogFragment) booking.getChildFragmentManager().findFragmentByTag("SlotBottomSheetFragment");
        // The sheet's first displayed slot is cut to its first five characters, which are its
        // HH:mm. After Done, the "when" field must start with the same time.
        String offered = ((NumberPicker) slots.requireDialog().findViewById(R.id.numberPicker)).getDisplayedValues()[0].substring(0, 5);
        slots.requireDialog().findViewById(R.id.textViewDone).performClick();
        assertEquals(offered, ((TextView) book.findViewById(R.id.editTextWhen)).getText().toString().substring(0, 5));
        // These permissions are granted before Continue is tapped, so they are already held when
        // the booking step runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((TextView) book.findViewById(R.id.editTextNotes)).setText("Check-up and clean");
        book.findViewById(R.id.radioYes).performClick();
        book.findViewById(R.id.textViewContinue).performClick();
        // A nonzero appointment id marks the booking as made.
        StartAndLoginTest.waitFor(() -> booking.getAppointmentId() != 0);
        String at;
        synchronized (AppTestRunner.server) {
            // The new booking is read as the fourth appointment in the server data, copied out
            // under the lock. Its booking_time is an ISO instant such as "...T09:00:00Z".
            at = AppTestRunner.server.data().getAsJsonArray("appointments").get(3).getAsJsonObject().get("booking_time").getAsString();
        }
        SimpleDateFormat local = new SimpleDateFormat("HH:mm");
        // Formatting the instant in the default zone, which is the summer zone set above, must
        // give the offered time. This shows the slot's local time was stored converted to UTC.
        assertEquals(offered, local.format(Date.from(Instant.parse(at))));
        // Characters 11 to 15 of the ISO string are its UTC HH:mm, which must be one of the
        // dentist's slot times. For example, a 09:00 UTC slot is offered as 10:00 under London
        // summer time.
        assertTrue(at, Arrays.asList("09:00", "10:00", "14:00", "16:30").contains(at.substring(11, 16))); // Emma Brown's slots
    }
}
