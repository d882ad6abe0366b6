package replies;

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

import models.ItemModel;

/**
 * Builds and executes requests for operations under /users/{user-id}/mailFolders/{mailFolder-id}/childFolders/{mailFolder-id1}/messages/{message-id}/createReply
 */
public class CreateReplyRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new CreateReplyRequestBuilder and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CreateReplyRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Two folder levels need distinct keys: "mailFolder%2Did" for the parent and
        // "mailFolder%2Did1" for the child folder. The percent-encoded hyphen must appear in
        // pathParameters keys as written.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/mailFolders/{mailFolder%2Did}/childFolders/{mailFolder%2Did1}/messages/{message%2Did}/createReply", pathParameters);
    }
    
    /**
     * Instantiates a new CreateReplyRequestBuilder and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CreateReplyRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/mailFolders/{mailFolder%2Did}/childFolders/{mailFolder%2Did1}/messages/{message%2Did}/createReply", rawUrl);
    }
    
    /**
     * Creates a reply to the message.
     * @param body The request body
     * @return a {@link ItemModel}
     */
    @Nullable
    public ItemModel post(@NonNull2 final CreateReplyBody body) {
        return this.post(body, null);
    }
    
    /**
     * Creates a reply to the message.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link ItemModel}
     */
    @Nullable
    public ItemModel post(@NonNull2 final CreateReplyBody body, @Nullable final Consumer<ReplyRequestConfiguration> requestConfiguration) {
        // Checked here too, since toPostRequestInformation is public and repeats it; a null body
        // fails before any request is built.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is the catch-all, so every error status is read as an ODataError and thrown.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The response is read with ItemModel's factory; the result may be null, as the annotation
        // allows.
        return this.requestAdapter.send(requestInfo, errorMapping, ItemModel::createFromDiscriminatorValue);
    }
    
    /**
     * Creates a reply to the message.
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final CreateReplyBody body) {
        return this.toPostRequestInformation(body, null);
    }
    
    /**
     * Creates a reply to the message.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPostRequestInformation(@NonNull2 final CreateReplyBody body, @Nullable final Consumer<ReplyRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, this.urlTemplate, this.pathParameters);
        // Applied before the Accept header; tryAdd keeps an Accept value the configuration already
        // set.
        requestInfo.configure(requestConfiguration, ReplyRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // Serializes the body at this point, so edits to body after this call do not change the
        // request.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link CreateReplyRequestBuilder}
     */
    @NonNull2
    public CreateReplyRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Only the request adapter carries over; this builder's path parameters are dropped.
        return new CreateReplyRequestBuilder(rawUrl, this.requestAdapter);
    }
    
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class ReplyRequestConfiguration extends BaseRequestConfiguration {}
    
}
