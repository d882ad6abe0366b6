package app.graph.attendance;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import request.BaseRequestBuilder;
import request.BaseRequestConfiguration;
import request.QueryParameterMapper;
import request.RequestAdapter;
import request.RequestInformation;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class AttendanceCountRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to count the resources in the collection.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AttendanceCountRequestBuilder(@NonNull final HashMap<String, Object> pathParameters, @NonNull final RequestAdapter requestAdapter) {
        // Both constructors share this template, so pathParameters must hold the
        // onlineMeeting%2Did key; %24 is a percent-encoded '$'.
        super(requestAdapter, "{+baseurl}/communications/onlineMeetings/{onlineMeeting%2Did}/attendanceReports/$count{?%24filter,%24search}", pathParameters);
    }
    /**
     * Provides operations to count the resources in the collection.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AttendanceCountRequestBuilder(@NonNull final String rawUrl, @NonNull final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/communications/onlineMeetings/{onlineMeeting%2Did}/attendanceReports/$count{?%24filter,%24search}", rawUrl);
    }
    /**
     * Get the number of the resource
     * @return a Integer
     */
    @Nullable
    public Integer getCount() {
        // Passing null means no headers, options or query parameters beyond the defaults.
        return getCount(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Integer
     */
    @Nullable
    public Integer getCount(@Nullable final java.util.function.Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // The XXX key maps any failing status to ODataError, so errors come back as that type
        // rather than as a count.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        // The response body is read as a single Integer, and the result may be null.
        return requestAdapter.sendPrimitive(requestInfo, errorMapping, Integer.class);
    }
    /**
     * Get the number of the resource
     * @return a RequestInformation
     */
    @NonNull
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull
    public RequestInformation toGetRequestInformation(@Nullable final java.util.function.Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, () -> new RequestConfiguration(), config -> config.queryParameters);
        // A $count endpoint answers in plain text, so the request asks for text/plain rather than
        // JSON.
        requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInfo;
    }
    /**
     * Returns a request builder for the given raw URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a AttendanceCountRequestBuilder
     */
    @NonNull
    public AttendanceCountRequestBuilder withUrl(@NonNull final String rawUrl) {
        // Rejects a null URL with a NullPointerException before any builder is made.
        Objects.requireNonNull(rawUrl);
        return new AttendanceCountRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * This is an inner class, not a static one, so it needs a builder instance; configure creates
     * it through the lambda above. queryParameters starts as a non-null empty instance.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
    }
    public class QueryParameters implements QueryParameterMapper {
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
        @Override
        @NonNull
        public Map<String, Object> toMap() {
            final Map<String, Object> map = new HashMap<>();
            // These keys must match the %24filter and %24search placeholders in the URL template.
            map.put("%24filter", this.filter);
            map.put("%24search", this.search);
            return map;
        }
    }
}
