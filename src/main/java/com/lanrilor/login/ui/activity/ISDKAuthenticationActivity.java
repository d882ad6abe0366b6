/*
 * Contract letting the SDK tell an authentication screen whether passcode setup is needed and
 * which login type to use.
 */
package com.lanrilor.login.ui.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISDKAuthenticationActivity {

    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType {
    }

    void setPasscodeRequired(boolean setPasscode);

    void setLoginType(@LoginType int loginType);
}
