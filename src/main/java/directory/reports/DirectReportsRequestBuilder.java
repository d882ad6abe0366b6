package directory.reports;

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

import count.CountRequestBuilder;
import models.DirectoryObject;
import ref.RefRequestBuilder;

/**
 * Request builder for a single direct report of a user.
 */
public class DirectReportsRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link DirectReportsRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public DirectReportsRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The path parameters must hold both user%2Did and directoryObject%2Did. Only $expand and
        // $select are accepted as query options.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/directReports/{directoryObject%2Did}{?%24expand,%24select}", pathParameters);
    }

    /**
     * Instantiates a new {@link DirectReportsRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public DirectReportsRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/directReports/{directoryObject%2Did}{?%24expand,%24select}", rawUrl);
    }

    /**
     * Gets the direct report directory object.
     * @return A {@link DirectoryObject}
     */
    @Nullable
    public DirectoryObject get() {
        return get(null);
    }

    /**
     * Gets the direct report directory object.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A {@link DirectoryObject}
     */
    @Nullable
    public DirectoryObject get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // Any error status is parsed as an ODataError through the catch-all key. A success body is
        // built by the DirectoryObject factory.
        return requestAdapter.send(requestInfo, errorMapping, DirectoryObject::createFromDiscriminatorValue);
    }

    /**
     * @return a {@link RefRequestBuilder}
     */
    @NonNull2
    public RefRequestBuilder ref() {
        // Passes this builder's own path parameters and adapter, so the reference request targets
        // the same user and directory object.
        return new RefRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * @return a {@link CountRequestBuilder}
     */
    @NonNull2
    public CountRequestBuilder count() {
        // Unlike the count() of a count builder, this returns a request builder and sends nothing.
        return new CountRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * Builds the GET request for the direct report.
     * @return A {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * Builds the GET request for the direct report.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        // tryAdd follows configure, so an Accept header set by the caller wins over
        // application/json.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }

    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return A {@link DirectReportsRequestBuilder}
     */
    @NonNull2
    public DirectReportsRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new DirectReportsRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Configuration for the GET request such as headers and query parameters.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {

        /**
         * Instantiates a new {@link GetRequestConfiguration} and sets the default values.
         */
        public GetRequestConfiguration() {
            super();
        }
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();

    }

    /**
     * Query parameters for the GET request.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {

        /**
         * Instantiates a new {@link QueryParameters} and sets the default values.
         */
        public QueryParameters() {
            super();
        }
        @Nullable
        public String[] expand;
        @Nullable
        public String[] select;

        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> parameters = new HashMap<>();
            // The arrays are stored as-is under the encoded keys, which must match %24expand and
            // %24select in the template.
            parameters.put("%24expand", expand);
            parameters.put("%24select", select);
            return parameters;
        }
    }
}
