package graph.user.joinedteams;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import app.teams.channels.AllChannelsRequestBuilder;

import cloning.CloneRequestBuilder;

import java.util.HashMap;
import java.util.Objects;

import members.MembersRequestBuilder;

import models.Team;

import nullness.NonNull2;
import nullness.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Request builder for a single item of a user's joined teams.
 */
public class JoinedTeamItemRequestBuilder extends BaseRequestBuilder {
    /**
     * Each navigation getter returns a new builder that shares this builder's path parameters and
     * adapter, so the sub-request addresses the same user and team.
     */
    @NonNull2
    public channels.ChannelsRequestBuilder getChannels() {
        return new channels.ChannelsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public MembersRequestBuilder getMembers() {
        return new MembersRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public operations.OperationsRequestBuilder getOperations() {
        return new operations.OperationsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public photo.PhotoRequestBuilder getPhoto() {
        return new photo.PhotoRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public primarychannel.PrimaryChannelRequestBuilder getPrimaryChannel() {
        return new primarychannel.PrimaryChannelRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Instantiates a new JoinedTeamItemRequestBuilder.
     * @param pathParameters The url-template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public JoinedTeamItemRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Placeholders are filled from pathParameters under their encoded names, such as
        // "user%2Did" and "team%2Did"; "%24expand" and "%24select" are the "$expand" and "$select"
        // query options.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Sends the GET request.
     * @return a Team
     * @throws ODataError When receiving an error status code
     */
    @Nullable
    public Team executeGet() {
        // Passing null sends the request with only the default Accept header and no query options.
        return executeGet(null);
    }
    /**
     * Sends the GET request.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Team
     * @throws ODataError When receiving an error status code
     */
    @Nullable
    public Team executeGet(@Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = get(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // "XXX" maps every error status code to ODataError, so any 4xx or 5xx response is thrown
        // as that type instead of being parsed as a Team.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // Returns null when the response carries no body.
        return requestAdapter.send(requestInfo, errorMapping, Team::createFromDiscriminatorValue);
    }
    /**
     * Sends the DELETE request.
     * @throws ODataError When receiving an error status code
     */
    public void executeDelete() {
        executeDelete(null);
    }
    /**
     * Sends the DELETE request.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @throws ODataError When receiving an error status code
     */
    public void executeDelete(@Nullable final java.util.function.Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = delete(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // DELETE has no response model, so the result is typed Void and only the error mapping has
        // an effect.
        requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    /**
     * Builds the DELETE request information.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation delete() {
        return delete(null);
    }
    /**
     * Builds the DELETE request information.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation delete(@Nullable final java.util.function.Consumer<DeleteRequestConfiguration> requestConfiguration) {
        // Each call builds a fresh RequestInformation, so configuring one request never changes a
        // later one.
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, urlTemplate, pathParameters);
        // The configuration is applied before the Accept header is added; tryAdd keeps any Accept
        // header the caller already set.
        requestInfo.configure(requestConfiguration, () -> { return new DeleteRequestConfiguration(); });
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the GET request information.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation get() {
        return get(null);
    }
    /**
     * Builds the GET request information.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation get(@Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // The third argument pulls the query parameters out of the configuration so $expand and
        // $select reach the URL template; DELETE and PATCH have no query parameters and omit it.
        requestInfo.configure(requestConfiguration, () -> { return new GetRequestConfiguration(); }, x -> { return x.queryParameters; });
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    @NonNull2
    public schedule.ScheduleRequestBuilder getSchedule() {
        return new schedule.ScheduleRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public tags.TagsRequestBuilder getTags() {
        return new tags.TagsRequestBuilder(pathParameters, requestAdapter);
    }
    @Override
    @NonNull2
    public CloneRequestBuilder clone() {
        return new CloneRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public template.TemplateRequestBuilder getTemplate() {
        return new template.TemplateRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Sends the PATCH request with the given body.
     * @param body The request body
     * @return a Team
     * @throws ODataError When receiving an error status code
     */
    @Nullable
    public Team executePatch(@NonNull2 final Team body) {
        return executePatch(body, null);
    }
    /**
     * Sends the PATCH request with the given body.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Team
     * @throws ODataError When receiving an error status code
     */
    @Nullable
    public Team executePatch(@NonNull2 final Team body, @Nullable final java.util.function.Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Fails on a null body before any request is built.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = patch(body, requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return requestAdapter.send(requestInfo, errorMapping, Team::createFromDiscriminatorValue);
    }
    /**
     * Builds the PATCH request information.
     * @param body The request body
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation patch(@NonNull2 final Team body) {
        return patch(body, null);
    }
    /**
     * Builds the PATCH request information.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation patch(@NonNull2 final Team body, @Nullable final java.util.function.Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, () -> { return new PatchRequestConfiguration(); });
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is written as JSON using the adapter's serializer, after the Accept header is
        // set.
        requestInfo.setContentFromParsable(requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder for the given raw URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a JoinedTeamItemRequestBuilder
     */
    @NonNull2
    public JoinedTeamItemRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // The new builder gets only rawUrl and this adapter; this builder's path parameters are
        // not passed on.
        Objects.requireNonNull(rawUrl);
        return new JoinedTeamItemRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Query parameters of the GET request.
     */
    public class GetQueryParameters implements QueryParameters {
        /**
         * Expand related entities
        */
        @Nullable
        public String[] expand;
        /**
         * Select properties to be returned
        */
        @Nullable
        public String[] select;
        /**
         * Extracts the query parameters into a map for the URI template parsing.
         * @return a Map<String,Object>
         */
        @Override
        @NonNull2
        public java.util.Map<String, Object> toQueryParameters() {
            // Keys must match the encoded names in the URL template or the values are not
            // expanded; fields left null are still put into the map.
            final java.util.Map<String, Object> allQueryParams = new java.util.HashMap<String, Object>();
            allQueryParams.put("%24expand", expand);
            allQueryParams.put("%24select", select);
            return allQueryParams;
        }
    }
    /**
     * Instantiates a new JoinedTeamItemRequestBuilder.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public JoinedTeamItemRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the other constructor, but the target is given as a raw URL instead of
        // path parameters.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}{?%24expand,%24select}", rawUrl);
    }

    @NonNull2
    public AllChannelsRequestBuilder getApps() {
        return new AllChannelsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public installedapps.InstalledAppsRequestBuilder getInstalledApps() {
        return new installedapps.InstalledAppsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public memberscount.MembersCountRequestBuilder getMembersCount() {
        return new memberscount.MembersCountRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public allmembers.AllMembersRequestBuilder getAllMembers() {
        return new allmembers.AllMembersRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public permissiongrants.PermissionGrantsRequestBuilder getPermissionGrants() {
        return new permissiongrants.PermissionGrantsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public supporteditems.SupportedItemsRequestBuilder getSupportedItems() {
        return new supporteditems.SupportedItemsRequestBuilder(pathParameters, requestAdapter);
    }

    @NonNull2
    public labels.LabelsRequestBuilder getLabels() {
        return new labels.LabelsRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public operationsref.OperationsRefRequestBuilder getOperationsRef() {
        return new operationsref.OperationsRefRequestBuilder(pathParameters, requestAdapter);
    }
    @NonNull2
    public photovalue.PhotoValueRequestBuilder getPhotoValue() {
        return new photovalue.PhotoValueRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public JoinedTeamItemRequestBuilder.GetQueryParameters queryParameters = new JoinedTeamItemRequestBuilder.GetQueryParameters();
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
    }
}
