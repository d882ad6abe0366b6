package com.privenex.engine.api;

import android.content.Context;

/**
 * Abstract entry point for handing document text or a screen capture to other apps. getInstance
 * always yields an ExternalImpl.
 */
public abstract class ExternalAPI extends BaseEngineAPI {

	private static ExternalAPI mInstance = null;

	/**
	 * Lazily creates the single ExternalImpl. The null check is repeated under the class lock so
	 * that concurrent first calls build only one instance.
	 */
	public static ExternalAPI getInstance() {
		if(mInstance == null) {
			synchronized (ExternalAPI.class) {
				if(mInstance == null)
					mInstance = new ExternalImpl();
			}
		}
		return mInstance;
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
	public abstract void addContact(Context context, String strContact);

	/**
	 * Get incorrect spelling word
	 * @return string incorrect word
	 */
	public abstract String getWrongSpell(int i, int j);

	/**
	 * Make a call to phone number
	 * @param context - view context
	 * @param strNumber - phone number
	 */
	public abstract void runCall(Context context, String strNumber);

	/**
	 * Send e-mail to using e-mail address
	 * @param context - view context
	 * @param strEmailAddr - e-mail address
	 */
	public abstract void runEmail(Context context, String strEmailAddr);

	/**
	 * Search the web using word passed
	 * @param context - view context
	 * @param strWord - word that will be searched
	 */
	public abstract void runGoogleSearch(Context context, String strWord);

	/**
	 * Share screen capture image file
	 * @param context - view context
	 */
	public abstract void runImageShare(Context context);

	/**
	 * Send message to using phone number
	 * @param context - view context
	 * @param strNumber - phone number to send message
	 */
	public abstract void runSMS(Context context, String strNumber);

	/**
	 * Share text of intent
	 * @param context - view context
	 * @param keyword - text for share
	 */
	public abstract void runTextShare(Context context, String keyword);

	/**
	 * Open Wikipedia using phrase passed
	 * @param context - view context
	 * @param keyword - phrase of Wikipedia
	 */
	public abstract void runWikipediaSearch(Context context, String keyword);
}
