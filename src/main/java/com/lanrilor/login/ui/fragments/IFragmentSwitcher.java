package com.lanrilor.login.ui.fragments;

import com.lanrilor.login.ui.activity.ISDKStateDependentActivity;

public interface IFragmentSwitcher extends ISDKStateDependentActivity {
    void switchFragment(int fragmentType);
}
