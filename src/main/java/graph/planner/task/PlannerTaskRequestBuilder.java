package graph.planner.task;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import models.PlannerTask;

/**
 * Provides operations to manage a task in a user's planner.
 */
public class PlannerTaskRequestBuilder extends requests.BaseRequestBuilder {
    /**
     * The assignments property
     *
     * @return a {@link taskassignments.AssignmentsRequestBuilder}
     */
    @annotations.NonNull2
    public taskassignments.AssignmentsRequestBuilder assignments() {
        return new taskassignments.AssignmentsRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * The buckets property
     *
     * @return a {@link taskbuckets.BucketsRequestBuilder}
     */
    @annotations.NonNull2
    public taskbuckets.BucketsRequestBuilder buckets() {
        return new taskbuckets.BucketsRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * The details property
     *
     * @return a {@link taskdetails.DetailsRequestBuilder}
     */
    @annotations.NonNull2
    public taskdetails.DetailsRequestBuilder details() {
        return new taskdetails.DetailsRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * The progress property
     *
     * @return a {@link taskprogress.ProgressRequestBuilder}
     */
    @annotations.NonNull2
    public taskprogress.ProgressRequestBuilder progress() {
        return new taskprogress.ProgressRequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * Instantiates a new {@link PlannerTaskRequestBuilder} and sets the default values.
     *
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PlannerTaskRequestBuilder(@annotations.NonNull2 final HashMap<String, Object> pathParameters,
            @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/planner/tasks/{plannerTask%2Did}{?%24expand,%24select}",
                pathParameters);
    }

    /**
     * Instantiates a new {@link PlannerTaskRequestBuilder} and sets the default values.
     *
     * @param rawUrl         The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PlannerTaskRequestBuilder(@annotations.NonNull2 final String rawUrl,
            @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/planner/tasks/{plannerTask%2Did}{?%24expand,%24select}",
                rawUrl);
    }

    /**
     * Delete navigation property tasks for users
     */
    public void delete() {
        delete(null);
    }

    /**
     * Delete navigation property tasks for users
     *
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@annotations.Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        this.requestAdapter.sendNoContent(requestInfo, errorMapping, Void.class);
    }

    /**
     * Get tasks from users
     * 
     * @return a {@link PlannerTask}
     */
    @annotations.Nullable
    public PlannerTask get() {
        return get(null);
    }

    /**
     * Get tasks from users
     * 
     * @return a {@link PlannerTask}
     */
    @annotations.Nullable
    public PlannerTask get(@annotations.Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, PlannerTask::createFromDiscriminatorValue);
    }

    /**
     * Update the navigation property tasks in users
     * 
     * @return a {@link PlannerTask}
     */
    @annotations.Nullable
    public PlannerTask patch(@annotations.NonNull2 final PlannerTask body) {
        return patch(body, null);
    }

    /**
     * Update the navigation property tasks in users
     * 
     * @return a {@link PlannerTask}
     */
    @annotations.Nullable
    public PlannerTask patch(@annotations.NonNull2 final PlannerTask body,
            @annotations.Nullable final Consumer<UpdateRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, PlannerTask::createFromDiscriminatorValue);
    }

    /**
     * Delete navigation property tasks for users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }

    /**
     * Delete navigation property tasks for users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toDeleteRequestInformation(
            @annotations.Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, DeleteRequestConfiguration::new);
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }

    /**
     * Get tasks from users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * Get tasks from users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation(
            @annotations.Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, config -> config.queryParameters);
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }

    /**
     * Update the navigation property tasks in users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toPatchRequestInformation(@annotations.NonNull2 final PlannerTask body) {
        return toPatchRequestInformation(body, null);
    }

    /**
     * Update the navigation property tasks in users
     * 
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toPatchRequestInformation(@annotations.NonNull2 final PlannerTask body,
            @annotations.Nullable final Consumer<UpdateRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, UpdateRequestConfiguration::new);
        requestInfo.headers.add("Accept", "application/json");
        requestInfo.setContentFromParsable(requestAdapter, "application/json", body);
        return requestInfo;
    }

    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link PlannerTaskRequestBuilder}
     */
    @annotations.NonNull2
    public PlannerTaskRequestBuilder withUrl(@annotations.NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new PlannerTaskRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Delete navigation property tasks for users
     */
    public class DeleteRequestConfiguration extends requests.BaseRequestConfiguration {
    }

    /**
     * Get tasks from users
     */
    public class GetRequestConfiguration extends requests.BaseRequestConfiguration {
        
        @annotations.Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }

    /**
     * Get tasks from users
     */
    public class GetQueryParameters implements QueryParameters {
        
        @annotations.Nullable
        public String[] expand;

        @annotations.Nullable
        public String[] select;

        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * 
         * @return a {@link Map<String, Object>}
         */
        @annotations.NonNull2
        @Override
        public Map<String, Object> toMap() {
            final Map<String, Object> map = new HashMap<>();
            map.put("%24expand", expand);
            map.put("%24select", select);
            return map;
        }
    }

    /**
     * Update the navigation property tasks in users
     */
    public class UpdateRequestConfiguration extends requests.BaseRequestConfiguration {
    }

}
