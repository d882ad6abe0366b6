/*
 * Contract for a screen able to display support contact details.
 */
package com.lanrilor.login.ui.settings.supportsettings;

import android.support.annotation.NonNull;

import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

interface SupportSettingView {

 void showSupportDetails(@NonNull SupportDetails supportDetails);
}
