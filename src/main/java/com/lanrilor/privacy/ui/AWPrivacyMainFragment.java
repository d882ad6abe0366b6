/*
 * Shows the main privacy screen: a description, a non-scrolling list of privacy topics and an
 * optional accept button, all filled from an AWPrivacyConfig passed in the arguments. onCreateView
 * reads the config and the preview flag, then setupViews builds the list through buildPrivacyItems
 * and gives PrivacyItemAdapter the host's PrivacyItemListener for item taps. The shared
 * PrivacyManager.INSTANCE says whether consent is still required. Together with preview mode, that
 * decides whether the accept button shows and whether back navigation is offered. The host must be
 * an AppCompatActivity implementing PrivacyItemListener.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.privacy.AWPrivacyConfig;

import com.lanrilor.privacy.PrivacyManager;
import com.lanrilor.privacy.R;
import app.privacy.ui.PrivacyItemListener;
import lib.privacy.core.ui.PrivacyItem;
import lib.privacy.core.ui.PrivacyItemAdapter;

import java.util.ArrayList;

public class AWPrivacyMainFragment extends Fragment {
    public View rootView;
    public Button acceptButton;
    /**
     * The shared manager singleton, read here for the consent-required state.
     */
    public PrivacyManager privacyMode = PrivacyManager.INSTANCE;
    public AWPrivacyConfig privacyConfig = null;
    public PrivacyItemListener listener;
    /**
     * Preview shows the same content for review: no accept button, a different toolbar title, and
     * the up arrow always enabled.
     */
    public Boolean previewMode = false;

    public AWPrivacyMainFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PrivacyItemListener, or this cast throws
        // ClassCastException.
        listener = (PrivacyItemListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gdpr_privacy_main_fragment, container, false);
        // Both values are read before setupViews runs; a missing config leads to a
        // NullPointerException there, while a missing flag reads as false.
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        previewMode = getArguments().getBoolean("PREVIEW_PRIVACY_POLICY");
        setupViews();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Builds the list in a fixed order: device management, data collection, app permissions, then
     * enterprise policy. Data collection and app permissions are always added, and the other two
     * depend on the config, so the list holds two to four items. Each item names the screen a tap
     * should open, and configured texts override the default strings.
     */
    private ArrayList<PrivacyItem> buildPrivacyItems() {
        ArrayList<PrivacyItem> privacyItems = new ArrayList<>();
        PrivacyItem privacyItem;
        // One bold typeface is shared by every item in the list.
        Typeface privacyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

        // isEmpty treats null like an empty string, so this item is left out whenever the link is
        // absent.
        if (!TextUtils.isEmpty(privacyConfig.getDeviceManagementLink())) {
            privacyItem = new PrivacyItem();
            if (privacyConfig.getDeviceManagementTitle() != null && !TextUtils.isEmpty(privacyConfig.getDeviceManagementTitle())) {
                privacyItem.setTitle(privacyConfig.getDeviceManagementTitle());
            } else {
                privacyItem.setTitle(getString(R.string.gdpr_mdm_data));
            }

            // The same configured privacy summary serves both this item and the data collection
            // item.
            if (privacyConfig.getPrivacySummary() != null && !TextUtils.isEmpty(privacyConfig.getPrivacySummary())) {
                privacyItem.setSummary(privacyConfig.getPrivacySummary());
            } else {
                privacyItem.setSummary(getString(R.string.gdpr_mdm_data_summary));
            }
            // Opens as a web page at the device management link, with its own page title.
            privacyItem.setFragmentType(AWPrivacyFragmentsType.WEBVIEW_FRAGMENT);
            privacyItem.setUrl(privacyConfig.getDeviceManagementLink());
            privacyItem.setTypeface(privacyTypeface);
            privacyItem.setPageTitle(getString(R.string.gdpr_mdm_device_mgmt_title));
            privacyItems.add(privacyItem);
        }

        privacyItem = new PrivacyItem();
        if (privacyConfig.getDataCollectionTitle() != null && !TextUtils.isEmpty(privacyConfig.getDataCollectionTitle())) {
            privacyItem.setTitle(privacyConfig.getDataCollectionTitle());
        } else {
            // The default title formats the application name into the string resource.
            privacyItem.setTitle(getString(R.string.gdpr_data_collected_by, privacyConfig.getApplicationName()));
        }

        if (privacyConfig.getPrivacySummary() != null && !TextUtils.isEmpty(privacyConfig.getPrivacySummary())) {
            privacyItem.setSummary(privacyConfig.getPrivacySummary());
        } else {
            privacyItem.setSummary(getString(R.string.gdpr_privacy_summary));
        }
        privacyItem.setFragmentType(AWPrivacyFragmentsType.DATA_COLLECTED_FRAGMENT);
        privacyItem.setTypeface(privacyTypeface);
        privacyItems.add(privacyItem);

        privacyItem = new PrivacyItem();
        // This formatted permissions string becomes the item's fallback title, not its summary.
        String appPermissionSummary = getString(R.string.gdpr_permissions, privacyConfig.getApplicationName());

        if (privacyConfig.getAppPermissionTitle() != null && !TextUtils.isEmpty(privacyConfig.getAppPermissionTitle())) {
            privacyItem.setTitle(privacyConfig.getAppPermissionTitle());
        } else {
            privacyItem.setTitle(appPermissionSummary);
        }

        if (privacyConfig.getAppPermissionDescription() != null && !TextUtils.isEmpty(privacyConfig.getAppPermissionDescription())) {
            privacyItem.setSummary(privacyConfig.getAppPermissionDescription());
        } else {
            privacyItem.setSummary(getString(R.string.gdpr_permissions_txt));
        }
        privacyItem.setFragmentType(AWPrivacyFragmentsType.APP_PERMISSION_FRAGMENT);
        privacyItem.setTypeface(privacyTypeface);
        privacyItems.add(privacyItem);

        if (privacyConfig.getEnterprisePolicyShow()) {
            privacyItem = new PrivacyItem();
            // Without a link, the item is still added as a web view entry, just with no URL set.
            if (!TextUtils.isEmpty(privacyConfig.getEnterprisePolicyLink())) {
                privacyItem.setUrl(privacyConfig.getEnterprisePolicyLink());
            }

            if (privacyConfig.getEnterprisePolicyTitle() != null && !TextUtils.isEmpty(privacyConfig.getEnterprisePolicyTitle())) {
                privacyItem.setTitle(privacyConfig.getEnterprisePolicyTitle());
            } else {
                privacyItem.setTitle(getString(R.string.gdpr_customer_privacy));
            }

            if (privacyConfig.getEnterprisePolicyDescription() != null && !TextUtils.isEmpty(privacyConfig.getEnterprisePolicyDescription())) {
                privacyItem.setSummary(privacyConfig.getEnterprisePolicyDescription());
            } else {
                // An empty summary is used here instead of a default string.
                privacyItem.setSummary("");
            }
            privacyItem.setFragmentType(AWPrivacyFragmentsType.WEBVIEW_FRAGMENT);
            privacyItem.setTypeface(privacyTypeface);
            privacyItem.setPageTitle(getString(R.string.gdpr_customer_privacy));
            privacyItems.add(privacyItem);
        }
        return privacyItems;
    }

    private void setupViews() {
        TextView hintText = (TextView) rootView.findViewById(R.id.gdpr_privacy_text);
        String description = privacyConfig.getAboutPrivacyDescription();
        // A missing or empty description falls back to a default text that includes the
        // application name.
        if (description == null || TextUtils.isEmpty(description))
            hintText.setText(getString(R.string.gdpr_main_privacy_summay, privacyConfig.getApplicationName()));
        else
            hintText.setText(description);

        RecyclerView privacyRecyclerView = (RecyclerView) rootView.findViewById(R.id.gdpr_privacy_list);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView itself never
        // scrolls its items.
        privacyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter receives the host listener, so tapping a topic reports to the activity
        // rather than to this fragment.
        PrivacyItemAdapter adapter = new PrivacyItemAdapter(getActivity(), buildPrivacyItems(), listener);
        privacyRecyclerView.setAdapter(adapter);

        acceptButton = (Button) rootView.findViewById(R.id.gdpr_accept_button);
        // Accept shows only when consent is still required and this is not a preview; otherwise it
        // is removed from the layout with GONE.
        if (privacyMode.isUserConsentRequired() && !previewMode) {
            acceptButton.setVisibility(View.VISIBLE);
        } else {
            acceptButton.setVisibility(View.GONE);
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports acceptance, naming the landing screen as both the source and the next
                // screen.
                listener.onFragmentResult(true, AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT, AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT);
            }
        });

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);

        // Preview uses the privacy details title, and normal mode uses the main header.
        if (previewMode) {
            toolbar.setTitle(R.string.gdpr_privacy_details);
        } else {
            toolbar.setTitle(getString(R.string.gdpr_header));
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Support back navigation on toolbar only if required
        if (privacyConfig.isBackNavigationEnabled() || !privacyMode.isUserConsentRequired() || previewMode) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow exists only when the config enables back navigation, when consent
                // is not required, or in preview; a tap acts like the back button.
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
