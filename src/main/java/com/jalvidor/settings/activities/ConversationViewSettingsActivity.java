package com.jalvidor.settings.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;

import com.jalvidor.email.R;
import com.jalvidor.settings.fragments.ConversationViewSettingsFragment;
import com.jalvidor.unified.ui.AnalyticsActivity;

/**
 * This is the activity for adjusting Conversation View settings.
 */
public class ConversationViewSettingsActivity extends AnalyticsActivity
{
    public static final int REQUEST_CODE = 151;
    private Toolbar toolbar;
    @VisibleForTesting
    ConversationViewSettingsFragment settingsFragment;

    @Override
    public void onCreateSecure(Bundle savedInstanceState)
    {
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.conversation_view_settings);
        // Must run first, because showSettingsFragment and handleOnResumeFragments use the
        // fragment created here.
        setupToolbarAndFragment();
        showSettingsFragment();
    }

    protected boolean usesNavigationDrawer()
    {
        return false;
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();

        // If the settings fragment isn't added to the activity, show it again
        if (!settingsFragment.isAdded())
        {
            showSettingsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        // If this isn't the done item, handle the up button as a back operation
        if(menuItem.getItemId() != R.id.done && menuItem.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Initialize the toolbar with a back button and create the settings fragment.
     */
    private void setupToolbarAndFragment() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_light);
        setSupportActionBar(toolbar);
        settingsFragment = new ConversationViewSettingsFragment();
    }

    /**
     * Replace the content of the fragment container with the settings fragment.
     */
    private void showSettingsFragment() {
        // Replacing rather than adding leaves only this fragment in the container when it is shown
        // again on resume.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                settingsFragment, "ConversationViewSettingsFragment").commit();
    }

    /** Applies no theme of its own (the common theme), as every settings screen (AbstractSettingsActivity) does. */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /** Shows the policy's watermark over its content, as the settings screens (MobileFlowsActivity, LegalPolicyNoticeActivity) does. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
