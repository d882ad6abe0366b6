package users.events;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import delta.AppRestrictions;

import item.DepTypeE;

import models.AttendeeNtw;
import models.EventPage;

import nullability.NonNull2;
import nullability.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to manage the events property of the microsoft.graph.user entity.
 */
public class EventsRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link EventsRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public EventsRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The {user%2Did} placeholder is filled from pathParameters, with "%2D" as the encoded
        // hyphen. Only the eight listed query options can appear in the URL.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/events{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Instantiates a new {@link EventsRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public EventsRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/events{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Provides operations to manage the events property of the microsoft.graph.user entity.
     * @param eventId The unique identifier of event
     * @return a {@link DepTypeE}
     */
    @NonNull2
    public DepTypeE byEventId(@NonNull2 final String eventId) {
        Objects.requireNonNull(eventId);
        // The map is copied so that adding the event id leaves this builder's map unchanged, since
        // calendarView and delta use that map directly.
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        // The key uses the same encoded-hyphen form as the user id key.
        urlTplParams.put("event%2Did", eventId);
        return new DepTypeE(urlTplParams, this.requestAdapter);
    }
    /**
     * Provides operations to call the calendarView method.
     * @return a {@link calendarview.AipLabelViewModel}
     */
    @NonNull2
    public calendarview.AipLabelViewModel calendarView() {
        // This builder's path parameters are passed on directly, so the user id placeholder stays
        // filled.
        return new calendarview.AipLabelViewModel(this.pathParameters, this.requestAdapter);
    }
    /**
     * Provides operations to call the delta method.
     * @return a {@link AppRestrictions}
     */
    @NonNull2
    public AppRestrictions delta() {
        return new AppRestrictions(this.pathParameters, this.requestAdapter);
    }
    /**
     * The user's events.
     * @return a {@link EventPage}
     */
    @Nullable
    public EventPage get() {
        return get(null);
    }
    /**
     * The user's events.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link EventPage}
     */
    @Nullable
    public EventPage get(@Nullable final Consumer<EventsRequestBuilder.RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<>();
        // "XXX" maps every failing status code to ODataError.
        errorMapping.put("XXX", ODataError::i);
        // The response is one page of events, parsed through the EventPage factory.
        return this.requestAdapter.send(requestInformation, errorMapping, EventPage::createFromDiscriminatorValue);
    }
    /**
     * The calendar events.
     * @param body The request body
     * @return a {@link AttendeeNtw}
     */
    @Nullable
    public AttendeeNtw post(@NonNull2 final AttendeeNtw body) {
        return post(body, null);
    }
    /**
     * The calendar events.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link AttendeeNtw}
     */
    @Nullable
    public AttendeeNtw post(@NonNull2 final AttendeeNtw body, @Nullable final Consumer<EventsRequestBuilder.PostRequestConfiguration> requestConfiguration) {
        // A null body fails here, before any request information is built.
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<>();
        errorMapping.put("XXX", ODataError::i);
        return this.requestAdapter.send(requestInformation, errorMapping, AttendeeNtw::createFromDiscriminatorValue);
    }
    /**
     * The user's events.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * The user's events.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<EventsRequestBuilder.RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // Only GET maps query parameters, taken from config.queryParameters.
        requestInformation.configure(requestConfiguration, () -> new RequestConfiguration(), config -> config.queryParameters);
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }
    /**
     * The calendar events.
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final AttendeeNtw body) {
        return toPostRequestInformation(body, null);
    }
    /**
     * The calendar events.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final AttendeeNtw body, @Nullable final Consumer<EventsRequestBuilder.PostRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.POST, this.urlTemplate, this.pathParameters);
        // The post configuration has no query parameters, so no query option from the template is
        // filled for a post.
        requestInformation.configure(requestConfiguration, () -> new PostRequestConfiguration());
        // This is set after configure, so an Accept header from the caller is kept.
        requestInformation.headers.tryAdd("Accept", "application/json");
        // The body is serialized as JSON by the adapter's serializer.
        requestInformation.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInformation;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link EventsRequestBuilder}
     */
    @NonNull2
    public EventsRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new EventsRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PostRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public EventsRequestBuilder.QueryParameters queryParameters = new EventsRequestBuilder.QueryParameters();
    }
    /**
     * The user's events.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /**
         * Include count of items
         */
        @Nullable
        public Boolean count;
        /**
         * Expand related entities
         */
        @Nullable
        public String[] expand;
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
         * Maps the query parameters names to their encoded names for the URI template parsing.
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            // The order of these puts does not matter because the template fixes the order in the
            // URL. The arrays expand as lists, and null values are left out.
            final HashMap<String, Object> mapValues = new HashMap<>();
            mapValues.put("%24count", this.count);
            mapValues.put("%24filter", this.filter);
            mapValues.put("%24search", this.search);
            mapValues.put("%24skip", this.skip);
            mapValues.put("%24top", this.top);
            mapValues.put("%24expand", this.expand);
            mapValues.put("%24orderby", this.orderby);
            mapValues.put("%24select", this.select);
            return mapValues;
        }
    }
}
