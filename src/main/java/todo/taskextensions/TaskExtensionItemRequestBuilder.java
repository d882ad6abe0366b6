package todo.taskextensions;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import com.microsoft.graph.models.Extension;

/**
 * Provides operations to manage the extensions property of the microsoft.graph.todoTask entity.
 */
@SuppressWarnings("all")
public class TaskExtensionItemRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link TaskExtensionItemRequestBuilder} and sets the default values.
     * @param pathParameters The raw url or the url-template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public TaskExtensionItemRequestBuilder(@annotations.NonNull2 final HashMap<String, Object> pathParameters, @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/tasks/{todoTask%2Did}/extensions/{extension%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new {@link TaskExtensionItemRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public TaskExtensionItemRequestBuilder(@annotations.NonNull2 final String rawUrl, @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/tasks/{todoTask%2Did}/extensions/{extension%2Did}{?%24expand,%24select}", rawUrl);
    }
    /**
     * Delete navigation property extensions for users
     */
    public void delete() {
        this.delete(null);
    }
    /**
     * Delete navigation property extensions for users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@annotations.Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     * @return a {@link Extension}
     */
    @annotations.Nullable
    public Extension get() {
        return this.get(null);
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Extension}
     */
    @annotations.Nullable
    public Extension get(@annotations.Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return requestAdapter.send(requestInfo, errorMapping, Extension::createFromDiscriminatorValue);
    }
    /**
     * Update the navigation property extensions in users
     * @param body The request body
     * @return a {@link Extension}
     */
    @annotations.Nullable
    public Extension patch(@annotations.NonNull2 final Extension body) {
        return this.patch(body, null);
    }
    /**
     * Update the navigation property extensions in users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Extension}
     */
    @annotations.Nullable
    public Extension patch(@annotations.NonNull2 final Extension body, @annotations.Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return requestAdapter.send(requestInfo, errorMapping, Extension::createFromDiscriminatorValue);
    }
    /**
     * Delete navigation property extensions for users
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return this.toDeleteRequestInformation(null);
    }
    /**
     * Delete navigation property extensions for users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toDeleteRequestInformation(@annotations.Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, DeleteRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation(@annotations.Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Update the navigation property extensions in users
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toPatchRequestInformation(@annotations.NonNull2 final Extension body) {
        return this.toPatchRequestInformation(body, null);
    }
    /**
     * Update the navigation property extensions in users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toPatchRequestInformation(@annotations.NonNull2 final Extension body, @annotations.Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, PatchRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        requestInfo.setContentFromParsable(requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link TaskExtensionItemRequestBuilder}
     */
    @annotations.NonNull2
    public TaskExtensionItemRequestBuilder withUrl(@annotations.NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new TaskExtensionItemRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
         * The request query parameters.
         */
        @annotations.Nullable
        public QueryParameters queryParameters = new QueryParameters();
    }
    /**
     * Update the navigation property extensions in users
     */
    @SuppressWarnings("all")
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * Delete navigation property extensions for users
     */
    @SuppressWarnings("all")
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * The collection of open extensions defined for the task. Nullable.
     */
    @SuppressWarnings("all")
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /**
         * Expand related entities
         */
        @annotations.Nullable
        public String[] expand;
        /**
         * Select properties to be returned
         */
        @annotations.Nullable
        public String[] select;
        /**
         * Converts the query parameters into a map of key-value pairs.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @annotations.NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> queryParameterMapping = new HashMap<String, Object>();
            queryParameterMapping.put("%24expand", this.expand);
            queryParameterMapping.put("%24select", this.select);
            return queryParameterMapping;
        }
    }
}
