package app.logging5;

import android.os.Handler;

import com.lanrilor.sdk.LanriLorSDKException;

import java.util.List;

/**
 * The SDK profile as the app sees it: the profile applied now, its profiles by group, and listeners
 * told when a refresh changes groups. Written from its one implementation,
 * com.lanrilor.sdk.SdkProfileManager (SDKManager.getSDKProfile() returns it).
 */
public interface ProfileApi {

    void addListener(FileSelectListener listener) throws LanriLorSDKException;

    void addListener(FileSelectListener listener, Handler handler) throws LanriLorSDKException;

    void removeListener(FileSelectListener listener);

    List<ComplianceProcessor> getProfilesByGroupType(String groupType);

    List<ComplianceProcessor> getProfilesByGroupUuid(String uuid);

    BackPressCallback parseProfile(String broadcastString);

    BackPressCallback getProfile();
}
