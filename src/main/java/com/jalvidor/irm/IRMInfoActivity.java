/*
 * Hosts IRMInfoDialog as an embedded fragment in a full-screen activity that shows either the
 * restrictions or the permissions of a protected message. The message info and info type come from
 * saved state when present, otherwise from the launch intent, and the activity finishes at once if
 * no info is found. The toolbar's up icon and title follow the info type. The activity is the
 * dialog's InfoDialogListener, so pressing OK in the dialog closes the whole activity.
 */
package com.jalvidor.irm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.MessageIRMInfo;
import com.jalvidor.unified.ui.AnalyticsActivity;

import app.extensions.EdgeToEdgeExtKt;

import v.n0_2;
import v.p0_2;

public class IRMInfoActivity extends AnalyticsActivity
        implements IRMInfoDialog.InfoDialogListener {
    /**
     * These key strings have the same values as IRMInfoDialog's argument keys.
     */
    public static final String KEY_IRM_INFO = "irm_info";
    public static final String KEY_INFO_TYPE = "info_type";
    /**
     * Only TYPE_PERMISSION is checked in onCreateSecure, so any other value gets the restrictions
     * toolbar.
     */
    public static final int TYPE_RESTRICTIONS = 0;
    public static final int TYPE_PERMISSION = 1;

    public MessageIRMInfo messageInfo;
    public int infoType = TYPE_RESTRICTIONS;

    @n0_2
    public static Intent newIntent(@n0_2 final Context context, @n0_2 final MessageIRMInfo messageInfo, int infoType) {
        final Intent intent = new Intent(context, IRMInfoActivity.class);
        intent.putExtra(KEY_IRM_INFO, messageInfo);
        intent.putExtra(KEY_INFO_TYPE, infoType);
        return intent;
    }

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        // Saved state wins over the intent so that the values written in onSaveInstanceState
        // survive recreation; getInt falls back to 0, which is TYPE_RESTRICTIONS, when the key is
        // absent.
        if (savedInstanceState != null) {
            messageInfo = readMessageInfo(savedInstanceState);
            infoType = savedInstanceState.getInt(KEY_INFO_TYPE);
        } else {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                messageInfo = readMessageInfo(bundle);
                infoType = bundle.getInt(KEY_INFO_TYPE);
            }
        }

        // A missing key or a value of another type both end up null here, so the activity closes
        // before any layout is built.
        if (messageInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.irm_info_activity);
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (infoType == TYPE_PERMISSION) {
            actionBar.setHomeAsUpIndicator(com.jalvidor.email.R.drawable.ic_sensitivity_discard);
            actionBar.setTitle(R.string.my_permission_header);
        } else {
            actionBar.setHomeAsUpIndicator(2131232083);
            actionBar.setTitle(R.string.restriction_irm_info_fragment_header);
        }
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it only on first creation avoids a second copy stacked in main_frame.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_frame, IRMInfoDialog.newInstance(messageInfo, infoType));
            ft.commit();
        }
    }

    /** The activity shows the rights of a protected message, so it is watermarked like the message. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @p0_2
    public final MessageIRMInfo readMessageInfo(@n0_2 final Bundle bundle) {
        // The instanceof check turns both an absent key and a value of any other type into null
        // instead of throwing on a cast.
        final Object parcelable = bundle.get(KEY_IRM_INFO);
        if (parcelable instanceof MessageIRMInfo)
            return (MessageIRMInfo) parcelable;
        else
            return null;
    }

    @Override
    public void finishInfo() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the activity through the same path as the dialog's OK
            // button.
            case android.R.id.home:
                finishInfo();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are restored in onCreateSecure from this bundle.
        outState.putParcelable(KEY_IRM_INFO, messageInfo);
        outState.putInt(KEY_INFO_TYPE, infoType);
        super.onSaveInstanceState(outState);
    }
}
