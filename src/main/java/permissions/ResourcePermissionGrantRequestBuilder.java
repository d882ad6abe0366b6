package permissions;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import models.ResourceSpecificPermissionGrant;

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Provides operations to manage the permissionGrants property of the microsoft.graph.user entity.
 */
public class ResourcePermissionGrantRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link ResourcePermissionGrantRequestBuilder} and sets the default values.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ResourcePermissionGrantRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Addresses one grant under one user, so pathParameters needs both the user id and the
        // grant id; only $expand and $select are accepted as query options.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/permissionGrants/{resourceSpecificPermissionGrant%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new {@link ResourcePermissionGrantRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ResourcePermissionGrantRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the other constructor; the two must change together.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/permissionGrants/{resourceSpecificPermissionGrant%2Did}{?%24expand,%24select}", rawUrl);
    }
    /**
     * Delete navigation property permissionGrants for users
     */
    public void delete() {
        this.delete(null);
    }
    /**
     * Delete navigation property permissionGrants for users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@Nullable final java.util.function.Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" maps every error status to ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // With Void.class the success body is not parsed; only errors surface, through the
        // ODataError mapping.
        this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    /**
     * Gets the permission grant addressed by this builder.
     * @return a ResourceSpecificPermissionGrant
     */
    @Nullable
    public ResourceSpecificPermissionGrant get() {
        return this.get(null);
    }
    /**
     * Gets the permission grant addressed by this builder.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a ResourceSpecificPermissionGrant
     */
    @Nullable
    public ResourceSpecificPermissionGrant get(@Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" maps every error status to ODataError, so failures never come back as a
        // ResourceSpecificPermissionGrant.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, ResourceSpecificPermissionGrant::createFromDiscriminatorValue);
    }
    /**
     * Update navigation property permissionGrants for users
     * @param body The request body
     * @return a ResourceSpecificPermissionGrant
     */
    @Nullable
    public ResourceSpecificPermissionGrant patch(@NonNull2 final ResourceSpecificPermissionGrant body) {
        return this.patch(body, null);
    }
    /**
     * Update navigation property permissionGrants for users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a ResourceSpecificPermissionGrant
     */
    @Nullable
    public ResourceSpecificPermissionGrant patch(@NonNull2 final ResourceSpecificPermissionGrant body, @Nullable final java.util.function.Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Checked before the request is built, so a null body fails here and not during
        // serialization.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" maps every error status to ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, ResourceSpecificPermissionGrant::createFromDiscriminatorValue);
    }
    /**
     * Delete navigation property permissionGrants for users
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return this.toDeleteRequestInformation(null);
    }
    /**
     * Delete navigation property permissionGrants for users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final java.util.function.Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, this.urlTemplate, this.pathParameters);
        // Delete has no query parameters, so configure gets no accessor for them; only the
        // consumer's headers and options apply.
        requestInfo.configure(requestConfiguration, DeleteRequestConfiguration::new);
        // tryAdd runs after configure, so a caller's own Accept header is kept.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Gets the permission grant addressed by this builder.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Gets the permission grant addressed by this builder.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final java.util.function.Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // Of the three operations only get reads query parameters, so $expand and $select reach
        // the URL only here.
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, (config) -> { return config.queryParameters; });
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Update navigation property permissionGrants for users
     * @param body The request body
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final ResourceSpecificPermissionGrant body) {
        return this.toPatchRequestInformation(body, null);
    }
    /**
     * Update navigation property permissionGrants for users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final ResourceSpecificPermissionGrant body, @Nullable final java.util.function.Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, this.urlTemplate, this.pathParameters);
        // Patch configuration has no query parameters, so $expand and $select cannot be sent with
        // a patch.
        requestInfo.configure(requestConfiguration, PatchRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is written last, after configure and the Accept header, using the adapter's
        // writer for "application/json".
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a ResourcePermissionGrantRequestBuilder
     */
    @NonNull2
    public ResourcePermissionGrantRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // Fails at once on null instead of in the new builder's constructor.
        Objects.requireNonNull(rawUrl);
        return new ResourcePermissionGrantRequestBuilder(rawUrl, this.requestAdapter);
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
        public PermissionGrantQueryParameters queryParameters = new PermissionGrantQueryParameters();
    }
    /**
     * Query parameters of the get request
     */
    public class PermissionGrantQueryParameters implements QueryParameters {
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
            // Keys must match the "%24expand" and "%24select" template names; unset fields go in
            // as null values.
            final java.util.Map<String, Object> allQueryParams = new HashMap<String, Object>();
            allQueryParams.put("%24expand", this.expand);
            allQueryParams.put("%24select", this.select);
            return allQueryParams;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
    }
}
