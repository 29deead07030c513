/*
 * Robolectric tests of the purchase screen. The buy and restore buttons are checked by their
 * toasts, and the privacy policy is checked as a fragment in the container that the back button
 * pops before the activity would finish.
 */
package com.solsarex.sharingan.eyeseditor.swissknife.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Looper;

import com.solsarex.sharingan.eyeseditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.*;

@RunWith(RobolectricTestRunner.class)
public class IapActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets a freshly set-up
     * activity.
     */
    private final IapActivity activity = Robolectric.setupActivity(IapActivity.class);

    @Test
    public void buyAndRestoreAnswerUnpaid() {
        activity.findViewById(R.id.iapbutton).performClick();
        // BillingHelper's purchase and restore only show these failure toasts.
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.restorebutton).performClick();
        assertEquals("No purchase was found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensInContainerAndBackRemovesItFirst() {
        activity.findViewById(R.id.privacypolicytxt).performClick();
        // The fragment transaction commits asynchronously, so queued work is run before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PurchaseFragment);
        // Robolectric's shadow of onBackPressed only finishes; Android's own one runs here.
        reflector(BackReflector.class, activity).onBackPressed();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
        // Back removed only the fragment; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @ForType(Activity.class)
    interface BackReflector {
        @Direct
        void onBackPressed();
    }
}
