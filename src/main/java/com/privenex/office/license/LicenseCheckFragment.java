/*
 * Fragment where the user types a 10-character license key. Confirm is enabled only while the
 * field holds at least 10 characters. On confirm, the key is expanded with a fixed suffix, saved
 * through `OfficeLicenseManager` and checked. The manager reports back through `mHandler` with
 * message 2002 and a result code in arg1: code 2 finishes the activity with `RESULT_OK`, and the
 * other handled codes show an error text. On setup, a previously saved key that ends with the
 * suffix is stripped and prefilled.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class LicenseCheckFragment extends PLFragment
{
    /**
     * Appended after the typed characters to form the full key, and stripped again when a saved
     * key is prefilled.
     */
    private final String SURFIX_LICENSE_KEY = "00-0000-0000-000000000000";
    /**
     * Each entry pairs an input field with its required length; `initView` adds a single entry of
     * length 10.
     */
    private ArrayList<LICENSE_KEY_EDIT> mEdit_LicenseKey = new ArrayList<LICENSE_KEY_EDIT>();
    private Button mConfirm;
    private OfficeLicenseManager mLicenseManager;
    
    private TextView mErrorInfoText;
    
    public LicenseCheckFragment()
    {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.po_license_check, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // `initView` needs `getView` and `getActivity`, and both are available by this point.
        initView();
    }
    
    public void initView()
    {
        mLicenseManager = OfficeLicenseManager.getInstance(getActivity());
        // Routes the manager's license-check results to this fragment's handler.
        mLicenseManager.setHandler(mHandler);
        
        // Clearing first keeps a repeated `initView` from adding duplicate entries.
        mEdit_LicenseKey.clear();
        mEdit_LicenseKey.add(new LICENSE_KEY_EDIT((EditText)getView().findViewById(R.id.license_register_1), 10));
        
        for(LICENSE_KEY_EDIT edit : mEdit_LicenseKey)
        {
            edit.mEdit.addTextChangedListener(keyWatcher);
            edit.mEdit.setTextColor(Color.BLACK);
            edit.mEdit.setCursorVisible(true);
            edit.mEdit.setMaxLines(1);
            edit.mEdit.setGravity(Gravity.CENTER);
            // Private IME option that asks the keyboard to start in English input mode.
            edit.mEdit.setPrivateImeOptions("defaultInputmode=english;");
            edit.mEdit.setOnFocusChangeListener(focusChangeListener);
        }
        
        // Title Logo
        try {
            ImageView mLogo = (ImageView) getView().findViewById(R.id.license_register_logo);
            // Chooses the logo from the build's `B2BConfig.COMPANY`; any exception is caught and
            // printed, so setup continues without the logo.
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KOFFICE)
                mLogo.setImageResource(R.drawable.title_logo_for_koffice);
            else if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.MOBILEIRON || B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.MOBILEIRON_DT || B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.MOBILEIRON_TEST)
                mLogo.setImageResource(R.drawable.title_logo_for_mi);
            else if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.CITRIX)
                mLogo.setImageResource(R.drawable.title_logo_for_citrix);
            else mLogo.setImageResource(R.drawable.title_logo);
        } catch (Exception e) { e.printStackTrace(); }
        
        mErrorInfoText = (TextView) getView().findViewById(R.id.license_register_error_info);
        mErrorInfoText.setText("");
        mErrorInfoText.setVisibility(View.VISIBLE);
        
        mConfirm = (Button)getView().findViewById(R.id.license_register_confirm);
        // Sets the button's initial state; `keyWatcher` updates it on every later edit.
        mConfirm.setEnabled(checkLicenseKey());
        mConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                runCheckProcess();
            }
        });
        
        // Phones are locked to portrait; tablets keep their current orientation.
        if (!Utils.isTablet(getActivity()))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Runs after the watcher is attached, so a prefilled key also re-evaluates the Confirm
        // button through `afterTextChanged`.
        autoSetLicenseValue();
    }
    
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // 2002: license check result, arg1 carries the result code
            if(msg.what != 2002)
                return;

            // Codes not listed below leave the error text unchanged.
            switch(msg.arg1){
            // Success: the activity closes and returns `RESULT_OK` to its caller.
            case 2:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                
                break;
            case 0:
            case 3:
            case 4:
            case 4101:
                mErrorInfoText.setText(R.string.str_license_error_invalid_license);
                break;
        
            case 10002:
                mErrorInfoText.setText(R.string.str_license_error_internal_error);
                break;
                
            // For these codes the manager's own message is shown only when it is non-empty;
            // otherwise the text stays as `runCheckProcess` cleared it.
            case 3000:
            case 3101:
            case 4000:
            case 4002:
            case 7000:
            case 7001:
            case 7002:
                if(!TextUtils.isEmpty(mLicenseManager.getErrorMessage()))
                {
                    mErrorInfoText.setText(mLicenseManager.getErrorMessage());
                }
                break;
                
            case 1:
                mErrorInfoText.setText(R.string.str_license_error_license_expired);
                break;
            }
        }
    };
    
    private void runCheckProcess()
    {
        // A network state of 0 shows a message and skips the check.
        if(mLicenseManager.getNetworkState() == 0)
        {
            mErrorInfoText.setText("network disconnected");
        }
        else
        {   
            mErrorInfoText.setText("");

            // Full key: first 8 characters, a dash, the next 2 characters, then the fixed suffix
            String value = mEdit_LicenseKey.get(0).mEdit.getText().toString();
            // Confirm is enabled only at 10 or more characters, so both substrings are in range,
            // and characters past the tenth are dropped. Example: "ABCDEFGH12" becomes
            // "ABCDEFGH-1200-0000-0000-000000000000".
            String keyValue = value.substring(0, 8) + "-" + value.substring(8, 10) + SURFIX_LICENSE_KEY;
            mLicenseManager.saveLicenseKey(keyValue);
            
            // The key must be saved before this call; the result arrives later in `mHandler`.
            mLicenseManager.getLicense();
        }
    }

    /**
     * True only when every field holds at least its required length; with an empty list it returns
     * true.
     */
    private boolean checkLicenseKey()
    {
        for(LICENSE_KEY_EDIT edit : mEdit_LicenseKey)
        {
            if(edit.mEdit.length() < edit.mLength)
                return false;
        }
        
        return true;
    }
    
    private class LICENSE_KEY_EDIT
    {
        EditText mEdit;
        int mLength;
        
        public LICENSE_KEY_EDIT(EditText e, int length)
        {
            mEdit = e;
            mLength = length;
        }
    }
    
    private TextWatcher keyWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // nop            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // nop            
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            // The watcher is attached before `mConfirm` is assigned, so the guard covers any edit
            // that fires in between.
            if(mConfirm != null)
                mConfirm.setEnabled(checkLicenseKey());
        }
    };

    /**
     * Reverses the expansion done in `runCheckProcess`: "ABCDEFGH-1200-0000-0000-000000000000"
     * loses its suffix to become "ABCDEFGH-12", and then every dash is removed, giving
     * "ABCDEFGH12". The cursor is then placed at position 10, the end of a full-length key.
     */
    private void autoSetLicenseValue(){        
        String key = mLicenseManager.getSavedLicensKey();
        if(key != null && key.endsWith(SURFIX_LICENSE_KEY)){
            key = key.replace(SURFIX_LICENSE_KEY, "");
            key = key.replace("-", "");
            
            mEdit_LicenseKey.get(0).mEdit.setText(key);
            mEdit_LicenseKey.get(0).mEdit.setSelection(mEdit_LicenseKey.get(0).mLength);
        }
        
    }
    
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {        
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Brings up the soft keyboard whenever a key field gains focus.
            if(hasFocus)
                ImmManager.showDisposableIme(getActivity());
        }
    };
}
