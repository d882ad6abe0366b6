/*
 * Collects a password for an encrypted document and hands it back to the document screen as a
 * result with request code 30. initView reads key_auth_fail and key_write_encrypted_doc from the
 * intent given through setIntent, hooks up the text watcher and Back key, and shows the
 * incorrect-password notice after a failed attempt. The open password from an open-password prompt
 * is kept in a static field so a later write-password prompt can send it again. Results go to the
 * DocumentFragment registered as fragment or, when there is none, to a SlideShowActivity host.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.PhImmUtil;

public class PasswordFragment extends PLFragment {
	
	private EditText mEtPassWord;
	private TextView mTvMessage;
	private TextView mTvIncorrect;
	/**
	 * Static so it outlives this fragment; it is set in onActionForDialogEvent for an
	 * open-password prompt and cleared by deleteOpenPassword.
	 */
	private static String mOpenPassword = null;
    public PhViewActionBar mActionBar;
    public Intent mIntent = null;
	
	private boolean bWriteEncryptedDoc = false;
	/**
	 * Written by PasswordDialog just before onActionForDialogEvent; when true, a write-encrypted
	 * document is sent with a null write password.
	 */
	public static boolean bIsReadOnlyMode = false;

	public static void deleteOpenPassword(){
		mOpenPassword = null;
	}
	
	public static String getOpenPassword()
	{
		return mOpenPassword;
	}
	
	private TextWatcher mPasswordTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Re-evaluated on each edit, e.g. typing "a" enables OK and deleting it back to empty
			// disables it again.
			setPasswordButtonEnable( true );
			if( mEtPassWord.length() <= 0 )
				setPasswordButtonEnable( false );
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The incorrect-password notice disappears as soon as the user starts editing.
			mTvIncorrect.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Does nothing until setOnDoneButtonEnabled has supplied a listener.
	 */
	private void setPasswordButtonEnable( boolean bIsEnabled ){
		if( bIsEnabled ){
			if( mDoneButtonListener != null )
				mDoneButtonListener.onDoneButtonEnabled( true );
		}
		else{
			if( mDoneButtonListener != null )
				mDoneButtonListener.onDoneButtonEnabled( false );
		}
	}
	
	public interface DoneButtonListener{
		public void onDoneButtonEnabled( boolean bIsEnabled );
	}
	
	public DoneButtonListener mDoneButtonListener = null;
	public void setOnDoneButtonEnabled( DoneButtonListener callback ){
		mDoneButtonListener = callback;
	}
	
	public void initView()
	{
		// With no intent the prompt asks for the open password and shows no failure notice.
		boolean bIsAuthFail = false;
		
		if( mIntent != null ){
			bIsAuthFail = mIntent.getBooleanExtra("key_auth_fail",false);
			bWriteEncryptedDoc = mIntent.getBooleanExtra("key_write_encrypted_doc",false);
		}
		else
			bWriteEncryptedDoc = false;
		
		if( mEtPassWord != null )
			mEtPassWord.addTextChangedListener(mPasswordTextWatcher);
		
		int nId = R.string.str_open_password_required;
		if(bWriteEncryptedDoc){
			nId = R.string.str_write_password_required;
		}
				
		// Precondition: onActivityCreated must already have found the message and notice views.
		mTvMessage.setText(getResources().getString(nId));
		
		mEtPassWord.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on key down keeps one Back press from triggering onBackPressed
				// twice, and returning true consumes it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						onBackPressed();
						return true;
					}
				}
				return false;
			}
		});
		
		mTvIncorrect.setTextColor(Color.RED);
		mTvIncorrect.setVisibility(View.INVISIBLE);
		
		if(bIsAuthFail){
			mTvIncorrect.setVisibility(View.VISIBLE);
		}
	}
	
	public void onActionForDialogEvent()
	{
		PhImmUtil.hideIme(this, mEtPassWord.getWindowToken());

        String openPassword, writePassword = null;

        // A write-encrypted document reuses the stored open password and sends the typed text as
        // the write password, or null in read-only mode; an open-password prompt stores the typed
        // text for later prompts.
        if (bWriteEncryptedDoc) {
            openPassword = mOpenPassword;

            if (bIsReadOnlyMode == false) {
                writePassword = mEtPassWord.getText().toString();
            }

        } else {
            mOpenPassword = openPassword = mEtPassWord.getText().toString();
        }

        final String finalOpenPassword = openPassword;
        final String finalWritePassword = writePassword;

		// Posted so the result is delivered after the current click callback returns.
		new Handler().post(new Runnable() {
			@Override
			public void run()
			{
				Intent intent = new Intent();
                intent.putExtra("key_open_password", finalOpenPassword);
                intent.putExtra("key_write_password", finalWritePassword);
				intent.putExtra("key_write_encrypted_doc", bWriteEncryptedDoc);	
				// The cast assumes the view registered as fragment is a DocumentFragment.
				DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if(fragment != null){
					if( getActivity().getFragmentManager() != null ) {
                        fragment.onActivityResult(30, Activity.RESULT_OK, intent);
                    }
				}else{
					
					// slide 전용처리
					if(getActivity() instanceof SlideShowActivity) {
                        ((CommonActivity) getActivity()).onActivityResultByDialog(30, Activity.RESULT_OK, intent);
                    }
				}
				// Restores pan mode for the keyboard once the result has been handed off.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views are found here, so initView, the text watcher and the focus request all depend
		// on this having run.
		mEtPassWord = (EditText)getView().findViewById(R.id.password_edittext);
		// Keeps the keyboard from switching to a full-screen extract editor, which would hide the
		// prompt in landscape.
		mEtPassWord.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mTvMessage = (TextView)getView().findViewById(R.id.pass_alert_message);
		mTvIncorrect = (TextView)getView().findViewById(R.id.incorrect_text);
		
	}
	
	/**
	 * 백버튼 클릭시 패스워드 입력 없이 종료하는 경우 패스워드 항목 값이 exit 로 넘어감.
	 */
	public void onBackPressed(){
		
		Intent intent = new Intent();
		intent.putExtra( "key_open_password", "exit" );			
		DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
		
		if( fragment != null )
		{
			// In fragment mode Back closes the document outright, through the base activity's exit
			// or fragment.finish, and the "exit" intent is not sent.
			if (CMModelDefine.B.USE_FRAGMENT() == true)
			{
			    if(getActivity() instanceof PolarisBaseActivity)
			    {
			        PolarisBaseActivity baseActivity = (PolarisBaseActivity)getActivity();
                    if(baseActivity != null)
                    {
                        baseActivity.exit();

                    }
			    }
			    else
			    {
			        fragment.finish();
			    }
			}
			else
			{
			    // Outside fragment mode the document fragment receives "exit" as the open password
			    // under request code 30.
			    if(getActivity().getFragmentManager() != null)
			        fragment.onActivityResult( 30, Activity.RESULT_OK, intent );
			}
		}
		else
		{
			// With no document fragment only a SlideShowActivity host is told; any other host
			// receives nothing.
			if(getActivity() instanceof SlideShowActivity)
				((CommonActivity)getActivity()).onActivityResultByDialog(30, Activity.RESULT_OK, intent);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate( R.layout.password_fragment, container, false );
	}
	
	public void onLocaleChanged( int nLocaleType ) {
		// Picks the same message as initView so it is re-read in the new locale.
		int nId = R.string.str_open_password_required;
		if(bWriteEncryptedDoc){
			nId = R.string.str_write_password_required;
		}
				
		mTvMessage.setText(getResources().getString(nId));
	};
	
	public void setIntent( Intent intent ){
		this.mIntent = intent;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Posted so focus and the keyboard are requested once the edit text is attached and laid
		// out.
		mEtPassWord.post(new Runnable() {
			
			@Override
			public void run() {
				mEtPassWord.requestFocus();
				PhImmUtil.showIme(mEtPassWord);
			}
		});
	}
	
	@Override
	public void onPause() {
		// Hides the keyboard before pausing so it does not stay up over the next screen.
		PhImmUtil.hideIme(this, mEtPassWord.getWindowToken());
		
		super.onPause();
	}

}
