/*
 * Tracks whether an HDMI or Wi-Fi Display output is connected by listening for the two plug
 * broadcasts, and exposes the chosen output size and the surface view shown on it. The receiver
 * stores each connection as a row index into ExternalDisplayResolution, with 0 meaning not
 * connected. The width, height and resolution getters read those indexes, and HDMI wins when both
 * are set. Disconnects go through actionHdmiDisconnect, which ends the external show through the
 * fragment handler or the external display activity, depending on mActivityType. registerListener
 * must run before broadcasts can arrive and is paired with unRegisterListener.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.privenex.document.slide.PPTMainFragment;
import com.privenex.branovex6.R;

public class ExternalDisplayWorkerForExternalSurfaceView extends ExternalDisplayWorker
{
	// { resolution bit, width, height }
	public static final int[][] ExternalDisplayResolution = { { 0, 0, 0 }, 				// NONE
															   { 1, 640, 480 },
		       												   { 2, 720, 480 },
		       												   { 4, 720, 576 },
				       										   { 8, 1280, 720 },
				       										   { 16, 1920, 1080 },
				       										   { 32, 800, 600 },
				       										   { 64, 1024, 768 },
															   { 128, 1152, 864 },
															   { 256, 1280, 768 },
															   { 512, 1280, 800 },
															   { 1024, 1360, 768 },
															   { 2048, 1366, 768 },
															   { 4096, 1280, 1024 },
															   { 8192, 1400, 1050 },
															   { 16384, 1400, 900 },
															   { 32768, 1600, 900 },
															   { 65536, 1600, 1200 },
															   { 131072, 1680, 1024 },
															   { 262144, 1680, 1050 },
															   { 524288, 1920, 1200 },
															   { 1048576, 800, 480 },
															   { 2097152, 854, 480 },
															   { 4194304, 864, 480 },
															   { 8388608, 640, 360 }, };

	private SlideShowExternalSurfaceView m_oSurfaceView = null;
	
	private int mActionCount = 0;
	/**
	 * Row index into ExternalDisplayResolution for HDMI, or 0 when unplugged; the receiver only
	 * ever sets 0 or 4.
	 */
	private int mHDMIResolution = 0;
	private int mWIFIDisplayResolution = 0;
	
	private final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
	private final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
	
	public ExternalDisplayWorkerForExternalSurfaceView(Activity a_oActivity, int a_ActivityType)
	{
		m_oActivity = a_oActivity;
		
		mActivityType = a_ActivityType;
		
		try
		{
			// The lookup and cast can throw NoClassDefFoundError; the field is then null,
			// getSurfaceView returns null and show and dismiss do nothing.
			m_oSurfaceView = (SlideShowExternalSurfaceView)m_oActivity.findViewById(R.id.slide_show_external_image);
		}
		catch(NoClassDefFoundError e)
		{
			m_oSurfaceView = null;
		}
	}
	
	public ExternalDisplayWorkerForExternalSurfaceView(PPTMainFragment a_oFragment, int a_ActivityType)
	{
		m_oFragment = a_oFragment;
		// The fragment must already be attached, since its activity is used at once for the view
		// lookup.
		m_oActivity = a_oFragment.getActivity();
		
		mActivityType = a_ActivityType;
		
		try
		{
			m_oSurfaceView = (SlideShowExternalSurfaceView)m_oActivity.findViewById(R.id.slide_show_external_image);
		}
		catch(NoClassDefFoundError e)
		{
			m_oSurfaceView = null;
		}
	}
	
	@Override
	public boolean hasExternalDisplay()
	{
		return (mHDMIResolution != 0) || (mWIFIDisplayResolution != 0);
	}
	
	@Override
	public SlideShowExternalSurfaceView getSurfaceView()
	{
		return m_oSurfaceView;
	}

	@Override
	public void registerListener()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WIFI_DISPLAY);
		filter.addAction(ACTION_HDMI_PLUGGED);
		// Registered without a handler, so onReceive runs on the activity's main thread.
		m_oActivity.registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void unRegisterListener()
	{
		m_oActivity.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public int getHeight()
	{
		// HDMI takes precedence: with HDMI at row 4 and Wi-Fi at row 5 this returns 576, not 1080;
		// with neither connected it returns 0.
		return (mHDMIResolution != 0)? ExternalDisplayResolution[mHDMIResolution][2] :
			(mWIFIDisplayResolution != 0)? ExternalDisplayResolution[mWIFIDisplayResolution][2] : 0;
	}

	@Override
	public int getWidth()
	{
		return (mHDMIResolution != 0)? ExternalDisplayResolution[mHDMIResolution][1] :
			(mWIFIDisplayResolution != 0)? ExternalDisplayResolution[mWIFIDisplayResolution][1] : 0;
	}

	@Override
	public int getExternalDisplayResolution()
	{
		// Reports only the Wi-Fi Display bit, so an HDMI-only connection gives 0; for row 5 it
		// returns 16.
		return (mWIFIDisplayResolution != 0)? ExternalDisplayResolution[mWIFIDisplayResolution][0] : 0;
	}
	
	@Override
	public void show()
	{
		if(m_oSurfaceView != null)
		{
			if(mActivityType != 2)
			{	
				m_oSurfaceView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void dismiss()
	{
		if(m_oSurfaceView != null)
		{
			m_oSurfaceView.setVisibility(View.GONE);
		}
	}
	
	// Ends the external display only from the second disconnect on, once neither HDMI nor Wi-Fi Display is connected
	private void actionHdmiDisconnect()
	{
		mActionCount++;
		// If the other output is still connected here, the count is not reset, so the next
		// disconnect acts at once.
		if(mActionCount > 1)
		{
			if(mHDMIResolution == 0 && mWIFIDisplayResolution == 0)
			{
				switch(mActivityType)
				{
				case 0:
					if(m_oFragment != null)
						m_oFragment.getHandler().sendEmptyMessage(3);
					break;
				case 1:
					((SlideShowExternalDisplayActivity)m_oActivity).onFinish();
					break;
				default:
					break;
				}
				mActionCount = 0;
				
			}
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			// HDMI connect broadcast message process
			if(ACTION_HDMI_PLUGGED.equals(action))
			{
				if(intent.getBooleanExtra("state", false))
				{
					mHDMIResolution = 4; // 720x576
				}
				else
				{
					mHDMIResolution = 0;
					actionHdmiDisconnect();
				}
			}			
			
			// Wi-Fi Display connect broadcast message process
			if(ACTION_WIFI_DISPLAY.equals(action))
			{
				// Only states 1 and 0 are handled; a missing extra (-1) or any other value leaves
				// the Wi-Fi state unchanged.
				int state = intent.getIntExtra("state", -1);

				if(state == 1)
				{
					// Cleared first so a mode from an earlier connection cannot outrank the new
					// mask.
					mWIFIDisplayResolution = 0;
					
					// A missing mask defaults to -1, all bits set, so every row matches and
					// 1920x1200 is chosen; mask 24 matches rows 4 and 5, and 1920 > 1280 picks row
					// 5.
					int bitMask = intent.getIntExtra("resBitMask", -1);

					// pick the largest supported resolution (width first, then height)
					for(int i = 1; i < ExternalDisplayResolution.length; i++)
					{
						if((ExternalDisplayResolution[i][0] & bitMask) != 0)
						{
							if(ExternalDisplayResolution[mWIFIDisplayResolution][1] < ExternalDisplayResolution[i][1])
							{
								mWIFIDisplayResolution = i;
							}
							else if(ExternalDisplayResolution[mWIFIDisplayResolution][1] == ExternalDisplayResolution[i][1])
							{
								if(ExternalDisplayResolution[mWIFIDisplayResolution][2] < ExternalDisplayResolution[i][2])
								{
									mWIFIDisplayResolution = i;
								}
							}
						}
					}
				}
				else if(state == 0)
				{
					mWIFIDisplayResolution = 0;
					
					actionHdmiDisconnect();
				}
			}
		}
	};
}
