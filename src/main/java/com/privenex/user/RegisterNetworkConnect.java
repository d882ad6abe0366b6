/*
 * Registers a user with a remote server by posting a form, then maps the server's one-line reply
 * to a numeric code in mResult. Callers set the user and device fields and call connectNetwork,
 * which starts a RegistrWorker thread and tracks it in mWorker. After each run the worker calls
 * yourTurn on the SyncNetworkingStep given to setSyncher, so a thread waiting in waitTurn wakes
 * and can read getResult. SyncConnectNetworkCheck instead probes a URL on the calling thread and
 * records whether it is reachable in mConnect.
 */
package com.privenex.user;

import com.privenex.util.CMLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RegisterNetworkConnect
{
	private final String LOG_CAT = "RegisterNetworkConnect";

	/**
	 * Holds the worker last started by connectNetwork; it is accessed through the synchronized
	 * methods, which use this object's monitor.
	 */
	private RegistrWorker mWorker = null;

	private SyncNetworkingStep mNs;

	/**
	 * The worker thread reads these form values when it runs, so set them before connectNetwork;
	 * any value left unset stays null.
	 */
	private String mUserName 	= null;
	private String mEmail 		= null;
	private String mUrl 		= null;
	private String mLocale 		= null;
	private String mTimezone 	= null;
	private String mIMEI 		= null;
	private String mBrand 		= null;
	private String mDevice 		= null;
	private String mModel 		= null;
	private String mOSVer 		= null;

	/**
	 * Besides the codes listed here, the worker stores 7 to 18 for specific ERROR= replies.
	 */
	public int mResult 		= 0;	// 0 : N/A
									// 1 : OK
									// 3 : Connection
									// 4 : Registration response fail
									// 5 : Result code error
									// 6 : network fail

	private boolean mConnect = false;

	/********************************************/
	/*												*/
	/* Start Networking-Class						*/
	/*												*/
	/********************************************/
	public RegisterNetworkConnect()
	{
		initialize();
	}

	/**
	 * Clears every field to its unset state; mNs is left as it is.
	 */
	private void initialize()
	{
		mWorker = null;
		mConnect = false;

		mUserName 	= null;
		mEmail 		= null;
		mUrl 		= null;
		mLocale 	= null;
		mTimezone 	= null;
		mIMEI 		= null;
		mBrand 		= null;
		mDevice 	= null;
		mModel 		= null;
		mOSVer 		= null;

		mResult 	= 0;	// 0 : N/A
							// 1 : OK
							// 3 : Connection
							// 4 : Registration response fail
							// 5 : Result code error (not network case)
							// 6 : network fail (network logic error)
	}

	public void setUserName(String value)
	{
		mUserName = value;
	}

	public void setEmail(String value)
	{
		mEmail = value;
	}

	public void setLocale(String value)
	{
		mLocale = value;
	}

	public void setTimeZone(String value)
	{
		mTimezone = value;
	}

	public void setIMEI(String value)
	{
		mIMEI = value;
	}

	public void setBrand(String value)
	{
		mBrand = value;
	}

	public void setDevice(String value)
	{
		mDevice = value;
	}

	public void setModel(String value)
	{
		mModel = value;
	}

	public void setOSVer(String value)
	{
		mOSVer = value;
	}

	public int getResult()
	{
		return mResult;
	}

	public boolean getConnectNetwork()
	{
		return mConnect;
	}

	/**
	 * Interrupts the tracked worker, then signals mNs so that a thread blocked in waitTurn
	 * resumes; setSyncher must have been called first.
	 */
	public void Stop() {
		stopCurrentWorker();
		mNs.yourTurn(true);		
	}

	public void setSyncher(SyncNetworkingStep ns)
	{
		mNs = ns;
	}

	/**
	 * Not a thread: its run executes on whichever thread calls SyncConnectNetworkCheck. The
	 * constructor clears mConnect, so an earlier success is not reported again.
	 */
	class ConntectCheck
	{
		String testUrl = null;

		ConntectCheck (String url)
		{
			mConnect = false;
			testUrl = url;
		}

		public void run ()
		{
			try
			{
				CMLog.i(LOG_CAT, "[ConntectCheck] Start!!!!!!!!!!!!");
				URLConnection conn = new URL(testUrl).openConnection();
				// Allows up to 10 seconds to connect; only the connection is tested, and no
				// response is read.
				conn.setConnectTimeout(10000);
				conn.connect();
				CMLog.i(LOG_CAT, "[ConntectCheck] Network Connect Success!!!!!!!!!!");
				mConnect = true;
			}
			catch (Exception e)
			{
				CMLog.i(LOG_CAT, "[ConntectCheck] Network Error Fail!!!!!!!!!!!");
				// A failed probe also sets mResult to 3; a later worker run overwrites it, since
				// every path in that run assigns mResult.
				mResult = 3;
				mConnect = false;
			}

			// Signals the waiter after success and after failure alike.
			if( mNs != null ) {
				CMLog.i(LOG_CAT, "[ConntectCheck] mNs.yourTurn(true);!!!!!!!!!!!");
				mNs.yourTurn(true);
			}
		} // run()

	} // class ConntectCheck

	public void SyncConnectNetworkCheck(String Url)
	{
		// Blocks the calling thread for the whole probe.
		new ConntectCheck(Url.toString()).run();
	}

	public synchronized void stopCurrentWorker()
	{
		if(mWorker != null) {
			mWorker.interrupt();
			mWorker = null;
		}
	}

	/**
	 * Interrupts any previous worker before replacing it, so at most one worker is tracked at a
	 * time; interrupt does not wait for that worker to end.
	 */
	public synchronized void setCurrentWorker(RegistrWorker worker)
	{
		if(mWorker != null)
			mWorker.interrupt();

		mWorker = worker;
	}

	public synchronized boolean isCurrentWorker()
	{
		return mWorker != null;
	}

	public synchronized boolean isCurrentWorker(RegistrWorker worker)
	{
		return mWorker == worker;
	}

	private class RegistrWorker extends Thread
	{
		/**
		 * Stores the URL in the outer field mUrl, which run reads later.
		 */
		public RegistrWorker(String url)
		{
			mUrl = url;
		}

		@Override
		public void run()
		{
			try
			{
				CMLog.i(LOG_CAT, "[RegisterNetworkConnect] Start");

				// Builds a semicolon-separated device string. For example, brand X, device d,
				// model m and OS 9 give X/brand;d/device;m/model;Android/os;9/os_version.
				String info = mBrand + "/brand;" + mDevice + "/device;" + mModel + "/model;" + "Android/os;" + mOSVer + "/os_version";

				// Connect
				HttpClient httpClient = new DefaultHttpClient();
				// Turns off Expect: 100-continue and sets 5-second connect and read timeouts,
				// using the HttpClient parameter names.
				httpClient.getParams().setParameter("http.protocol.expect-continue", false);
				httpClient.getParams().setParameter("http.connection.timeout", 5000);
				httpClient.getParams().setParameter("http.socket.timeout", 5000);
				HttpPost httpPost = new HttpPost(mUrl);

				// Send POST
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("username", mUserName));
				nameValuePairs.add(new BasicNameValuePair("email",    mEmail));
				nameValuePairs.add(new BasicNameValuePair("locale",   mLocale));
				nameValuePairs.add(new BasicNameValuePair("timezone", mTimezone));
				// The value given to setIMEI is sent under the form name kfield.
				nameValuePairs.add(new BasicNameValuePair("kfield",   mIMEI));
				nameValuePairs.add(new BasicNameValuePair("info",     info));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				// Recv
				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				// Only the first line of the reply body is read, and the result comes from an
				// exact, case-sensitive match against it.
				String line = rd.readLine();
				rd.close();

				CMLog.i(LOG_CAT, "[RegisterNetworkConnect] Result = " + line);

				// A missing line or any unlisted reply gives 5, OK gives 1 and ERROR=500 gives 4;
				// each other listed ERROR code gets its own value from 7 to 18, so ERROR=110 gives
				// 9.
				if(line == null)
					mResult = 5;
				else if(line.compareTo("OK") == 0)
					mResult = 1;
				else if(line.compareTo("ERROR=100") == 0)
					mResult = 7;
				else if(line.compareTo("ERROR=101") == 0)
					mResult = 8;
				else if(line.compareTo("ERROR=110") == 0)
					mResult = 9;
				else if(line.compareTo("ERROR=111") == 0)
					mResult = 10;
				else if(line.compareTo("ERROR=112") == 0)
					mResult = 11;
				else if(line.compareTo("ERROR=200") == 0)
					mResult = 12;
				else if(line.compareTo("ERROR=201") == 0)
					mResult = 13;
				else if(line.compareTo("ERROR=210") == 0)
					mResult = 14;
				else if(line.compareTo("ERROR=211") == 0)
					mResult = 15;
				else if(line.compareTo("ERROR=220") == 0)
					mResult = 16;
				else if(line.compareTo("ERROR=221") == 0)
					mResult = 17;
				else if(line.compareTo("ERROR=300") == 0)
					mResult = 18;
				else if(line.compareTo("ERROR=500") == 0)
					mResult = 4;
				else
					mResult = 5;
			}
			catch(Exception e)
			{
				CMLog.i(LOG_CAT, "[RegisterNetworkConnect] Errer : " + e.getMessage());
				// Any exception while building, sending or reading the request sets 6.
				mResult = 6;
			}

			// Reached after every outcome, so a waiting caller is woken once per worker run when
			// mNs is set.
			if( mNs != null ) {
				mNs.yourTurn(true);
			}
		}
	}

	public void connectNetwork(String url)
	{
		// The worker is registered before it starts, so isCurrentWorker already reports it before
		// run begins.
		RegistrWorker worker = new RegistrWorker(url.toString());
		setCurrentWorker(worker);
		worker.start();
	}
}
