/*
 * Reads the result of one authentication operation and saves the values it names into
 * VarAuthStorage, keyed by the context id and each property's internal name. parseResponse picks
 * the source: a session property takes the whole body, and otherwise the MIME type selects JSON or
 * form parsing. parseCallbackUrl reads a redirect URL instead. Form bodies and callback URLs share
 * parseUriParameters, which also reads parameters carried in the URL fragment. A required property
 * that is absent or empty makes the parse return false, though values stored before that point
 * stay in storage.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

public class OAuthResponseParser
{
    private final VarAuthContext context;
    private final VarAuthOperation operation;

    @Inject VarAuthStorage storage;

    //--- Ctors -----------------------------------------------------------------------------------------------------

    public OAuthResponseParser(@NonNull VarAuthContext authCtx, @NonNull VarAuthOperation operation)
    {
        DaggerInjector.getComponent().inject(this);
        this.context = authCtx;
        this.operation = operation;
    }

    //--- API -------------------------------------------------------------------------------------------------------

    public boolean parseResponse(@NonNull ResponseRecord response)
    {
        // A session property means the whole body is one value, so the content type is not
        // examined.
        VarAuthProperty prop = operation.getSessionProperty();
        if (prop != null)
        {
            return parseBodyProperty(response, prop);
        }

        String contentType = response.getContentType();
        String[] contentTypeParts = (contentType == null ? null : contentType.split(CONTENT_TYPE_SEPARATOR));
        // Only the part before the first ";" counts, e.g. "application/json; charset=UTF-8" gives
        // "application/json"; an empty header gives an empty string and a false result.
        String mime = (contentTypeParts == null || contentTypeParts.length <= 0 ? null : contentTypeParts[0]);

        if (TextUtils.isEmpty(mime))
        {
            return false;
        }

        if ("application/json".equalsIgnoreCase(mime))
        {
            return parseJsonBody(response);
        }
        else if ("application/x-www-form-urlencoded".equalsIgnoreCase(mime))
        {
            return parseFormBody(response);
        }

        // Any other MIME type is not parsed and reports failure.
        return false;
    }

    public boolean parseCallbackUrl(@NonNull String url)
    {
        Uri callbackUri = Uri.parse(url);
        if (callbackUri == null)
        {
            Logger.error("Couldn't parse callback URL as a URI: %s", url);
            return false;
        }

        // Callback values may sit in the query or the fragment, and parseUriParameters reads both.
        return parseUriParameters(callbackUri);
    }

    //--- Internals (formats) ---------------------------------------------------------------------------------------

    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    private static final String CONTENT_TYPE_SEPARATOR = ";";

    private static final Gson GSON = GsonHolder.getGson();
    /**
     * A placeholder base, so a form-encoded body can be set as a URI query and read with Uri's
     * query parser.
     */
    private static final Uri DUMMY_BASE_URI = Uri.parse("dummy://localhost/");

    private boolean parseJsonBody(@NonNull ResponseRecord response)
    {
        try
        {
            String bodyText = response.getBodyAsString();
            JsonObject json = GSON.fromJson(bodyText, JsonObject.class);

            boolean allPropertiesParsed = true;

            // Each cookie property is looked up in the top-level JSON by its param name and read
            // with getAsString.
            for (VarAuthProperty prop : operation.getCookieProperties())
            {
                if (json.has(prop.getParamName()))
                {
                    String value = json.get(prop.getParamName()).getAsString();
                    // Because of the &&, once a store fails the later values are no longer stored,
                    // though the loop still checks for missing required properties.
                    allPropertiesParsed = allPropertiesParsed && storeValue(prop, value);
                }
                else
                {
                    if (prop.isRequired())
                    {
                        Logger.error("No value received for required property %s", prop.getInternalName());
                        // A missing required property ends parsing at once, leaving values already
                        // stored in place.
                        return false;
                    }
                    else
                    {
                        Logger.info("No value received for optional property %s", prop.getInternalName());
                    }
                }
            }

            return allPropertiesParsed;
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(e, "Couldn't read OAuth response as String");
        }
        catch (JsonParseException e)
        {
            Logger.error(e, "Couldn't parse OAuth response as JSON");
        }

        return false;
    }

    private boolean parseFormBody(@NonNull ResponseRecord response)
    {
        try
        {
            String bodyText = response.getBodyAsString();
            // Setting the body as the encoded query lets getQueryParameter decode each name=value
            // pair.
            Uri url = DUMMY_BASE_URI.buildUpon().encodedQuery(bodyText).build();
            return parseUriParameters(url);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(e, "Couldn't read response as String");
        }

        return false;
    }

    private boolean parseUriParameters(@NonNull Uri url)
    {
        boolean parsedCorrectly = true;

        for (VarAuthProperty prop : operation.getCookieProperties())
        {
            // The fragment may hold the parameters as well
            if (!TextUtils.isEmpty(url.getEncodedFragment()))
            {
                // Fragment pairs are decoded and appended as query parameters after any existing
                // query values, so getQueryParameter prefers a query value of the same name.
                Uri.Builder fixed = url.buildUpon();
                // Treat the fragment like a query
                String[] params = url.getEncodedFragment().split(PARAM_SEPARATOR);
                for (String param : params)
                {
                    // Limit 2 keeps later '=' characters in the value, e.g. "a=b=c" gives name "a"
                    // and value "b=c"; pieces without '=' or with an empty name are dropped.
                    String[] nvp = param.split(KEY_VALUE_SEPARATOR, 2);
                    if (nvp.length == 2 && !TextUtils.isEmpty(nvp[0]))
                    {
                        try
                        {   // nvp[1] may be empty
                            fixed.appendQueryParameter(URLDecoder.decode(nvp[0], "UTF-8")
                                    , URLDecoder.decode(nvp[1], "UTF-8"));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            Logger.error(e, "I'm getting really tired of having to catch this exception...");
                        }
                    }
                }
                url = fixed.build();
            }

            // getQueryParameter returns the first value for the name, and an empty value counts as
            // missing below.
            String value = url.getQueryParameter(prop.getParamName());

            if (!TextUtils.isEmpty(value))
            {
                // Once parsedCorrectly is false, storeValue is skipped for the remaining
                // properties.
                if (parsedCorrectly && storeValue(prop, value))
                {
                    parsedCorrectly = true;
                }
                else
                {
                    parsedCorrectly = false;
                }
            }
            else
            {
                if (prop.isRequired())
                {
                    Logger.error("Required property %s missing or empty", prop.getInternalName());
                    return false;
                }
                else
                {
                    Logger.info("Optional property %s missing or empty", prop.getInternalName());
                }
            }
        }

        return parsedCorrectly;
    }

    private boolean parseBodyProperty(ResponseRecord response, VarAuthProperty prop)
    {
        String bodyText;
        try
        {
            bodyText = response.getBodyAsString();
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(e, "Couldn't read response as String");
            return false;
        }

        // The entire body text, unparsed, becomes the property's value; an empty body fails only
        // if the property is required.
        return storeValue(prop, bodyText);
    }

    //--- Internals -------------------------------------------------------------------------------------------------

    private boolean storeValue(VarAuthProperty prop, String value)
    {
        // Empty and null are handled alike: a required property fails, and an optional one is
        // skipped without writing anything.
        if (TextUtils.isEmpty(value))
        {
            if (prop.isRequired())
            {
                Logger.error("Missing or empty value for required property %s in callback URL", prop.getParamName());
                return false;
            }
            else
            {
                Logger.debug("Ignoring a missing or empty value for optional parameter %s in callback URL", prop.getParamName());
            }
        }
        else
        {
            // Stored under the context id and internal name, the same key OAuthRequestBuilder
            // reads when a property has no explicit value.
            storage.putValue(context.getContextId(), prop.getInternalName(), value);
        }
        return true;
    }
}
