/*
 * Lets the user type an online video URL and returns it to the caller as the
 * "hyperlink_string_url" extra. On phones the fragment runs its own PhEditActionBar, which is
 * enabled only while the field is non-empty, and finishes the activity with the result. On other
 * devices typing does not toggle any button, and the result goes to the DocumentFragment in
 * R.id.fragment, or else to the CommonActivity, under the code given to setRequestCode. initView
 * needs the inflated view, so it runs from onStart on phones and must be called after onCreateView
 * elsewhere.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class InsertOnlineVideoFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {

	public PhViewActionBar mActionBar;
	
	private View view;
	private LinearLayout mLayer = null;
	private EditText mEdit_Url = null;
	public DeleteImageButton mDeleteBtn;
	private AlertDialog mBaseDialog = null;
	private int mRequestCode = 0;
	/**
	 * Read from R.integer.dm_hyperlink_max in init and zero until then.
	 */
	private int mMaxLength;
	
	/**
	 * True when the field is not bound yet or holds at least one character, so an empty field
	 * disables the insert button.
	 */
	private boolean getActionTitleBarCheck() {
		return mEdit_Url == null || mEdit_Url.getText().toString().length() != 0;
	}
	
    public TextWatcher hyperUrlWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if( mEdit_Url == null ) {
                return;
            }
            // Once the text reaches mMaxLength, a toast warns the user and the button state is
            // left unchanged for that change.
            if( mEdit_Url.getText().toString().length() >= mMaxLength ) {
            	
               	ToastManager.INSTANCE.onMessageCenter( getActivity(), String.format(Locale.getDefault(), 
               								getResources().getString(R.string.dm_edittext_maxlength), mMaxLength) );
                    return;
            }
            // Only phones update the button here, so the dialog button on other devices is not
            // toggled by typing.
            if(Utils.isPhone(getActivity())) {
            	setInsertOnlineVideoButtonEnable(getActionTitleBarCheck());
            }
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        @Override
        public void afterTextChanged( Editable s ) {
        }
    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view kept from an earlier call may still be attached, so it is detached from its old
		// parent before a new layout is inflated.
		if ( view != null ) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if ( parent != null ) {
				parent.removeView(view);
			}
		}

		// If inflation throws, view keeps its previous value, which is null on the first call.
		try {
			view = inflater.inflate(R.layout.insert_onlinevideo_fragment, container, false);
		} catch (InflateException e) {
			CMLog.trace(e.getStackTrace());
		}

		return view;
	}

	/**
     * Binds the layout views and sets up the URL field.
     **/
	private void init() {
		
        // Uses getView(), so this only works after onCreateView has returned a view.
        mLayer = (LinearLayout)getView().findViewById( R.id.insert_onlinevideo_layer );

        TextView text = (TextView)getView().findViewById( R.id.insert_onlinevideo_layer01_text );
        text.setText( R.string.common_input_url );

        mEdit_Url = (EditText)getView().findViewById( R.id.insert_onlinevideo_layer01_edittext );

        mDeleteBtn = (DeleteImageButton) getView().findViewById(R.id.edit_delete_button);
        // Ties the delete button to the URL field.
        mDeleteBtn.init(mEdit_Url);

        mMaxLength = getResources().getInteger( R.integer.dm_hyperlink_max);
        mEdit_Url.addTextChangedListener( hyperUrlWatcher );
        
        // Moving the caret to the end on focus lets the user keep typing after the existing text.
        mEdit_Url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText)v).setSelection(((EditText)v).length());
                }
            }
        });
    }
	
	@Override
	public void onStart() {
		super.onStart();

		if( Utils.isPhone(getActivity()) ) {
			initView();
		}
	}
	
	@Override
	public void onResume() {
        // Selecting all on resume makes the next typed text replace the old URL.
        if( mEdit_Url != null ) {
            mEdit_Url.requestFocus();
            mEdit_Url.selectAll();
        }
        super.onResume();
    }
	
	@Override
	public void onPause() {
		
		if( mEdit_Url != null ) {
			// Hides the soft keyboard before the fragment leaves the screen.
			EvUtil.hideIme(getActivity(), mEdit_Url.getWindowToken());            
		}
		super.onPause();
    }
	
	@Override
	public void onDestroy() {
		
		if( mLayer != null ) {
			Utils.unbindDrawables( mLayer.getRootView() );
		}
		super.onDestroy();
	}
	
	/**
	 * The code is passed back unchanged with the result on non-phone devices.
	 */
	public void setRequestCode(int requestCode) {
		this.mRequestCode = requestCode;
	}
	
	public int getRequestCode() {
		return mRequestCode;
	}
	
    private boolean isValidUrlAddress(String link) {
    	
        return URLUtil.isNetworkUrl( link );
    }
    
    public void setBaseDialog(AlertDialog dialog) {
    	mBaseDialog = dialog;
    }
    
    private void setInsertOnlineVideoButtonEnable(boolean enable) {
    	if(Utils.isPhone(getActivity())) {
    		mActionBar.onCommand(enable ? ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE : ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
    	} else {
    		// getButton returns null until the dialog has been shown, so this check avoids calling
    		// setEnabled on a missing button.
    		if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
    			mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
    		}
    	}
    }
	
    /**
     * Make PhViewActionBar
     * 
     */
    public void initView() {
    	init();
    	// The action bar is created only once and starts disabled because the field starts empty.
    	if(Utils.isPhone(getActivity()) && mActionBar == null) {
    		mActionBar = new PhEditActionBar( getActivity(),this, ActionBarDefine.ActionBarType.INSERT_ONLINE_VIDEO, GUIStyleInfo.StyleType.eSlide );
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
    		mActionBar.show();
    	}
    }
    
    @Override
	public void onActionBarEvent(int nEventID) {
    	
        // nEventID is not read, so any action bar event starts the insert attempt; an invalid URL
        // only shows a toast and keeps the screen open.
        if( !isValidUrlAddress( mEdit_Url.getText().toString() ) ) {
        	
        	ToastManager.INSTANCE.onMessageCenter( getActivity(), getResources().getString(R.string.online_video_url_wrong) );
            return;
        }
        
        Intent intent = new Intent();
        String strUrlAddress = mEdit_Url.getText().toString();
        
        // Normalize the scheme to lower case
        String strUrl = strUrlAddress.toLowerCase();
        if( strUrl.startsWith("http:") ) {
            strUrlAddress = "http" + strUrlAddress.substring(4);
        } else if( strUrl.startsWith("https:") ) {
            strUrlAddress = "https" + strUrlAddress.substring(5);
        }
        intent.putExtra("hyperlink_string_url", strUrlAddress);
        
        if(Utils.isPhone(getActivity())) {
        	getActivity().setResult(Activity.RESULT_OK, intent);
        	getActivity().finish();
        } else {
        	// The result goes to the document fragment directly if one is shown, and only
        	// otherwise to the hosting activity, which must be a CommonActivity for the cast.
        	DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
        	if( fragment != null ) {
        		fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
        	} else {
        		((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(),Activity.RESULT_OK,intent);
        	}        	
        }
        
	}
}
