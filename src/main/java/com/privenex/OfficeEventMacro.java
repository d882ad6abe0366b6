/*
 * An activity that handles a macro request and then closes. A request flagged for binding, when no
 * bind is running, shows a progress dialog while a worker thread waits ten seconds. The worker
 * then posts MSG_BIND_END back to the UI handler, which dismisses the dialog, may turn recording
 * on, and finishes. Any other request stores the macro and bind paths and sets or clears
 * isRecording, unless a bind is running. The static fields carry this state across separate
 * launches and are also written from the worker thread.
 */
package com.privenex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

public class OfficeEventMacro extends PLActivity {

    private static final int MSG_BIND_START = 0;
    private static final int MSG_BIND_END = 1;

    /**
     * These are static so that a later launch of the activity can see a bind or recording started
     * by an earlier one.
     */
    public static boolean isBinding = false;
    public static boolean isRecording = false;
    public static boolean isRecordAfterBind = false;

    public static String bindFilePath = "";
    public static String macroFilePath = "";

    private boolean isBindStart = false;

    private ProgressDialog m_oProgress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if( CMModelDefine.B.HIDE_INDICATOR_BAR() ) {
            Utils.fullScreenActivity( this );
        }

        Intent itnt = getIntent();

        // A bind request that arrives while a bind is already running falls through to the else
        // branch.
        if ( itnt.getBooleanExtra("eventmacro_binding", false) && !isBinding ) {
            isBindStart = true;
        } else {
            boolean record = itnt.getBooleanExtra("eventmacro_recording", false);

            macroFilePath = itnt.getStringExtra("eventmacro_macro");
            bindFilePath = itnt.getStringExtra("eventmacro_bind");

            if ( !isBinding ) {
                if ( record )
                    startRecord();
                else
                    stopRecord();
            } else {
                // During a bind the request's record flag is not applied; only the current
                // isRecording value is saved, and MSG_BIND_END restores it.
                isRecordAfterBind = isRecording;
            }

            finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The bind starts from onResume through the handler, so it runs on the UI thread after
        // creation has finished.
        if ( isBindStart == true ) {
            m_oHandler.sendEmptyMessage(MSG_BIND_START);
        }
    }


    /**
     * The handler is created with the activity on the main thread, which lets the worker's
     * MSG_BIND_END safely touch the dialog.
     */
    private Handler m_oHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case MSG_BIND_START:
                bindMacro();
                break;

            case MSG_BIND_END:
                // m_oProgress is assigned in bindMacro before the worker thread exists, so it is
                // set by the time this message arrives.
                m_oProgress.dismiss();
                if ( isRecordAfterBind )
                    startRecord();

                finish();
                break;
            }
        }
    };

    private void startRecord()
    {
        isRecording = true;
    }

    private void stopRecord()
    {
        if ( isRecording ) {
            isRecording = false;
        }
    }

    private void bindMacro()
    {
        // 프로그래스바 호출하고 바인드

        m_oProgress = ProgressDialog.show(this, "Bind Macro", bindFilePath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                isBinding = true;

                try {
                    // The worker only sleeps for a fixed 10000 ms, so the dialog stays up about
                    // ten seconds.
                    Thread.sleep(10000);
                } catch(InterruptedException e) {
                    CMLog.trace(new Throwable().getStackTrace());
                }

                m_oHandler.sendEmptyMessage(MSG_BIND_END);

                isBinding = false;
            }
        }).start();
    }
}
