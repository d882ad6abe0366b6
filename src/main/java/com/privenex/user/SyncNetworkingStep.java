/*
 * Passes a turn between threads: yourTurn sets a flag and wakes one waiter, waitTurn blocks until
 * that flag is set and then clears it, and the timed variant waits once and then clears the flag
 * regardless.
 */
package com.privenex.user;

import com.privenex.util.CMLog;

public class SyncNetworkingStep
{
	public boolean bEndFromThread = false;
	
	private boolean isNotify = false;

	public synchronized void waitTurn()
	{
		try
		{
			while(!isNotify)
				wait();
			isNotify = false;
		}
		catch(InterruptedException e)
		{
			CMLog.i("< UpdateStep >", e.getMessage());
		}
	}

	public synchronized void waitTurn(long timemil)
	{
		try
		{
			wait(timemil);
		}
		catch(InterruptedException e)
		{
		}
		isNotify = false;
	}

	public synchronized void yourTurn(boolean IsEndOfThread)
	{
		isNotify = true;
		bEndFromThread = IsEndOfThread;

		notify();
	}

}
