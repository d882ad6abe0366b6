/*
 * Maps each web-storage add-on APK file name to its Android package name, its service display name
 * and its install icon drawable. One lazily created instance fills three static hash maps in its
 * constructor, all keyed by the same `WebPackage.FILE_*` names, and the four lookup methods only
 * read those maps. Callers reach the lookups through `getInstance`, so the maps are always filled
 * before they are read.
 */
package com.privenex.filemanager.manager;

import android.content.Context;

import com.privenex.branovex6.R;

import java.util.HashMap;

/**
 * 웹스토리지 패키지 관련 매니저
 * 
 */
public class WebPackageManager
{
	/**
	 * Volatile so the double-checked locking in `getInstance` never hands another thread a
	 * reference before construction has finished.
	 */
	private static volatile WebPackageManager mPackageManager = null;
	/**
	 * APK file name to package name; its key set also decides what `isService` accepts.
	 */
	private static HashMap<String, String> mPackageNameMap = null;
	private static HashMap<String, String> mServiceNameMap = null;
	private static HashMap<String, Integer> mServiceIconMap = null;
	
	private WebPackageManager(Context a_context)
	{
		// The maps are static, so the null checks create each one only once.
		if ( mPackageNameMap == null )
			mPackageNameMap = new HashMap<String, String>();
		if ( mServiceNameMap == null )
			mServiceNameMap = new HashMap<String, String>();
		if ( mServiceIconMap == null )
			mServiceIconMap = new HashMap<String, Integer>();
		
		// Fills all three maps; this runs only once, because the constructor runs only once.
		initialize(a_context);
	}
	
	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the check inside the lock stops two racing threads from both constructing it. Only the
	 * first caller's context reaches the constructor; later contexts are ignored.
	 */
	public static WebPackageManager getInstance(Context a_context)
	{
		if ( mPackageManager == null ){
			synchronized (WebPackageManager.class) {
				if ( mPackageManager == null ){
					mPackageManager = new WebPackageManager(a_context);
				}
			}
		}
		
		return mPackageManager;
	}
	
	/**
	 * Constants that tie each supported service to its add-on APK file name, package name and
	 * display name; the `*_APK_REMOVED` values are integer codes 0 to 6, one per service.
	 */
	public interface WebPackage
	{
		// INSTALL ADDON
		public static final int DROPBOX_APK_REMOVED = 0;
		public static final int BOXNET_APK_REMOVED = 1;
		public static final int GOOGLE_APK_REMOVED = 2;
		public static final int SUGARSYNC_APK_REMOVED = 3;
		public static final int SKYDRIVE_APK_REMOVED = 4;
		public static final int UCLOUD_APK_REMOVED = 5;
		public static final int WEBDAV_APK_REMOVED = 6;
		
		
		/**
		 * These file names are the exact keys used by every lookup below.
		 */
		public static final String FILE_GOOGLE = "WSGoogle.apk";
		public static final String FILE_BOXNET = "WSBoxNet.apk";
		public static final String FILE_DROPBOX = "WSDropbox.apk";
		public static final String FILE_SUGARSYNC = "WSSugarSync.apk";
		public static final String FILE_SKYDRIVE = "WSOneDrive.apk";
		public static final String FILE_UCLOUD = "WSUCloud.apk";
		public static final String FILE_WEBDAV = "WSWebDAV.apk";
		
		public static final String PKG_NAME_GOOGLE = "com.privenex.filemanager.webstorage.google";
		public static final String PKG_NAME_BOXNET = "com.privenex.filemanager.webstorage.boxnet";
		public static final String PKG_NAME_DROPBOX = "com.privenex.filemanager.webstorage.dropbox";
		public static final String PKG_NAME_SUGARSYNC = "com.privenex.filemanager.webstorage.sugarsync";
		public static final String PKG_NAME_SKYDRIVE = "com.privenex.filemanager.webstorage.skydrive";
		public static final String PKG_NAME_UCLOUD = "com.privenex.filemanager.webstorage.ucloud";
		public static final String PKG_NAME_WEBDAV = "com.privenex.filemanager.webstorage.webdav";
	
		public static final String SERVICE_NAME_GOOGLE = "Google Drive";
		public static final String SERVICE_NAME_BOXNET = "Box";
		public static final String SERVICE_NAME_DROPBOX = "Dropbox";
		public static final String SERVICE_NAME_SUGARSYNC = "SugarSync";
		public static final String SERVICE_NAME_SKYDRIVE = "OneDrive";
		public static final String SERVICE_NAME_UCLOUD = "UCloud";
		public static final String SERVICE_NAME_WEBDAV = "WebDAV";
	}
	
	/**
	 * Exact, case-sensitive key match, so "WSGoogle.apk" returns true but "wsgoogle.apk" returns
	 * false.
	 */
	public boolean isService(String apkName)
	{
		return mPackageNameMap.get(apkName) != null;
	}
	
	public String getServiceName(String apkName)
	{
		return mServiceNameMap.get(apkName);
	}
	
	public String getPackageName(String apkName)
	{
		return mPackageNameMap.get(apkName);
	}
	
	/**
	 * For a name not in the map, `get` returns null and unboxing it to `int` throws
	 * `NullPointerException`, so check `isService` first.
	 */
	public int getServiceIcon(String apkName)
	{
		return mServiceIconMap.get(apkName);
	}
	
	/**
	 * Puts the same seven keys into each of the three maps, so any name `isService` accepts also
	 * has a service name and an icon. Note that UCloud and WebDAV take `ico_file_*` drawables
	 * while the others take `ico_install_*`.
	 */
	private static void initialize(Context context)
	{
		mPackageNameMap.put(WebPackage.FILE_GOOGLE, WebPackage.PKG_NAME_GOOGLE);
		mPackageNameMap.put(WebPackage.FILE_BOXNET, WebPackage.PKG_NAME_BOXNET);
		mPackageNameMap.put(WebPackage.FILE_DROPBOX, WebPackage.PKG_NAME_DROPBOX);
		mPackageNameMap.put(WebPackage.FILE_SUGARSYNC, WebPackage.PKG_NAME_SUGARSYNC);
		mPackageNameMap.put(WebPackage.FILE_SKYDRIVE, WebPackage.PKG_NAME_SKYDRIVE);
		mPackageNameMap.put(WebPackage.FILE_UCLOUD, WebPackage.PKG_NAME_UCLOUD);
		mPackageNameMap.put(WebPackage.FILE_WEBDAV, WebPackage.PKG_NAME_WEBDAV);

		mServiceNameMap.put(WebPackage.FILE_GOOGLE, WebPackage.SERVICE_NAME_GOOGLE);
		mServiceNameMap.put(WebPackage.FILE_BOXNET, WebPackage.SERVICE_NAME_BOXNET);
		mServiceNameMap.put(WebPackage.FILE_DROPBOX, WebPackage.SERVICE_NAME_DROPBOX);
		mServiceNameMap.put(WebPackage.FILE_SUGARSYNC, WebPackage.SERVICE_NAME_SUGARSYNC);
		mServiceNameMap.put(WebPackage.FILE_SKYDRIVE, WebPackage.SERVICE_NAME_SKYDRIVE);
		mServiceNameMap.put(WebPackage.FILE_UCLOUD, WebPackage.SERVICE_NAME_UCLOUD);
		mServiceNameMap.put(WebPackage.FILE_WEBDAV, WebPackage.SERVICE_NAME_WEBDAV);
		
		mServiceIconMap.put(WebPackage.FILE_GOOGLE, R.drawable.ico_install_google);
		mServiceIconMap.put(WebPackage.FILE_BOXNET, R.drawable.ico_install_box);
		mServiceIconMap.put(WebPackage.FILE_DROPBOX, R.drawable.ico_install_dropbox);
		mServiceIconMap.put(WebPackage.FILE_SUGARSYNC, R.drawable.ico_install_sugarsync);
		mServiceIconMap.put(WebPackage.FILE_SKYDRIVE, R.drawable.ico_install_skydrive);
		mServiceIconMap.put(WebPackage.FILE_UCLOUD, R.drawable.ico_file_ucloud);
		mServiceIconMap.put(WebPackage.FILE_WEBDAV, R.drawable.ico_file_webdav);
	}
}
