/*
 * Callback that receives one LOADFAIL_TYPE value when loading fails.
 */
package com.privenex.sdk;

public interface ILoadFail {
	enum LOADFAIL_TYPE {NONE, OPEN_FAIL, PASSWORD_DIFF, UNSUPPORTED_FILE, ALREADY_OPEN, ETC}

	void onLoadFail(LOADFAIL_TYPE type);
}
