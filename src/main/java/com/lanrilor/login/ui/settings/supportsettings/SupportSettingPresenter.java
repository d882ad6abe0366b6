/*
 * Contract for a presenter that binds to a support settings view.
 */
package com.lanrilor.login.ui.settings.supportsettings;

interface SupportSettingPresenter {

    void bindView(SupportSettingView supportSettingView);
}
