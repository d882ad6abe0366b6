package com.lanrilor.sdk.profile;

import com.lanrilor.sdk.LanriLorSDKException;

import java.util.List;

/**
 * Every method except removeConfigurationChangeListener and getProfile declares
 * LanriLorSDKException, so callers must catch or rethrow it.
 */
public interface IBaseConfiguration
{
    public void reloadGroup(String groupName)throws LanriLorSDKException;
    public List<ProfileGroupSettings> getGroupSettingsByType(String groupType)throws LanriLorSDKException;
    public void addConfigurationChangeListener(IOnConfigurationChangeListener listener)throws LanriLorSDKException;
    public void removeConfigurationChangeListener(IOnConfigurationChangeListener listener);
    public List<ProfileGroupSettings> getGroupSettings(String groupType)throws LanriLorSDKException;
    public Profile getProfile();
}
