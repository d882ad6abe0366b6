package graph.mobileappcontent.files;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.c_2;
import trb.l_2;
import trb.m_2;
import trb.o_2;

/**
 * Provides operations to count the resources in the collection.
 */
public class CountRequestBuilder extends c_2 {
    /**
     * Instantiates a new {@link CountRequestBuilder} and sets the default values.
     * @param pathParameters The raw url decoded path parameters to be used in the URL template.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CountRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // %2D decodes to a hyphen and %24 to $. The placeholders are therefore mobileApp-id and
        // mobileAppContent-id, and the optional query terms are $filter and $search.
        super(requestAdapter, "{+baseurl}/deviceAppManagement/mobileApps/{mobileApp%2Did}/graph.managedIOSLobApp/contentVersions/{mobileAppContent%2Did}/files/$count{?%24filter,%24search}", pathParameters);
    }
    /**
     * Instantiates a new {@link CountRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CountRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
        // Same template; with a raw URL, the path and query parameters are ignored.
        super(requestAdapter, "{+baseurl}/deviceAppManagement/mobileApps/{mobileApp%2Did}/graph.managedIOSLobApp/contentVersions/{mobileAppContent%2Did}/files/$count{?%24filter,%24search}", rawUrl);
    }
    /**
     * Gets the number of files.
     * @return a {@link Integer}
     */
    @v4c.d_2
    public Integer get() {
        return get(null);
    }
    /**
     * Gets the number of files.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Integer}
     */
    @v4c.d_2
    public Integer get(@v4c.d_2 final Consumer<CountRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // XXX matches every error status code, so all failure bodies are parsed as ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The reply is read as a bare Integer, not a JSON object.
        return this.b.j(requestInfo, errorMapping, Integer.class);
    }
    /**
     * Builds the request for getting the number of files.
     * @return a {@link o_2}
     */
    public @v4c.c_2 o_2 toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Builds the request for getting the number of files.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    public @v4c.c_2 o_2 toGetRequestInformation(@v4c.d_2 final Consumer<CountRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.GET, this.c, this.a);
        // Query values reach the URL through queryParameters and its a() map.
        requestInfo.e(requestConfiguration, CountRequestConfiguration::new, x -> x.queryParameters);
        // $count replies in plain text, so text/plain is the accepted type rather than JSON.
        requestInfo.f.i("Accept", "text/plain;q=0.9");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link CountRequestBuilder}
     */
    public @v4c.c_2 CountRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        // A null rawUrl fails here, before a new builder is made.
        Objects.requireNonNull(rawUrl);
        return new CountRequestBuilder(rawUrl, this.b);
    }
    /**
     * Query parameters for the count request.
     */
    public class CountQueryParameters implements l_2 {
        /**
         * Filter items by property values
         */
        @v4c.d_2
        public String filter;
        /**
         * Search items by search phrases
         */
        @v4c.d_2
        public String search;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @v4c.c_2
        public Map<String, Object> a() {
            // Keys must stay percent-encoded ($ as %24) to match {?%24filter,%24search} in the
            // template; otherwise the values never reach the URL. Null filter or search values are
            // still put in the map.
            final Map<String, Object> allQueryParams = new HashMap<>();
            allQueryParams.put("%24filter", this.filter);
            allQueryParams.put("%24search", this.search);
            return allQueryParams;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class CountRequestConfiguration extends trb.d_2 {
        /**
         * Request query parameters
         */
        @v4c.d_2
        public CountQueryParameters queryParameters = new CountQueryParameters();
    }
}
