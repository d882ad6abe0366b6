package com.lanrilor.sdk.profile;

/**
 * This class defines the configuration options for integrated authentication in the console

 */

public class IntegratedAuthenticationProfile {

    /**
     * -1 means the type was never set. realm stays null until setRealm runs.
     */
    private int authenticationType = -1;
    private String realm = null;

    /**
     * Returns the authentication type
     * @return authenticationType
     */
    public int getAuthenticationType() {

       return this.authenticationType;
    }

    /**
     * Returns the associated realm if defined, null otherwise.
     * @return realm
     */
    public String getRealm() {

        return realm;
    }

    public void setAuthenticationType(int authenticationType)
    {
        this.authenticationType = authenticationType;
    }

    public void setRealm(String realm)
    {
        this.realm = realm;
    }
}
