/*
 * Background task that uploads per-app usage when the device is online. buildUsageJson first
 * flushes temp samples into the main table; if that fails, the upload continues with the rows
 * already stored. It then packs every stored row of each managed app into a UsageSamples JSON
 * array and sends it. Success means an HTTP 200 response, which sets the sent status to 1; being
 * offline sets it to 0. On success onPostExecute deletes only the PENDING rows, so ACTIVE rows
 * stay and are read again by the next upload.
 */
package com.lanrilor.datasampling;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.schema.PerAppDataUsage;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDataUploader extends AsyncTask<Void, Void, Boolean> {
	
	Context context;
	List<String> managedApps;
	IConfigManager configManager;
	MasterKeyManager keyManager;

	@Override
	protected Boolean doInBackground(Void... params) {
		return performUpload(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		handleUploadResult(result);
	}

	protected Boolean performUpload(Void... params) {
		SamplingUtility samplingUtility = new SamplingUtility(context);
		boolean status = false;
		if (NetworkUtility.isNetworkConnected(context)) 
		{
			JSONObject json = buildUsageJson();
			AppDataUsagePostMessage dataUsagePostMessage = new AppDataUsagePostMessage(context, configManager, json);
			dataUsagePostMessage.send();
			status = true;
			// A response code other than 200 makes the result false and leaves the sent status
			// unchanged.
			if(dataUsagePostMessage.getResponseStatusCode() != 200) {
				status = false;
			}
			
			if(status) samplingUtility.setDataSentStatus(1);
		} 
		else
		{
			samplingUtility.setDataSentStatus(0);
		}
		return status;
	}

	protected void handleUploadResult(Boolean result) {
		super.onPostExecute(result);
		// Unboxes safely because performUpload never returns null.
		if (result)
			context.getContentResolver().delete(PerAppDataUsage.contentUri, "dataSentStatus=?", new String[] { "PENDING" });
	}

	public NetworkDataUploader(Context context, MasterKeyManager keyManager, IConfigManager configManager,
			List<String> managedApps) {
		this.context = context;
		this.configManager = configManager;
		this.keyManager = keyManager;
		this.managedApps = managedApps;

		// Runs on the constructing thread, before any background work.
		SDKContextManager.getInstance().initialize(context, keyManager);

	}
	
	public JSONObject buildUsageJson() {
		try {
			AppDataSampler dataSampler = AppDataSamplerFactory.create(context, keyManager);
			// A null sampler or the no-network exception both end in the catch.
			dataSampler.flushTempUsage(context);
		} catch (Exception e) {
			Logger.error("Cannot sample without internet connection");
		}
		
		Map<String, String> packageLabels = getAppLabels(managedApps);
		
		JSONArray jsonArray = new JSONArray();

		for (String pkg : managedApps) {
			appendAppUsage(packageLabels, jsonArray, pkg);
		}

		JSONObject cloudObj = new JSONObject();
		try {
			cloudObj.put("UsageSamples", jsonArray);
		} catch (JSONException e) {
			Logger.error("NetworkDAtaUpdater Json Exception : ", e);
		}

		Logger.debug(cloudObj.toString());
		return cloudObj;
	}


	/**
	 * Adds one entry per package that has main-table rows, with one DataUsage element for each
	 * row, whatever its status. Packages with no rows are left out.
	 */
	private void appendAppUsage(Map<String, String> packageLabels, JSONArray jsonArray, String pkg) {
		
		Cursor csr = null;
		try {
			csr = context.getContentResolver().query(PerAppDataUsage.contentUri, null,
					"bundleID=?", new String[] { pkg }, null);
			if (csr.moveToFirst()) 
			{
				JSONObject jsonObj = new JSONObject();
				try 
				{
					jsonObj.put("BundleId", csr.getString(csr.getColumnIndex("bundleID")));
					// Android's JSONObject drops a key whose value is null, so an app with no
					// label has no AppName.
					jsonObj.put("AppName", packageLabels.get(pkg));
				} catch (JSONException e) {
					Logger.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
				}
				JSONArray timestampedData = new JSONArray();
				do 
				{
					JSONObject json2 = new JSONObject();
					try {
						json2.put("SampleTime", csr.getString(csr.getColumnIndex("dateTime")));
						// Counters are read as strings, so they appear in the JSON as strings
						// rather than numbers.
						json2.put("CellularUsage", csr.getString(csr.getColumnIndex("cellularUsage")));
						json2.put("WirelessUsage", csr.getString(csr.getColumnIndex("wifiUsage")));
						json2.put("RoamingUsage", csr.getString(csr.getColumnIndex("roamingUsage")));
						timestampedData.put(json2);
					} 
					catch (JSONException e) 
					{
						Logger.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
					}
				} 
				while (csr.moveToNext());
				
				try 
				{
					jsonObj.put("DataUsage", timestampedData);
					jsonArray.put(jsonObj);
				} catch (JSONException e) {
					Logger.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
				}
			}

		} finally {
			if (csr != null) 
			{
				csr.close();
			}
		}
	}
	
	/**
	 * Maps installed package names to labels, only for names in list; packages that are not
	 * installed get no entry.
	 */
	private Map<String, String> getAppLabels(List<String> list) 
	{
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		Map<String, String> installedPackageMap = new HashMap<String, String>();
		for(ApplicationInfo appInfo : installedApplications) {
			
			if(list.contains(appInfo.packageName)) {
				installedPackageMap.put(appInfo.packageName, (String)pm.getApplicationLabel(appInfo));	
			}
		}
		
		return installedPackageMap;
	}

}
