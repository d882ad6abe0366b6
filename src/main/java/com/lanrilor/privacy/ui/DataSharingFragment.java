/*
 * Shows the data sharing consent screen and reports the user's choice to the hosting activity
 * through PrivacyItemListener.onFragmentResult. onCreateView reads the config and preview flag
 * from the arguments, then populateViews fills the texts, wires the accept button and a second
 * button that opens an opt-in confirmation dialog targeted at this fragment. Accept reports true
 * and confirming the dialog reports false via onCancel; both pass landing or data sharing as the
 * previous type, depending on preview mode. Without a configured description, a default message
 * with a tappable link asks the activity to open the policy page.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.R;

import annotation2.Nullable;

import app.privacy.ui.PrivacyItemListener;

import app.utils.AccessibilityAnnouncer;
import app.utils.InsetsUtil;

import resources.ResourceColors;

public class DataSharingFragment extends Fragment implements AlertDialogFragment.PrivacyDialogListener {
    /**
     * Set in onAttach from the host activity; every result this screen produces goes through it.
     */
    public PrivacyItemListener mListener;
    public static final String DATA_SHARING_DIALOG_TAG = "datasharingdialog";
    public View mRootView;
    public AWPrivacyConfig mPrivacyConfig = null;
    public Boolean mPreviewPrivacyPolicy = false;


    @Override
    public void onDialogDismissed() {

    }

    /**
     * Reached from the opt-in dialog's positive button because this fragment is its target;
     * reports false, meaning analytics declined.
     */
    @Override
    public void onCancel() {

        AWPrivacyFragmentsType current = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
        // In preview the previous type is data sharing itself, so the activity goes back instead
        // of finishing.
        AWPrivacyFragmentsType old = mPreviewPrivacyPolicy ? AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT : AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
        mListener.onFragmentResult(false, current, old);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement PrivacyItemListener fails here with a
        // ClassCastException.
        mListener = (PrivacyItemListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_data_sharing, container, false);
        // Both values must be read before populateViews, which depends on the config.
        mPrivacyConfig = getArguments().getParcelable("privacyconfigdata");
        mPreviewPrivacyPolicy = getArguments().getBoolean("PREVIEW_PRIVACY_POLICY");
        populateViews();
        setHasOptionsMenu(true);
        return mRootView;
    }

    /**
     * Spans the first occurrence of link inside message. Returns null when the link is missing,
     * starts at index 0, or anything throws. Example: message "Read X here" with link "X" finds
     * index 5 and spans 5 to 6.
     */
    public SpannableString makeLinkSpan(String message, String link) {

        try {
            SpannableString spannableString = new SpannableString(message);
            int startIndexOfLink = message.indexOf(link);
            if (startIndexOfLink > 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the link asks the activity to open the policy page, recording
                        // data sharing as the screen to return to.
                        mListener.onFragmentResult(false, AWPrivacyFragmentsType.WEBVIEW_FRAGMENT, AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(ResourceColors.getColor(DataSharingFragment.this.requireContext(), R.color.link_color));
                    }
                };
                spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        } catch (Exception e) {

        }

        return null;
    }

    public final void populateViews() {
        // A configured description is shown as plain text; otherwise the default message is built
        // with the link text, and if no span results the view keeps its layout text.
        if (mPrivacyConfig.getDataSharingDescription() != null && !TextUtils.isEmpty(mPrivacyConfig.getDataSharingDescription())) {
            TextView dataCollected = mRootView.findViewById(R.id.tv_data_collected);
            dataCollected.setText(mPrivacyConfig.getDataSharingDescription());
        } else {
            TextView dataCollected = mRootView.findViewById(R.id.tv_data_collected);
            String linkText = getActivity().getString(R.string.none);
            String message = String.format(getString(R.string.dataSharingMessage), "Examplecorp", linkText);
            SpannableString span = makeLinkSpan(message, linkText);
            if (span != null) {
                dataCollected.setText(span);
                dataCollected.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (mPrivacyConfig.getDataSharingTitle() != null && !TextUtils.isEmpty(mPrivacyConfig.getDataSharingTitle())) {
            TextView dataSharingTitle = mRootView.findViewById(R.id.tv_datasharing_title);
            dataSharingTitle.setText(mPrivacyConfig.getDataSharingTitle());
        }

        final AppCompatButton btnAccept = mRootView.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(this::onAcceptClicked);

        // The default opt-in message is replaced when a navigation path is configured, which is
        // joined with "->" to the privacy label and inserted into the settings message.
        String message = getString(R.string.analyticsOptIn);
        if (mPrivacyConfig.getDataSharingNavigation() != null && !TextUtils.isEmpty(mPrivacyConfig.getDataSharingNavigation())) {
            String navigationText = mPrivacyConfig.getDataSharingNavigation() + "->" + getString(R.string.privacy);
            message = getString(R.string.yourDataSettings, navigationText);
        }

        // Built once per populateViews and reused on every tap; the target fragment makes its
        // positive button call this fragment's onCancel rather than the activity's.
        DialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.analyticsTitle), message,
                getString(R.string.ENABLE_SYNC), getString(R.string.CONTINUE));
        alertDialog.setTargetFragment(this, 0);
        Button btnEnableToUxa = mRootView.findViewById(R.id.btn_enable_to_uxa);
        btnEnableToUxa.setOnClickListener((view) -> {
            showOptInDialog(alertDialog, view);
        });

        // The theme's button color fills the accept button and tints the opt-in button's text.
        if (mPrivacyConfig.getTheme() != null && mPrivacyConfig.getTheme().getButtonBackgroundColor() != null) {
            int color = mPrivacyConfig.getTheme().getButtonBackgroundColor();
            btnAccept.setBackgroundColor(color);
            btnEnableToUxa.setTextColor(color);
        }
        // The toolbar becomes the activity's action bar with an up button; the built-in title is
        // hidden in favor of the toolbar's own title view.
        final Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        InsetsUtil.INSTANCE.applyTopInset(toolbar);
        if (toolbarTitle != null) {
            toolbarTitle.setText(getString(R.string.privacy));
        }
        // Insets are applied to the toolbar top, root sides and container bottom, matching the
        // activity's edge-to-edge drawing.
        InsetsUtil.INSTANCE.applyInsetsSides(mRootView, true, true);
        final View container = mRootView.findViewById(R.id.fragment_container);
        InsetsUtil.INSTANCE.applyBottomInset(container);
    }

    /**
     * Accept always reports true; the previous type follows the same preview rule as onCancel.
     */
    public final void onAcceptClicked(View view) {

        AWPrivacyFragmentsType current = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
        AWPrivacyFragmentsType old = mPreviewPrivacyPolicy ? AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT : AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
        mListener.onFragmentResult(true, current, old);
    }

    /**
     * The isAdded check keeps the same dialog instance from being shown again while it is already
     * on screen, for example on repeated taps.
     */
    public final void showOptInDialog(DialogFragment alertDialogFragment, View view) {
        if (!alertDialogFragment.isAdded()) {
            AccessibilityAnnouncer.INSTANCE.announce(requireContext());
            alertDialogFragment.show(getFragmentManager(), DATA_SHARING_DIALOG_TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button routes through the activity's back handling, the same path as a system
        // back press.
        if (menuItem.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
