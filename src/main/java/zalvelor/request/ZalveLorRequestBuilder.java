package zalvelor.request;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import graph.zalvelor.PersonItemRequestBuilder;
import com.microsoft.graph.users.item.people.count.CountRequestBuilder;
import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullness.NonNull2;
import nullness.Nullable;

import com.microsoft.graph.models.PersonCollectionResponse;

/**
 * Provides operations to manage the people property of the microsoft.graph.user entity.
 */
public class ZalveLorRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link ZalveLorRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ZalveLorRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/people{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Instantiates a new {@link ZalveLorRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ZalveLorRequestBuilder(@NonNull2 final String rawUrl,@NonNull2  final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/people{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Gets an item from the .Users.item.people.item collection
     * @param personId The unique identifier of person
     * @return a {@link PersonItemRequestBuilder}
     */
    @NonNull2 
    public PersonItemRequestBuilder byPersonId(@NonNull2 final String personId) {
        Objects.requireNonNull(personId);
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        urlTplParams.put("person%2Did", personId);
        return new PersonItemRequestBuilder(urlTplParams, this.requestAdapter);
    }
    /**
     * Provides operations to count the resources in the collection.
     * @return a {@link CountRequestBuilder}
     */
    @NonNull2 
    public CountRequestBuilder count() {
        return new CountRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    /**
     * Gets the people of the user.
     * @return a {@link PersonCollectionResponse}
     */
    @Nullable 
    public PersonCollectionResponse get() {
        return get(null);
    }
    /**
     * Gets the people of the user.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link PersonCollectionResponse}
     */
    @Nullable 
    public PersonCollectionResponse get(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, PersonCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * Creates the request information for getting the people of the user.
     * @return a {@link RequestInformation}
     */
    @NonNull2 
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Creates the request information for getting the people of the user.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2 
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        requestInfo.configure(requestConfiguration, () -> new RequestConfiguration(), config -> config.queryParameters);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ZalveLorRequestBuilder}
     */
    @NonNull2 
    public ZalveLorRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new ZalveLorRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Query parameters for getting the people of the user.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /**
         * Expand related entities
         */
        @Nullable
        public String[] expand;
        /**
         * Include count of items
         */
        @Nullable
        public Boolean count;
        /**
         * Filter items by property values
         */
        @Nullable
        public String filter;
        /**
         * Order items by property values
         */
        @Nullable
        public String[] orderby;
        /**
         * Search items by search phrases
         */
        @Nullable
        public String search;
        /**
         * Select properties to be returned
         */
        @Nullable
        public String[] select;
        /**
         * Skip the first n items
         */
        @Nullable
        public Integer skip;
        /**
         * Show only the first n items
         */
        @Nullable
        public Integer top;
        /**
         * Extracts the query parameters into a map for the URI template parameters.
         * @return a Map<String,Object>
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> allQueryParams = new HashMap<String, Object>();
            allQueryParams.put("%24count", count);
            allQueryParams.put("%24filter", filter);
            allQueryParams.put("%24search", search);
            allQueryParams.put("%24skip", skip);
            allQueryParams.put("%24top", top);
            allQueryParams.put("%24expand", expand);
            allQueryParams.put("%24orderby", orderby);
            allQueryParams.put("%24select", select);
            return allQueryParams;
        }
    }
    /**
     * Configuration for the request to get the people of the user.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
    }
}
