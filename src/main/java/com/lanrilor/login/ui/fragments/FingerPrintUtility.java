/*
 * Static helpers that configure a fingerprint input field or image from the availability
 * FingerPrintDialog reports. They also show or remove the single fingerprint dialog fragment kept
 * under the tag "FingerPrintDialog". Both setup methods call showFingerprintDialog themselves when
 * availability is 1, so the dialog appears without any user action.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.lanrilor.login.fingerprint.FingerPrintDialog;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

public class FingerPrintUtility {

    // availability: 1 = available but not yet chosen, 2 = chosen, 3 = not available
    public static void setupFingerprint(Activity context, AWInputField fingerPrintField, int fingerPrintInputType) {
        // A null activity or field returns quietly; availability values other than 1 to 3 leave
        // the field untouched.
        if (context == null || fingerPrintField == null) {
            return;
        }
        switch (FingerPrintDialog.getFingerprintAvailability(context.getApplicationContext(), fingerPrintInputType)) {
            case 1:
                fingerPrintField.enableFingerprintToggle(true);
                showFingerprintDialog(context.getFragmentManager());
                fingerPrintField.showFingerprint();
                break;
            case 2:
                fingerPrintField.enableFingerprintToggle(true);
                fingerPrintField.showFingerprint();
                break;
            case 3:
                fingerPrintField.enableFingerprintToggle(false);
                fingerPrintField.hideFingerprint();
                break;
        }
    }

    public static void removeFingerprintDialog(FragmentManager fragmentManager) {
        Fragment fingerPrintDialog = fragmentManager.findFragmentByTag("FingerPrintDialog");
        if (fingerPrintDialog != null) {
            // The removal is added to the back stack, so pressing back can bring the dialog back.
            fragmentManager.beginTransaction().remove(fingerPrintDialog).addToBackStack(null).commit();
        }
    }

    public static void showFingerprintDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("FingerPrintDialog");
        // Any existing dialog under the tag is removed in the same transaction, so at most one is
        // shown.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Added to the back stack so a back press undoes the transaction.
        transaction.addToBackStack(null);

        FingerPrintDialog fingerPrintDialog = new FingerPrintDialog();
        if (!fingerPrintDialog.isAdded()) {
            fingerPrintDialog.show(transaction, "FingerPrintDialog");
        }
    }

    @Deprecated
    public static void setupFingerprintView(final Activity context, View fingerPrintImage, int fingerPrintInputType) {
        if (context == null || fingerPrintImage == null) {
            return;
        }

        // The click listener opens the dialog whatever the availability, even if the image is
        // later hidden.
        fingerPrintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerPrintUtility.showFingerprintDialog(context.getFragmentManager());
            }
        });

        // Only visibility changes here; unlike setupFingerprint, there is no toggle to enable.
        switch (FingerPrintDialog.getFingerprintAvailability(context.getApplicationContext(), fingerPrintInputType)) {
            case 1:
                showFingerprintDialog(context.getFragmentManager());
                fingerPrintImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                fingerPrintImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                fingerPrintImage.setVisibility(View.GONE);
                break;
        }

    }
}
