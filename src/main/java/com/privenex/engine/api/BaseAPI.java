/*
 * Lazily builds one BaseImpl and hands it out as the shared BaseAPI, using double-checked locking
 * on the class; getDocType only forwards to the engine-based mapping in BaseEngineAPI.
 */
package com.privenex.engine.api;

public abstract class BaseAPI extends BaseEngineAPI{

	private static BaseAPI mInstance = null;

	public static BaseAPI getInstance() {
		if(mInstance == null) {
			synchronized (BaseAPI.class) {
				if(mInstance == null)
					mInstance = new BaseImpl();
			}
		}
		return mInstance;
	}

	// ====================================================================================
	//
	// Public Methods
	//
	// ====================================================================================
	/**
	 * Get Document type
	 * @return integer	File type
	 */
	@Override
	public int getDocType() {

		return super.getDocType();
	}

}
