package com.lanrilor.datasampling;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.NetworkUtility;

/**
 * Class to handle datasampling utilities.Stores various utility data in
 * shared preferences.
 */
public class SamplingUtility {

	public static final int STATUS_UNSENT = 0;
	public static final int STATUS_SENT = 1;
	public static final String PENDING_STATUS = "PENDING";
	public static final String ACTIVE_STATUS = "ACTIVE";
	SharedPreferences preferences;
	protected static String networkModeKey = "current_network_mode";
	protected static String lastDataMoveTimeKey = "last_data_move_time";
	protected static String dataSentStatusKey = "data_sent_status";

	/**
	 * Preferences come from the shared SDK context manager, so every instance reads and writes the
	 * same store.
	 */
	public SamplingUtility(Context context) {

		//Preferences file is used here to store data.
		preferences = SDKContextManager.getInstance().getSharedPreferences();

	}

	/**
	 * Saves network mode in preferences.
	 * @param context context used to read the current network type
	 */
	public void saveNetworkMode(Context context) {
		// commit() writes synchronously, so a read straight after this sees the new value.
		preferences.edit().putInt(networkModeKey, NetworkUtility.getNetworkType(context)).commit();

	}

	/**Gets network mode saved in preferences.Fetches current network mode if no data available
	 * in preferences.
	 * @param context context used to read the current network type
	 * @return the saved network mode, or -1 if none is stored
	 */
	public int getNetworkMode(Context context) {
		// A stored 0 counts as "nothing saved", so a network type of 0 is fetched and saved again
		// on every call.
		if (preferences.getInt(networkModeKey, 0) == 0) {
			saveNetworkMode(context);
		}
		// The -1 default applies only if the save above stored nothing.
		return preferences.getInt(networkModeKey, -1);
	}

	/**
	 * Resets network mode data saved in preferences.
	 */
	public void resetNetworkMode() {
		// Writing 0 rather than removing the key makes the next getNetworkMode fetch and store the
		// current type.
		preferences.edit().putInt(networkModeKey, 0).commit();
	}

	/**
	 * Sets status of data sent.
	 * 
	 * @param dataSentStatus the status to store
	 */
	public void setDataSentStatus(int dataSentStatus) {
		preferences.edit().putInt(dataSentStatusKey, dataSentStatus).commit();
	}

	/**
	 * Gets the status of data sent.
	 * 
	 * @return the stored status, 0 if none is stored
	 */
	public int getDataSentStatus() {
		return preferences.getInt(dataSentStatusKey, 0);
	}

	/**
	 * Saves the given time as last data move time in preferences.
	 * 
	 * @param timeString the time to store
	 */
	public void setLastDataMoveTime(String timeString) {
		preferences.edit().putString(lastDataMoveTimeKey, timeString).commit();
	}

	/**
	 * Gets last data move time, or null if none is stored.
	 */
	public String getLastDataMoveTime() {
		return preferences.getString(lastDataMoveTimeKey, null);
	}
}
