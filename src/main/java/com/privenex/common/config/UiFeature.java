/*
 * Holds compile-time switches for user interface features; registration is off.
 */
package com.privenex.common.config;

public class UiFeature
{
	public static final boolean UF_USER_REGISTER		= false;	// 계정 등록
}
