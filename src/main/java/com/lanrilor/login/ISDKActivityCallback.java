package com.lanrilor.login;

import android.app.Activity;

/**
 * A interface to provide reference of current activity visible to user.
 */
public interface ISDKActivityCallback {

   Activity getActivity();

   /**
    * Whether the activity returned by getActivity is currently active.
    */
   boolean isActive();
}
