package graph.backuprestore;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullness.NonNull2;
import nullness.Nullable;

import models.ProtectionPolicyActivateResponse;

/**
 * Provides operations to call the activate method.
 */
@SuppressWarnings("all")
public class ProtectionPolicyActivateRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to call the activate method.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ProtectionPolicyActivateRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // "%2D" is a percent-encoded hyphen, so the path parameter map must hold the key
        // "protectionPolicyBase%2Did" for this placeholder to be filled.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/protectionPolicies/{protectionPolicyBase%2Did}/activate", pathParameters);
    }
    /**
     * Provides operations to call the activate method.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ProtectionPolicyActivateRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the map constructor, but the raw URL is handed to the base builder in
        // place of path parameters.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/protectionPolicies/{protectionPolicyBase%2Did}/activate", rawUrl);
    }
    /**
     * Sends a POST request to activate the protection policy.
     * @return a {@link ProtectionPolicyActivateResponse}
     */
    @Nullable
    public ProtectionPolicyActivateResponse post() {
        // Passing null means the caller adds no extra headers, options or middleware.
        return this.post(null);
    }
    /**
     * Sends a POST request to activate the protection policy.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link ProtectionPolicyActivateResponse}
     */
    @Nullable
    public ProtectionPolicyActivateResponse post(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toPostRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<?>> errorMapping = new HashMap<String, ParsableFactory<?>>();
        // In Tordemex "XXX" matches any error status code, so every 4xx or 5xx response is
        // deserialized as an ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The response body is built through the response factory; the result may be null, as the
        // annotation allows.
        return this.requestAdapter.send(requestInfo, errorMapping, ProtectionPolicyActivateResponse::createFromDiscriminatorValue);
    }
    /**
     * Builds the POST request to activate the protection policy.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation() {
        return this.toPostRequestInformation(null);
    }
    /**
     * Builds the POST request to activate the protection policy.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        // urlTemplate and pathParameters come from whichever constructor built this builder.
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, urlTemplate, pathParameters);
        requestInfo.configureRequest(requestConfiguration, () -> new RequestConfiguration());
        // This is added after the caller's configuration runs, so the JSON Accept header is always
        // present.
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ProtectionPolicyActivateRequestBuilder}
     */
    @NonNull2
    public ProtectionPolicyActivateRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // Fails fast with NullPointerException before a builder without a URL is created.
        Objects.requireNonNull(rawUrl);
        return new ProtectionPolicyActivateRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    @SuppressWarnings("unused")
    public class RequestConfiguration extends BaseRequestConfiguration {
    }
}
