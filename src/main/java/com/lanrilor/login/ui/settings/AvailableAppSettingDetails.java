/*
 * Shows the details screen for a companion app, with a title bar only on TABLET9 devices and an
 * install button that opens the app's store listing. It implements SettingsTitleProvider so the
 * hosting settings screen can read the same title resource for its action bar.
 */
package com.lanrilor.login.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lanrilor.util.DeviceUtil;

import shared.core.login.ui.settings.SettingsTitleProvider;
import shared.core.resources.R;

public class AvailableAppSettingDetails extends Fragment implements SettingsTitleProvider
{
    public TextView mTitleView;

    public static final String TAG = "AvailableAppSettingDetails";


    @Override
    @StringRes
    public int getTitleResId()
    {
        return R.string.awsdk_avaliable_apps;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.awsdk_available_apps_setting, container, false);

        // On TABLET9 this screen sits beside the settings list, so it draws its own title. On
        // other devices the host puts the title in the action bar instead.
        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9))
        {
            FrameLayout mFragmentTitle = mainView.findViewById(R.id.fragment_title);
            mFragmentTitle.setVisibility(View.VISIBLE);
            mTitleView = mainView.findViewById(android.R.id.title);
            mTitleView.setText(getTitleResId());
        }
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        Button primaryBtn = view.findViewById(R.id.awsdk_install);
        primaryBtn.setOnClickListener(view1 ->
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The market: scheme is handled by an installed app store, which opens the listing for
            // the given package id.
            i.setData(Uri.parse("market://details?id=com.lanrilor.vmworkspace"));
            // The launch is skipped when no activity can handle the intent, because startActivity
            // would otherwise throw ActivityNotFoundException.
            if (i.resolveActivity(getActivity().getPackageManager())!= null)
            {
                startActivity(i);
            }
        });
    }
}
