/*
 * Robolectric test of the poster dialog. It installs one package in the shadow package manager and
 * checks that showIfDue shows a dialog only once and stores a flag in the activity's preferences.
 * It then checks that a tap on the image is ignored at first and later opens a store intent and
 * closes the dialog, and that the close button closes a dialog without starting anything.
 */
package com.daltalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sunny.huahua.R;

@RunWith(RobolectricTestRunner.class)
public class PosterDialogTest {

    @Test
    public void showsTheNextAppNotInstalledOnceAndOpensItsStorePage() throws Exception {
        // setup drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the first app in turn, Kaleido Magic, is installed: the poster is the next one's
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.daltalor.studio.kaleidomagic";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Registering the package with the shadow package manager is what makes isInstalled report
        // it.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        assertTrue(InstalledApps.isInstalled(activity, "com.daltalor.studio.kaleidomagic"));
        // Under the test environment the Google store check is expected to pass and the Amazon one
        // to fail.
        assertTrue(MarketChecker.isGoogle(activity));
        assertFalse(MarketChecker.isAmazon(activity));

        assertTrue(PosterDialog.showIfDue(activity));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster.isShowing());
        // A second call returns false and shows nothing new: the latest dialog is still the same
        // one.
        assertFalse(PosterDialog.showIfDue(activity));
        assertSame(poster, ShadowDialog.getLatestDialog());
        // Showing the dialog leaves true stored under this key in the activity's own preferences.
        assertTrue(activity.getPreferences(0).getBoolean("App_103", false));

        // taps in the first second are ignored
        poster.findViewById(R.id.interstitialDefaultImageView).performClick();
        assertTrue(poster.isShowing());
        // Waiting past one second lets the next tap count.
        Thread.sleep(1100);
        poster.findViewById(R.id.interstitialDefaultImageView).performClick();
        // getNextStartedActivity takes the intent the shadow recorded when the tap started an
        // activity.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith(
                "market://details?id=com.daltalor.studio.kidsdoojoy&referrer=utm_source%3Dpreface"));
        assertFalse(poster.isShowing());

        // A dialog built and shown directly, then closed with its close button, must leave no
        // started activity behind.
        PosterDialog again = new PosterDialog(activity);
        again.show();
        again.findViewById(R.id.defaultCloseButton).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
