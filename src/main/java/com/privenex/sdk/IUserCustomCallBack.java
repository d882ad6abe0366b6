package com.privenex.sdk;

public interface IUserCustomCallBack  {
	enum CALLBACK_TYPE{DESTORY}
	void customCallBack(CALLBACK_TYPE callbackType);
}
