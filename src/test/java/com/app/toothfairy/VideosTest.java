/*
 * Robolectric tests of the video screens, driven through real views against the fake backend in
 * AppTestRunner.server. Each test first calls gallery(), which logs in with StartAndLoginTest's
 * helpers, builds HomeActivity from the intent that login started and opens the video list. top()
 * reads whichever fragment sits in the placeHolder container, and row() finds a list row by its
 * title. Work done in the background is polled with waitFor, while main-thread work is flushed by
 * idling the main looper. The last two tests also read the server's JSON data to check what the
 * app sent.
 */
package com.app.toothfairy;

import static com.app.toothfairy.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.ui.home.fragment.CreateCardFragment;
import com.app.toothfairy.ui.home.fragment.VideoDetailFragment;
import com.app.toothfairy.ui.home.fragment.VideoGalleryFragment;
import com.app.toothfairy.ui.home.fragment.VideoPlayerFragment;
import com.app.toothfairy.ui.home.fragment.VideoPlanFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class VideosTest {
    /**
     * Set by gallery() and read by top(), so gallery() must run before top(); the buying test
     * replaces it with the second HomeActivity it builds.
     */
    private HomeActivity home;

    /** Logs in as sam and opens the video gallery from the home page's video link; waits for the list. */
    private RecyclerView gallery() throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        // Login starts HomeActivity asynchronously, so this polls until the start is recorded;
        // getNextStartedActivity on the next line then takes that intent and builds the activity
        // from it.
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.linearVideo).performClick();
        // Flushes the fragment transaction started by the click, so placeHolder holds the gallery
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = top(VideoGalleryFragment.class).requireView().findViewById(R.id.recyclerViewVideo);
        // The adapter fills from network responses, so the count and the price text are polled
        // rather than checked once.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && price(row(list, "Flossing")).equals("Paid")); // both lists are in
        return list;
    }

    /**
     * Idles first so pending transactions commit; the cast throws ClassCastException when another
     * fragment is on top, which fails the test like an assertion, while top(Fragment.class)
     * accepts any fragment.
     */
    private <T extends Fragment> T top(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder));
    }

    private static View row(RecyclerView list, String title) {
        // A RecyclerView creates no child views until measured and laid out; the 4000-pixel height
        // lets every row of these short lists be bound, so getChildCount covers them all.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.textViewVideoTitle)).getText().toString().equals(title)) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    private static String price(View row) {
        return ((TextView) row.findViewById(R.id.textViewPrice)).getText().toString();
    }

    @Test
    public void galleryMarksBoughtVideosSearchesByTitleAndPlays() throws Exception {
        RecyclerView list = gallery();
        View flossing = row(list, "Flossing");
        // Flossing is already bought, so its Buy label is hidden.
        assertEquals(View.GONE, flossing.findViewById(R.id.textViewBuy).getVisibility());

        ((TextView) top(VideoGalleryFragment.class).requireView().findViewById(R.id.editTextSearch)).setText("ALIGN");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "Aligner care").findViewById(R.id.imageViewPlay).performClick();

        VideoPlayerFragment player = top(VideoPlayerFragment.class);
        PlayerView view = player.requireView().findViewById(R.id.playerView1);
        // The player plays the server's file for this video, built from the test server's base
        // URL.
        assertEquals(AppTestRunner.server.baseUrl + "/static/video2.mp4", view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        waitFor(() -> view.getPlayer().getPlaybackState() == Player.STATE_READY); // the file came and was read
        // The volume-on button mutes (volume 0) and the volume-off button restores it (volume 1).
        player.requireView().findViewById(R.id.exo_volume_on).performClick();
        assertEquals(0f, ((SimpleExoPlayer) view.getPlayer()).getVolume(), 0f);
        player.requireView().findViewById(R.id.exo_volume_off).performClick();
        assertEquals(1f, ((SimpleExoPlayer) view.getPlayer()).getVolume(), 0f);
        player.requireView().findViewById(R.id.imageViewClose).performClick();
        // Closing the player returns to the gallery, checked by type without casting.
        assertTrue(top(Fragment.class) instanceof VideoGalleryFragment);
    }

    @Test
    public void ratingAVideoMovesItsAverage() throws Exception {
        RecyclerView list = gallery();
        row(list, "Brushing basics").findViewById(R.id.textViewVideoTitle).performClick();
        RatingBar bar = top(VideoDetailFragment.class).requireView().findViewById(R.id.ratingBar);
        waitFor(() -> bar.getRating() == 5f); // average of 4 and 5, shown in whole stars
        // The bar has no size under Robolectric until laid out; a 500-pixel width gives the touch
        // at x=150 a position that the server record below expects to be rating 2.0.
        bar.layout(0, 0, 500, 100);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form one tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 50, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ForgotPasswordAndCrashTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Video Rated Successfully"));
        // The server's JSON is read under the server object's lock; if no rating for u1 exists,
        // mine stays null and the next assertion throws NullPointerException.
        synchronized (AppTestRunner.server) {
            JsonElement mine = null;
            // The loop keeps the last record for u1, so a later rating by the same user would be
            // the one checked.
            for (JsonElement e : AppTestRunner.server.data().getAsJsonArray("videoRatings"))
                if (e.getAsJsonObject().get("uid").getAsString().equals("u1")) mine = e;
            assertEquals("1", mine.getAsJsonObject().get("vid").getAsString());
            assertEquals("2.0", mine.getAsJsonObject().get("rating").getAsString());
        }
        ShadowDialog.getLatestDialog().dismiss();
        // Going back and reopening the detail fetches the average again, now including the new
        // rating.
        top(VideoDetailFragment.class).requireView().findViewById(R.id.imageViewBack).performClick();
        row(list, "Brushing basics").findViewById(R.id.textViewVideoTitle).performClick();
        RatingBar again = top(VideoDetailFragment.class).requireView().findViewById(R.id.ratingBar);
        waitFor(() -> again.getRating() == 4f); // (4 + 5 + 2) / 3
    }

    @Test
    public void buyingAVideoWithANewCardAddsItToMyVideos() throws Exception {
        row(gallery(), "Aligner care").findViewById(R.id.textViewBuy).performClick();
        top(VideoPlanFragment.class).requireView().findViewById(R.id.textViewNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The payment dialog shows the price of Aligner care before paying.
        assertEquals("£3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewAmount)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewPayNow).performClick();
        CreateCardFragment card = top(CreateCardFragment.class);
        CardInputWidget widget = card.requireView().findViewById(R.id.card_input_widget1);
        widget.getCardNumberEditText().setText("4242424242424242");
        widget.getExpiryDateEditText().setText("12/40");
        widget.getCvcEditText().setText("123");
        // the user allowed what home asked for at its start (the payment asks for the same)
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A one-element array lets the polling lambda hand the found intent out, as lambdas can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // A static flag, so the finally block clears it even when waitFor fails, keeping it out of
        // later tests.
        Stripe.paidForTests = true;
        try {
            card.requireView().findViewById(R.id.textViewPay1).performClick();
            waitFor(() -> { // home again, past the permission request home made at its start
                next[0] = shadowOf(home).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(HomeActivity.class.getName());
            });
        } finally {
            Stripe.paidForTests = false;
        }
        synchronized (AppTestRunner.server) {
            // The first user record is taken as sam's; the bought id is looked for as the quoted
            // string "3".
            JsonObject sam = AppTestRunner.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
            assertTrue(sam.getAsJsonArray("paidVideos").toString().contains("\"3\""));
        }
        // home opens on the gallery, the video bought
        home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // The new HomeActivity opens on the gallery, and top() now reads this instance's
        // fragments.
        RecyclerView list = top(VideoGalleryFragment.class).requireView().findViewById(R.id.recyclerViewVideo);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && price(row(list, "Aligner care")).equals("Paid"));
    }
}
