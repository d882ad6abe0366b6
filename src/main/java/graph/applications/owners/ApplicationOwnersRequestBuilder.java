package graph.applications.owners;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import annotations.NonNull2;
import annotations.Nullable;

import models.Endpoint;

/**
 * Provides the request for an application owner as an endpoint.
 */
@SuppressWarnings("unused")
public class ApplicationOwnersRequestBuilder extends BaseRequestBuilder {
    /** 
     * Instantiates a new {@link ApplicationOwnersRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ApplicationOwnersRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Keys in pathParameters must match the encoded variable names, for example
        // application%2Did for application-id. In the query part %24 stands for $, giving $expand
        // and $select.
        super(requestAdapter, "{+baseurl}/applications/{application%2Did}/owners/{directoryObject%2Did}/graph.endpoint{?%24expand,%24select}", pathParameters);
    }
    /** 
     * Instantiates a new {@link ApplicationOwnersRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ApplicationOwnersRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Uses the same template, but path values are taken from rawUrl instead of a map.
        super(requestAdapter, "{+baseurl}/applications/{application%2Did}/owners/{directoryObject%2Did}/graph.endpoint{?%24expand,%24select}", rawUrl);
    }
    /**
     * Gets the application owner as an endpoint.
     * @return A {@link Endpoint}
     */
    @Nullable
    public Endpoint get() {
        return get(null);
    }
    /**
     * Gets the application owner as an endpoint.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A {@link Endpoint}
     */
    @Nullable
    public Endpoint get(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // The XXX key maps every error status to an ODataError built by ODataError::i.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        // This may return null, hence @Nullable.
        return requestAdapter.send(requestInfo, errorMapping, Endpoint::createFromDiscriminatorValue);
    }
    /**
     * Builds the GET request for the application owner as an endpoint.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Builds the GET request for the application owner as an endpoint.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // A null consumer keeps the defaults. Query parameters are taken from the configuration's
        // queryParameters.
        requestInfo.configure(requestConfiguration, RequestConfiguration::new, c -> c.queryParameters);
        // This comes after configure, so tryAdd leaves an Accept header set by the caller in
        // place.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ApplicationOwnersRequestBuilder}
     */
    @NonNull2
    public ApplicationOwnersRequestBuilder copyWithUrl(@NonNull2 final String rawUrl) {
        // Fails fast on null. The path parameters of this builder are not carried over.
        Objects.requireNonNull(rawUrl);
        return new ApplicationOwnersRequestBuilder(rawUrl, requestAdapter);
    }
    /** 
     * Query parameters for the request.
    */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /** Expand related entities */
        @Nullable
        public String[] expand;
        /** Select properties to be returned */
        @Nullable
        public String[] select;
        /** 
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a {@link Map<String, Object>}
        */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> parameters = new HashMap<>();
            // These keys must match the %24expand and %24select names in the URL template.
            parameters.put("%24expand", this.expand);
            parameters.put("%24select", this.select);
            return parameters;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    @SuppressWarnings("unused")
    public class RequestConfiguration extends BaseRequestConfiguration {
        /** Request query parameters. */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
    }
}
