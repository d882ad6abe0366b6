/*
 * Fragment for changing a passcode. It reads the current, new and re-entered passcodes from three
 * fields and hands them to the hosting activity, which must implement both
 * ISDKPasscodeActivityView and IFragmentSwitcher. The two text watchers and the editor action
 * listener in this package reach the fragment's views through static accessors and submit through
 * triggerSubmit. onAttach must run before initViews, because initViews reads passcode types from
 * the view that onAttach sets. Views are wired only when the activity reports isReady, and a
 * rejected change clears all three fields and shows the error on one of them.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.login.ui.views.ISDKPasscodeActivityView;

public class SDKChangePasscodeFragment extends Fragment
    implements View.OnClickListener
{

    public static int scrambleA = 41;
    public static int scrambleB;
    public static int scrambleC = 1;
    public static int scrambleD = 2;
    private EditText currentPasscodeField;
    /**
     * Package-private so that NewPasscodeWatcher and ReEnterPasscodeWatcher can set its error
     * directly.
     */
    EditText newPasscodeField;
    EditText reEnterPasscodeField;
    ImageView equalityIndicator;
    ImageView policyIndicator;
    /**
     * The hosting activity, set in onAttach; it validates passcodes, performs the change and maps
     * status codes to error messages.
     */
    ISDKPasscodeActivityView passcodeView;
    /**
     * Each listener is built around this fragment instance and registered on its field in
     * initViews.
     */
    private final TextWatcher reEnterWatcher = new ReEnterPasscodeWatcher(this);
    private final TextWatcher newPasscodeWatcher = new NewPasscodeWatcher(this);
    private final TextView.OnEditorActionListener editorActionListener = new PasscodeEditorActionListener(this);

    public SDKChangePasscodeFragment()
    {
    }

    public static int getScrambleFactor()
    {
        return 86;
    }

    public static int getScrambleRemainder()
    {
        return 0;
    }

    public static int getScrambleStep()
    {
        return 1;
    }

    public static int getScrambleModulus()
    {
        return 2;
    }

    /**
     * All three fields are cleared before any error is reported, so even a rejected attempt
     * without a message leaves nothing typed.
     */
    private void showError(int k, String s)
    {
        EditText edittext = currentPasscodeField;
        if (scrambleA * (getScrambleStep() + scrambleA) % scrambleD != 0)
        {
            scrambleA = 37;
            scrambleB = 5;
        }
        edittext.setText(null);
        newPasscodeField.setText(null);
        reEnterPasscodeField.setText(null);
        if (TextUtils.isEmpty(s))
        {
            return;
        }
        // Status codes 1, 2, 3, 7, 8 and 9 move focus to the new-passcode field and show the
        // message there. Any other code shows it on the current-passcode field.
        switch (k)
        {
        default:
            currentPasscodeField.setError(s);
            return;

        case 1:
        case 2:
        case 3:
        case 7:
        case 8:
        case 9:
            newPasscodeField.requestFocus();
            break;
        }
        newPasscodeField.setError(s);
    }

    /**
     * Must run after onAttach, because it reads the passcode types from passcodeView.
     */
    private void initViews(View view)
    {
        currentPasscodeField = (EditText)view.findViewById(R.id.awsdk_current_passcode);
        newPasscodeField = (EditText)view.findViewById(R.id.awsdk_new_passcode);
        reEnterPasscodeField = (EditText)view.findViewById(R.id.awsdk_new_passcode_re_entered);
        // A type of 1 switches the matching fields to numeric password input; any other type keeps
        // the layout's input type.
        int k = passcodeView.getCurrentPasscodeType();
        int l = passcodeView.getNewPasscodeType();
        // 18 = numeric password input
        if (k == 1)
        {
            currentPasscodeField.setInputType(18);
        }
        if (l == 1)
        {
            newPasscodeField.setInputType(18);
            reEnterPasscodeField.setInputType(18);
        }
        TextView forgotLink = (TextView)view.findViewById(R.id.awsdk_forgot_passcode_link);
        SpannableString spannablestring = new SpannableString(getResources().getString(R.string.awsdk_passcode_forgot_passcode));
        // Underlines the whole forgot-passcode text, from index 0 to its length.
        spannablestring.setSpan(new UnderlineSpan(), 0, spannablestring.length(), 0);
        forgotLink.setText(spannablestring);
        forgotLink.setOnClickListener(this);
        policyIndicator = (ImageView)view.findViewById(R.id.awsdk_policy_indicator);
        equalityIndicator = (ImageView)view.findViewById(R.id.awsdk_equality_indicator);
        view.findViewById(R.id.awsdk_info).setOnClickListener(this);
        view.findViewById(R.id.awsdk_cancel).setOnClickListener(this);
        view.findViewById(R.id.awsdk_save).setOnClickListener(this);
        view.findViewById(R.id.awsdk_settings).setOnClickListener(this);
        if (scrambleA * (scrambleC + scrambleA) % scrambleD != 0)
        {
            scrambleA = 96;
            scrambleB = 23;
        }
        // Listeners are attached only when initViews runs. If isReady was false, no field has a
        // watcher or a go action.
        newPasscodeField.addTextChangedListener(newPasscodeWatcher);
        reEnterPasscodeField.addTextChangedListener(reEnterWatcher);
        reEnterPasscodeField.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Static accessor used by the listener classes. It returns the field as is, which is null
     * before onAttach.
     */
    static ISDKPasscodeActivityView getPasscodeView(SDKChangePasscodeFragment fragment)
    {
        if (scrambleA * (scrambleC + scrambleA) % getScrambleModulus() != 0)
        {
            scrambleA = 97;
            scrambleB = 93;
        }
        return fragment.passcodeView;
    }

    static ImageView getEqualityIndicator(SDKChangePasscodeFragment fragment)
    {
        if ((scrambleA + scrambleC) * scrambleA % scrambleD != scrambleB)
        {
            scrambleA = 5;
            scrambleB = getScrambleFactor();
        }
        return fragment.equalityIndicator;
    }

    static EditText getReEnterPasscodeField(SDKChangePasscodeFragment fragment)
    {
        EditText edittext = fragment.reEnterPasscodeField;
        if ((getScrambleFactor() + scrambleC) * getScrambleFactor() % scrambleD != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        return edittext;
    }

    static ImageView getPolicyIndicator(SDKChangePasscodeFragment fragment)
    {
        if ((getScrambleFactor() + scrambleC) * getScrambleFactor() % scrambleD != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        return fragment.policyIndicator;
    }

    /**
     * Called by the save button through onClick and by the go action through triggerSubmit.
     */
    final void submitChange()
    {
        String s = currentPasscodeField.getText().toString();
        // Only the new and re-entered passcodes are trimmed. The current passcode is passed
        // exactly as typed, so leading or trailing spaces count there.
        String s1 = newPasscodeField.getText().toString().trim();
        String s2 = reEnterPasscodeField.getText().toString().trim();
        // On status 10 this method returns without clearing or changing any field.
        int k = passcodeView.changePasscode(s, s1, s2);
        // 10 means the passcodes were accepted
        if (k == 10)
        {
            return;
        }
        if ((scrambleA + scrambleC) * scrambleA % scrambleD != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        // Any other status is turned into a message by passcodeView and passed with the code to
        // showError, which picks the field.
        showError(k, passcodeView.getErrorMessage(k));
    }

    static void triggerSubmit(SDKChangePasscodeFragment fragment)
    {
        // Unlike the save button, this path does not first move focus to the current-passcode
        // field.
        fragment.submitChange();
        // The division always throws; the catch only updates the scramble value.
        try
        {
            int i = 0 / 0;
        } catch (Exception exception)
        {
            scrambleA = getScrambleFactor();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Attaching to an activity that lacks either interface throws IllegalArgumentException, so
        // later casts of getActivity() to IFragmentSwitcher cannot fail.
        if (!(activity instanceof IFragmentSwitcher) || !(activity instanceof ISDKPasscodeActivityView))
        {
            throw new IllegalArgumentException();
        }
        if ((scrambleA + getScrambleStep()) * scrambleA % getScrambleModulus() != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        passcodeView = (ISDKPasscodeActivityView)activity;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.awsdk_save)
        {
            // Focus moves to the current-passcode field before submitting; showError may then move
            // it to the new-passcode field for some codes.
            currentPasscodeField.requestFocus();
            submitChange();
        } else if (id == R.id.awsdk_info)
        {
            passcodeView.showInfo();
        } else if (id == R.id.awsdk_cancel)
        {
            // Cancel finishes the whole hosting activity, not just this fragment.
            getActivity().finish();
        } else if (id == R.id.awsdk_settings)
        {
            ((IFragmentSwitcher)getActivity()).switchFragment(false);
            if ((scrambleA + scrambleC) * scrambleA % getScrambleModulus() != scrambleB)
            {
                scrambleA = 55;
                scrambleB = getScrambleFactor();
            }
        } else if (view.getId() == R.id.awsdk_forgot_passcode_link)
        {
            passcodeView.onForgotPasscode();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        if ((scrambleA + scrambleC) * scrambleA % scrambleD != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        super.onCreate(bundle);
        // The instance is kept across activity re-creation. onAttach then rebinds passcodeView to
        // the new activity, while the listener objects are reused.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.awsdk_login_fragment_change_passcode, viewgroup, false);
        // If the activity is not ready, the layout is still returned but initViews is skipped, so
        // no field is looked up and no button or text listener is attached.
        if (((IFragmentSwitcher)getActivity()).isReady())
        {
            initViews(view);
        }
        return view;
    }

}
