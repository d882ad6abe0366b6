/*
 * Drives the start of SDK initialization. It tracks an analytics event before handing start-up to
 * the base handler. Once a data model loads, it either asks the collector for server details or
 * continues with the model as it is.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.content.Context;

import com.lanrilor.analytics.SDKMixPanelEvent;
import com.lanrilor.analytics.SDKMixPanelWrapper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

public class FetchSrvDetailsUiHandler extends UiDetailsBase {
	
	private Context context;
	
	public FetchSrvDetailsUiHandler(DetailsCollector collector, Context context) {
		super(collector);
		this.context = context;
		
	}

	@Override
	public void startInitialize() {
		SDKMixPanelWrapper.getInstance(context);
		SDKMixPanelEvent sdkMixPanelEvent = new SDKMixPanelEvent(
				"SDK Initialize Start");
		sdkMixPanelEvent.track();
		super.startInitialize();
	}

	@Override
	public void onModelLoaded(SDKDataModel model) {
		this.dataModel = model;
		applyModel(model);
		// Without server details the flow stops here and this handler is passed as the collector's
		// callback; otherwise proceedWithModel continues at once.
		if (!model.hasServerDetails())
		{
		    Logger.debug("FetchSrvDetailsUiHandler", "Login: start server details activity ui.");
		    // stage 5 shows the server details screen
		    collector.collectDetails(5, this);
		}
		else
		{
			proceedWithModel(model);
		}
		
	}

	

}
