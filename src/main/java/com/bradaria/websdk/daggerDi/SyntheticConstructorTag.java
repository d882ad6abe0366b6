/*
 * Empty marker type, taken as the parameter of the DaggerBrowserSdkComponent.Builder public
 * constructor.
 */
package com.bradaria.websdk.daggerDi;

public final class SyntheticConstructorTag {
}
