/*
 * Shows a confirmation screen with a charge warning and, when the user accepts, checks
 * connectivity before starting an update check. The OK button disables itself, then
 * checkNetworkState either starts an UpdateCheckThread that is handed mHandler, or opens an
 * external network-error popup and re-enables the button at once. mHandler turns incoming message
 * codes into alert dialogs, a progress dialog for code 3, or dismissal, re-enabling and possibly
 * closing the screen. It ignores messages once the activity is finishing or destroyed.
 * mBIsFinished and the button's clickable state are the shared markers that an attempt has ended.
 */
package com.privenex.document.function.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

public class PolarisPrintDownloadActivity extends PLActivity {
    
    public static final String TAG = "Polaris Office 5 - Download Polaris Print";
    
    private final String LOG_CAT = "OfficeMainActivity-STUB";
    private static final int UPDATE_CHECK = 270;
    private static final int NETWORKERR_INVALID = -1;
    /**
     * Error codes passed as the network_err_type extra to the popup; the values 1 and 2 are also
     * compared against handler message codes below.
     */
    private static final int NETWORKERR_FLIGHTMODE_ON    = 0;
    private static final int NETWORKERR_MOBILEDATA_OFF    = 1;
    private static final int NETWORKERR_DATAROAMING_OFF    = 2;
    private static final int NETWORKERR_REACHED_DATALIMIT    = 3;
    private static final int NETWORKERR_NO_SIGNAL    = 4;
    private static final int NETWORKERR_MMS_EMAIL    = 5;
    
    private Context mContext;
    private TextView mTextContentView;
    private Button mCancelBtn;
    private Button mOkBtn;
    /**
     * Set true whenever a check attempt ends, either in the offline branch of checkNetworkState or
     * in the handler for any code other than 3.
     */
    private boolean mBIsFinished = false;
    /**
     * Holds the progress dialog between show and dismiss; null when none is showing.
     */
    private ProgressDialog m_UpdateCheckDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Goes full screen only when the model definition asks for the indicator bar to be hidden.
        if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
            Utils.fullScreenActivity(this);

        setContentView(R.layout.polaris_print_download);
        mContext = this;
        getActionBar().setTitle(R.string.str_polarisprint2);
        getActionBar().setIcon(R.drawable.print_launcher_icon);
        
        mTextContentView = (TextView)findViewById(R.id.text_content);
        mCancelBtn = (Button)findViewById(R.id.cancel_btn);
        mOkBtn = (Button)findViewById(R.id.ok_btn);
        mTextContentView.setText(R.string.stub_warning_for_charge);
        
        // Cancel closes the screen; OK starts the network check and update flow.
        mCancelBtn.setOnClickListener(m_oFinishClickListener);
        mOkBtn.setOnClickListener(m_oDownLoadClickListener);
        CMLog.d(LOG_CAT, "Polaris Print 2 Version = 2.0.9300.02");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * handleMessage can touch views and show dialogs.
     */
    public Handler mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            boolean isDestroyed = false;
            // isDestroyed() exists only on newer platform levels, so it is called only when
            // Utils.isAboveJBP() is true and a NoSuchMethodError leaves isDestroyed false.
            if(Utils.isAboveJBP()) {    // 안드로이드 버전별로 예외처리
                try {
                    isDestroyed = isDestroyed();
                } catch (NoSuchMethodError e) {
                    CMLog.e(TAG, "isDestroyed Function NoSuchMethodError");
                }
            }
            
            // Dialogs cannot be attached to a finishing or destroyed window, so late messages are
            // dropped here.
            if (isFinishing() || isDestroyed) {
                return;
                
            } else {
                // The code 1 and 2 alerts are not exclusive with the branch below: for msg.what ==
                // 2 the roaming alert shows, then the progress dialog is dismissed and the button
                // re-enabled, while the activity stays open.
                if( NETWORKERR_MOBILEDATA_OFF == msg.what )
                {
                    new AlertDialog.Builder( PolarisPrintDownloadActivity.this )
                    .setTitle( R.string.stub_alert )
                    .setMessage( R.string.stub_network_is_currently_unavailable )
                    .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which )
                        {
                            return;
                        }
                    }).show();

                }
                else if( NETWORKERR_DATAROAMING_OFF == msg.what )
                {
                    new AlertDialog.Builder( PolarisPrintDownloadActivity.this )
                    .setTitle( R.string.stub_alert )
                    .setMessage( R.string.stub_unavailable_update )
                    .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which )
                        {
                            return;
                        }
                    }).show();
                }

                // 3: update check has started
                if( 3 == msg.what ) {
                    // Code 3 is the only one that keeps the OK button disabled.
                    showUpdateCheckDialog();
                }
                
                else {
                    // Every code other than 3 ends the attempt: the progress dialog goes away and
                    // the user may tap OK again.
                    dismissUpdateCheckDialog();
                    
                    mBIsFinished = true;
                    mOkBtn.setClickable( true );
                    
                    // Code 0 additionally closes the screen.
                    if( 0 == msg.what ) {
                        finish();
                    }
                }
            }
        }
    };
    
    private View.OnClickListener m_oFinishClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finishActivity();
            return;
        }
    };
    
    private View.OnClickListener m_oDownLoadClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            //-----------------------------------------
            //    Check Network Connection
            //-----------------------------------------
            mOkBtn.setClickable( false );
            // The button is disabled first so repeated taps cannot start a second check; it is
            // re-enabled by the offline branch or by a handler code other than 3.
            checkNetworkState();
        }
    };  
    
    @Override
    public void finish() {
        // Pending messages with codes 0, 1 and 2 are dropped so they are not handled after the
        // activity begins finishing.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
        }
        super.finish();
    }
    
    private void showUpdateCheckDialog() {
        m_UpdateCheckDialog = new ProgressDialog( this );
        // Not cancelable, so the dialog stays until a later handler message dismisses it.
        m_UpdateCheckDialog.setCancelable( false );
        m_UpdateCheckDialog.setCanceledOnTouchOutside( false );
        m_UpdateCheckDialog.setMessage( getResources().getString( R.string.te_progressdialog ) );
        m_UpdateCheckDialog.show();
    }
    private void dismissUpdateCheckDialog(){
        // The null check and reset make repeated calls harmless when no dialog is showing.
        if( m_UpdateCheckDialog != null ){
            m_UpdateCheckDialog.dismiss();
            m_UpdateCheckDialog = null;    
        }
        return;
    }
    
    /**
     * Returns the installed package's versionName, or "UnKnown" if the package lookup fails.
     */
    public String getVersionName(Activity act){
        PackageManager pm = act.getPackageManager();
        String version = "UnKnown";
        PackageInfo info;
        try{
            info = pm.getPackageInfo(act.getPackageName(), 0);
            version = info.versionName;        
            return version;
        }
        catch (PackageManager.NameNotFoundException e){
            return version;
        }
        
    }
    private  void checkNetworkState() {
        
        if( isNetworkConnected( this ) )
        {
            // Only one update thread runs at a time; if one is already running nothing is started
            // here and the button stays disabled.
            if(UpdateCheckThread.isRunnging() == false)
            {
                UpdateCheckThread thread = new UpdateCheckThread( PolarisPrintDownloadActivity.this, false, mHandler );
                thread.start();
            }
        }
        else
        {
            // The ternary order sets priority, with flight mode checked first and NO_SIGNAL as the
            // fallback. Because the next three helpers return false, the code is 0 when airplane
            // mode is on and 4 otherwise.
            int type = (isFligtMode()) ? NETWORKERR_FLIGHTMODE_ON :
                (isMobileDataOff()) ? NETWORKERR_MOBILEDATA_OFF :
                    (isRoamingOff()) ? NETWORKERR_DATAROAMING_OFF :
                        (isReachToDataLimit()) ? NETWORKERR_REACHED_DATALIMIT :NETWORKERR_NO_SIGNAL;
            
            sendBroadcastForNetworkErrorPopup( type );
            mBIsFinished = true;
            mOkBtn.setClickable( true );
        }
    }

    private void sendBroadcastForNetworkErrorPopup(int status)
    {
        Intent intent = new Intent();
        // Opens an external popup activity by explicit package and class name rather than sending
        // a broadcast.
        intent.setClassName( "com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.popupNetworkError" );
        intent.putExtra( "network_err_type", status );
        startActivityForResult( intent, 0 );   //go Next Activity For Result
    }
    
    /**
     * Reports connected when either the mobile or the Wi-Fi network is connected; for example,
     * Wi-Fi connected with no mobile network gives true.
     */
    private static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        // either network type may be missing on the device
        if ( !(mobile != null && mobile.isConnected()) && !(wifi != null && wifi.isConnected()) )
        {
            CMLog.w( TAG, "isNetworkConnected : network error" );
        }
        else
        {
                isConnected = true;
        }

        return isConnected;
    }
    @SuppressLint( "NewApi" )
    private boolean isFligtMode()
    {
        // Reads the global airplane-mode setting, treating a missing value as 0 (off);
        // @SuppressLint covers Settings.Global, which needs a newer API level.
        return Settings.Global.getInt( mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0 ) == 1;
    }
    private boolean isMobileDataOff()
    {
        boolean isMobileDataOff = false;
        // Returns false in every case, so checkNetworkState never picks the mobile-data code.
        return isMobileDataOff;
    }
    // roaming detection is not implemented; only the service lookup remains
    private boolean isRoamingOff()
    {
        boolean isRoamingOff = false;
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager == null)
        {
            return isRoamingOff;
        }
        return isRoamingOff;
    }
    // data limit detection is not implemented; only the service lookup remains
    private boolean isReachToDataLimit()
    {
        boolean isReachToDataLimit = false;
        final ConnectivityManager connectivityManager  =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
        {
            return isReachToDataLimit;
        }
        return isReachToDataLimit;
    }
    
    private void finishActivity()
    {
        // The isFinishing() check stops finish() from being called twice, for example after a code
        // 0 message has already closed the screen.
        if( isFinishing() == false ) {
                finish();
        }
        return;
    }
}
