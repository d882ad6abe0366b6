/*
 * Runs on its own thread to query the cloud print search endpoint and hands the raw response back
 * through a Handler. run can fetch a fresh auth token from AccountManager, sends an authenticated
 * POST, and buffers the reply into a string. In finally it always tries to send message code 1000
 * carrying the token and the JSON text, which is null when the request failed. Callers supply the
 * handler and account array, plus either a valid account index or a ready token.
 */
package com.privenex.document.function.print;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.branovex6.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PrinterListThread extends Thread
{
    private final String TAG = "PrinterListThread";
    private Activity mContext;
    private Handler mHandler = null;
    private AccountManager mAccountManager;
    /*
     * 네트워크통신용 오브젝트
     */    
    private HttpURLConnection conn;
    private InputStream mInputStream;
    private ByteArrayOutputStream mByteArrayOutputStream;
    private String Token;
    //계정정보를 위한 변수
    private Account[] mAccountArray;
    /**
     * Index into mAccountArray for the token lookup; it defaults to the first account.
     */
    private int selectAccount = 0;
    /**
     * "1" means a fresh token is requested from AccountManager in run; any other value makes run
     * reuse the token given to the constructor.
     */
    private String mCount = "1";
    
    public PrinterListThread()
    {
        
    }
    
    /**
     * Uses account 0 and, because mCount stays "1", always fetches a fresh token.
     */
    public PrinterListThread(Activity context, AccountManager accountManager, Account[] accountArray,
            Handler mHandler,String token)
    {
        super();
        mContext = context;
        mAccountManager = accountManager; 
        mAccountArray = accountArray;
        this.mHandler = mHandler;
        Token = token;
    }
    
    /**
     * Same as the previous constructor, but the token is fetched for the account at the given
     * index.
     */
    public PrinterListThread(Activity context, AccountManager accountManager, Account[] accountArray,
            Handler mHandler,String token,int account)
    {
        super();
        mContext = context;
        mAccountManager = accountManager; 
        mAccountArray = accountArray;
        this.mHandler = mHandler;
        Token = token;
        selectAccount = account;
    }
    
    /**
     * With a count other than "1", the supplied token is sent as is and no AccountManager call
     * happens.
     */
    public PrinterListThread(Activity context, AccountManager accountManager, Account[] accountArray,
            Handler mHandler,String token,String count)
    {
        super();
        mContext = context;
        mAccountManager = accountManager; 
        mAccountArray = accountArray;
        this.mHandler = mHandler;
        this.Token = token;
        this.mCount = count;
    }
    
    @Override
    public void run() 
    {
        super.run();
        String jsonData = null;
        try
        {
            mByteArrayOutputStream = new ByteArrayOutputStream();
            
            URL url = new URL("https://www.google.com/cloudprint/search");
            if( mCount.equals("1") )
            {
                // getResult() blocks until the authenticator answers, so this must run off the
                // main thread. The activity lets AccountManager show any sign-in prompt it needs.
                Bundle b = mAccountManager.getAuthToken(mAccountArray[selectAccount], "cloudprint", null, mContext, new GetAuthTokenCallback(), null).getResult();
                Token = b.get(AccountManager.KEY_AUTHTOKEN).toString();    
            }

            conn = (HttpURLConnection)url.openConnection();
            // The token goes in a GoogleLogin-style Authorization header; the request has no body
            // of its own.
            conn.setRequestProperty("Authorization", "GoogleLogin auth="+Token);
            conn.setRequestMethod("POST");
            // Connect and read each time out after 5 seconds, and a timeout surfaces as an
            // IOException caught below.
            conn.setConnectTimeout(5*1000);
            conn.setReadTimeout(5*1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // getInputStream() sends the request and throws IOException for an error status, which
            // leaves jsonData null.
            mInputStream = conn.getInputStream();
            
            // byte stream을 읽어옵니다.
            byte[] data = new byte[1024];
            int len = 0;
            // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = mInputStream.read(data)) != -1) {
                mByteArrayOutputStream.write(data, 0, len);
            }
            
            mByteArrayOutputStream.flush();
            // Decoded with the platform default charset.
            jsonData = new String(mByteArrayOutputStream.toByteArray());
            
            
        }
        catch ( MalformedURLException me )
        {
            CMLog.e(TAG, me.toString());
        }
        catch ( IOException ie )
        {
            CMLog.e(TAG, ie.toString());
        }
        catch ( OperationCanceledException oe )
        {
            CMLog.trace(new Throwable().getStackTrace());
        }
        catch ( AuthenticatorException ae )
        {
            CMLog.trace(new Throwable().getStackTrace());
        }
        finally
        {
            try
            {
                // This block runs on success and on every caught failure, so the handler normally
                // gets a reply either way. If closing throws, no message is sent and a network
                // error toast is shown.
                mByteArrayOutputStream.close();
                Bundle message = new Bundle();
                message.putString("token", Token);
                // The returned token is the fetched one, or the constructor's token when no fetch
                // happened or the fetch failed.
                message.putString("jsonData", jsonData);
                if( mHandler != null )
                {
                    Message msgMessage = new Message();
                    msgMessage.what = 1000;
                    msgMessage.setData(message);
                    mHandler.sendMessage(msgMessage);
                }

            }
            catch( IOException ie )
            {
                CMLog.e(TAG, ie.toString());
                ToastManager.INSTANCE.onMessage(mContext, R.string.cm_err_network_connect);
            }
        }
    }

    /**
     * Used as the callback for getAuthToken. It resolves the future, reads the KEY_INTENT entry
     * and logs a stack trace on cancellation, authenticator or I/O failure.
     */
    private class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
        public void run( AccountManagerFuture<Bundle> result ) 
        {
            Bundle bundle;
            try
            {
                bundle = result.getResult();
                Intent intent = (Intent) bundle.get( AccountManager.KEY_INTENT );
            }
            catch ( OperationCanceledException  e ) 
            {
                CMLog.trace(new Throwable().getStackTrace());
            }
            catch ( AuthenticatorException e )
            {
                CMLog.trace(new Throwable().getStackTrace());
            }
            catch ( IOException e )
            {
                CMLog.trace(new Throwable().getStackTrace());
            }
        }
    }
}
