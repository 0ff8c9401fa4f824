/*
 * Robolectric test of three prompts in MainActivity. The rating dialog appears once the seeded
 * launch history qualifies. The welcome notice clears its preference when shown. The rating
 * button, the welcome close button and the settings warranty card each start a view intent. setUp
 * starts Home before the test and tearDown stops it afterwards. Dialogs are found among
 * Robolectric's shown dialogs by a view each one contains.
 */
package com.cyverel.tiopro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the rating prompt after enough use, the one-time welcome notice, and the warranty link in the settings. */
@RunWith(AppTestRunner.class)
public class AppPromptsTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    @Test
    public void ratingWelcomeAndWarrantyOpenTheirPages() throws Exception {
        // two launches so far, the first four days ago: this launch is the third
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 2)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY_MS)
                .commit();
        // The preferences are written with commit, which is synchronous, so they are in place
        // before this launch reads them.
        MainActivity main = Home.startFromSplash(MainActivity.class);
        Dialog rate = shownDialogWith(R.id.rate_now_button);
        Dialog welcome = shownDialogWith(R.id.dialog_close_button);
        assertNotNull("the rating prompt", rate);
        assertNotNull("the welcome notice", welcome);
        // The welcome flag is already false while the notice shows, so later launches will skip
        // it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("welcome_message_key", true));

        // Anything started during launch is cleared, so the next started activity is the one from
        // the rate click.
        shadowOf(main).clearNextStartedActivities();
        rate.findViewById(R.id.rate_now_button).performClick();
        assertEquals("market://details?id=com.cyverel.tiopro", shadowOf(main).getNextStartedActivity().getDataString());
        // Rating sets dontshowagain, so the prompt stays off on later launches.
        assertTrue(main.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
        assertFalse(rate.isShowing());

        welcome.findViewById(R.id.dialog_close_button).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertTrue(guide.getDataString(), guide.getDataString().contains("documents-guides"));
        assertFalse(welcome.isShowing());

        main.findViewById(R.id.system_nav_settings_button).performClick();
        // The settings screen fills in later, so the test waits up to 10 s for the warranty card
        // before clicking it.
        Home.waitFor("the system settings", 10000, () -> main.findViewById(R.id.system_settings_warranty_card) != null);
        main.findViewById(R.id.system_settings_warranty_card).performClick();
        Intent warranty = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, warranty.getAction());
        assertTrue(warranty.getDataString(), warranty.getDataString().contains("/warranty/"));
    }

    /**
     * Robolectric also keeps dismissed dialogs, so only dialogs still showing that contain the
     * view count. Returns null when none match.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }
}
