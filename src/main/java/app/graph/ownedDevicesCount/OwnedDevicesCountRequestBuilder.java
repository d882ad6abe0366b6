package app.graph.ownedDevicesCount;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import tordemex.BaseRequestBuilder;
import tordemex.BaseRequestConfiguration;
import app.graph.ownedDevicesCount.QueryParameters;
import tordemex.RequestAdapter;
import tordemex.RequestInformation;

import nullability.Nonnull;
import nullability.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class OwnedDevicesCountRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link OwnedDevicesCountRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public OwnedDevicesCountRequestBuilder(@Nonnull final HashMap<String, Object> pathParameters, @Nonnull final RequestAdapter requestAdapter) {
        // The template is fixed for this endpoint; pathParameters must supply the "{user%2Did}"
        // key, and only the filter and search query options are expanded.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/ownedDevices/graph.endpoint/$count{?%24filter,%24search}", pathParameters);
    }
    /**
     * Instantiates a new {@link OwnedDevicesCountRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public OwnedDevicesCountRequestBuilder(@Nonnull final String rawUrl, @Nonnull final RequestAdapter requestAdapter) {
        // Keep this template identical to the one in the other constructor; withUrl builds its
        // builder through this one.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/ownedDevices/graph.endpoint/$count{?%24filter,%24search}", rawUrl);
    }
    /**
     * Get the number of the resource
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get() {
        // Passing null means no caller configuration is applied, so the request carries only the
        // default Accept header.
        return get(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // The "XXX" key maps every error status code to ODataError, so failures are raised as that
        // error type rather than returned as a count.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // The body is read as a plain integer; the result is declared nullable, so callers must
        // handle null.
        return this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Integer.class);
    }
    /**
     * Get the number of the resource
     * @return a {@link RequestInformation}
     */
    @Nonnull
    public RequestInformation createRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @Nonnull
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        final OwnedDevicesCountRequestBuilder builder = this;
        // The factory creates the inner RequestConfiguration bound to this builder; its
        // queryParameters are what get applied to the request.
        requestInfo.configure(requestConfiguration, () -> builder.new RequestConfiguration(), config -> config.queryParameters);
        // This runs after configure, so an Accept header the caller already set is kept, because
        // tryAdd does not replace an existing value.
        requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link OwnedDevicesCountRequestBuilder}
     */
    @Nonnull
    public OwnedDevicesCountRequestBuilder withUrl(@Nonnull final String rawUrl) {
        // Fails with NullPointerException here, before any builder is created.
        Objects.requireNonNull(rawUrl);
        return new OwnedDevicesCountRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Get the number of the resource
     */
    public class GetQueryParameters implements QueryParameters {
        /**
         * Filter items by property values
         */
        @Nullable
        public String filter;
        /**
         * Search items by search phrases
         */
        @Nullable
        public String search;
        /**
         * Extracts query parameter key-value pairs from the custom parameters.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @Nonnull
        public Map<String, Object> toQueryParameters() {
            // Keys must match the percent-encoded names in the URL template exactly; unset fields
            // are stored as null.
            final Map<String, Object> parameters = new HashMap<>();
            parameters.put("%24filter", this.filter);
            parameters.put("%24search", this.search);
            return parameters;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }
}
