/*
 * Covers registration from the login screen. signUp() fills the second page of the login pager and
 * presses register, after which the app either starts the profile activity or shows a dialog. The
 * first test carries the started intent into IsolatedActivity and fills the profile across a
 * rotation, a postal-code address lookup and a date picker. It then checks the next activity, the
 * session and the server's users array. The second test uses an email the server already holds and
 * checks that no activity starts.
 */
package com.app.toothfairy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.toothfairy.di.Injector;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SignupTest {

    /**
     * A missing id makes findViewById return null, and setText then throws a NullPointerException.
     */
    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** The sign-up page of the login screen, filled and sent. */
    private static AuthenticationActivity signUp(String email) {
        AuthenticationActivity auth = StartAndLoginTest.start();
        ViewPager pager = auth.findViewById(R.id.wrapContentViewPager);
        // Moves the pager to the sign-up page. Idling lets that page's fragment build its view
        // before the adapter's item is asked for it.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-up fields are read through the adapter's item at position 1, while the register
        // button is found on the activity itself.
        View signup = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).requireView();
        type(signup, R.id.editTextEmailAddress, email);
        // Password and confirmation match, so a mismatch is not what stops the sign-up.
        type(signup, R.id.editTextPassword, "secret9");
        type(signup, R.id.editTextConfirmPassword, "secret9");
        auth.findViewById(R.id.textViewRegister).performClick();
        return auth;
    }

    @Test
    public void signUpThenProfileCreatesTheUserAndOpensHome() throws Exception {
        AuthenticationActivity auth = signUp("new.patient@example.com");
        StartAndLoginTest.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);

        Intent next = shadowOf(auth).getNextStartedActivity();
        // The intent the login activity started is handed to a new IsolatedActivity, as the system
        // would do; setup() runs it through to resumed.
        ActivityController<IsolatedActivity> screen = Robolectric.buildActivity(IsolatedActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The sex picker is open when the screen is re-made (a rotation): it closes, and the profile goes on.
        Fragment first = screen.get().getSupportFragmentManager().findFragmentById(R.id.placeHolder);
        first.requireView().findViewById(R.id.editTextSex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One child fragment means the sex picker is open.
        assertEquals(1, first.getChildFragmentManager().getFragments().size());
        // recreate() gives a new activity instance. From here on the test uses only that instance
        // and looks the placeholder fragment up again each time.
        IsolatedActivity isolated = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, isolated.getSupportFragmentManager().findFragmentById(R.id.placeHolder).getChildFragmentManager().getFragments().size());
        View profile = isolated.getSupportFragmentManager().findFragmentById(R.id.placeHolder).requireView();
        type(profile, R.id.editTextName, "Nora");
        type(profile, R.id.editTextSurname, "Patel");
        profile.findViewById(R.id.editTextAddress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View address = isolated.getSupportFragmentManager().findFragmentById(R.id.placeHolder).requireView();
        type(address, R.id.editTextPostalCode, "SW1A");
        Spinner found = address.findViewById(R.id.spinnerAddress);
        // The address list fills after the postal-code lookup answers. The test waits for more
        // than one entry so that position 1 exists.
        StartAndLoginTest.waitFor(() -> found.getAdapter().getCount() > 1);
        found.setSelection(1);
        type(address, R.id.editTextHouseNo, "10");
        address.findViewById(R.id.textViewSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving returns to the profile page, whose address field now shows the chosen address.
        assertEquals("Westminster, London, UK", ((TextView) profile.findViewById(R.id.editTextAddress)).getText().toString());
        profile.findViewById(R.id.editTextDay).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May. The server stores it as 1990-5-12,
        // without zero padding, which the check below expects.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(profile, R.id.editTextSex, "Female");
        profile.findViewById(R.id.textViewContinue).performClick();
        // Continue leads to a dialog that is not the date picker; pressing its OK starts home.
        StartAndLoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != date && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(), shadowOf(isolated).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Nora", Injector.INSTANCE.getApplicationComponent().session().getUser().getFirstName());
        synchronized (AppTestRunner.server) {
            boolean stored = false;
            // stored turns true if any user record has both the new email and the picked birth
            // date.
            for (JsonElement user : AppTestRunner.server.data().getAsJsonArray("users"))
                stored |= user.getAsJsonObject().get("email").getAsString().equals("new.patient@example.com")
                        && user.getAsJsonObject().get("dateOfBirth").getAsString().equals("1990-5-12");
            assertEquals(true, stored);
        }
    }

    @Test
    public void aTakenEmailDoesNotGoOnToTheProfile() throws Exception {
        AuthenticationActivity auth = signUp("sam@example.com");
        // A taken email brings up a dialog, and no activity is started.
        StartAndLoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(auth).getNextStartedActivity());
    }
}
