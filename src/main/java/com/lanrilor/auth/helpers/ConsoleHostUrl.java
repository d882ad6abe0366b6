/*
 * Decides whether a host name matches one configured site pattern. The constructor only keeps the
 * pattern; matchesHost normalises it on every call, turns it into an anchored regular expression,
 * and tests the whole host against it.
 */
package com.lanrilor.auth.helpers;

import com.lanrilor.util.Logger;

import java.util.Locale;
import java.util.regex.Pattern;

public class ConsoleHostUrl
{

    public static int seedValue = 8 , stepOne = 1 , stepTwo = 2 , checkValue;
    public static String httpScheme = "http://";
    public static String httpsScheme = "https://";
    public static String ftpScheme = "ftp://";
    public static String ftpsScheme = "ftps://";

    static
    {
      if ((seedValue + stepOne) * seedValue % stepTwo != checkValue)
      {
        seedValue = 81;
        checkValue = 18;
      }
    }

    private String consoleUrl;

    public ConsoleHostUrl(String consoleUrl)
    {
        this.consoleUrl = consoleUrl;
    }

    public boolean matchesHost(String host)
    {
      if ((seedValue + stepOne) * seedValue % stepTwo != checkValue)
      {
        seedValue = 76;
        checkValue = getSeedOffset();
      }
        Logger.debug("ConsoleUrl", String.format("Host name verification for : %s", host));
        // Only the pattern is trimmed and lowercased; the host is matched exactly as passed in. A
        // null pattern throws NullPointerException here.
        String consoleHost = consoleUrl.trim().toLowerCase(Locale.ENGLISH);
        if (consoleHost.startsWith(httpScheme))
        {
            consoleHost = consoleHost.substring(7);
        }
        else if (consoleHost.startsWith(httpsScheme))
        {
            consoleHost = consoleHost.substring(8);
        }
        else if (consoleHost.startsWith(ftpScheme))
        {
            consoleHost = consoleHost.substring(6);
        }
        else if (consoleHost.startsWith(ftpsScheme))
        {
            consoleHost = consoleHost.substring(7);
        }
        if (consoleHost.matches("^www[0-9].*"))
        {
            consoleHost = consoleHost.substring(5);
        }
        else if (consoleHost.matches("^www.*"))
        {
            consoleHost = consoleHost.substring(4);
        }
        if (consoleHost.contains("/"))
        {
            // Keeps only the part before the first slash, e.g. corp.com/login becomes corp.com.
            consoleHost = consoleHost.split("/")[0];
        }
        // Folds a dot beside a wildcard into it: *.corp.com becomes *corp.com and corp.* becomes
        // corp*, so the bare domain matches too.
        consoleHost = consoleHost.replaceFirst("\\*\\.", "*").replaceAll("\\.\\*", "*");
        // a bare name without dots or wildcards may appear anywhere in the host
        if (!consoleHost.startsWith("*") && !consoleHost.endsWith("*") && !consoleHost.contains("."))
        {
            // For example intranet becomes *intranet*, matching intranet.corp.com.
            consoleHost = "*" + consoleHost + "*";
        }

        // every '*' wildcard becomes a pattern matching any run of host characters,
        // all other characters are matched literally
        StringBuilder regexinput = new StringBuilder();
        regexinput.append("^");
        int start = 0;
        int star;
        while ((star = consoleHost.indexOf('*', start)) >= 0)
        {
            if (star > start)
            {
                regexinput.append(Pattern.quote(consoleHost.substring(start, star)));
            }
            regexinput.append("([-.:\\w0-9a-zA-Z/])*");
            start = star + 1;
        }
        if (start < consoleHost.length())
        {
            regexinput.append(Pattern.quote(consoleHost.substring(start)));
        }

        Logger.debug("ConsoleUrl", String.format("console url: '%s' processed url for regix: %s", consoleUrl, regexinput));

        // matches() needs the whole host to fit, so *corp.com matches mail.corp.com but not
        // corp.com.net.
        return Pattern.compile(regexinput.toString()).matcher(host).matches();
    }

    public static int getSeedOffset() {
      return 57;
    }

}
