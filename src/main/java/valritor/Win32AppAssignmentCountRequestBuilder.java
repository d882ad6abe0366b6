package valritor;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.v_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import request.BaseRequestBuilder;
import request.BaseRequestConfiguration;
import request.QueryParameterMapper;
import request.RequestAdapter;
import request.RequestInformation;

import annotation.nullability.NonNull2;
import annotation.nullability.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class Win32AppAssignmentCountRequestBuilder extends BaseRequestBuilder
{

    /**
     * Instantiates a new {@link Win32AppAssignmentCountRequestBuilder} and sets the default values.
     *
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public Win32AppAssignmentCountRequestBuilder(@NonNull2
                                            final HashMap<String, Object> pathParameters, @NonNull2
                                            final RequestAdapter requestAdapter) {
        // pathParameters fill {+baseurl} and {mobileApp%2Did}. %24 is the percent-encoded "$", so
        // the query names are $filter and $search.
        super(
                requestAdapter,
                "{+baseurl}/deviceAppManagement/mobileApps/{mobileApp%2Did}/graph.win32LobApp/assignments/$count{?%24filter,%24search}",
                pathParameters);
    }

    /**
     * Instantiates a new {@link Win32AppAssignmentCountRequestBuilder} and sets the default values.
     *
     * @param rawUrl         The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public Win32AppAssignmentCountRequestBuilder(@NonNull2
                                            final String rawUrl, @NonNull2
                                            final RequestAdapter requestAdapter) {
        // The raw URL is used as given instead of being expanded from the template.
        super(
                requestAdapter,
                "{+baseurl}/deviceAppManagement/mobileApps/{mobileApp%2Did}/graph.win32LobApp/assignments/$count{?%24filter,%24search}",
                rawUrl);
    }

    /**
     * Provides operations to count the resources in the collection.
     *
     * @return a Integer
     */
    @Nullable
    public Integer getCount() {
        return this.getCount(null);
    }
    /**
     * Provides operations to count the resources in the collection.
     *
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Integer
     */
    @Nullable
    public Integer getCount(@Nullable
                         final java.util.function.Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = this.createRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // In Tordemex, the "XXX" key matches any error status code. Such responses are deserialized
        // with ODataError::i.
        errorMapping.put("XXX", (v_2<ODataError>) ODataError::i);
        return this.b.j(requestInfo, errorMapping, Integer.class);
    }
    /**
     * Provides operations to count the resources in the collection.
     *
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation buildCountRequest() {
        return this.createRequestInformation(null);
    }
    /**
     * Provides operations to count the resources in the collection.
     *
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation createRequestInformation(@Nullable
                                                       final java.util.function.Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, c, a);
        // Runs the caller's consumer on a new CountRequestConfiguration and copies its query
        // parameters into the request. A null consumer leaves the defaults in place.
        requestInfo.e(requestConfiguration, CountRequestConfiguration::new, r -> r.queryParameters);
        // The $count endpoint answers with the number as plain text, not JSON.
        requestInfo.f.i("Accept", "text/plain;q=0.9");
        return requestInfo;
    }
    /**
     * Provides operations to count the resources in the collection.
     *
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link Win32AppAssignmentCountRequestBuilder}
     */
    @NonNull2
    public Win32AppAssignmentCountRequestBuilder withUrl(@NonNull2
                                                    final String rawUrl) {
        // A null rawUrl fails here, not later when the request is built.
        Objects.requireNonNull(rawUrl);
        return new Win32AppAssignmentCountRequestBuilder(rawUrl, this.b);
    }
    /**
     * Provides operations to count the resources in the collection.
     */
    public class CountRequestConfiguration extends BaseRequestConfiguration {
        /** Request query parameters */
        @Nullable
        public Win32AppAssignmentCountRequestBuilder.QueryParameters queryParameters = new Win32AppAssignmentCountRequestBuilder.QueryParameters();
    }
    /** 
     * Provides operations to count the resources in the collection.
     */
    public class QueryParameters implements QueryParameterMapper {
        /** Filter items by property values */
        @Nullable
        public String filter;
        /** Search items by search phrases */
        @Nullable
        public String search;
        @Override
        @NonNull2
        public Map<String, Object> getQueryParameters() {
            // These keys must match the names in the URL template. Null filter or search values
            // are still put into the map.
            final HashMap<String, Object> allQueryParams = new HashMap<>();
            allQueryParams.put("%24filter", this.filter);
            allQueryParams.put("%24search", this.search);
            return allQueryParams;
        }
    }
}
