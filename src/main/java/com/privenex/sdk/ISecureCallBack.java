/*
 * A single callback that receives one CALLBACK_TYPE value, either OPEN_IN or SAVE.
 */
package com.privenex.sdk;

public interface ISecureCallBack {
	enum CALLBACK_TYPE {OPEN_IN, SAVE}

	void callISecure(CALLBACK_TYPE type);
}
