/*
 * Builds a RequestRecord for one authentication operation from the operation's description and
 * values kept in VarAuthStorage for the context. buildRequest sets the URL, method and content
 * type, fills the body from a single token property, a JSON object or form fields, and then adds
 * the remaining properties. Each value comes from resolvePropertyValue, which uses an explicit
 * value or else generates or looks one up. Any required property that resolves empty makes the
 * build return null.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.vmware.roswell.framework.auth.DeviceIDGenerator;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.RequestRecord;

import java.util.UUID;

import javax.inject.Inject;

public class OAuthRequestBuilder
{
    private final VarAuthContext context;
    private final VarAuthOperation operation;

    @Inject VarAuthStorage storage;

    //--- Ctors -----------------------------------------------------------------------------------------------------

    public OAuthRequestBuilder(@NonNull VarAuthContext authCtx, @NonNull VarAuthOperation operation)
    {
        // Fills storage first, because resolvePropertyValue needs it for its lookup cases.
        DaggerInjector.getComponent().inject(this);
        this.context = authCtx;
        this.operation = operation;
    }

    //--- API -------------------------------------------------------------------------------------------------------

    @Nullable
    public RequestRecord buildRequest()
    {
        boolean result;

        RequestRecord request = new RequestRecord();
        request.setUrl(buildUrl(context, operation));

        // Operations that require auth are sent with GET, all others with the operation's own method
        if (operation.isRequiresAuth())
        {
            request.setMethod("GET");
        }
        else
        {
            request.setMethod(operation.getBody());
        }

        request.setContentType(operation.getContentType());

        // Add body parameters
        VarAuthProperty bodyProperty = operation.getTokenProperty();
        // The body sources are exclusive: a token property wins over the content type, and content
        // types other than JSON or form-encoded add no body.
        if (bodyProperty != null)
        {
            result = applyBodyProperty(request, bodyProperty);
        }
        else if ("application/json".equals(operation.getContentType()))
        {
            result = addJsonBody(request);
        }
        else if ("application/x-www-form-urlencoded".equals(operation.getContentType()))
        {
            result = addFormFields(request);
        }
        else
        {
            result = true;  // no body to add
        }

        // Add query parameters
        result = result && addQueryParams(request);

        // The && above skips the remaining properties once the body step has failed, so a failed
        // build returns null without further work.
        return result ? request : null;
    }

    //--- Internals (body handling) ---------------------------------------------------------------------------------

    private boolean applyBodyProperty(RequestRecord request, VarAuthProperty bp)
    {
        String bodyValue = resolvePropertyValue(bp);
        // An empty resolved value is treated like a missing one; only a required property makes
        // this fail.
        if (TextUtils.isEmpty(bodyValue))
        {
            if (bp.isRequired())
            {
                Logger.error("Required request body property %s was missing or empty", bp.getInternalName());
                return false;
            }
            else
            {
                Logger.info("Optional request body property %s was missing or empty", bp.getInternalName());
            }
        }
        else
        {
            // The resolved value becomes the whole request payload, set through setServiceName.
            request.setServiceName(bodyValue);
        }

        return true;
    }

    private boolean addQueryParams(RequestRecord request)
    {
        // Goes through the operation's body properties and sends each resolved value as a header
        // named by its param name; null entries are skipped, and the first required property that
        // resolves empty stops the loop with false.
        for (VarAuthProperty vp : operation.getBodyProperties())
        {
            if (vp == null) continue;
            String bodyValue = resolvePropertyValue(vp);
            if (!TextUtils.isEmpty(bodyValue))
            {
                request.putHeader(vp.getParamName(), bodyValue);
            }
            else
            {
                if (vp.isRequired())
                {
                    Logger.error("Required parameter %s has missing or empty value", vp.getInternalName());
                    return false;
                }
                else
                {
                    Logger.info("Optional property %s has missing or empty value", vp.getInternalName());
                }
            }
        }

        return true;
    }

    private boolean addFormFields(RequestRecord request)
    {
        // Each header property becomes a query parameter, with the same empty and required rules
        // as addQueryParams.
        for (VarAuthProperty vp : operation.getHeaderProperties())
        {
            if (vp == null) continue;
            String bodyValue = resolvePropertyValue(vp);
            if (!TextUtils.isEmpty(bodyValue))
            {
                request.putQueryParam(vp.getParamName(), bodyValue);
            }
            else
            {
                if (vp.isRequired())
                {
                    Logger.error("Required parameter %s has missing or empty value", vp.getInternalName());
                    return false;
                }
                else
                {
                    Logger.info("Optional property %s has missing or empty value", vp.getInternalName());
                }
            }
        }

        return true;
    }

    private boolean addJsonBody(RequestRecord request)
    {
        JsonObject obj = new JsonObject();
        // Values are added as JSON string properties; an optional empty one is left out entirely
        // rather than sent as an empty string.
        for (VarAuthProperty vp : operation.getHeaderProperties())
        {
            if (vp == null) continue;
            String bodyValue = resolvePropertyValue(vp);
            if (!TextUtils.isEmpty(bodyValue))
            {
                obj.addProperty(vp.getParamName(), bodyValue);
            }
            else
            {
                if (vp.isRequired())
                {
                    Logger.error("Required parameter %s has missing or empty value", vp.getInternalName());
                    return false;
                }
                else
                {
                    Logger.info("Optional property %s has missing or empty value", vp.getInternalName());
                }
            }
        }
        // Only reached when every required property resolved, so a failed build never sets a
        // partial JSON payload.
        request.setServiceName(GsonHolder.getGson().toJson(obj));
        return true;
    }

    //--- Internals -------------------------------------------------------------------------------------------------

    private static final String OAUTH_BODY_AND_QUERY_PREFIX = "Basic ";

    private String resolvePropertyValue(VarAuthProperty prop)
    {
        if (prop == null) return null;
        // A non-null explicit value, even an empty one, is returned as is; the callers then treat
        // empty as missing.
        String value = prop.getValue();
        if (value == null)
        {
            String type = prop.getParamType();
            // Param types are matched ignoring case, e.g. "Random_State" selects the random
            // identifier.
            if ("unique_device_id".equalsIgnoreCase(type))
            {
                value = Build.MANUFACTURER + " " + Build.MODEL;
            }
            else if ("random_state".equalsIgnoreCase(type))
            {
                // Sixteen random bytes in URL-safe Base64 without padding give a 22-character
                // value, new on each call.
                value = DeviceIDGenerator.generateRandomId();
            }
            else if ("vidm_user_device".equalsIgnoreCase(type))
            {
                // A fresh random UUID is used each time, so two resolutions give different device
                // JSON.
                value = DeviceIDGenerator.buildDeviceInfoJson(UUID.randomUUID().toString());
            }
            else if ("base64_clientid_clientsecret_basicauth".equalsIgnoreCase(type))
            {
                // Client id and secret are read from storage for this context and joined as
                // "id:secret" before encoding, giving a complete "Basic ..." header value.
                value = OAUTH_BODY_AND_QUERY_PREFIX
                        + Base64.encodeToString((storage.getValue(context.getContextId(), "client_id")
                                + ":" + storage.getValue(context.getContextId(), "client_secret")).getBytes(), Base64.NO_WRAP);
            }
            else
            {
                // Any other type is looked up by internal name, the same key OAuthResponseParser
                // uses when it stores values from responses.
                value = storage.getValue(context.getContextId(), prop.getInternalName());
            }
        }
        return value;
    }

    private String buildUrl(VarAuthContext ctx, VarAuthOperation op)
    {
        Uri u = Uri.parse(ctx.getBaseUrl());
        if (u == null)
        {
            Logger.error("Base auth URI << %s >> can't be parsed", ctx.getBaseUrl());
            return null;
        }
        // The operation's suffix is appended to the base string with nothing between them, so any
        // separator has to be part of one of the two.
        return u.toString() + op.getHttpMethod();
    }
}
