/*
 * Shows account settings as label/value rows read from SDKDataModelImpl, plus buttons to check for
 * updates and to remove the account. Both buttons hand their work to an AccountSettingsPresenter
 * that holds this fragment as its AccountSettingsView and reports back through showMessage and
 * showRemoveAccountProgress. Row taps are matched by their label text and open the helpdesk sheet
 * or the password change flow directly. The resumed flag is set in onResume and cleared in
 * onPause, and it gates every dialog and snackbar so they only appear while the fragment is in the
 * foreground.
 */
package com.lanrilor.login.ui.settings.accountsettings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.login.ui.settings.supportsettings.HelpdeskBottomSheetFragment;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.snackbar.Snackbar;

import shared.core.data.context.model.SDKDataModelImpl;
import shared.core.login.DialogHelper;
import shared.core.login.PasswordChangeHandler;
import shared.core.login.ui.settings.SettingsTitleProvider;
import shared.core.login.ui.settings.accountsettings.AccountSettingsAdapter;
import shared.core.login.ui.settings.accountsettings.AccountSettingsPresenter;
import shared.core.login.ui.settings.accountsettings.AccountSettingsView;
import shared.core.resources.R;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingDetailsFragment extends Fragment implements SettingsTitleProvider, View.OnClickListener, AccountSettingsView
{
    public RecyclerView mRecyclerView;
    /**
     * Rebuilt on each view creation by buildSettingItems and handed to the adapter. onClick
     * indexes it by layout position, so its order must match the order the adapter shows.
     */
    public List<Pair<String, String>> mSettingItems;
    public AWPreferenceProgressButton checkUpdatesButton;
    public AWPreferenceProgressButton removeAccountButton;
    /**
     * True only between onResume and onPause. It is checked before showing any dialog, progress
     * dialog or snackbar.
     */
    public boolean resumed;
    public TextView mTitleView;

    public final AccountSettingsPresenter presenter = new AccountSettingsPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Retaining the instance keeps the presenter and the resumed flag across configuration
        // changes. The view is still inflated again each time.
        setRetainInstance(true);
        View mainView = inflater.inflate(R.layout.awsdk_account_settings, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    @StringRes
    public int getTitleResId()
    {
        return R.string.awsdk_account_setting;
    }

    private void initViews(View view)
    {
        checkUpdatesButton = view.findViewById(R.id.check_updates_btn);
        removeAccountButton = view.findViewById(R.id.remove_account_btn);
        mRecyclerView = view.findViewById(R.id.account_settings_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSettingItems = buildSettingItems();
        mRecyclerView.setAdapter(new AccountSettingsAdapter(mSettingItems, this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.settings_header_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        // The spinner is started here, and only showMessage turns it off again.
        checkUpdatesButton.setOnClickListener(view1 ->
        {
            checkUpdatesButton.setProgressing(true);
            presenter.checkForUpdates();
        });

        // Removal is not started directly. It waits for the user to confirm in a dialog.
        removeAccountButton.setOnClickListener(view12 ->
        {
            showRemoveAccountDialog();
        });

        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9))
        {
            FrameLayout mFragmentTitle = view.findViewById(R.id.fragment_title);
            mFragmentTitle.setVisibility(View.VISIBLE);
            mTitleView = view.findViewById(android.R.id.title);
            mTitleView.setText(getTitleResId());
        }
    }

    @Override
    public void onClick(View v)
    {
        // A row is identified by comparing its label with the localized string. The two labels
        // differ, so at most one branch runs for a tap.
        if(getString(R.string.awsdk_helpdesk).equals(mSettingItems.get(mRecyclerView.getChildLayoutPosition(v)).first))
        {
            HelpdeskBottomSheetFragment helpdeskBottomSheetFragment = new HelpdeskBottomSheetFragment();
            helpdeskBottomSheetFragment.show(getChildFragmentManager(), HelpdeskBottomSheetFragment.class.getName());
        }

        if(getString(R.string.awsdk_change_sso_password).equals(mSettingItems.get(mRecyclerView.getChildLayoutPosition(v)).first))
        {
            PasswordChangeHandler passwordResetHandler = new PasswordChangeHandler(getContext());
            passwordResetHandler.changePassword(getContext());
        }
    }

    /**
     * Builds six rows: server, group, management type, common identifier, then Helpdesk and change
     * password. The last two are action rows with empty values.
     */
    private List<Pair<String, String>> buildSettingItems()
    {
        List<Pair<String, String>> settingItems = new ArrayList<>(4);
        SDKDataModel sdkDataModel = new SDKDataModelImpl();
        settingItems.add(new Pair<>(getString(R.string.awsdk_server), sdkDataModel.getServerName()));
        settingItems.add(new Pair<>(getString(R.string.awsdk_group), sdkDataModel.getGroupId()));
        // The management type supplies a string resource id, which is resolved here to its text.
        settingItems.add(new Pair<>(getString(R.string.awsdk_management), getString(sdkDataModel.getManagementType().getLabelResId())));
        settingItems.add(new Pair<>(getString(R.string.awsdk_common_id), sdkDataModel.getCommonIdentifier()));
        settingItems.add(new Pair<>(getString(R.string.awsdk_helpdesk), ""));
        settingItems.add(new Pair<>(getString(R.string.awsdk_change_sso_password),""));

        return settingItems;
    }

    private void showRemoveAccountDialog()
    {
        // A tap made while the fragment is not resumed is dropped and shows no dialog.
        if(resumed)
        {
            DialogHelper.showDialog(getString(R.string.awsdk_remove_account_tittle), getString(R.string.awsdk_remove_account_message), getActivity(), (dialogInterface, i) ->
            {
                dialogInterface.dismiss();
                presenter.removeAccount();
            }, getString(R.string.awsdk_remove), (dialogInterface, i) -> dialogInterface.dismiss(),
                                      getString(R.string.awsdk_cancel), false);
        }
    }

    @Override
    public void showMessage(@StringRes int resId)
    {
        // The snackbar needs an attached view. Both button spinners are reset even when the
        // message is skipped, so a result that arrives while paused still clears progress.
        if (resumed && getView() != null)
        {
            Snackbar.make(getView(), resId, Snackbar.LENGTH_LONG).show();
        }
        checkUpdatesButton.setProgressing(false);
        removeAccountButton.setProgressing(false);
    }

    @Override
    public void showRemoveAccountProgress()
    {
        if(resumed)
        {
            // The dialog is indeterminate and cannot be cancelled by back or by an outside touch.
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.awsdk_remove_account_progress_message));
            TypedValue typedValue = new TypedValue();
            // resolveAttribute returns true only when the current theme defines
            // awsdkApplicationColorPrimary.
            if (getActivity().getTheme().resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true))
            {
                progressDialog.setProgressStyle(R.style.SimplifiedEnrollmentDialogTheme);
            }

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
    }
}
