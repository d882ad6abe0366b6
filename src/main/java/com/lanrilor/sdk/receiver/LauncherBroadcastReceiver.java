/*
 * Declares a final receiver that adds nothing to AbstractSDKBroadcastReceiver's inherited
 * behaviour.
 */
package com.lanrilor.sdk.receiver;

import com.lanrilor.sdk.AbstractSDKBroadcastReceiver;

public final class LauncherBroadcastReceiver extends AbstractSDKBroadcastReceiver {


}
