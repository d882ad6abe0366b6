/*
 * Text watcher for the new-passcode field of SDKChangePasscodeFragment; it reaches the fragment's
 * views through the fragment's static accessors. After each edit it asks the passcode view to
 * validate the text, and treats status 10 as passing. It shows or hides the policy and equality
 * indicators to match. For non-empty text that fails, it sets the field's error to the message for
 * that status.
 */
package com.lanrilor.login.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NewPasscodeWatcher
    implements TextWatcher
{

    final SDKChangePasscodeFragment fragment;

    NewPasscodeWatcher(SDKChangePasscodeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Validation runs even for empty text, but its result is only used when the text is
        // non-empty.
        int k = SDKChangePasscodeFragment.getPasscodeView(fragment).validatePasscode(editable.toString());
        // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden indicators keep their
        // layout space.
        if (!TextUtils.isEmpty(editable.toString()) && k == 10)
        {
            SDKChangePasscodeFragment.getPolicyIndicator(fragment).setVisibility(0);
            // The equality indicator is shown here only when the re-entered text already matches;
            // a mismatch leaves it as it was.
            if (editable.toString().equals(SDKChangePasscodeFragment.getReEnterPasscodeField(fragment).getText().toString()))
            {
                SDKChangePasscodeFragment.getEqualityIndicator(fragment).setVisibility(0);
                String s = null;
                try
                {
                    s.length();
                }
                catch (Exception exception)
                {
                    return;
                }
            }
        } else
        {
            SDKChangePasscodeFragment.getEqualityIndicator(fragment).setVisibility(4);
            SDKChangePasscodeFragment.getPolicyIndicator(fragment).setVisibility(4);
        }
        // A valid or empty new passcode does not clear an earlier error here.
        // ReEnterPasscodeWatcher clears it once both fields match and validate.
        if (!TextUtils.isEmpty(editable.toString()) && k != 10)
        {
            fragment.newPasscodeField.setError(SDKChangePasscodeFragment.getPasscodeView(fragment).getErrorMessage(k));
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
