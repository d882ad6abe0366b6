package app.graph.todo;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.v_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.l_2;
import trb.m_2;
import trb.o_2;

import v4c.c_2;
import v4c.d_2;

/**
 * Provides operations to count the resources in the collection.
 */
public class TodoListExtensionsCountRequestBuilder extends trb.c_2 {

    /**
     * Instantiates a new {@link TodoListExtensionsCountRequestBuilder} and sets the default values.
     *
     * @param pathParameters                Path parameters for the request
     * @param requestAdapter                The request adapter to use to execute the requests.
     */
    public TodoListExtensionsCountRequestBuilder(@c_2 final HashMap<String, Object> pathParameters,
                                                 @c_2 final m_2 requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/extensions/$count{?%24filter,%24search}", pathParameters);
    }

    /**
     * Instantiates a new {@link TodoListExtensionsCountRequestBuilder} and sets the default values.
     *
     * @param rawUrl                        The raw URL to use for the request builder.
     * @param requestAdapter                The request adapter to use to execute the requests.
     */
    public TodoListExtensionsCountRequestBuilder(@c_2 final String rawUrl, @c_2 final m_2 requestAdapter) {
        // Same template as the other constructor. The caller supplies the full URL instead of path
        // parameters.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/extensions/$count{?%24filter,%24search}", rawUrl);
    }

    /**
     * Get the number of the resource
     * @return {@link Integer}
     */
    @d_2
    public Integer getCount() {
        // Passes no request configuration.
        return this.getCount(null);
    }

    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return {@link Integer}
     */
    @d_2
    public Integer getCount(@d_2 final Consumer<RequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // Under the Tordemex convention, the "XXX" key maps any error status code to ODataError
        // rather than listing each code.
        errorMapping.put("XXX", (v_2<ODataError>) ODataError::i);
        // The response body is read as an Integer, since $count returns a bare number.
        return this.b.j(requestInfo, errorMapping, Integer.class);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @return the request information
     */
    @c_2
    public o_2 toGetRequestInformation() {
        // Passes no request configuration.
        return this.toGetRequestInformation(null);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return the request information
     */
    @c_2
    public o_2 toGetRequestInformation(@d_2 final Consumer<RequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.GET, c, a);
        requestInfo.e(requestConfiguration, RequestConfiguration::new, r -> r.queryParameters);
        // $count answers in plain text rather than JSON, so the Accept header asks for text/plain.
        requestInfo.f.i("Accept", "text/plain;q=0.9");
        return requestInfo;
    }

    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link TodoListExtensionsCountRequestBuilder}
     */
    @c_2
    public TodoListExtensionsCountRequestBuilder withUrl(@c_2 final String rawUrl) {
        // A null rawUrl fails here with NullPointerException, before any builder is created.
        Objects.requireNonNull(rawUrl);
        // The new builder reuses this builder's b, so both send requests the same way.
        return new TodoListExtensionsCountRequestBuilder(rawUrl, this.b);
    }

    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class RequestConfiguration extends trb.d_2 {

        /**
         * Request query parameters
         */
        @d_2
        public CountQueryParameters queryParameters = new CountQueryParameters();

    }
    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing builder.
     * RequestConfiguration creates one per configuration.
     */
    public class CountQueryParameters implements l_2 {

        /**
         * Filter items by property values
         */
        @d_2
        public String filter;

        /**
         * Search items by search phrases
         */
        @d_2
        public String search;

        /**
         * Extracts the query parameters into a map for the URI template parsing.
         * @return a Map<String,Object>
         */
        @Override
        @c_2
        public Map<String, Object> a() {
            final Map<String, Object> mapOfQueryParameters = new HashMap<>();
            mapOfQueryParameters.put("%24filter", this.filter);
            mapOfQueryParameters.put("%24search", this.search);
            return mapOfQueryParameters;
        }
    }
}
