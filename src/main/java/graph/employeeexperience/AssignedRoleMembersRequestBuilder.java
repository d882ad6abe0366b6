package graph.employeeexperience;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import graph.employeeexperience.item.MemberItemRequestBuilder;

import graph.employeeexperience.count.MembersCountRequestBuilder;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import models.EngagementRoleMember;
import models.EngagementRoleMemberCollectionResponse;

/**
 * Builds and executes requests for operations under /users/{user-id}/employeeExperience/assignedRoles/{engagementRole-id}/members
 */
public class AssignedRoleMembersRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to manage a collection of members of an assignedRole.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public AssignedRoleMembersRequestBuilder(@nullness.Nonnull final HashMap<String, Object> pathParameters, @nullness.Nonnull final RequestAdapter requestAdapter) {
        // The {?...} list in this template must name every key GetQueryParameters.toMap emits; a
        // query key left out of it never reaches the URL. %24 is the encoded "$" and %2D the
        // encoded hyphen in the parameter names.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/employeeExperience/assignedRoles/{engagementRole%2Did}/members{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Provides operations to manage a collection of members of an assignedRole.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public AssignedRoleMembersRequestBuilder(@nullness.Nonnull final String rawUrl, @nullness.Nonnull final RequestAdapter requestAdapter) {
        // Same template as the map constructor, but the given raw URL is kept in place of
        // expanding it.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/employeeExperience/assignedRoles/{engagementRole%2Did}/members{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Provides operations to manage a single member of an assignedRole.
     * @param engagementRoleMemberId The unique identifier for engagementRoleMember
     * @return a {@link MemberItemRequestBuilder}
    */
    @nullness.Nonnull
    public MemberItemRequestBuilder byEngagementRoleMemberId(@nullness.Nonnull final String engagementRoleMemberId) {
        Objects.requireNonNull(engagementRoleMemberId);
        // Copied so that adding the member id affects only the child builder; this builder's map
        // stays free of it and can serve other members.
        final HashMap<String, Object> urlTplParams = new HashMap<>(this.pathParameters);
        // The key keeps the same encoded-hyphen form as the other path parameter names.
        urlTplParams.put("engagementRoleMember%2Did", engagementRoleMemberId);
        return new  MemberItemRequestBuilder(urlTplParams, this.requestAdapter);
    }
    /**
     * Provides operations to count the resources in the collection.
     * @return a {@link MembersCountRequestBuilder}
    */
    @nullness.Nonnull
    public MembersCountRequestBuilder count() {
        // Counting needs no extra id, so the current path parameters are passed on unchanged.
        return new  MembersCountRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Get the collection of engagementRoleMember objects.
     * @return a {@link EngagementRoleMemberCollectionResponse}
    */
    @nullness.Nullable
    public EngagementRoleMemberCollectionResponse get() {
        return this.get(null);
    }
    /**
     * Get the collection of engagementRoleMember objects.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link EngagementRoleMemberCollectionResponse}
    */
    @nullness.Nullable
    public EngagementRoleMemberCollectionResponse get(@nullness.Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = this.toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<String, ParsableFactory<ODataError>>();
        // "XXX" is the catch-all key, so an error response of any status is read as an ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The result may be null, as the method's annotation allows.
        return this.requestAdapter.send(requestInfo, errorMapping, EngagementRoleMemberCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * Assign a new engagementRoleMember from a user to the assignedRole.
     * @param body The request body
     * @return a {@link EngagementRoleMember}
    */
    @nullness.Nullable
    public EngagementRoleMember post(@nullness.Nonnull final EngagementRoleMember body) {
        return this.post(body, null);
    }
    /**
     * Assign a new engagementRoleMember from a user to the assignedRole.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link EngagementRoleMember}
    */
    @nullness.Nullable
    public EngagementRoleMember post(@nullness.Nonnull final EngagementRoleMember body, @nullness.Nullable final java.util.function.Consumer<PostRequestConfiguration> requestConfiguration) {
        // Checked before any request is built, so a null body fails here rather than during
        // serialization.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<ODataError>> errorMapping = new HashMap<String, ParsableFactory<ODataError>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, EngagementRoleMember::createFromDiscriminatorValue);
    }
    /**
     * Get the collection of engagementRoleMember objects.
     * @return a {@link RequestInformation}
    */
    @nullness.Nonnull
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Get the collection of engagementRoleMember objects.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
    */
    @nullness.Nonnull
    public RequestInformation toGetRequestInformation(@nullness.Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // The selector lets configure reach the query parameters so they are expanded into the
        // template; POST passes none because it has no query parameters.
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        // tryAdd does not replace a header that is already set, and configure runs first, so an
        // Accept header set by the caller wins.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Assign a new engagementRoleMember from a user to the assignedRole.
     * @param body The request body
     * @return a {@link RequestInformation}
    */
    @nullness.Nonnull
    public RequestInformation toPostRequestInformation(@nullness.Nonnull final EngagementRoleMember body) {
        return this.toPostRequestInformation(body, null);
    }
    /**
     * Assign a new engagementRoleMember from a user to the assignedRole.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
    */
    @nullness.Nonnull
    public RequestInformation toPostRequestInformation(@nullness.Nonnull final EngagementRoleMember body, @nullness.Nullable final java.util.function.Consumer<PostRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, PostRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is serialized as JSON using the adapter's serialization support; the content
        // type given here goes with it.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link AssignedRoleMembersRequestBuilder}
    */
    @nullness.Nonnull
    public AssignedRoleMembersRequestBuilder withUrl(@nullness.Nonnull final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // The new builder keeps only the adapter; this builder's path and query parameters are
        // dropped.
        return new AssignedRoleMembersRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @nullness.Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }
    /**
     * Get the collection of engagementRoleMember objects.
     */
    public class GetQueryParameters implements QueryParameters {
        /**
         * Include count of items
         */
        @nullness.Nullable
        public Boolean count;
        /**
         * Expand related entities
         */
        @nullness.Nullable
        public String[] expand;
        /**
         * Filter items by property values
         */
        @nullness.Nullable
        public String filter;
        /**
         * Order items by property values
         */
        @nullness.Nullable
        public String[] orderby;
        /**
         * Search items by search phrases
         */
        @nullness.Nullable
        public String search;
        /**
         * Select properties to be returned
         */
        @nullness.Nullable
        public String[] select;
        /**
         * Skip the first n items
         */
        @nullness.Nullable
        public Integer skip;
        /**
         * Show only the first n items
         */
        @nullness.Nullable
        public Integer top;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a {@link Map} of encoded query parameter names to their values
        */
        @Override
        @nullness.Nonnull
        public Map<String, Object> toMap() {
            // Every key is put even when its value is null, and the names must match those in the
            // template's query list; array fields carry several values for one parameter.
            final Map<String, Object> allParams = new HashMap<>();
            allParams.put("%24count", count);
            allParams.put("%24filter", filter);
            allParams.put("%24search", search);
            allParams.put("%24skip", skip);
            allParams.put("%24top", top);
            allParams.put("%24expand", expand);
            allParams.put("%24orderby", orderby);
            allParams.put("%24select", select);
            return allParams;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PostRequestConfiguration extends BaseRequestConfiguration {
    }
}
