/*
 * Wraps PasswordFragment in an AlertDialog that asks for a document's open or write password.
 * onCreateDialog reads the key_write_encrypted_doc extra to choose the title and button labels.
 * inflate builds the dialog and gives the fragment a listener that enables or disables the OK
 * button. onActivityCreated passes the intent to the fragment and initialises its view. Button
 * clicks and, in fragment mode, the Back key are forwarded to the fragment, which is removed when
 * the dialog's view is destroyed.
 */
package com.privenex.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;

public class PasswordDialog extends PhBaseDialog {
	
	private PasswordFragment mFragment;
	private boolean bWriteEncryptedDoc = false;
	
	@Override
	public void setDialog( PhDialogFactory.DialogType dialogType, Object... object ){}
	
	@Override
	public AlertDialog inflate()
	{
		final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	View view = inflater.inflate(R.layout.password, null);
    	
    	// The fragment is found through this dialog's fragment manager, not the inflated view; if
    	// none is registered under password_fragment the next line throws.
    	mFragment = ((PasswordFragment)(PasswordDialog.this.getFragmentManager().findFragmentById(R.id.password_fragment)));
    	mFragment.setOnDoneButtonEnabled(mDoneButtonListener);
    	// Both buttons share one listener, which tells them apart by button id.
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder( getActivity(), getAlertDialogTheme() )
                                        .setPositiveButton ( mPositiveId, mPasswordClickListner )
                                        .setNegativeButton( mNegativeId, mPasswordClickListner )
                                        .setView(view); 

        if(CMModelDefine.B.USE_CUSTOM_DIALOG())
        {
            View customTitleView = inflater.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView) customTitleView.findViewById(R.id.myTitle);
            mCustomTitle.setText( mTitleId );
            alertDialog.setCustomTitle( customTitleView );
        }
		final AlertDialog dialog = alertDialog.create();
		// OK is disabled every time the dialog appears, so it stays off until the fragment's text
		// watcher sees at least one character.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				mDoneButtonListener.onDoneButtonEnabled(false);
			}
		});    

		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // The intent must be set before initView, which reads the auth-fail and write-encrypted
        // extras from it.
        mFragment.setIntent(getIntent());
		mFragment.initView();
		
		if(CMModelDefine.B.USE_FRAGMENT()){
			this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back dismisses the dialog and lets the fragment report the exit; returning
					// true stops the key from reaching other handlers.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dialog.dismiss();
						mFragment.onBackPressed();
						return true;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Expects mDialog to be the AlertDialog built in inflate, since it casts it to reach the
	 * positive button.
	 */
	public PasswordFragment.DoneButtonListener mDoneButtonListener = new PasswordFragment.DoneButtonListener() {
		
		@Override
		public void onDoneButtonEnabled(boolean bIsEnabled) {
			((AlertDialog)mDialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled( bIsEnabled );			
		}
	};
	
	/**
	 * Password popup의 버튼들 동작
	 */
	private DialogInterface.OnClickListener mPasswordClickListner = new DialogInterface.OnClickListener()
	{		
		public void onClick(DialogInterface dialog, int id)
		{
            // OK sends the typed password in read-write mode; the negative button on a
            // write-encrypted document opens read-only; otherwise the negative button cancels like
            // Back. bIsReadOnlyMode is set first because onActionForDialogEvent reads it.
            if (id == AlertDialog.BUTTON_POSITIVE) {
                PasswordFragment.bIsReadOnlyMode = false;
                mFragment.onActionForDialogEvent();
            } else if (bWriteEncryptedDoc) {
                PasswordFragment.bIsReadOnlyMode = true;
                mFragment.onActionForDialogEvent();
            } else {
                dismiss();
                mFragment.onBackPressed();
            }
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The ids are assigned before delegating to the base class, so they are in place for
		// inflate, which reads them; a write-encrypted document gets a read-only label on the
		// negative button.
		bWriteEncryptedDoc = getIntent().getBooleanExtra("key_write_encrypted_doc",false);
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = bWriteEncryptedDoc ? R.string.bt_write_password_readonly : R.string.cm_btn_cancel;		
		mTitleId = R.string.str_password_title;
		
		return super.onCreateDialog(savedInstanceState);
	}

	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Dialog가 종료될 때 Fragment도 함께 제거
		if( mFragment!=null && !getActivity().isFinishing() ){
			getFragmentManager().beginTransaction().remove(mFragment).commit();
		}
		
	}
}
