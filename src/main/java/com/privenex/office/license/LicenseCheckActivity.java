/*
 * Asks for a license key, turns it into the padded form the license manager stores, and requests a
 * license from OfficeLicenseManager. Results come back asynchronously as messages to mHandler. A
 * success result closes the activity with RESULT_OK, and other results show an error text. The
 * confirm button stays enabled only while every key field holds its required number of characters.
 * A key may be pre-filled from a built-in value, an Intent extra or the previously saved key. For
 * one configured company type, the request is sent at once without waiting for the button.
 */
package com.privenex.office.license;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class LicenseCheckActivity extends CommonActivity {

	private Button mConfirm;
	private TextView mErrorInfoText;
	private OfficeLicenseManager mLicenseManager;
	/**
	 * Key input fields, each paired with its minimum length; onCreate fills it with a single
	 * field.
	 */
	private ArrayList<LICENSE_KEY_EDIT> mEdit_LicenseKey = new ArrayList<LICENSE_KEY_EDIT>();

	private TextWatcher keyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		// Re-evaluates the length rule after every edit, including the programmatic clears and
		// pre-fills.
		public void afterTextChanged(Editable e) {
			if( mConfirm != null ){
				boolean isValid = checkLicenseKey();
				mConfirm.setEnabled(isValid);
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 2002 is handled, and msg.arg1 selects the outcome.
			if (msg.what != 2002)
				return;

			// After the switch, every 2002 message clears the key field, even one with an unlisted
			// arg1 or the success case. Through keyWatcher, this disables the confirm button
			// again.
			switch (msg.arg1)
			{
			case 0:
			case 3:
			case 4:
			case 4101:
				mErrorInfoText.setText(R.string.str_license_error_invalid_license);
				break;
			case 1:
				mErrorInfoText.setText(R.string.str_license_error_license_expired);
				break;
			case 10002:
				mErrorInfoText.setText(R.string.str_license_error_internal_error);
				break;

			case 2:
				// Success returns RESULT_OK to the caller and closes the activity; onBackPressed
				// instead returns RESULT_CANCELED.
				setResult(RESULT_OK);
			    finish();
				break;

			case 3000:
			case 3101:
			case 4000:
			case 4002:
			case 7000:
			case 7001:
			case 7002:
				// For these results, the manager's own error text is shown if present; otherwise
				// the previous error text stays.
				if (!TextUtils.isEmpty(mLicenseManager.getErrorMessage()))
					mErrorInfoText.setText(mLicenseManager.getErrorMessage());
				break;
			}

			// Clear the key input after every license check result
			mEdit_LicenseKey.get(0).mEdit.setText("");
		}
	};

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_license_check);

		// 미들웨어 초기화
		mLicenseManager = OfficeLicenseManager.getInstance(this);
		// The handler is registered before any request can be sent, so that every result reaches
		// this activity.
		mLicenseManager.setHandler(mHandler);

		// 라이센스 키 입력창 초기화
		mEdit_LicenseKey.clear();
		// A single field that needs at least 10 characters before the key counts as complete.
		mEdit_LicenseKey.add(new LICENSE_KEY_EDIT((EditText)findViewById(R.id.license_register_1), 10));
		for (LICENSE_KEY_EDIT entry : mEdit_LicenseKey)
		{
			entry.mEdit.addTextChangedListener(keyWatcher);
			entry.mEdit.setTextColor(Color.BLACK);
			entry.mEdit.setCursorVisible(true);
			entry.mEdit.setMaxLines(1);
			entry.mEdit.setGravity(Gravity.CENTER);
			// Passes a private IME option string to the keyboard for each key field.
			entry.mEdit.setPrivateImeOptions("defaultInputmode=english;");
		}

		try {
			// Title Bar Logo Setting..
			ImageView logo = (ImageView)findViewById(R.id.license_register_logo);
			// Picks the title logo by configured company, falling back to the default logo. Any
			// exception is only printed, so a missing logo view does not stop setup.
			switch( B2BConfig.COMPANY )
			{
				case CITRIX:
					logo.setImageResource(R.drawable.title_logo_for_citrix);
					break;
				case MOBILEIRON:
				case MOBILEIRON_DT:
					logo.setImageResource(R.drawable.title_logo_for_mi);
					break;
				default:
					logo.setImageResource(R.drawable.title_logo);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 오류 메시지 출력 텍스트뷰 초기화
		mErrorInfoText = (TextView)findViewById(R.id.license_register_error_info);
		mErrorInfoText.setText("");
		mErrorInfoText.setVisibility(View.VISIBLE);

		// OK 버튼 초기화
		mConfirm = (Button)findViewById(R.id.license_register_confirm);
		// Sets the initial button state, which is disabled until the field is long enough.
		mConfirm.setEnabled(checkLicenseKey());
		mConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the manager reports network state 0, only a message is shown and no request
				// is made.
				if( mLicenseManager.getNetworkState() == 0 ) {
					mErrorInfoText.setText("network disconnected");
				} else {
					mErrorInfoText.setText("");

					String strKey = mEdit_LicenseKey.get(0).mEdit.getText().toString();
					// The button is enabled only at 10 or more characters, so both substrings are
					// in range. Example: "ABCDEFGHIJ" becomes
					// "ABCDEFGH-IJ00-0000-0000-000000000000".
					String strTailKey = strKey.substring(8);
					String strHeadKey = strKey.substring(0,8);
					strTailKey = strTailKey + "00-0000-0000-000000000000";
					strKey = strHeadKey + "-" + strTailKey;

					// The padded key is stored first, then the license request is sent; its result
					// arrives later in mHandler.
					mLicenseManager.saveLicenseKey(strKey);
					mLicenseManager.getLicense();
				}
			}
		});

		// 화면 시작 방향 설정
		if (!Utils.isTablet(this)) {
			// Phones are locked to portrait; tablets keep the default orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// 라이센스 키 비밀번호 형태로 보이게 할 것인지 체크
		if (B2BConfig.USE_PasswordTypeForLicenseKey() == true)
		{
			int currentType = mEdit_LicenseKey.get(0).mEdit.getInputType();
			// Adds text and password input bits to the current type and masks the characters on
			// screen.
			mEdit_LicenseKey.get(0).mEdit.setInputType(currentType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEdit_LicenseKey.get(0).mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Pre-filling triggers keyWatcher, so a pre-filled key of full length enables the button
		// at once.
		autoSetLicenseValue();

		// KB_VIEWER requests the license right away
		B2BConfig.COMPANY_LIST eCompanyType = B2BConfig.COMPANY;
		if( eCompanyType == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			if( mLicenseManager.getNetworkState() == 0 ) {
				mErrorInfoText.setText("network disconnected");
			} else {
				mErrorInfoText.setText("");

				// Builds and sends the same padded key as the confirm button, using whatever text
				// the pre-fill step placed in the field.
				String strKey = mEdit_LicenseKey.get(0).mEdit.getText().toString();
				String strTailKey = strKey.substring(8);
				String strHeadKey = strKey.substring(0,8);
				strTailKey = strTailKey + "00-0000-0000-000000000000";
				strKey = strHeadKey + "-" + strTailKey;

				mLicenseManager.saveLicenseKey(strKey);
				mLicenseManager.getLicense();
			}
		}
	}

	private void autoSetLicenseValue()
	{
		// 라이센스 키가 하드 코딩되어 있는 경우 적용
		String strLicenseKey = "";
		// Source order: the built-in key, then the "MI_LICENSEKEY" extra when that option is
		// enabled, and finally the saved key.
		if( B2BConfig.USE_HardLicenseKey() == true ){
			strLicenseKey = POLicenseDefine.HARD_LICENSEKEY;
		}
		else if( B2BConfig.USE_MIServerLicenseKey() == true ){
			Intent intent = getIntent();
			if( intent != null && intent.getExtras() != null) {
				strLicenseKey = (String)intent.getExtras().get("MI_LICENSEKEY");
				if (TextUtils.isEmpty(strLicenseKey))
					strLicenseKey = "";
			}
		}
		if( TextUtils.isEmpty(strLicenseKey) == true ){
			String strDefault = mLicenseManager.getSavedLicensKey();
			if( strDefault == null )
				return;
			// The saved key is used only if it ends with the padding suffix that onClick appends.
			// Removing the suffix and the dashes reverses it, so
			// "ABCDEFGH-IJ00-0000-0000-000000000000" becomes "ABCDEFGHIJ".
			if( strDefault.endsWith("00-0000-0000-000000000000") == false )
				return ;
			strLicenseKey = strDefault.replace("00-0000-0000-000000000000", "").replace("-", "");
		}
		mEdit_LicenseKey.get(0).mEdit.setText(strLicenseKey);
		// Places the cursor after the pre-filled text.
		mEdit_LicenseKey.get(0).mEdit.setSelection(strLicenseKey.length());
	}

	private boolean checkLicenseKey()
	{
		// Returns true only when every field reaches its required length; an empty list also
		// yields true.
		for( LICENSE_KEY_EDIT entry : mEdit_LicenseKey )
		{
			if( entry.mEdit.length() < entry.mLength )
				return false;
		}
		return true;
	}

	// License key input field with its required length
	public class LICENSE_KEY_EDIT
	{
		public EditText mEdit;
		public int mLength;

		/**
		 * Pairs an input field with the minimum length that checkLicenseKey enforces.
		 */
		public LICENSE_KEY_EDIT(EditText et, int len)
		{
			mEdit = et;
			mLength = len;
		}
	}
}
