/*
 * Robolectric tests of PermissionsActivity as a caller starts it for a result. startFrom has the
 * activity's static helper start it from a plain Activity, takes the intent the caller's shadow
 * recorded, and builds the permission screen from that intent. One test grants both permissions
 * first and expects the screen to finish at once with PERMISSIONS_GRANTED. The other reports one
 * refusal and expects a dialog whose negative button ends the screen with PERMISSIONS_DENIED.
 */
package com.norsanor.agencymanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The permission screen as the old main screen starts it: its result tells the caller whether to go on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * Two permissions, so a result can mix one grant with one refusal, as the second test does.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS};

    private static PermissionsActivity startFrom(Activity caller) {
        PermissionsActivity.startActivityForResult(caller, 0, PERMISSIONS);
        // The helper only records the start on the caller's shadow, so the screen is built here
        // from that recorded intent and sees the same extras.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
    }

    @Test
    public void grantedPermissionsEndTheScreenAtOnceWithGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionsActivity screen = startFrom(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedPermissionAsksForTheSettingsAndExitEndsWithDenied() {
        PermissionsActivity screen = startFrom(Robolectric.buildActivity(Activity.class).setup().get());
        // Both permissions are ungranted in this test, so the request must list every one of them.
        assertEquals(PERMISSIONS.length, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        screen.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the checks below see the
        // finished screen and its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
    }
}
