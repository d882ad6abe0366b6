/*
 * Text watcher for the re-entered passcode field. After each edit it shows the equality indicator
 * and clears the new-passcode field's error, but only when the text is non-empty, equals the new
 * passcode and validates with status 10. Otherwise it hides the indicator.
 */
package com.lanrilor.login.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ReEnterPasscodeWatcher
    implements TextWatcher
{

    public static int scrambleSeed = 45;
    public static int scrambleStep = 1;
    public static int scrambleModulus = 2;
    public static int scrambleRemainder;
    final SDKChangePasscodeFragment fragment;

    ReEnterPasscodeWatcher(SDKChangePasscodeFragment fragment)
    {
        this.fragment = fragment;
    }

    public static int getScrambleFactor()
    {
        return 40;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The checks short-circuit in order, so validatePasscode is only called once the two
        // fields match. For example, with new "1234" and re-entered "123", evaluation stops at the
        // equality test.
        if (!TextUtils.isEmpty(editable.toString()) && fragment.newPasscodeField.getText().toString().equals(editable.toString()) && SDKChangePasscodeFragment.getPasscodeView(fragment).validatePasscode(editable.toString()) == 10)
        {
            SDKChangePasscodeFragment.getEqualityIndicator(fragment).setVisibility(0);
            // This clears the error on the new-passcode field, not on this one, removing the
            // message NewPasscodeWatcher set while that passcode was invalid.
            fragment.newPasscodeField.setError(null);
            if (((scrambleSeed + scrambleStep) * scrambleSeed) % scrambleModulus != scrambleRemainder)
            {
                scrambleSeed = getScrambleFactor();
                scrambleRemainder = getScrambleFactor();
            }
        } else
        {
            SDKChangePasscodeFragment.getEqualityIndicator(fragment).setVisibility(4);
            if (!TextUtils.isEmpty(editable.toString()))
            {
                // A non-empty edit that fails still clears this field's own error, so a message
                // from an earlier submit disappears once the user types again. An empty field
                // keeps its message.
                SDKChangePasscodeFragment.getReEnterPasscodeField(fragment).setError(null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int k, int l, int i1)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int k, int l, int i1)
    {
    }
}
