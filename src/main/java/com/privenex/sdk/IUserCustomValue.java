package com.privenex.sdk;

public interface IUserCustomValue {
	enum VALUE_TYPE {TEXTEDIT_INPUTTYPE}

	/**
	 * @return the host's value for the type: an Integer of InputType flags for TEXTEDIT_INPUTTYPE
	 */
	Object onGetCustomValue(VALUE_TYPE type);
}
