package com.privenex.engine.api;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ExternalImpl extends ExternalAPI {

	private final String TAG = "ExternalAPI";

	public ExternalImpl() {}

	// Make Wikipedia url
	private String buildLookupUrl( String roWord, String strLanguage)
	{
		try {
			return ("http://" + strLanguage + ".wikipedia.org/wiki/" + URLEncoder.encode(roWord, "UTF-8")).replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			CMLog.trace(e.getStackTrace()); 
			// Callers treat a null result like an empty URL and stop.
			return null;
		}
	}

	private boolean isAvailableIntent(final Context context, final Intent intent){
		
		// startActivity throws when no activity resolves an intent, so callers check here first
		// and return without launching.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		if(list.size() > 0)
			return true;
		else
			return false;
	}

	// ====================================================================================
	//
	// Public Methods
	//
	// ====================================================================================
	/**
	 * Add contact
	 * @param context - view context
	 * @param strContact - contact information
	 */
	@Override
	public void addContact(Context context, String strContact) {
		// Input must look like "prefix:value". Only the second token is used: "tel:0101" gives
		// "0101", anything after a second colon is dropped, and input with no colon throws.
		String[] tokens = strContact.split(":");
		String strNumber = tokens[1];
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		Bundle bundle = new Bundle();
		bundle.putString(ContactsContract.Intents.Insert.PHONE, strNumber);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Get incorrect spelling word
	 * @return string incorrect word
	 */
	@Override
	public String getWrongSpell(int i, int j) {
		return mEvInterface.IGetWrongSpell(i, j);
	}

	/**
	 * Make a call to phone number
	 * @param context - view context
	 * @param strNumber - phone number
	 */
	@Override
	public void runCall(Context context, String strNumber) {
		// Same "prefix:value" split as addContact, with no guard, so input without a colon throws
		// out of this method.
		String[] tokens = strNumber.split(":");
		strNumber = tokens[1];
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber));
		
		context.startActivity(intent);
	}

	/**
	 * Send e-mail to using e-mail address
	 * @param context - view context
	 * @param strEmailAddr - e-mail address
	 */
	@Override
	public void runEmail(Context context, String strEmailAddr) {
		try 
		{
			// Inside the try, so malformed input or an ActivityNotFoundException is only logged.
			String[] tokens = strEmailAddr.split(":");
			strEmailAddr = tokens[1];

			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+strEmailAddr));
			context.startActivity(intent);
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}

	/**
	 * Search the web using word passed
	 * @param context - view context
	 * @param strWord - word that will be searched
	 */
	@Override
	public void runGoogleSearch(Context context, String strWord) {
		// An empty word becomes a single space, so the QUERY extra is never empty or null.
		if(TextUtils.isEmpty(strWord))
			strWord = " ";
		//search in the web
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		if( !isAvailableIntent(context, intent) )
		{
			CMLog.e(TAG, "[runGoogleSearch] intent is not available.");
			return;
		}
		intent.putExtra(SearchManager.QUERY, strWord);
		context.startActivity(intent);
	}

	/**
	 * Share screen capture image file
	 * @param context - view context
	 */
	@Override
	public void runImageShare(Context context) {
		CMLog.d(TAG, "[runImageShare]");

		// create intent to be launched for the result of the SEND action
		Intent intent = new Intent(Intent.ACTION_SEND);

		// If B2BConfig.GET_UserFileProviderPath() is Empty, Use defaultPath.
		String providerPath = B2BConfig.GET_UserFileProviderPath();
		if (TextUtils.isEmpty(providerPath)) {
			providerPath = CMDefine.OfficeDefaultPath.getProviderPath();
		}
		// If directory does not exist, create it
		File directory = new PLFile(providerPath);
		// mkdirs runs only when the directory is missing. If it fails, the method returns before
		// the engine writes anything.
		if( !directory.exists() && !directory.mkdirs() ) {
			CMLog.e(TAG, "[runImageShare] Could not create " + directory.toString());
			return;
		}

		// Get file path
		String filePath = mEvInterface.IFrameToImageFile(directory.getAbsolutePath(), "png");
		if( TextUtils.isEmpty(filePath) ) {
			CMLog.e(TAG, "[runImageShare] filePath is empty.");
			return;
		}

		File imageFile = new PLFile(filePath);
		if( !imageFile.exists() ) {
			CMLog.e(TAG, "[runImageShare] " + filePath + " does not exist..");
			return;
		}

		Uri imageUri = null;
		try {
			// The authority is the package name plus ".fileprovider". A file the provider cannot
			// map raises IllegalArgumentException, which shows a toast and then stops at the null
			// check below.
			imageUri = FileProvider.getUriForFile(
					context,
					context.getPackageName() + ".fileprovider",
					imageFile
			);
		} catch (IllegalArgumentException e) {
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
		}

		if (imageUri == null) {
			CMLog.e(TAG, "[runImageShare] uri == null.");
			return;
		}

		// add extra values to intent
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// set the type
		intent.setType("image/*");
		// Lets the receiving app read the content URI without holding storage permission.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String chooserName = context.getResources().getString(R.string.cm_btn_send);
		// On Q and above, the URI is also attached as ClipData so the read grant and the chooser
		// preview cover it.
		if (Utils.isAboveQ()) {
			ClipData clip = ClipData.newUri(context.getContentResolver(), chooserName, imageUri);
			intent.setClipData(clip);
		}

		// create an intent chooser object
		intent = Intent.createChooser(intent, chooserName);
		context.startActivity(intent);
	}

	/**
	 * Send message to using phone number
	 * @param context - view context
	 * @param strNumber - phone number to send message
	 */
	@Override
	public void runSMS(Context context, String strNumber) {
		// Same "prefix:value" split as runCall. Input without a colon throws.
		String[] tokens = strNumber.split(":");
		strNumber = tokens[1];
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + strNumber));
		context.startActivity(intent); 
	}

	/**
	 * Share text of intent
	 * @param context - view context
	 * @param strWord - text for share
	 */
	@Override
	public void runTextShare(Context context, String strWord) {
		CMLog.d(TAG, "[runTextShare] keyword : " + strWord);

		if( TextUtils.isEmpty(strWord) ) {
			CMLog.e(TAG, "[runTextShare] keyword is empty.");
			return;
		}
		
		// create intent to be launched for the result of the SEND action
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// add extra values to intent
		intent.putExtra(Intent.EXTRA_TEXT, strWord);

		String chooserName = context.getResources().getString(R.string.cm_btn_send);
		if (Utils.isAboveQ()) {
			ClipData clip = ClipData.newPlainText(chooserName, strWord);
			intent.setClipData(clip);
		}

		// create an intent chooser object
		intent = Intent.createChooser(intent, chooserName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Open Wikipedia using phrase passed
	 * @param context - view context
	 * @param keyword - phrase of Wikipedia
	 */
	@Override
	public void runWikipediaSearch(Context context, String keyword) {
		if( TextUtils.isEmpty(keyword) ) {
			CMLog.e(TAG, "[runWikipediaSearch] keyword is empty.");
			return;
		}

		// Language code of the current configuration, used as the Wikipedia subdomain, for example
		// "de" gives de.wikipedia.org. An empty code falls back to "en".
		String strLocale = context.getResources().getConfiguration().locale.getLanguage();
		if( TextUtils.isEmpty(strLocale))
			strLocale = "en";

		String strURL = buildLookupUrl(keyword, strLocale);
		if( TextUtils.isEmpty(strURL) ) {
			CMLog.e(TAG, "[runWikipediaSearch] url is empty.");
			return;
		}
		Uri uri = Uri.parse( strURL );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		if( !isAvailableIntent(context, intent) ) {
			CMLog.e(TAG, "[runWikipediaSearch] intent is not available.");
			return;
		}
		context.startActivity(intent);
	}

}
