package belrirex;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import timeoffitem.TimeOffItemRequestBuilder;

import request.BaseRequestBuilder;
import request.BaseRequestConfiguration;
import request.QueryParameterMapper;
import request.RequestAdapter;
import request.RequestInformation;

import models.TimeOff;
import models.TimeOffCollectionResponse;

/**
 * Provides operations to manage the list of timeOff entities.
 */
public class BelriRexRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to manage the list of timeOff entities.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public BelriRexRequestBuilder(@nullability.NonNull2 final HashMap<String, Object> pathParameters, @nullability.NonNull2 final RequestAdapter requestAdapter) {
        // Template shared by both constructors. {user%2Did} and {team%2Did} are filled from the
        // path parameters. The query names are the $-prefixed options encoded as %24, and they
        // must match the keys in QueryParameters.toMap.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/schedule/belriRex{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Provides operations to manage the list of timeOff entities.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public BelriRexRequestBuilder(@nullability.NonNull2 final String rawUrl, @nullability.NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the map constructor, but the raw URL is used as given instead of
        // expanding path parameters.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/schedule/belriRex{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Gets an item from the com.microsoft.graph.users.item.joinedTeams.item.schedule.belriRex.item collection
     * @param timeOffId The unique identifier of timeOff
     * @returns a TimeOffItemRequestBuilder
    */
    @nullability.NonNull2
    public TimeOffItemRequestBuilder byId(@nullability.NonNull2 final String timeOffId) {
        // Fail fast on a null id before a child URL is built from it.
        Objects.requireNonNull(timeOffId);
        // Copy the map so that adding the item id leaves this collection builder's parameters
        // unchanged.
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        // The key must match the placeholder name in the item builder's template.
        urlTplParams.put("timeOff%2Did", timeOffId);
        return new TimeOffItemRequestBuilder(urlTplParams, requestAdapter);
    }
    /**
     * Gets the request builder for the count of the collection.
     * @returns a CountRequestBuilder
     */
    @nullability.NonNull2
    public timesoffcount.CountRequestBuilder count() {
        // The count builder receives this builder's map itself rather than a copy.
        return new timesoffcount.CountRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Get the list of timeOff instances for the team's schedule.
     * @returns a TimeOffCollectionResponse
     */
    @nullability.Nullable
    public TimeOffCollectionResponse get() {
        // A null configuration means no extra headers or query options are applied.
        return get(null);
    }
    /**
     * Get the list of timeOff instances for the team's schedule.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @returns a TimeOffCollectionResponse
     */
    @nullability.Nullable
    public TimeOffCollectionResponse get(@nullability.Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = this.toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<>();
        // Error responses are parsed as ODataError under the "XXX" status key. A specific status
        // code would need its own entry.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, TimeOffCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * Create a new timeOff instance for the scheduling group.
     * @param body The request body
     * @returns a TimeOff
     */
    @nullability.Nullable
    public TimeOff post(@nullability.NonNull2 final TimeOff body) {
        return post(body, null);
    }
    /**
     * Create a new timeOff instance for the scheduling group.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @returns a TimeOff
     */
    @nullability.Nullable
    public TimeOff post(@nullability.NonNull2 final TimeOff body, @nullability.Nullable final java.util.function.Consumer<PostRequestConfiguration> requestConfiguration) {
        // The body is required because it is serialized as the JSON request content.
        Objects.requireNonNull(body);
        // The mapping is built per call, so each request gets its own map.
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, TimeOff::createFromDiscriminatorValue);
    }
    /**
     * Get the list of timeOff instances for the team's schedule.
     * @returns a RequestInformation
     */
    @nullability.NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Get the list of timeOff instances for the team's schedule.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @returns a RequestInformation
     */
    @nullability.NonNull2
    public RequestInformation toGetRequestInformation(@nullability.Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, this.pathParameters);
        // The consumer is applied to a fresh GetRequestConfiguration, and its queryParameters are
        // used to expand the query part of the template.
        requestInfo.configure(requestConfiguration, () -> { return new GetRequestConfiguration(); }, (x) -> { return x.queryParameters; });
        // The response is requested as JSON, matching the parser passed to send.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Create a new timeOff instance for the scheduling group.
     * @param body The request body
     * @returns a RequestInformation
     */
    @nullability.NonNull2
    public RequestInformation toPostRequestInformation(@nullability.NonNull2 final TimeOff body) {
        return this.toPostRequestInformation(body, null);
    }
    /**
     * Create a new timeOff instance for the scheduling group.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @returns a RequestInformation
     */
    @nullability.NonNull2
    public RequestInformation toPostRequestInformation(@nullability.NonNull2 final TimeOff body, @nullability.Nullable final java.util.function.Consumer<PostRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, urlTemplate, this.pathParameters);
        // POST options carry no query parameters, so no mapper is passed.
        requestInfo.configure(requestConfiguration, () -> { return new PostRequestConfiguration(); });
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is serialized through the adapter as application/json after the headers are
        // set.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a new builder bound to the given URL. This builder and its path parameters are left
     * unchanged, and the adapter is shared.
     */
    @nullability.NonNull2
    public BelriRexRequestBuilder withUrl(@nullability.NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new BelriRexRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Get the list of timeOff instances for the team's schedule.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
        * Request query parameters
        */
        @nullability.Nullable
        public QueryParameters queryParameters = new QueryParameters();
        
    }
    /**
     * Create a new timeOff instance for the scheduling group.
     */
    public class PostRequestConfiguration extends BaseRequestConfiguration {
    }

    /**
         * Get the list of timeOff instances for the team's schedule.
     */
    public class QueryParameters implements QueryParameterMapper {
        /**
         * Include count of items
        */
        @nullability.Nullable
        public Boolean count;
        /**
         * Expand related entities
        */
        @nullability.Nullable
        public String[] expand;
        /**
         * Filter items by property values
        */
        @nullability.Nullable
        public String filter;
        /**
         * Order items by property values
        */
        @nullability.Nullable
        public String[] orderby;
        /**
         * Search items by search phrases
        */
        @nullability.Nullable
        public String search;
        /**
         * Select properties to be returned
        */
        @nullability.Nullable
        public String[] select;
        /**
         * Skip the first n items
        */
        @nullability.Nullable
        public Integer skip;
        /**
         * Show only the first n items
        */
        @nullability.Nullable
        public Integer top;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @returns a map of the uri template parameters.
         */
        @Override
        @nullability.NonNull2
        public Map<String, Object> toMap() {
            // Every option is put, including null ones, under its encoded template name. For
            // example, top = 10 is stored as "%24top" -> 10.
            final Map<String, Object> allFields = new HashMap<>();
            allFields.put("%24count", this.count);
            allFields.put("%24filter", this.filter);
            allFields.put("%24search", this.search);
            allFields.put("%24skip", this.skip);
            allFields.put("%24top", this.top);
            allFields.put("%24expand", this.expand);
            allFields.put("%24orderby", this.orderby);
            allFields.put("%24select", this.select);
            return allFields;
        }
    }
}
