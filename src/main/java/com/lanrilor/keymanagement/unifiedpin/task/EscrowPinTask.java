/*
 * Queued background task that escrows the key through the app's escrow manager when that manager
 * is not yet ready and the SDK context has secure preferences. Only the first parameter is used,
 * no parameters yields FAILURE, and every other case yields either the escrow manager's own result
 * or SUCCESS when nothing needed doing.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.keymanagement.context.UnifiedPinSDKContext;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.task.AsyncQueueTask;
import com.lanrilor.util.Logger;

public class EscrowPinTask extends AsyncQueueTask<EscrowPinTask.Param, Integer, DefaultEscrowKeyManager.Result> {


	public EscrowPinTask(String id) {
		super(id);
	}

	@Override
	protected DefaultEscrowKeyManager.Result doInBackground(Param... params) {
		// SUCCESS is the default, so missing secure preferences or an already ready escrow manager
		// are reported as success without calling process.
		DefaultEscrowKeyManager.Result result = DefaultEscrowKeyManager.Result.SUCCESS;

		if(params == null || params.length == 0)
		{
			result = DefaultEscrowKeyManager.Result.FAILURE;
		}
		else
		{
			// Any extra parameters are ignored.
			Param param = params[0];
			Context incomingContext = param.context.getApplicationContext();
			UnifiedPinContext upContext = (UnifiedPinContext) incomingContext;
			EscrowKeyManger escrowKeyManger = upContext.getEscrowKeyManager();
			SDKContext sdkContext = SDKContextManager.getInstance();
			UnifiedPinSDKContext p2PContext = (UnifiedPinSDKContext) sdkContext;
			SharedPreferences securePrefs = p2PContext.getSecurePreferences();

			Logger.debug("PBE: Channel: Token","Start Escrow task iseEcrowed "+escrowKeyManger.isReady());
			if(securePrefs != null && !escrowKeyManger.isReady())
			{
				// The application context, not the caller's context, is passed to process.
				result = escrowKeyManger.process(incomingContext, param.dataModel);

			}
		}
		return result;
	}
    
    /**
     * Bundles the context, used to reach the app's escrow manager, with the data model to escrow.
     */
    public static class Param{
        private final Context context;
        private final EscrowDataModel dataModel;
        
        public Param(Context context, EscrowDataModel dataModel) {
            this.context = context;
            this.dataModel = dataModel;
        }
    }
}
