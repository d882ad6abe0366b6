package settings;

import app.prefs2.PolicyConfiguration;

    /**
     * Entry point for obtaining the general settings and the content policy configuration.
     */
    public interface SettingsProvider {

        /*
         * Get the settings
         * */
       Settings2 getSettings() ;

        /*
         * Get the content settings
         * */
        PolicyConfiguration getContentSettings() ;


}
