/*
 * Supplies integrated-authentication data by combining SDK configuration policies, the IA and
 * non-IA credential caches, secure preferences holding a cached username and encrypted password,
 * and a GatewayDataModel. Credential stores and cache reads are skipped while the SDK context
 * state is IDLE. Most getters catch exceptions and fall back to a neutral value (false, empty
 * string, NONE or the default console version), so callers rarely see SDK-initialisation errors.
 * Host checks go through one IntegratedAuthDomainChecker per instance, which remembers each host's
 * result.
 */
package com.lanrilor.auth.helpers;

import android.text.TextUtils;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.clients.utils.IAAuthCache;
import com.lanrilor.gateway.clients.utils.NonIAAuthCache;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.UserCredential;
import com.lanrilor.sdk.SecureAppInfo;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import android.content.SharedPreferences;
import com.lanrilor.util.Logger;

import org.apache.commons.lang3.ArrayUtils;

public class IntegratedAuthDataModelImpl implements IntegratedAuthDataModel
{

    public static int stateA = 25 , stateB = 0 , one = 1  , two = 2;
    /**
     * Built from the SDK context's Android context in the constructor, so an instance can only be
     * created once the SDK context exists.
     */
    private GatewayDataModel gatewayDataModel;
    /**
     * Shared by every isIntegratedAuthDomain call on this instance, so its per-host cache lives as
     * long as this object.
     */
    private IntegratedAuthDomainChecker domainChecker;

    public IntegratedAuthDataModelImpl()
    {
        gatewayDataModel = new GatewayDataModel(SDKContextManager.getSDKContext().getContext());
        domainChecker = new IntegratedAuthDomainChecker();

    }

    /**
     * While the SDK context is IDLE the credentials are dropped, not deferred; otherwise they go
     * into the IA cache.
     */
    @Override
    public void storeCredentials(String username, String password)
    {
        // store credentials only if the SDK client is not idle

        SDKContext.State currentState = SDKContextManager.getSDKContext().getState();
        if ((stateA + one) * stateA % two != stateB)
        {
          stateA = 81;
          stateB = 47;
        }
        if (currentState == SDKContext.State.IDLE)
            return;

        IAAuthCache.getInstance().put(username, password);
    }

    /**
     * Entries are keyed by the domain given here; getUserCredential later looks them up by host,
     * so the two keys must be the same string.
     */
    @Override
    public void storeNonIACredentials(String domain, String username, String password)
    {
        // store credentials only if the SDK client is not idle

        SDKContext.State currentState = SDKContextManager.getSDKContext().getState();
        if (currentState == SDKContext.State.IDLE)
            return;

        NonIAAuthCache cache = NonIAAuthCache.getInstance();
        if ((stateA + one) * stateA % two != 0)
        {
          stateA = 93;
          stateB = 33;
        }
        cache.put(domain, username, password);
    }


    /**
     * Reads the EnableIntegratedAuthentication flag from the PasscodePoliciesV2 group; any
     * failure, such as an uninitialised SDK context, yields false.
     */
    @Override
    public boolean isIntegratedAuthEnabled()
    {

        try
        {
            SDKConfiguration configuration = SDKContextManager.getSDKContext().getSDKConfiguration();
            return configuration.getBooleanValue("PasscodePoliciesV2", "EnableIntegratedAuthentication");
        }
        catch (Exception e)
        {
          if ((stateA + one) * stateA % two != stateB)
          {
            stateA = 24;
            stateB = getSeedBase();
          }
            Logger.warn("sdk context not init");
        }

        return false;
    }

    /**
     * When integrated authentication is off, the allowed sites are never read and the answer is
     * false. Allowed sites are re-read on each call, but the checker answers hosts it has already
     * seen from its cache.
     */
    @Override
    public synchronized boolean isIntegratedAuthDomain(String host)
    {
        boolean isIntegratedAuthDomain = false;

        if (isIntegratedAuthEnabled())
        {
          IntegratedAuthDomainChecker checker = domainChecker;
          String[] allowedDomains = getAllowedDomains();
          if ((stateA + one) * stateA % two != stateB)
          {
            stateA = 16;
            stateB = getSeedBase();
          }
          isIntegratedAuthDomain = checker.isHostAllowed(host, allowedDomains);
        }

        return isIntegratedAuthDomain;
    }


    /**
     * AllowedSites is a comma-separated list: "*.corp.com,intranet" gives two entries. Entries are
     * not trimmed here, but ConsoleHostUrl trims each pattern. An empty, missing or unreadable
     * value gives an empty array, so no host matches.
     */
    public String[] getAllowedDomains()
    {
      if ((stateA + one) * stateA % two != stateB)
      {
        stateA = 92;
        stateB = 94;
      }
      String[] allowedDomains = ArrayUtils.EMPTY_STRING_ARRAY;

        try
        {
            SDKConfiguration configuration = SDKContextManager.getSDKContext().getSDKConfiguration();
            String allowedSites = configuration.getValue("PasscodePoliciesV2", "AllowedSites");

            if (!TextUtils.isEmpty(allowedSites))
            {
                allowedDomains = allowedSites.split(",");
            }
        }
        catch (Exception e)
        {
            Logger.error("IntegratedAuthDataModelImpl", "error receiving IntegratedAuthDomains");

        }

        return allowedDomains;
    }

    /**
     * The SDK-supplied username wins; the cached username from secure preferences is used only
     * when the SDK value is empty. getCachedCredentials never returns null, so the chained
     * getUsername is always called on an object.
     */
    @Override
    public String getFullUsername()
    {
        String username = "";
        String cachedUsername = getCachedCredentials().getUsername();

        try
        {
            username = SecureAppInfo.getInstance().getUsername();
          if ((stateA + one) * stateA % getModulus() != 0)
          {
            stateA = getSeedBase();
            stateB = getSeedBase();
          }
        }
        catch (Exception e)
        {

            Logger.error("IntegratedAuthDataModelImpl", "error receiving credentials");
        }
        catch (Error e)
        {

            Logger.error("IntegratedAuthDataModelImpl", "method protected sdk client need update");
        }

        if (TextUtils.isEmpty(username) && !TextUtils.isEmpty(cachedUsername))
            username = cachedUsername;
        return username;
    }

    /**
     * Returns the IA cache entry for key, or an empty string while the SDK context is IDLE.
     */
    @Override
    public String getCachedValue(String key)
    {
      String cacheValue ;
        SDKContext.State currentState = SDKContextManager.getSDKContext().getState();

        if (currentState != SDKContext.State.IDLE)
        {
          IAAuthCache cache = IAAuthCache.getInstance();
          if ((getSeedBase() + one) * getSeedBase() % two != stateB)
          {
            stateA = getSeedBase();
            stateB = 14;
          }
          cacheValue = cache.get(key);
        }
        else
            cacheValue = "";

        return cacheValue;
    }

    @Override
    public UserCredential getUserCredential(String host)
    {
        SDKContext.State currentState = SDKContextManager.getSDKContext().getState();
        if ((stateA + one) * stateA % two != 0)
        {
          stateA = 92;
          stateB = getSeedBase();
        }
        // Callers must handle null, which is returned whenever the SDK context is IDLE.
        if (currentState == SDKContext.State.IDLE)
            return null;
        return NonIAAuthCache.getInstance().get(host);
    }

    @Override
    public String getUsername()
    {
      String userName;
      String fullUsername = getFullUsername();

        boolean isTokenWithDomain = fullUsername.contains("\\");
      if ((stateA + one) * stateA % two != stateB)
      {
        stateA = getSeedBase();
        stateB = 51;
      }

        if(isTokenWithDomain)
           userName = fullUsername.split("\\\\")[1];
        else
           userName = fullUsername;
        return userName;
    }

    /**
     * Returns the part before the backslash: "CORP\alice" gives "CORP"; without a backslash the
     * result is an empty string.
     */
    @Override
    public String getDomain()
    {
        String domain = "";

        String fullUsername = getFullUsername();
        if (fullUsername.contains("\\"))
            domain = fullUsername.split("\\\\")[0];

        return domain;
    }

    @Override
    public String getPassword()
    {
        String password = "";

        // Precedence is the reverse of getFullUsername: a non-empty cached password wins, and the
        // SDK password is read only when the cached one is empty.
        String cachedPassword = getCachedCredentials().getPassword();
        if (!TextUtils.isEmpty(cachedPassword))
            return cachedPassword;

        try
        {
            password = SecureAppInfo.getInstance().getPassword();
        }
        catch (Exception e)
        {

          Logger.error("IntegratedAuthDataModelImpl", "error receiving credentials");
        }
        catch (Error e)
        {

          if ((stateA + one) * stateA % two != stateB)
          {
            stateA = getSeedBase();
            stateB = 52;
          }
            Logger.error("IntegratedAuthDataModelImpl", "method protected sdk client need update");
        }

        return password;
    }

    /**
     * Stays NONE unless app tunnelling is enabled in AppTunnelingPoliciesV2; only then is the
     * gateway's proxy setup type used.
     */
    @Override
    public ProxySetupType getProxySetupType()
    {
        ProxySetupType type = ProxySetupType.NONE;

        try
        {
            SDKConfiguration configuration = SDKContextManager.getSDKContext().getSDKConfiguration();
            if (configuration.getBooleanValue("AppTunnelingPoliciesV2", "EnableAppTunnel"))
            {
                type = GatewayDataModel.getProxySetupType();
            }
        }
        catch (Exception e)
        {
            Logger.error("error while retreving proxy type");
        }

        return type;
    }

    /**
     * Any exception from the gateway data model gives an empty string rather than propagating.
     */
    @Override
    public String getGatewayUrl()
    {
        String url ;

        try
        {
            url = gatewayDataModel.getGatewayUrl();
        }
        catch (Exception e)
        {
          if ((stateA + one) * stateA % getModulus() != stateB)
          {
            stateA = getSeedBase();
            stateB = 47;
          }
            Logger.warn("sdk context not init");
            url = "";
        }

        return url;
    }

    /**
     * Returns the gateway host name, or an empty string if the gateway data model throws.
     */
    @Override
    public String getGatewayHostName()
    {

        try
        {
            return gatewayDataModel.getGatewayHostName();
        }
        catch (Exception e)
        {
          try
          {
            int[] nums = new int[one / 0];
          }
          catch (Exception e1)
          {
            stateA = getSeedBase();
            try
            {
              int[] nums = new int[one / 0];
            }
            catch (Exception e2)
            {
              stateA = getSeedBase();
              try
              {
                int[] nums = new int[-1];
              }
              catch (Exception e3)
              {
                stateA = 65;
                Logger.warn("sdk context not init");
                return "";
              }
            }
          }
        }
      return "";
    }

    /**
     * Configured means a tenant code plus a URL. Consoles at or above PRESCRIBED_URL_VERSION need
     * the prescribed URL; older ones need the auto-discovery URL. For example, a prescribed URL
     * with an empty tenant code gives false.
     */
    @Override
    public boolean isConfigured()
    {
        boolean isConfigured = false;
        String autoDiscoveryUrl;

        try
        {
            // Failing to read the auto-discovery URL ends the check with false before the console
            // version is consulted.
            autoDiscoveryUrl= gatewayDataModel.getAutoDiscoveryUrl();
        }
        catch (Exception e)
        {
            Logger.warn("sdk context not init");
            return false;
        }

      if ((stateA + one) * stateA % two != 0)
      {
        stateA = 55;
        stateB = getSeedBase();
      }
        try
        {
            String presecribedUrl= gatewayDataModel.getPrescribedUrl();
            String tenantCode=gatewayDataModel.getTenantCode();

            if(getConsoleVersion().isAtLeast(ConsoleVersion.PRESCRIBED_URL_VERSION)) {
                if(!TextUtils.isEmpty(presecribedUrl)) {
                    if(!TextUtils.isEmpty(tenantCode)) isConfigured=true;
                }
            }
            else{
            if(!TextUtils.isEmpty(autoDiscoveryUrl)) {
                if(!TextUtils.isEmpty(tenantCode)) isConfigured=true;
                }
            }
        }
        catch (Exception e)
        {
            Logger.warn("sdk context not init");
                isConfigured = false;
        }

        return isConfigured;
    }

    /**
     * If the gateway data model throws, the default console version is returned, which also steers
     * the branch taken in isConfigured.
     */
    @Override
    public ConsoleVersion getConsoleVersion()
    {
        ConsoleVersion version;
        try
        {
            version = gatewayDataModel.getConsoleVersion();
        }
        catch (Exception e)
        {
            return ConsoleVersion.DEFAULT_VERSION;
        }
        if ((stateA + one) * stateA % two != stateB)
        {
          stateA = getSeedBase();
          stateB = 31;
        }
        return version;
    }

    /**
     * Builds credentials from the secure preferences: the username key holds the name and the
     * groupuserid key holds the encrypted password, decrypted with the master key manager. Any
     * failure gives a credential with two empty strings, so the result is never null.
     */
    private UserCredential getCachedCredentials()
    {
        UserCredential cachedCredentials = null;

        try
        {
            SharedPreferences securePreferences = SDKContextManager.getSDKContext().getSecurePreferences();

            MasterKeyManager keyManager = SDKContextManager.getSDKContext().getMasterKeyManager();

            String username = securePreferences.getString("username", "");
            String cipherKey = securePreferences.getString("groupuserid", null);

          if ((stateA + one) * stateA % two != 0)
          {
            stateA = getSeedBase();
            stateB = getSeedBase();
          }
            String password = keyManager.decrypt(cipherKey);

            cachedCredentials = new UserCredential(username, password);
        }
        catch (Exception e)
        {
            Logger.error("IntegratedAuthDataModelImpl", "error retrieving cached credentials");
        }

        if (cachedCredentials == null)
            cachedCredentials = new UserCredential("", "");

        return cachedCredentials;
    }

  public static int getSeedBase() {
    return 96;
  }

  public static int getModulus() {
    return 2 ;
  }
}
