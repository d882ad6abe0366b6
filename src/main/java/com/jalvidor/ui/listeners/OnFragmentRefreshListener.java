package com.jalvidor.ui.listeners;

/**
 * Implemented by the activity hosting a settings fragment: asks it to refresh the fragment shown
 * (AboutPreferences asks it once debug settings are enabled).
 */
public interface OnFragmentRefreshListener {

    void refreshFragment(int fragmentType);
}
