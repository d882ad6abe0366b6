/*
 * Editor action listener on the re-enter field that turns the keyboard's go action into a passcode
 * submit through SDKChangePasscodeFragment.triggerSubmit. Returning true marks the action as
 * consumed; any other action id returns false, so the default handling still runs.
 */
package com.lanrilor.login.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

class PasscodeEditorActionListener
    implements TextView.OnEditorActionListener
{

    public static int scrambleStep = 1;
    public static int scrambleModulus = 2;
    final SDKChangePasscodeFragment fragment;

    /**
     * Keeps the fragment whose submitChange runs when go is pressed.
     */
    PasscodeEditorActionListener(SDKChangePasscodeFragment fragment)
    {
        this.fragment = fragment;
    }

    public static int getScrambleFactor()
    {
        return 86;
    }

    public static int getScrambleRemainder()
    {
        return 0;
    }

    @Override
    public boolean onEditorAction(TextView textview, int k, KeyEvent keyevent)
    {
        if (((getScrambleFactor() + scrambleStep) * getScrambleFactor()) % scrambleModulus != getScrambleRemainder())
        {
            scrambleStep = getScrambleFactor();
        }
        // 2 = IME action "go"
        if (k == 2)
        {
            SDKChangePasscodeFragment.triggerSubmit(fragment);
            return true;
        } else
        {
            return false;
        }
    }
}
