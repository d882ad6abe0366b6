package com.jalvidor.calendar.meeting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.common.logging.LogUtils;

/**
 * MeetingDialer initiates a call to a telephone number.  If more than one
 * number is passed to MeetingDialer, a list of numbers will be displayed to
 * the user and the selected number will be called.
 */
public class MeetingDialer {

    private Context context;
    private Meeting meeting;
    private FragmentManager fragmentManager;

    /**
     * Constructor
     * @param c calling context
     * @param m Meeting info
     * @param fm FragmentManager
     */
    public MeetingDialer(Context c, Meeting m, FragmentManager fm) {
        context = c;
        meeting = m;
        fragmentManager = fm;
    }

    /**
     * Dials the numbers passed in to constructor.  If more than one number is
     * passed in, a list will be shown to the user.
     * @return true if a call was initiated or number list shown
     */
    public boolean dial() {
        // Number list if there is at least two numbers.
        boolean result = false;
        // With an empty list nothing is dialed or shown, and false is returned.
        if (meeting.getPhoneNumbers().size() >= 1) {
            if (meeting.getPhoneNumbers().size() > 1) {

                // With two or more numbers the user picks one. newInstance sorts this same list in
                // place.
                MultiplePhoneNumberDialog multiPhoneDlg =
                        MultiplePhoneNumberDialog.newInstance(meeting.getPhoneNumbers(), meeting.getMeetingNumber(), context);

                multiPhoneDlg.show(fragmentManager,
                        "DialerDialogFragment");
            } else {
                startDialer(context,
                        meeting.getPhoneNumbers().get(0).getPhoneNumber(),
                        meeting.getMeetingNumber());
            }
            // True once the dialog is shown or the call intent is started, not when a call
            // connects.
            result = true;
        }
        return result;
    }

    /**
     * Dials the specified telephone number.
     *
     * @param context   Caller's context
     * @param dialingNumber   Phone number
     * @param passCode to join a conference call
     */
    public static void startDialer(Context context, String dialingNumber, String passCode) {
        // A null context skips the call without any error.
        if (context != null) {
            String auto_prefix = dialingNumber;
            if (passCode != null) {
                // Each comma is a dialer pause. For example, "5551234" with passcode "987" becomes
                // "5551234,,,987#".
                auto_prefix = auto_prefix + ",,," + passCode + "#";
            }
            LogUtils.log("MeetingDialer","startDialerActivity(" + dialingNumber + ")");

            Intent i = new Intent();
            i.setAction(Intent.ACTION_CALL);
            // fromParts encodes the commas and '#' as part of the scheme-specific part.
            Uri phoneURI = Uri.fromParts("tel", auto_prefix, null);
            i.setData(phoneURI);
            // NEW_TASK lets a context that is not an activity start the call screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.meeting_please_wait_toast),
                    Toast.LENGTH_LONG).show();
            context.startActivity(i);
        }
    }


}
