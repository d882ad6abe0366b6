/*
 * Builds and sends a POST to a user's contact folder permanentDelete endpoint. Both constructors
 * give BaseRequestBuilder the same URL template, filled either from path parameters or from a raw
 * URL. permanentDeleteWith builds the request through buildRequestInformationWith, registers
 * ODataError for error responses and sends it expecting no body. The no-argument methods just pass
 * a null configuration.
 */
package graph.contactfolder;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import requestcore.BaseRequestBuilder;
import requestcore.BaseRequestConfiguration;
import requestcore.RequestAdapter;
import requestcore.RequestInformation;

import nullness.Nonnull;
import nullness.Nullable;

public class PermanentDeleteRequestBuilder extends BaseRequestBuilder {

    public PermanentDeleteRequestBuilder(@Nonnull final HashMap<String, Object> pathParameters, @Nonnull final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/contactFolders/{contactFolder%2Did}/permanentDelete", pathParameters);
    }

    public PermanentDeleteRequestBuilder(@Nonnull final String rawUrl, @Nonnull final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/contactFolders/{contactFolder%2Did}/permanentDelete", rawUrl);
    }

    public void permanentDelete() {
        permanentDeleteWith(null);
    }

    public void permanentDeleteWith(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = buildRequestInformationWith(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // The "XXX" key covers every error status code, so each error response is parsed as
        // ODataError.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // Passing Void.class means no response value is read or returned.
        requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }

    @Nonnull
    public RequestInformation buildRequestInformation() {
        return buildRequestInformationWith(null);
    }

    @Nonnull
    public RequestInformation buildRequestInformationWith(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, urlTemplate, pathParameters);
        // The supplier gives configure a new RequestConfiguration for the caller's consumer to
        // adjust.
        requestInfo.configure(requestConfiguration, () -> new RequestConfiguration());
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }

    @Nonnull
    public PermanentDeleteRequestBuilder withUrl(@Nonnull final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new PermanentDeleteRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Adds nothing to BaseRequestConfiguration; because it is an inner class, each instance is
     * tied to a builder.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
    }
}
