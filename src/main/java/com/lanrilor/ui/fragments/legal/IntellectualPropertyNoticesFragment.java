/*
 * Inflates a fixed layout for the intellectual-property notices. When the host activity is in
 * single-pane mode, each resume passes the notices title resource to y0 on the host's support
 * action bar. The host activity must be both a PreferenceActivity and an
 * SDKBasePreferenceActivity, or the casts in onResume throw.
 */
package com.lanrilor.ui.fragments.legal;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import app.network.ResourceIds;

public class IntellectualPropertyNoticesFragment extends PreferenceFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        return inflater.inflate(ResourceIds.Layout2.intellectualPropertyNotices, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // In multi-pane mode the header list stays on screen beside the fragment, so the bar title
        // is left alone.
        if (!((PreferenceActivity)getActivity()).onIsMultiPane())
        {
            ActionBar bar= ((SDKBasePreferenceActivity)getActivity()).getSupportActionBar();
            // The bar is null when no support action bar has been set, and then the title step is
            // skipped.
            if(bar != null)
            {
                bar.y0(ResourceIds.Ids.intellectualPropertyNoticesTitle);
            }
        }
    }
}
