package reactions;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullability.NonNull2;
import nullability.Nullable;

/**
 * Builds and executes requests for operations under /teams/{team-id}/channels/{channel-id}/messages/{chatMessage-id}/setReaction
 */
public class SetReactionRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new SetReactionRequestBuilder and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SetReactionRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Variable names carry a percent-encoded hyphen, so pathParameters keys must use the same
        // spelling, e.g. "team%2Did". {+baseurl} expands without escaping its slashes.
        super(requestAdapter, "{+baseurl}/teams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/setReaction", pathParameters);
    }
    
    /**
     * Instantiates a new SetReactionRequestBuilder and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SetReactionRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/teams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/setReaction", rawUrl);
    }
    
    /**
     * Set reaction on a chatMessage.
     * @param body The request body
     */
    public void post(@NonNull2 final SetReactionBody body) {
        this.post(body, null);
    }
    
    /**
     * Set reaction on a chatMessage.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void post(@NonNull2 final SetReactionBody body, @Nullable final Consumer<ReactionRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is the catch-all for any error status, so every failed response is read as an
        // ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // With Void.class no response body reaches the caller; success shows only as the call
        // returning without an exception.
        this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    
    /**
     * Set reaction on a chatMessage.
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final SetReactionBody body) {
        return this.toPostRequestInformation(body, null);
    }
    
    /**
     * Set reaction on a chatMessage.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final SetReactionBody body, @Nullable final Consumer<ReactionRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, this.urlTemplate, this.pathParameters);
        // Runs before the Accept header is added; tryAdd leaves any Accept value the configuration
        // already set.
        requestInfo.configure(requestConfiguration, ReactionRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is serialized now, while the request information is built, so later changes to
        // body do not reach this request.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link SetReactionRequestBuilder}
     */
    @NonNull2
    public SetReactionRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // The new builder keeps only the request adapter; this builder's path parameters are not
        // passed on.
        return new SetReactionRequestBuilder(rawUrl, this.requestAdapter);
    }
    
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class ReactionRequestConfiguration extends BaseRequestConfiguration {}
    
}
