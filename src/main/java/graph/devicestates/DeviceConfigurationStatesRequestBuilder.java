/*
 * Builds and sends OData requests for the deviceConfigurationStates collection of one managed
 * device belonging to one user. Each builder holds a URI template together with inherited state
 * set by its constructors. get and post turn a call into request information through
 * toGetRequestInformation or toPostRequestInformation, then pass it to b.f with an error mapping
 * and a factory for the response type. byDeviceConfigurationStateId and count derive builders for
 * a single item or the count from the same inherited values, and withUrl rebuilds this builder
 * around a raw URL.
 */
package graph.devicestates;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.l_2;
import trb.m_2;
import trb.o_2;

import models.DeviceConfigurationState;
import models.DeviceConfigurationStateCollectionResponse;

public class DeviceConfigurationStatesRequestBuilder extends trb.c_2 {
    public DeviceConfigurationStatesRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // In the template, {+baseurl} uses reserved expansion, user%2Did and managedDevice%2Did
        // are the percent-encoded user-id and managedDevice-id placeholders, and the ? part lists
        // the optional query options, where %24 encodes $.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/managedDevices/{managedDevice%2Did}/deviceConfigurationStates{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    public DeviceConfigurationStatesRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
        // Same template, but rawUrl goes to the base class in place of a parameter map.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/managedDevices/{managedDevice%2Did}/deviceConfigurationStates{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    @v4c.c_2
    public item.DeviceConfigurationStateRequestBuilder byDeviceConfigurationStateId(@v4c.c_2 final String deviceConfigurationStateId) {
        Objects.requireNonNull(deviceConfigurationStateId);
        // Copies a instead of adding to it, so this builder's map stays unchanged and can derive
        // more item builders; the id goes under deviceConfigurationState%2Did.
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.a);
        urlTplParams.put("deviceConfigurationState%2Did", deviceConfigurationStateId);
        return new item.DeviceConfigurationStateRequestBuilder(urlTplParams, b);
    }
    @v4c.c_2
    public count.DeviceConfigurationStatesCountRequestBuilder count() {
        // Passes a and b on unchanged, since count adds no parameter of its own.
        return new count.DeviceConfigurationStatesCountRequestBuilder(a, b);
    }
    @v4c.d_2
    public DeviceConfigurationStateCollectionResponse get() {
        return this.get(null);
    }
    @v4c.d_2
    public DeviceConfigurationStateCollectionResponse get(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // The error mapping has one entry, keyed "XXX" and built with ODataError's factory; the
        // third argument is the factory for the collection response.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.b.f(requestInfo, errorMapping, DeviceConfigurationStateCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * Sends a POST request with the given body.
     * @param body The request body
     * @return a DeviceConfigurationState
     */
    @v4c.d_2
    public DeviceConfigurationState post(@v4c.c_2 final DeviceConfigurationState body) {
        return this.post(body, null);
    }
    @v4c.d_2
    public DeviceConfigurationState post(@v4c.c_2 final DeviceConfigurationState body, @v4c.d_2 final Consumer<PostRequestConfiguration> requestConfiguration) {
        // body is checked here and again in toPostRequestInformation, so a null body fails before
        // any request is built.
        Objects.requireNonNull(body);
        final o_2 requestInfo = toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.b.f(requestInfo, errorMapping, DeviceConfigurationState::createFromDiscriminatorValue);
    }
    @v4c.c_2
    public o_2 toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    @v4c.c_2
    public o_2 toGetRequestInformation(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        // The GET request uses this builder's c and a; the lambda picks queryParameters out of the
        // configuration that GetRequestConfiguration::new creates.
        final o_2 requestInfo = new o_2(HttpMethod.GET, c, a);
        requestInfo.e(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        // GET and POST both set an Accept header asking for JSON.
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the request information for a POST request.
     * @param body The request body
     * @return the request information
     */
    @v4c.c_2
    public o_2 toPostRequestInformation(@v4c.c_2 final DeviceConfigurationState body) {
        return this.toPostRequestInformation(body, null);
    }
    @v4c.c_2
    public o_2 toPostRequestInformation(@v4c.c_2 final DeviceConfigurationState body, @v4c.d_2 final Consumer<PostRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final o_2 requestInfo = new o_2(HttpMethod.POST, c, a);
        // The POST configuration has no query parameters, so unlike the GET path this call takes
        // no lambda to extract them.
        requestInfo.d(requestConfiguration, PostRequestConfiguration::new);
        requestInfo.f.i("Accept", "application/json");
        // Sets body as the content with type application/json, passing along b, the same value the
        // other builders receive as requestAdapter.
        requestInfo.m(b, "application/json", body);
        return requestInfo;
    }
    @v4c.c_2
    public DeviceConfigurationStatesRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Keeps b but not this builder's parameter map, so the new builder works only from rawUrl.
        return new DeviceConfigurationStatesRequestBuilder(rawUrl, b);
    }
    /**
     * Query parameters for the GET request.
     */
    @SuppressWarnings("unused")
    public class GetQueryParameters implements l_2 {
        /**
         * Include count of items
         */
        @v4c.d_2
        public Boolean count;
        /**
         * Expand related entities
         */
        @v4c.d_2
        public String[] expand;
        /**
         * Filter items by property values
         */
        @v4c.d_2
        public String filter;
        /**
         * Order items by property values
         */
        @v4c.d_2
        public String[] orderby;
        /**
         * Search items by search phrases
         */
        @v4c.d_2
        public String search;
        /**
         * Select properties to be returned
         */
        @v4c.d_2
        public String[] select;
        /**
         * Skip the first n items
         */
        @v4c.d_2
        public Integer skip;
        /**
         * Show only the first n items
         */
        @v4c.d_2
        public Integer top;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a Map<String,Object>
         */
        @Override
        @v4c.c_2
        public Map<String, Object> a() {
            // Builds a new map on each call, and unset fields go in as null values: with only top
            // = 10 set, %24top maps to 10 and the other seven keys map to null.
            final Map<String, Object> allQueriesMap = new HashMap<String, Object>();
            allQueriesMap.put("%24count", this.count);
            allQueriesMap.put("%24filter", this.filter);
            allQueriesMap.put("%24search", this.search);
            allQueriesMap.put("%24skip", this.skip);
            allQueriesMap.put("%24top", this.top);
            allQueriesMap.put("%24expand", this.expand);
            allQueriesMap.put("%24orderby", this.orderby);
            allQueriesMap.put("%24select", this.select);
            return allQueriesMap;
        }
    }
    /**
     * Configuration for the GET request.
     */
    @SuppressWarnings("unused")
    public class GetRequestConfiguration extends trb.d_2 {
        /**
         * Request query parameters
         */
        @v4c.d_2
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }
    /**
     * Configuration for the POST request.
     */
    @SuppressWarnings("unused")
    public class PostRequestConfiguration extends trb.d_2 {
    }
}
