package app.graph.adhoccalls;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.c_2;
import trb.d_2;
import trb.l_2;
import trb.m_2;
import trb.o_2;

import vm7.tk_2;

/**
 * Builds and executes requests for operations under \communications\adhocCalls\{adhocCall-id}
 */
public class AdhocCallsRequestBuilder extends c_2 {
    /**
     * Instantiates a new AdhocCallsRequestBuilder and sets the default values.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AdhocCallsRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // The template expands only $expand and $select, named with a percent-encoded dollar sign,
        // and encodes the hyphen in the id variable name.
        super(requestAdapter, "{+baseurl}/communications/adhocCalls/{adhocCall%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new AdhocCallsRequestBuilder and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AdhocCallsRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
        // Same template; the raw URL is used as given instead of expanding path parameters.
        super(requestAdapter, "{+baseurl}/communications/adhocCalls/{adhocCall%2Did}{?%24expand,%24select}", rawUrl);
    }
    /**
     * Delete navigation property adhocCalls for communications
     */
    public void delete() {
        delete(null);
    }
    /**
     * Delete navigation property adhocCalls for communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = this.toDeleteRequestInformation(requestConfiguration);
        HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<String, ParsableFactory<ODataError>>();
        // "XXX" is the catch-all status key, so every error response is deserialized as
        // ODataError.
        errorMapping.put("XXX", ODataError::i);
        this.b.j(requestInfo, errorMapping, Void.class);
    }
    /**
     * Get adhocCalls from communications
     * @return a tk_2
     */
    @v4c.d_2
    public tk_2 get() {
        return get(null);
    }
    /**
     * Get adhocCalls from communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a tk_2
     */
    @v4c.d_2
    public tk_2 get(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = this.toGetRequestInformation(requestConfiguration);
        HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<String, ParsableFactory<ODataError>>();
        errorMapping.put("XXX", ODataError::i);
        return this.b.f(requestInfo, errorMapping, tk_2::y);
    }
    /**
     * Update the navigation property adhocCalls in communications
     * @param body The request body
     * @return a tk_2
     */
    @v4c.d_2
    public tk_2 patch(@v4c.c_2 final tk_2 body) {
        return patch(body, null);
    }
    /**
     * Update the navigation property adhocCalls in communications
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a tk_2
     */
    @v4c.d_2
    public tk_2 patch(@v4c.c_2 final tk_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Fails with NullPointerException before any request is built or sent.
        Objects.requireNonNull(body);
        final o_2 requestInfo = this.toPatchRequestInformation(body, requestConfiguration);
        HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<String, ParsableFactory<ODataError>>();
        errorMapping.put("XXX", ODataError::i);
        return this.b.f(requestInfo, errorMapping, tk_2::y);
    }
    /**
     * Returns a {@link h01.e_2} when successful
     * @return a {@link h01.e_2}
     */
    @v4c.c_2
    public h01.e_2 getSubResourceBuilderH() {
        return new h01.e_2(this.a, this.b);
    }
    /**
     * Delete navigation property adhocCalls for communications
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }
    /**
     * Delete navigation property adhocCalls for communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toDeleteRequestInformation(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.DELETE, this.c, this.a);
        // Configuration classes are inner classes, so each default instance needs this builder as
        // its enclosing instance.
        requestInfo.d(requestConfiguration, () -> {
            return this.new DeleteRequestConfiguration();
        });
        // DELETE carries no body; only the Accept header and the consumer's configuration apply.
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Get adhocCalls from communications
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Get adhocCalls from communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toGetRequestInformation(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.GET, this.c, this.a);
        // Unlike DELETE and PATCH, GET also passes a getter for the query parameters, so expand
        // and select set by the consumer reach the URL.
        requestInfo.e(requestConfiguration, () -> {
            return this.new GetRequestConfiguration();

        }, x -> {
            return x.queryParameters;
        });
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Update the navigation property adhocCalls in communications
     * @param body The request body
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toPatchRequestInformation(@v4c.c_2 final tk_2 body) {
        return toPatchRequestInformation(body, null);
    }
    /**
     * Update the navigation property adhocCalls in communications
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toPatchRequestInformation(@v4c.c_2 final tk_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Repeated here because this overload is public and can be called without going through
        // patch.
        Objects.requireNonNull(body);
        final o_2 requestInfo = new o_2(HttpMethod.PATCH, this.c, this.a);
        requestInfo.d(requestConfiguration, () -> {
            return this.new PatchRequestConfiguration();
        });
        requestInfo.f.i("Accept", "application/json");
        // The body is attached with a JSON content type, matching the Accept header set above.
        requestInfo.m(this.b, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a {@link m01.e_2} when successful
     * @return a {@link m01.e_2}
     */
    @v4c.c_2
    public m01.e_2 getSubResourceBuilderM() {
        return new m01.e_2(this.a, this.b);
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The url to use for the request builder.
     * @return a {@link AdhocCallsRequestBuilder}
     */
    @v4c.c_2
    public AdhocCallsRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        // The new builder keeps only this builder's request adapter; its path parameters are not
        // carried over.
        Objects.requireNonNull(rawUrl);
        return new AdhocCallsRequestBuilder(rawUrl, this.b);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class DeleteRequestConfiguration extends d_2 {
    }
    /**
     * Get adhocCalls from communications
     */
    public class GetQueryParameters implements l_2 {
        /**
         * Expand related entities
         */
        @v4c.d_2
        public String[] expand;
        /**
         * Select properties to be returned
         */
        @v4c.d_2
        public String[] select;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @v4c.c_2
        public Map<String, Object> a() {
            final Map<String, Object> mapperValue = new HashMap<>();
            // Keys must match the template's variable names exactly, percent-encoded dollar
            // included, or the values are not expanded.
            mapperValue.put("%24expand", this.expand);
            mapperValue.put("%24select", this.select);
            return mapperValue;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class GetRequestConfiguration extends d_2 {
        /**
         * Request parameters
         */
        @v4c.d_2
        public AdhocCallsRequestBuilder.GetQueryParameters queryParameters = new AdhocCallsRequestBuilder.GetQueryParameters();
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PatchRequestConfiguration extends d_2 {
    }
}
