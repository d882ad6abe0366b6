/*
 * Lets an activity report whether its current state is valid.
 */
package com.lanrilor.login.ui.activity;

public interface ISDKStateDependentActivity {
    boolean isStateValid();
}
