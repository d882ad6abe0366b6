/*
 * Checks for a newer APK and downloads it, running as a bound service. Binding reads the check URL
 * and the current version from the intent. Unless live update is on or a worker is running, it
 * starts a thread that fetches an XML version list, picks an entry for this device model and
 * Android major version, and broadcasts the outcome. A client then calls downloadProcess through
 * the binder to save the APK in the temp folder and can poll the progress getters. A completion,
 * cancel or error broadcast follows. Clearing the shared mThreadStatus flag stops parsing or
 * downloading.
 */
package com.privenex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.util.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateService extends Service 
{
	/**
	 * Outcomes of the version check. UPDATE_AVAILABE carries the new version under the NEW_VERSION
	 * extra.
	 */
	public static final String DOCMASTER_LATEST_VERSION 		= "com.privenex.branovex7.ACTION_LATEST_VERSION";
	public static final String DOCMASTER_UPDATE_AVAILABE 		= "com.privenex.branovex7.ACTION_UPDATE_AVAILABE";
	public static final String DOCMASTER_NETWORK_ERROR 			= "com.privenex.branovex7.ACTION_NETWORK_ERROR";
	public static final String DOCMASTER_DISABLE_CONFIRM_VERSION = "com.privenex.branovex7.ACTION_DISABLE_CONFIRM_VERSION";

	/**
	 * Download outcomes. DOWNLOAD_COMPLETE carries the saved file name under
	 * APK_FILE_NAME_FOR_INSTALL.
	 */
	public static final String DOCMASTER_DOWNLOAD_COMPLETE 		= "com.privenex.branovex7.ACTION_DOWNLOAD_COMPLETE";
	public static final String DOCMASTER_CONNECTION_ERROR 		= "com.privenex.branovex7.ACTION_CONNECTION_ERROR";
	public static final String DOCMASTER_USER_CANCEL 			= "com.privenex.branovex7.ACTION_USER_CANCEL";
	public static final String DOCMASTER_FILE_WRITE_ERROR 		= "com.privenex.branovex7.ACTION_FILE_WRITE_ERROR";	
	
	public static final String APK_FILE_NAME_FOR_INSTALL = "APKFileNameForInstall"; 	
	
	/**
	 * Byte counters for the current download, kept as doubles for the megabyte getters. mTempPath
	 * is set by makeOfficeDir just before the file is opened.
	 */
	private double m_dTotalByte		= 0;
	private double m_dCurByte		= 0;
	private String mTempPath		= "";
	
	/**
	 * Set while the XML is parsed. The first flag is set when a listed Android major version
	 * equals this device's. The second is set once a Version entry qualifies as a newer build.
	 */
	private boolean m_isCorrectAndroidVersion = false;
	private boolean m_needUpdate = false;
	
	/**
	 * mstrCurVersion comes from the binding intent. The other four fields are filled from the
	 * parsed XML.
	 */
	private String	mstrCurVersion		= null;
	private String	mstrNewVersion		= null;
	private String	mstrDownloadURL		= null;
	private String	mstrFileName		= null;
	private String	mstrDeviceInfo		= null;		
	
	private String	mstrCurAndroidMajorVersion		= null;
	private String	mstrNewAndroidMajorVersion		= null;
	
	private String mstrCheckVersionURL = null;
	
	@Override
	public void onCreate() 
	{
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
	}

	public IBinder onBind(Intent intent) 
	{
		// The extras are read again on every call, replacing the values from any earlier bind.
		mstrCheckVersionURL = intent.getStringExtra("DOWNLOAD_URL");
		mstrCurVersion = intent.getStringExtra("CURRENT_VER");
		
		mstrCurAndroidMajorVersion = getAndroidMajorVersion();
		
		CMLog.d("UPDATE_SERVICE", "onBind()");
		// The check starts only when live update is off and mThreadStatus is clear, so binding
		// during a running worker starts no second thread.
		if(false == CMModelDefine.B.USE_LIVE_UPDATE() && false == mThreadStatus)
		{
			updateProcess();
		}
		return mBinder;
	}
	
	public boolean onUnbind(Intent intent)
	{
		CMLog.d("UPDATE_SERVICE", "onUnbind()");
		// Returning true asks the system to call onRebind, not onBind, when clients bind again
		// later.
		return true;
	}

	@Override
	public void onDestroy() 
	{
	}
	
	// 같은 process내에서 통신/reference용 Binder class
	public class UpdateBinder extends Binder {
		public UpdateService getService() {
			// 같은 process내에서 직접 entry를 call할 수 있는 reference return
	        return UpdateService.this;
	    }
	};

	private final IBinder mBinder = new UpdateBinder();
	private Thread updateThread = null;
	private Thread downloadThread = null;
	
	/**
	 * mThreadStatus is true while a worker runs. Setting it false from outside makes the XML loop
	 * and the download loop leave on their next pass, and mDownloadStop records that such a stop
	 * happened.
	 */
	public boolean mThreadStatus = false;
	public boolean mDownloadStop = false;
	
	 /** Background Update Thread works */
	private Runnable backgroundUpdate = new Runnable() 
	{
		// All three caught failures are handled alike: a network-error broadcast, the running flag
		// cleared, and the service stopped.
		public void run() 
		{
			try 
			{
				onUpdateApk();  // version check..
			}
			catch (MalformedURLException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
			}
			catch (IOException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
				CMLog.trace(new Throwable().getStackTrace());
			}
			catch (IllegalArgumentException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
				
				CMLog.trace(new Throwable().getStackTrace());
			}
		}
	};
	
	private Runnable backgroundDownload = new Runnable() 
	{
		// Handles failures exactly as the check thread does, so a failed download is also
		// broadcast as a network error.
		public void run() 
		{
			try 
			{
				onDownloadApk();
			}
			catch (MalformedURLException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
			}
			catch (IOException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
				
				CMLog.trace(new Throwable().getStackTrace());
			}
			catch (IllegalArgumentException e) 
			{
				Intent BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				UpdateService.this.sendBroadcast( BroadIntent );
				mThreadStatus = false;
				UpdateService.this.stopSelf();
				
				CMLog.trace(new Throwable().getStackTrace());
			}
		}				
	};

	private void updateProcess()
	{
		CMLog.d("UPDATE_SERVICE", "updateProcess()");
		updateThread = new Thread(null, backgroundUpdate, "update_docMaster");
		// The flag is set before start so that the parse loop's first check of mThreadStatus does
		// not end it at once.
		mThreadStatus = true;
		updateThread.start();
	}
	
	public void downloadProcess()
	{
		CMLog.d("UPDATE_SERVICE", "downloadProcess()");
		// A new download thread starts only when none exists or the last one has ended, so
		// repeated calls during a download are ignored.
		if(downloadThread == null || downloadThread.isAlive() == false)
		{
			downloadThread = new Thread(null, backgroundDownload, "download_docMaster");
			mThreadStatus = true;
			downloadThread.start();
		}
	}
	
	/**
	 * Streams mstrDownloadURL into the temp folder in 1 KB chunks, updating m_dCurByte for the
	 * progress getters. It then broadcasts completion or cancel and stops the service. The output
	 * stream is closed in finally, even when an exception escapes.
	 */
	private void onDownloadApk() throws MalformedURLException, IOException, IllegalArgumentException {

		
		PLFileOutputStream fileout = null;
		try {
			URL url = new URL(mstrDownloadURL);
			HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
			
            // Only the connect phase gets a limit, 30 * 1000 ms or 30 s.
            urlConnect.setConnectTimeout(30 * 1000);
			
			urlConnect.setRequestMethod("GET");
			urlConnect.connect();
			
			// getContentLength returns -1 when the server sends no length, and then
			// isDownloadFinished stays false.
			m_dTotalByte = (double)urlConnect.getContentLength();
			m_dCurByte = 0;
			
			// Only the last path part of the name from the XML is kept, so "a/b/app.apk" becomes
			// "app.apk". A null, blank, "." or ".." name falls back to the fixed file name.
			mstrFileName = getBaseFileName( mstrFileName );
			if( mstrFileName == null ){
				// 예외처리
				// 넘어온 url 에서 mstrFileName 이 없을 경우 ?!
				mstrFileName = "BranoVex.apk";
			}
			
			// This must run before the file is built, because it sets mTempPath.
			makeOfficeDir();
			
			PLFile file = new PLFile(mTempPath + mstrFileName);
			
			fileout = new PLFileOutputStream(file);
			InputStream is = urlConnect.getInputStream();
            // When the file exists, its current length is counted as already received and that
            // many bytes are skipped from the response. For example, a 300 KB file skips the first
            // 300 KB.
            if( file.exists() == true ){	// partial download
            	// 이어 받기 코드
                m_dCurByte = file.length();
        		is.skip( file.length() );					
            }   
            
			m_dTotalByte = (double)urlConnect.getContentLength(); // 실제 다운 받으려는 전체 파일 크기 재설정
			byte[] b = new byte[1024];
			int c = 0;
			// read returns -1 at the end of the stream, which ends the loop. A cleared
			// mThreadStatus ends it early, and the partial file is not deleted here.
			while ((c = is.read(b)) > 0) 
			{
				if( false == mThreadStatus )
				{
					mDownloadStop = true;
					break;
				}
				fileout.write(b, 0, c);
				m_dCurByte += c;
			}
			
			Intent BroadIntent;
			// A stopped loop is reported as a user cancel. Otherwise the completion broadcast
			// names the saved file.
			if( mDownloadStop )
			{
				BroadIntent = new Intent( DOCMASTER_USER_CANCEL );
			}
			else
			{				
				BroadIntent = new Intent( DOCMASTER_DOWNLOAD_COMPLETE );
				BroadIntent.putExtra( APK_FILE_NAME_FOR_INSTALL, mstrFileName );
			}
			UpdateService.this.sendBroadcast( BroadIntent );
			UpdateService.this.stopSelf();
		}
		finally
		{
			if(fileout != null)
			{
				fileout.close();
			}
		}
	}

	/**
	 * Runs the version check, then sends exactly one broadcast and stops the service. The
	 * broadcast is update-available when a newer build matched, and otherwise network error or
	 * latest version, as traced below.
	 */
	public void onUpdateApk() throws MalformedURLException, IOException, IllegalArgumentException 
	{
		getVersionCheck( mstrCheckVersionURL );
				
		if( mstrCheckVersionURL.startsWith("https://doc2") && mstrDownloadURL != null )
		{
			mstrDownloadURL = mstrDownloadURL.replaceFirst("doc1", "doc2");
		}
		
		// major is 0 only when mstrNewVersion begins with the digit 0. A null version gives -1 and
		// the fallback "1" gives 1, so both of those are reported as latest version.
		int major = getOfficeMajorVersion( mstrNewVersion );

		Intent BroadIntent;
		if( m_isCorrectAndroidVersion )
		{
			if( m_needUpdate )
			{
				BroadIntent = new Intent( DOCMASTER_UPDATE_AVAILABE );
				BroadIntent.putExtra( "NEW_VERSION", mstrNewVersion );
			}
			else
			{
				if( major == 0 )
					BroadIntent = new Intent( DOCMASTER_NETWORK_ERROR );
				else
					BroadIntent = new Intent( DOCMASTER_LATEST_VERSION );
			}
		}
		else
			BroadIntent = new Intent( DOCMASTER_LATEST_VERSION );

		UpdateService.this.sendBroadcast( BroadIntent );
		UpdateService.this.stopSelf();
		
	}
	
	/**
	 * Every exception from httpToData is logged and swallowed here, and null is returned.
	 * onUpdateApk ignores this return value and reads the fields set during parsing.
	 */
	public String getVersionCheck( String url )
	{
		String strNewVersion = null;
		try 
		{
			strNewVersion = httpToData(getApplicationContext(), url);
		}
		catch (Exception e) 
		{
			CMLog.trace(new Throwable().getStackTrace());
		}
		return strNewVersion;
	}
	
	/**
	 * Fetches the version XML and walks it with a pull parser, using nXmlState to track which
	 * element the text belongs to. Text counts only while the last Device attribute equals
	 * Build.MODEL. AndroidMajorVersion sets the Android flag, and Version is compared with the
	 * current version. DownloadURL and FileName are taken only after a qualifying Version. The
	 * method returns mstrNewVersion, which may be null.
	 */
	public String httpToData(Context context, String strVersionURL) throws Exception
	{
		InputStream urlstream = null;
		boolean bNeedUpdate = false;
		boolean bGoodVersion = false;
		HttpURLConnection conn = null;
		
		// The current version is split into fields by fixed character positions, using the getters
		// below.
		int nCurMajor		= getOfficeMajorVersion(mstrCurVersion);
		int nCurMinor		= getOfficeMinorVersion(mstrCurVersion);
		int nCurBuildType	= getOfficeBuildVersionType(mstrCurVersion);
		int nCurBuildVer	= getOfficeBuildVersionNumber(mstrCurVersion);
		int nCurBuildUiVer	= getOfficeBuildUiVersionNumber(mstrCurVersion);
		
		try
		{
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			int nXmlState = eXML_NONE;
			
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			String strVersion = null;
			
			// Without a connected mobile or Wi-Fi network, no request is made and the current
			// mstrNewVersion is returned unchanged.
			if(mobile.isConnected() || wifi.isConnected())
			{
				URL url = new URL(strVersionURL);
				conn = (HttpURLConnection) url.openConnection();
				if(conn == null)
					return null;
				
				conn.setRequestMethod("GET");
				
                conn.setConnectTimeout(30 * 1000);
				
				conn.connect();
				
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					// url.openStream opens a second request to the same URL, so the body is not
					// read through conn.
					urlstream = url.openStream();			
					xpp.setInput(urlstream, null);
					int eventType = xpp.getEventType();
	
					while (eventType != XmlPullParser.END_DOCUMENT) 
					{
						// A cleared mThreadStatus stops parsing after the current event, and the
						// fields keep whatever was parsed so far.
						if( false == mThreadStatus )
						{
							mDownloadStop = true;
							break;
						}
						switch (eventType) 
						{
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if (xpp.getName().equals("Device")) 
							{
								nXmlState = eXML_DEVICEINFO;		
								// The first attribute of Device is taken as the model name,
								// whatever that attribute is called.
								mstrDeviceInfo = xpp.getAttributeValue(0);
							}
							else if (xpp.getName().equals("AndroidMajorVersion")) 
								nXmlState = eXML_ANDROIDMAJORVERSION;
							else if (xpp.getName().equals("Version")) 
								nXmlState = eXML_VERSION;
							else if (xpp.getName().equals("DownloadURL")) 
								nXmlState = eXML_DOWNLOADURL;
							else if (xpp.getName().equals("FileName"))
								nXmlState = eXML_FILENAME;						
							break;
						case XmlPullParser.TEXT:
							// Whitespace between tags also arrives as TEXT. It is ignored because
							// each end tag resets the state to none, and the Device state has no
							// branch here.
							if(mstrDeviceInfo!=null && mstrDeviceInfo.equalsIgnoreCase( android.os.Build.MODEL ))
							{
								if( nXmlState == eXML_ANDROIDMAJORVERSION )
								{
									mstrNewAndroidMajorVersion = xpp.getText();									
									// A mismatch clears the flag again, so only a later matching
									// AndroidMajorVersion can reopen the Version branch.
									m_isCorrectAndroidVersion = mstrNewAndroidMajorVersion.equals(mstrCurAndroidMajorVersion);								
								}
								else if( m_isCorrectAndroidVersion && nXmlState == eXML_VERSION )
								{								
									strVersion = xpp.getText();
									
									// Example: current "7.0.01123.45" against listed
									// "7.0.01124.02" gives the same major, minor and type, with
									// build 123 lower than 124, so it qualifies. Listed
									// "7.1.01124.02" fails on the minor digit.
									boolean isSameMajor		= nCurMajor == getOfficeMajorVersion(strVersion);
									boolean isSameMinor		= nCurMinor == getOfficeMinorVersion(strVersion);
									boolean isSameBuildType	= nCurBuildType == getOfficeBuildVersionType(strVersion);
									boolean isSameBuildVer	= nCurBuildVer == getOfficeBuildVersionNumber(strVersion);
									
									// && binds tighter than ||, so this means a newer build
									// number, or the same build number with a newer UI number. The
									// build type is not part of this test.
									bNeedUpdate = nCurBuildVer <  getOfficeBuildVersionNumber(strVersion)
												|| isSameBuildVer && nCurBuildUiVer < getOfficeBuildUiVersionNumber(strVersion);
									
									bGoodVersion = isSameBuildType && isSameMajor &&  isSameMinor && bNeedUpdate;

									// A later qualifying entry overwrites an earlier one. A
									// non-qualifying entry never clears m_needUpdate, but it does
									// reset bGoodVersion, and that blocks the DownloadURL and
									// FileName that follow it.
									if(bGoodVersion == true)
									{
										mstrNewVersion = strVersion;
										m_needUpdate = bGoodVersion;
									}									
								}		
								else if( m_isCorrectAndroidVersion && bGoodVersion && nXmlState == eXML_DOWNLOADURL )
								{
									mstrDownloadURL = xpp.getText();	
								}
								else if( m_isCorrectAndroidVersion && bGoodVersion && nXmlState == eXML_FILENAME )
								{
									mstrFileName = xpp.getText();
								}								
							}
							else
							{
								// Device Check 실패
								if( mstrNewVersion == null ){
									// The fallback "1" is set once, and a later matching Version
									// can still overwrite it.
									mstrNewVersion = "1";
								}
								
							}
							break;
						case XmlPullParser.END_TAG:
							nXmlState = eXML_NONE;
							break;
						case XmlPullParser.END_DOCUMENT:
							break;
						}
						eventType = xpp.next();
					}
					
					if (conn!=null)
					{
						conn.disconnect();
					}					
				}
				else 
				{
					if (conn!=null)
					{
						conn.disconnect();
					}
					urlstream = null;					
				}				
			}
			else
				urlstream = null;
		}
		catch (Exception e)
		{
			// On any failure, the connection and stream are closed, the same "1" fallback is set,
			// and the original exception is rethrown to getVersionCheck.
			try
			{
				if (conn!=null)
				{
					conn.disconnect();
				}
				if (urlstream!=null)
				{
					urlstream.close();
				}
				
				// Exception 발생시 mstrNewVersion 이 null 이 되므로 예외처리필요
				if( mstrNewVersion == null ){
					mstrNewVersion = "1";
				}
			}
			catch (Exception e2) {}

			throw e;
		}		
		return mstrNewVersion;
	}
	
	/**
	 * Layout read by these getters: major digit at index 0, minor digit at index 2, two-digit
	 * build type at 4–5, three-digit build number at 6–8, and the UI number from index 10 to the
	 * end. For example, "7.0.01123.45" gives 7, 0, 1, 123 and 45. A null string gives -1, and a
	 * string that is too short throws StringIndexOutOfBoundsException.
	 */
	public int getOfficeMajorVersion(String Version) 
	{
		if(Version == null)
			return -1;
	       	
		// Subtracting '0' gives the digit's value, so '7' becomes 7. A non-digit yields some other
		// number instead of an error.
		char ch = Version.charAt(0);
	    return ch - '0'; 
	}
	
	public int getOfficeMinorVersion(String Version) 
	{
		if(Version == null)			
			return -1;

		char ch = Version.charAt(2);
	    return ch - '0'; 
	}
	
	public int getOfficeBuildVersionType(String Version) 
	{
		if(Version == null)
			return -1;		
		
		// Integer.parseInt throws NumberFormatException when these positions hold non-digits.
		int value = Integer.parseInt(Version.substring(4, 6));
	    return value; 
	}
	
	public int getOfficeBuildVersionNumber(String Version) 
	{
		if(Version == null)
			return -1;		

		int value = Integer.parseInt(Version.substring(6, 9));
	    return value; 
	}
	
	public int getOfficeBuildUiVersionNumber(String Version) 
	{
		if(Version == null)
			return -1;		

		int value = Integer.parseInt(Version.substring(10, Version.length()));
	    return value; 
	}
	
    /**
     * States of the XML walk. nXmlState holds one of them from a start tag until the next end tag.
     */
    static final int 	eXML_NONE = 0,
    					eXML_VERSION = 1,
    					eXML_FILENAME = 2,
    					eXML_DOWNLOADURL = 3,
    					eXML_DEVICEINFO = 4,
    					eXML_ANDROIDMAJORVERSION = 5;
	
    /**
     * Returns the first run of four digits in mstrCurVersion, so "7.0.01123.45" gives "0112".
     * mstrCurVersion must already be set by onBind, because matcher rejects null.
     */
    private static Pattern parseVersion = Pattern.compile("\\d{4}");
    public String loadCurrentVersion ()
    {
    	Matcher m = parseVersion.matcher(mstrCurVersion);
    	if (m.find())
    		return m.group();

    	return null;
    }
    
    /**
     * Only a four-character string is converted, as its first character times 10 plus its third.
     * For example, "7.12" gives 70 + 1 = 71. Null or any other length gives 0.
     */
    public int convertVersion (String version)
    {
		int versionNum = 0;
		if (version!=null && version.length() == 4)
		{
			versionNum  = Integer.parseInt(version.substring(0,1)) * 10;
			versionNum += Integer.parseInt(version.substring(2,3)); // 0번째, 2번째 자리
		}
		return versionNum;
    }
  
	protected void makeRootDir(){
	      // The root folder is created only when the configured root path is non-empty.
	      if(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length() > 0) {
	          FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH,true,this);
	      }
	}

	protected void makeOfficeDir() {
	      
		  makeRootDir();

	      // onDownloadApk appends the file name straight onto mTempPath, so the returned path has
	      // to end with a separator.
	      mTempPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_TEMP_PATH, "polarisTemp",
	              CMDefine.OfficeDefaultPath.TEMP_PATH, this);
	  }

	private static String getBaseFileName(String name) {
		if (name == null)
			return null;
		// File.getName keeps the part after the last separator, so " ../x.apk " trims to "x.apk".
		String base = new java.io.File(name.trim()).getName();
		if (base.length() == 0 || base.equals(".") || base.equals(".."))
			return null;
		return base;
	}

	private String getAndroidMajorVersion() {
		// "8.1.0" gives "8", while "10" stays "10". The result is compared as text with the XML's
		// AndroidMajorVersion.
		String version[] = android.os.Build.VERSION.RELEASE.split("\\.");
		if (version.length == 0)
			return null;
		
		return version[0];		// return major of android version info.
	}
	
	public double getAPKTotalMByte()
	{
		// Bytes become megabytes rounded to one decimal. 5,505,024 bytes is 5.25 MB, times 10 plus
		// 0.5 is 53.0, cast to 53, then divided by 10 gives 5.3. A length of -1 shows as 0.0.
		return ((int)((m_dTotalByte / 1024 /1024) * 10 + .5)) / (double)10;  // 소수점 1자리
	}
	
	public double getAPKCurMByte()
	{
		return ((int)((m_dCurByte / 1024 /1024) * 10 + .5)) / (double)10;   // 소수점 1자리
	}
	
	public boolean isDownloadFinished()
	{
		// Exact comparison of the two counters. It is true before any download, when both are 0,
		// and false when the server sent no length.
		return m_dTotalByte == m_dCurByte;
	}
	
}
