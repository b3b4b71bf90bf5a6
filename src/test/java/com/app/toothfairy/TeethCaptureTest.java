/*
 * Runs the teeth-capture flow end to end. It logs in and passes the membership code on the detect
 * row, then drives IsolatedActivity through upper, lower and middle pictures and the check-in list
 * before the upload. The helpers act on iso's last fragment: tap clicks and idles, shoot waits for
 * the expected preview page, row scrolls the check-in list to a position, and choose clicks the
 * option with matching text. A MediaScannerConnection shadow makes each scan report back. Finally
 * the test reads the server's captures array and fetches each stored image to check its first
 * bytes.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.ui.home.fragment.TreatmentTrackingFragment1;
import com.app.toothfairy.ui.imagecapture.LowerTeethPreviewFragment;
import com.app.toothfairy.ui.imagecapture.MiddleTeethCaptureFragment;
import com.app.toothfairy.ui.imagecapture.MiddleTeethPreviewFragment;
import com.app.toothfairy.ui.imagecapture.UpperTeethIntroFragment;
import com.app.toothfairy.ui.imagecapture.UpperTeethPreviewFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;


@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TeethCaptureTest.MediaScanner.class)
public class TeethCaptureTest {

    /** A device's media scanner reports each scanned file; Robolectric's never calls back. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            for (String p : paths) if (l != null) l.onScanCompleted(p, Uri.fromFile(new File(p)));
        }
    }

    /**
     * Set once the test builds the capture activity. Every helper reads its fragments, so none may
     * run before that.
     */
    private IsolatedActivity iso;

    private Fragment top() {
        List<Fragment> all = iso.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the page on screen; an empty list
        // would throw.
        return all.get(all.size() - 1);
    }

    private View tap(int id) {
        View v = top().requireView().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private void shoot(Class<?> preview) throws Exception {
        tap(R.id.imageViewTackPhoto);
        // The picture's result comes back off the main thread, so the wait checks both the page
        // type and that its view exists before the next tap.
        StartAndLoginTest.waitFor(() -> preview.isInstance(top()) && top().getView() != null);
    }

    private View row(int position) {
        RecyclerView list = top().requireView().findViewById(R.id.recyclerViewDate);
        // Scrolling and idling first make the row's holder exist; findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void choose(int position, String answer) {
        RecyclerView boxes = row(position).findViewById(R.id.recyclerViewCheckBox);
        // Clicks each visible option whose text equals the answer. With no match, the row is left
        // unanswered and nothing fails here.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            TextView box = boxes.getChildAt(i).findViewById(R.id.radioButton);
            if (box.getText().toString().equals(answer)) box.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Detect link past the member code; capture link, three pictures (the middle one retaken), the check-in answers, three uploads. */
    @Test
    public void threeTeethPicturesAndTheCheckInReachTheServer() throws Exception {
        AuthenticationActivity auth = StartAndLoginTest.start();
        StartAndLoginTest.logIn(auth, "sam@example.com", "secret1");
        StartAndLoginTest.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        // Granted on the application's shadow before the capture activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linearDetect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog code = ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.editTextMembershipCode)).setText("ToothFairy1133!");
        code.findViewById(R.id.buttonOk).performClick();
        // The accepted code starts an activity whose first_page extra is the upper-teeth intro.
        // Reading it here takes it off the queue, so the capture row's start is the next one
        // found.
        assertEquals(UpperTeethIntroFragment.class, shadowOf(home).getNextStartedActivity().getSerializableExtra("first_page"));
        home.findViewById(R.id.linearCapture).performClick();
        iso = Robolectric.buildActivity(IsolatedActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        tap(R.id.textViewStart);
        shoot(UpperTeethPreviewFragment.class);
        tap(R.id.textViewContinueToNextStep);
        tap(R.id.textViewStart);
        shoot(LowerTeethPreviewFragment.class);
        tap(R.id.textViewContinueToNextStep);
        tap(R.id.textViewStart);
        shoot(MiddleTeethPreviewFragment.class);
        // Back on the middle preview returns to the middle capture page, so the middle picture is
        // taken twice.
        tap(R.id.imageViewBack);
        assertTrue(top() instanceof MiddleTeethCaptureFragment);
        shoot(MiddleTeethPreviewFragment.class);
        tap(R.id.textViewContinueToNextStep);
        assertTrue(top() instanceof TreatmentTrackingFragment1);

        ((TextView) row(1).findViewById(R.id.editTextNotes)).setText("3");
        tap(R.id.imageViewDown);
        choose(2, "Day 4");
        choose(3, "2");
        choose(4, "5");
        ((TextView) row(5).findViewById(R.id.editTextNotes)).setText("ToothFairy Me");
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.textViewSave);
        StartAndLoginTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your images uploaded successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewErrorMessage)).getText().toString());

        JsonArray captures;
        synchronized (AppTestRunner.server) {
            // Deep-copied under the lock, so the checks below read a copy that later server writes
            // cannot change.
            captures = AppTestRunner.server.data().getAsJsonArray("captures").deepCopy();
        }
        assertEquals(3, captures.size());
        String[] types = new String[3];
        for (int i = 0; i < 3; i++) {
            JsonObject c = captures.get(i).getAsJsonObject();
            types[i] = c.get("imageType").getAsString();
            // Every capture carries the same check-in. Row 1's typed 3 is alignerno, the "Day 4"
            // option becomes dayno 4, 2 and 5 are the upper and lower fits, and row 5's text is
            // membership_code.
            assertEquals("u1 3 4 2 5 ToothFairy Me", String.join(" ", c.get("uid").getAsString(), c.get("alignerno").getAsString(),
                    c.get("dayno").getAsString(), c.get("upper_aligner_fit").getAsString(), c.get("lower_aligner_fit").getAsString(),
                    c.get("membership_code").getAsString()));
            try (InputStream in = new URL(AppTestRunner.server.baseUrl + "/static/" + c.get("image").getAsString()).openStream()) {
                // Only the first two bytes are read: FF D8 is the start marker of a JPEG file.
                byte[] head = in.readNBytes(2);
                assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
            }
        }
        // Uploads are stored in capture order, and the retaken middle picture counts once.
        assertArrayEquals(new String[]{"Upper", "Lower", "Middle"}, types);
    }
}
