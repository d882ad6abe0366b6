package graph.delegatedadmin.accessassignments;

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

import nullability.NonNull2;
import nullability.Nullable;

import models.DelegatedAdminAccessAssignment;

/**
 * Provides operations to manage the accessAssignments property of the microsoft.graph.delegatedAdminRelationship entity.
 */
public class DelegatedAdminAccessAssignmentItemRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link DelegatedAdminAccessAssignmentItemRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public DelegatedAdminAccessAssignmentItemRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The "%2D" inside the path variable names is an encoded hyphen and "%24" is an encoded
        // "$", so the two query variables are $expand and $select. For the placeholders to be
        // filled, pathParameters keys must match these variable names, plus "baseurl".
        super(requestAdapter, "{+baseurl}/tenantRelationships/delegatedAdminRelationships/{delegatedAdminRelationship%2Did}/accessAssignments/{delegatedAdminAccessAssignment%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new {@link DelegatedAdminAccessAssignmentItemRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public DelegatedAdminAccessAssignmentItemRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the map constructor. The raw URL is used as given, so path and query
        // parameters set later do not change the address.
        super(requestAdapter, "{+baseurl}/tenantRelationships/delegatedAdminRelationships/{delegatedAdminRelationship%2Did}/accessAssignments/{delegatedAdminAccessAssignment%2Did}{?%24expand,%24select}", rawUrl);
    }
    /**
     * Deletes the delegatedAdminAccessAssignment.
     */
    public void delete() {
        // Null means no extra headers, options or query parameters.
        this.delete(null);
    }

    /**
     * Deletes the delegatedAdminAccessAssignment.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is the catch-all status key, so any error response is deserialized as an
        // ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // Void.class means a success body is never parsed into a model.
        this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    /**
     * Gets the delegatedAdminAccessAssignment.
     * @return a DelegatedAdminAccessAssignment
     */
    @Nullable
    public DelegatedAdminAccessAssignment get() {
        return this.get(null);
    }

    /**
     * Gets the delegatedAdminAccessAssignment.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a DelegatedAdminAccessAssignment
     */
    @Nullable
    public DelegatedAdminAccessAssignment get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The factory picks the concrete model type from the response's discriminator value.
        return this.requestAdapter.send(requestInfo, errorMapping, DelegatedAdminAccessAssignment::createFromDiscriminatorValue);
    }
    /**
     * Updates the delegatedAdminAccessAssignment.
     * @param body The request body
     * @return a DelegatedAdminAccessAssignment
     */
    @Nullable
    public DelegatedAdminAccessAssignment patch(@NonNull2 final DelegatedAdminAccessAssignment body) {
        return this.patch(body, null);
    }

    /**
     * Updates the delegatedAdminAccessAssignment.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a DelegatedAdminAccessAssignment
     */
    @Nullable
    public DelegatedAdminAccessAssignment patch(@NonNull2 final DelegatedAdminAccessAssignment body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Throws NullPointerException before any request is built or sent.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, DelegatedAdminAccessAssignment::createFromDiscriminatorValue);
    }
    /**
     * Builds the request information for deleting the delegatedAdminAccessAssignment.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return this.toDeleteRequestInformation(null);
    }

    /**
     * Builds the request information for deleting the delegatedAdminAccessAssignment.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        // DELETE carries no query parameters, because its configuration type has none to hand
        // over.
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, urlTemplate, pathParameters);
        // configure runs before the Accept header is added. tryAdd only adds an absent header, so
        // an Accept set by the caller is kept.
        requestInfo.configure(requestConfiguration, DeleteRequestConfiguration::new);
        // Accept is set even for DELETE, where only an error body is ever parsed.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the request information for getting the delegatedAdminAccessAssignment.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }

    /**
     * Builds the request information for getting the delegatedAdminAccessAssignment.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // Only GET passes the query-parameter accessor, so expand and select reach the URL on this
        // request alone.
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the request information for updating the delegatedAdminAccessAssignment.
     * @param body The request body
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final DelegatedAdminAccessAssignment body) {
        return this.toPatchRequestInformation(body, null);
    }

    /**
     * Builds the request information for updating the delegatedAdminAccessAssignment.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final DelegatedAdminAccessAssignment body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Checked here as well as in patch(), since this public method can be called on its own.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, PatchRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // Serializes body through the adapter's JSON writer into the request content. Content-Type
        // becomes application/json.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a DelegatedAdminAccessAssignmentItemRequestBuilder
    */
    @NonNull2
    public DelegatedAdminAccessAssignmentItemRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // The new builder keeps only the adapter; none of this builder's path parameters carry
        // over.
        Objects.requireNonNull(rawUrl);
        return new DelegatedAdminAccessAssignmentItemRequestBuilder(rawUrl, this.requestAdapter);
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
         * Query parameters for the request.
         */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
        
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
        
    }
    /**
     * Query parameters for getting the delegatedAdminAccessAssignment.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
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
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a Map<String, Object>
         */
        @Override
        @NonNull2
        public Map<String, Object> toMap() {
            // A new map on every call, so changes to expand or select after a request is built do
            // not reach that request.
            final Map<String, Object> mappedParams = new HashMap<>();
            // Keys must equal the encoded names in the URL template, or the value never reaches
            // the query string. For example, expand = {"a", "b"} gives "?%24expand=a,b", which the
            // service reads as $expand=a,b.
            mappedParams.put("%24expand", this.expand);
            mappedParams.put("%24select", this.select);
            return mappedParams;
        }
    }
}
