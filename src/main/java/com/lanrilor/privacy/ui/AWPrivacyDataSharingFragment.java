/*
 * Shows the data-sharing consent screen and reports the user's choice to the host activity through
 * PrivacyItemListener.onFragmentResult. onCreateView reads the config and the preview flag from
 * the arguments, then setupViews fills the texts, wires the accept and later buttons and makes the
 * toolbar the action bar. Accept reports true directly. Later opens a confirmation dialog whose
 * positive button calls back onDontSendConfirmed, which reports false; both paths pick the next
 * screen by the same preview rule. The host must be an AppCompatActivity that implements
 * PrivacyItemListener.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanrilor.privacy.AWPrivacyConfig;

import com.lanrilor.privacy.R;
import app.privacy.ui.PrivacyItemListener;

/**
 * Implements the dialog listener because the confirmation dialog targets this fragment and reports
 * the "don't send" choice back here.
 */
public class AWPrivacyDataSharingFragment extends Fragment implements AWPrivacyDialogFragment.PrivacyDialogListener {
    public static final String DATA_SHARING_DIALOG_TAG = "datasharingdialog";
    public View rootView;
    public AWPrivacyConfig privacyConfig = null;
    public Boolean previewPrivacyPolicy = false;
    public AppCompatButton acceptButton;
    public PrivacyItemListener listener;
    public Button laterButton;
    /**
     * Built once in setupViews and reused, so repeated taps on the later button always show this
     * same dialog instance.
     */
    public DialogFragment dialogFragment;

    public AWPrivacyDataSharingFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PrivacyItemListener, or this cast throws
        // ClassCastException on attach.
        listener = (PrivacyItemListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gdpr_datasharing_fragment, container, false);
        // The arguments must hold an AWPrivacyConfig under this key; setupViews reads it without a
        // null check, so a missing bundle or value fails there with a NullPointerException.
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        // Reads as false when the key is absent, which means a choice leads on to the landing
        // screen.
        previewPrivacyPolicy = getArguments().getBoolean("PREVIEW_PRIVACY_POLICY");
        setupViews();
        setHasOptionsMenu(true);

        return rootView;
    }


    private void setupViews() {
        // A configured description replaces the default text, and only when it is null or empty is
        // the fallback privacy link set up.
        if (privacyConfig.getDataSharingDescription() != null && !TextUtils.isEmpty(privacyConfig.getDataSharingDescription())) {
            TextView hintText = (TextView) rootView.findViewById(R.id.gdpr_datasharing_text);
            hintText.setText(privacyConfig.getDataSharingDescription());
        } else {
            TextView dSharingPrivacyLinkTextView = (TextView) rootView.findViewById(R.id.gdpr_datasharing_privacy_link);
            Spannable spannablePrivacyLink = Spannable.Factory.getInstance().newSpannable("http://privacy.example/help/policy.html");
            // The whole 39-character link opens the privacy web view
            spannablePrivacyLink.setSpan(new ClickableSpan() {
                public void onClick(@NonNull View view) {
                    // Hands the tap to the host as a false result naming WEBVIEW_FRAGMENT and
                    // DATA_SHARING_FRAGMENT; the host decides what to show.
                    listener.onFragmentResult(false, AWPrivacyFragmentsType.WEBVIEW_FRAGMENT, AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT);
                }
            }, 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dSharingPrivacyLinkTextView.setText(spannablePrivacyLink);
        }

        if (privacyConfig.getDataSharingTitle() != null && !TextUtils.isEmpty(privacyConfig.getDataSharingTitle())) {
            TextView hintText = (TextView) rootView.findViewById(R.id.gdpr_datasharing_text_title);
            hintText.setText(privacyConfig.getDataSharingTitle());
        }


        acceptButton = (AppCompatButton) rootView.findViewById(R.id.gdpr_datasharing_accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AWPrivacyFragmentsType resultFragment = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
                // In normal mode, accepting moves on to PRIVACY_LANDING_FRAGMENT; in preview mode
                // the result names this same data-sharing screen.
                if (!previewPrivacyPolicy) {
                    resultFragment = AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
                }
                listener.onFragmentResult(true, AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT, resultFragment);
            }
        });

        String dataSharingContent;
        if (privacyConfig.getDataSharingNavigation() != null && !TextUtils.isEmpty(privacyConfig.getDataSharingNavigation())) {
            // With a navigation path, the message embeds that path, then "->", then the
            // data-sharing label as one format argument. For example, "Settings" gives
            // "Settings->" followed by that label. Without a path, the fixed message is used.
            dataSharingContent = getString(R.string.gdpr_sure_txt_dynamic, privacyConfig.getDataSharingNavigation() + "->" + getString(R.string.gdpr_data_sharing));
        } else {
            dataSharingContent = getString(R.string.gdpr_sure_txt);
        }

        // Title, message, positive ("don't send") label and negative (cancel) label are passed in
        // that order and stored in the dialog's arguments.
        dialogFragment = AWPrivacyDialogFragment.newInstance(getString(R.string.gdpr_sure),
                dataSharingContent,
                getString(R.string.gdpr_datasharing_dialog_dontsend),
                getString(R.string.gdpr_datasharing_dialog_cancel));

        // Making this fragment the dialog's target is how the positive button reaches
        // onDontSendConfirmed here before the activity is tried.
        dialogFragment.setTargetFragment(this, 0);
        laterButton = (Button) rootView.findViewById(R.id.gdpr_datasharing_later_button);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips show while the dialog is already added, so a quick double tap cannot add
                // it twice under the same tag.
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(getFragmentManager(), DATA_SHARING_DIALOG_TAG);
                }
            }
        });

        // The toolbar becomes the activity's action bar, which is why the host must be an
        // AppCompatActivity; the up arrow is then enabled and handled in onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);
        toolbar.setTitle(getString(R.string.gdpr_data_sharing));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDontSendConfirmed() {
        // Follows the same next-screen rule as the accept button, but the result is false to
        // record that the user declined.
        AWPrivacyFragmentsType nextFragment = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
        if (!previewPrivacyPolicy) {
            nextFragment = AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
        }
        listener.onFragmentResult(false, AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT, nextFragment);
    }

    /**
     * Nothing to undo, so the user simply stays on this screen.
     */
    @Override
    public void onDialogCancelled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the system back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
