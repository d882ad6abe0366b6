package com.jalvidor.calendar.meeting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalvidor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * FragmentDialog showing a list of phone numbers to be dialed.
 */
public class MultiplePhoneNumberDialog extends DialogFragment {

    ArrayList<PhoneNumberInfo> phoneNumbers;
    String meetingNumber;

    /**
     * Create the dialog describing the numbers.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //
        // Extract the arguments to this fragment.
        //
        phoneNumbers = getArguments().getParcelableArrayList("PhoneNumberInfoList");
        // Arguments are read again on each creation, so the list and passcode survive the fragment
        // being recreated.
        meetingNumber = getArguments().getString("MeetingNumber");

        //
        // Create an adapter for the list of phone numbers.
        //
        MultiplePhoneNumberListAdapter dialogAdapter =
                new MultiplePhoneNumberListAdapter(
                        getActivity(),
                        phoneNumbers);

        //
        // Create the dialog.
        //
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_phone_number_title)
                .setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
                    // "which" is the adapter position, which matches an index into the same sorted
                    // list.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Launch the dialer and dialog exits.
                        MeetingDialer.startDialer(getActivity(),
                                phoneNumbers.get(which).getPhoneNumber(),
                                meetingNumber);
                        dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Creates a new instance of this class.
     * @param phoneNumbers List of phone numbers.
     * @param meetingNumber A conference call code.
     * @param c Calling context.
     * @return An instance of this class.
     */
    public static MultiplePhoneNumberDialog newInstance(final ArrayList<PhoneNumberInfo> phoneNumbers,
                                                        final String meetingNumber,
                                                        final Context c) {

        final MultiplePhoneNumberDialog d = new MultiplePhoneNumberDialog();

        // The keyword comes from a string resource, so it follows the device locale.
        final String KEYWORD_KEY = c.getResources().getString(R.string.free_keyword_for_sorting_toll_free);
        // Only the first argument is examined: a label containing the keyword gives -1, any other
        // label gives 1.
        Comparator tollFree = new Comparator() {
            @Override
            public int compare(Object phoneNumberInfo, Object phoneNumberInfo2) {
                return compareTollFree((PhoneNumberInfo)phoneNumberInfo, (PhoneNumberInfo) phoneNumberInfo2);
            }

            public int compareTollFree(PhoneNumberInfo object1, PhoneNumberInfo object2) {
                // Only the label is lowercased, so the keyword resource must be lowercase to
                // match.
                boolean toll1 = ! object1.getLabel().toLowerCase().contains(KEYWORD_KEY);
                if (toll1) {
                    return 1;
                } else {
                    return -1;
                }
            }
        };

        final Bundle args = new Bundle();

        //
        // Sorting the phone numbers...
        //
        Collections.sort(phoneNumbers, tollFree);


        // These keys must match the ones read back in onCreateDialog.
        args.putParcelableArrayList("PhoneNumberInfoList", phoneNumbers);
        args.putCharSequence("MeetingNumber", meetingNumber);

        d.setArguments(args);
        return d;
    }
}
