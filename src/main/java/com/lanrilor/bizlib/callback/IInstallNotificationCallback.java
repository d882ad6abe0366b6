/*
 * Declares start and finish notifications for an install, each receiving two strings.
 */
package com.lanrilor.bizlib.callback;

public abstract interface IInstallNotificationCallback
{
    public abstract void onInstallFinished(String paramString1, String paramString2);

    public abstract void onInstallStarted(String paramString1, String paramString2);
}
