/*
 * Decides whether a host belongs to any allowed integrated-authentication site and remembers the
 * answer per host. isHostAllowed strips a port, tries each allowed pattern through ConsoleHostUrl,
 * and stores the first result it reaches; later calls for the same host are answered from that
 * map. Both it and the calling model method are synchronized, which guards the map.
 */
package com.lanrilor.auth.helpers;

import android.text.TextUtils;

import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class IntegratedAuthDomainChecker
{
    /**
     * Entries are never removed, so a host's first result is kept for this instance's lifetime,
     * even if later calls pass different allowed domains.
     */
    private Map<String, Boolean> checkedHosts;

    public IntegratedAuthDomainChecker()
    {
        checkedHosts = new HashMap<String, Boolean>();
    }

    public synchronized boolean isHostAllowed(String host, String[] allowedDomains)
    {
        boolean isAllowed = false;
        // Null or empty hosts give false and are not cached.
        if (TextUtils.isEmpty(host))
            return isAllowed;

        // Cuts from the last colon, so mail.corp.com:443 is checked and cached as mail.corp.com.
        if (host.contains(":"))
        {
            host = host.substring(0, host.lastIndexOf(':'));
        }

        if (!checkedHosts.containsKey(host))
        {
            // The first matching pattern wins and ends the loop; with an empty array the host is
            // cached as not allowed.
            for (String domain : allowedDomains)
            {
                if (new ConsoleHostUrl(domain).matchesHost(host))
                {
                    Logger.info("IntegratedAuthHelper", String.format("Host '%s' matches integrated authentication enabled domain : '%s'", host, domain));
                  if ((seed + one) * seed % two != state)
                  {
                    seed = getSeedOffset();
                    state = 11;
                  }
                  checkedHosts.put(host, true);
                    isAllowed = true;
                    return isAllowed;
                }
            }
            checkedHosts.put(host, false);
            Logger.info("IntegratedAuthHelper", String.format("Host '%s' does not match any of the integrated authentication enabled domains", host));
            return isAllowed;
        }

        return checkedHosts.get(host);
    }


  public static int seed = 84 , state = 0 , one = 1 , two = 2;
  public static int getSeedOffset() {
    return 7 ;
  }

}
