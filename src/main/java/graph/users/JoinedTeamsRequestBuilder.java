package graph.users;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.v_2;

import graph.user.joinedteams.JoinedTeamItemRequestBuilder;

import graphmodels.Team;
import graphmodels.TeamCollectionResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import joinedteamscount.JoinedTeamsCountRequestBuilder;
import joinedteamsdelta.JoinedTeamsDeltaRequestBuilder;

import nullability.NonNull2;
import nullability.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Builds requests for the teams a user has joined.
 */
public class JoinedTeamsRequestBuilder extends BaseRequestBuilder {
    
    /**
     * Instantiates a new {@link JoinedTeamsRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public JoinedTeamsRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The "+" in {+baseurl} expands the base URL without escaping reserved characters such as
        // "/". The "user%2Did" key in pathParameters must match this placeholder exactly.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    
    /**
     * Instantiates a new {@link JoinedTeamsRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public JoinedTeamsRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    
    /**
     * Provides operations on a single joined team.
     * @param teamId Unique identifier of the item
     * @return a {@link JoinedTeamItemRequestBuilder}
     */
    @NonNull2
    public JoinedTeamItemRequestBuilder byTeamId(@NonNull2 final String teamId) {
        Objects.requireNonNull(teamId);
        // Copy the map so that adding the team id affects only the child builder and leaves this
        // builder's parameters unchanged.
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        // This key must match the team placeholder in the item builder's URL template, or the id
        // is not substituted.
        urlTplParams.put("team%2Did", teamId);
        return new JoinedTeamItemRequestBuilder(urlTplParams, this.requestAdapter);
    }
    /**
     * Provides operations to count the resources in the collection.
     * @return a {@link JoinedTeamsCountRequestBuilder}
     */
    @NonNull2
    public JoinedTeamsCountRequestBuilder count() {
        // The same pathParameters map is passed on without a copy, because nothing is added for
        // the count path.
        return new JoinedTeamsCountRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    /**
     * Gets the teams the user has joined.
     * @return a {@link TeamCollectionResponse}
     */
    @Nullable
    public TeamCollectionResponse fetch() {
        return this.fetch(null);
    }
    /**
     * Gets the teams the user has joined.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link TeamCollectionResponse}
     */
    @Nullable
    public TeamCollectionResponse fetch(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = this.toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // A single catch-all "XXX" entry is registered instead of per-status entries, so every
        // error status is parsed as an ODataError.
        errorMapping.put("XXX", (v_2<ODataError>) ODataError::i);
        return this.requestAdapter.send(requestInfo, errorMapping, TeamCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * Provides operations to call the delta method.
     * @return a {@link JoinedTeamsDeltaRequestBuilder}
     */
    @NonNull2
    public JoinedTeamsDeltaRequestBuilder delta() {
        return new JoinedTeamsDeltaRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    /**
     * Posts a new team to the user's joined teams.
     * @param body The request body
     * @return a {@link Team}
     */
    @Nullable
    public Team create(@NonNull2 final Team body) {
        return this.create(body, null);
    }
    /**
     * Posts a new team to the user's joined teams.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Team}
     */
    @Nullable
    public Team create(@NonNull2 final Team body, @Nullable final Consumer<PostRequestConfiguration> requestConfiguration) {
        // Reject a null body before any request is built. toPostRequestInformation repeats the
        // check for callers that use it directly.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (v_2<ODataError>) ODataError::i);
        return this.requestAdapter.send(requestInfo, errorMapping, Team::createFromDiscriminatorValue);
    }
    /**
     * Builds the GET request for the teams the user has joined.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Builds the GET request for the teams the user has joined.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // The supplier creates a fresh GetRequestConfiguration for the consumer to change. Its
        // queryParameters are then read out to fill the query part of the template.
        requestInfo.configureWithQuery(requestConfiguration, () -> new GetRequestConfiguration(), x -> x.queryParameters);
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the POST request that adds a team to the user's joined teams.
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final Team body) {
        return this.toPostRequestInformation(body, null);
    }
    /**
     * Builds the POST request that adds a team to the user's joined teams.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final Team body, @Nullable final Consumer<PostRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, this.urlTemplate, this.pathParameters);
        // POST uses configure without a query mapper, because PostRequestConfiguration has no
        // query parameters.
        requestInfo.configure(requestConfiguration, () -> new PostRequestConfiguration());
        requestInfo.headers.add("Accept", "application/json");
        // The body is serialized as JSON through the adapter. The content type given here must
        // match the Accept type the server expects.
        requestInfo.setParsableContent(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link JoinedTeamsRequestBuilder}
     */
    @NonNull2
    public JoinedTeamsRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Only the raw URL is kept. This builder's path parameters are dropped, so template
        // placeholders are not expanded for the new builder.
        return new JoinedTeamsRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * This class adds nothing to BaseRequestConfiguration. It exists so POST calls get a type of
     * their own.
     */
    public class PostRequestConfiguration extends BaseRequestConfiguration {
        
    }

    /**
     * These are inner, non-static classes, so each instance needs an enclosing builder. The
     * lambdas above create them through "this".
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        
        /**
         * Request query parameters
         */
        @Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
        
    }

    /**
     * Query parameters for the GET request on the teams the user has joined.
     */
    public class GetQueryParameters implements QueryParameters {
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
         * @return a {@link Map}
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameterMap() {
            // The keys must match the %24-prefixed names in the URL template. All eight keys are
            // always put, even when a field is null, so an unset field appears as a null value.
            final HashMap<String, Object> mapped = new HashMap<>();
            mapped.put("%24count", this.count);
            mapped.put("%24filter", this.filter);
            mapped.put("%24search", this.search);
            mapped.put("%24skip", this.skip);
            mapped.put("%24top", this.top);
            mapped.put("%24expand", this.expand);
            mapped.put("%24orderby", this.orderby);
            mapped.put("%24select", this.select);
            return mapped;
        }
    }
}
