/*
 * Checks that AppPreferences values written through one instance are read back by a fresh instance
 * on the same context, and that clearAll removes them.
 */
package com.app.toothfairy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so the app's own Application class does not start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void storedValuesSurviveARestartAndClearAllWipesThem() {
        Application context = RuntimeEnvironment.getApplication();
        AppPreferences before = new AppPreferences(context);
        before.putString(Session.USER_ID, "42");
        before.putBoolean("history_updated", true);

        AppPreferences after = new AppPreferences(context);
        assertEquals("42", after.getString(Session.USER_ID));
        assertTrue(after.getBoolean("history_updated"));

        after.clearAll();
        // After clearAll, even a new instance reads the cleared user id back as an empty string,
        // not null.
        assertEquals("", new AppPreferences(context).getString(Session.USER_ID));
    }
}
