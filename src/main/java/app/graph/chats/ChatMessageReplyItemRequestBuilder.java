/*
 * Builds and sends requests for one reply under a chat message, addressed by user, chat, message
 * and reply ids in the URL template. For each HTTP verb, a to…RequestInformation method fills in
 * the method, template, path parameters, caller configuration and headers. A matching send method
 * hands that request to the shared RequestAdapter, with ODataError as the error type. Navigation
 * methods return child builders that reuse this builder's path parameters and adapter, so deeper
 * URLs keep the same ids. No-argument overloads pass a null configuration.
 */
package app.graph.chats;

import attachments.AttachmentsRequestBuilder;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import solvinor.SolviNorRequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import mentions.MentionsRequestBuilder;

import nullability.NonNull2;
import nullability.Nullable;

import reactions.ReactionsRequestBuilder;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import softdelete.SoftDeleteRequestBuilder;

import vm7.i42_2;

public class ChatMessageReplyItemRequestBuilder extends BaseRequestBuilder  {

    /**
     * Carries only the base headers and options for DELETE; it adds no query parameters.
     */
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {

    }

    /**
     * Becomes the GET query string; its keys must match the template's {?%24expand,%24select}
     * variables.
     */
    public class GetQueryParameters implements QueryParameters {

        @Nullable
        public String[] expand;

        @Nullable
        public String[] select;

        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> queryParameters = new HashMap<>();
            // Keys stay percent-encoded ($ as %24) so they bind to the template variables of the
            // same names.
            queryParameters.put("%24expand", this.expand);
            queryParameters.put("%24select", this.select);
            return queryParameters;
        }

    }

    public class GetRequestConfiguration extends BaseRequestConfiguration {

        /**
         * Created up front so the selector in toGetRequestInformation hands the caller's consumer
         * an object that is ready to fill.
         */
        @Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }

    public class PatchRequestConfiguration extends BaseRequestConfiguration {

    }

    /**
     * The map should supply user%2Did, chat%2Did, chatMessage%2Did and chatMessage%2Did1, the four
     * ids the template expands.
     */
    public ChatMessageReplyItemRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/chats/{chat%2Did}/messages/{chatMessage%2Did}/replies/{chatMessage%2Did1}{?%24expand,%24select}", pathParameters);
    }

    /**
     * Uses rawUrl as given instead of expanding the template, so no path parameters are needed.
     */
    public ChatMessageReplyItemRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/chats/{chat%2Did}/messages/{chatMessage%2Did}/replies/{chatMessage%2Did1}{?%24expand,%24select}", rawUrl);
    }

    /**
     * Sends through sendPrimitive with Void, so no response body is read; error responses are
     * deserialized as ODataError and raised by the adapter.
     */
    public void delete(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toDeleteRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // XXX is the catch-all key, so every error status code maps to ODataError.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        this.requestAdapter.sendPrimitive(requestInformation, errorMapping, Void.class);
    }

    @Nullable
    public i42_2 get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // The success body is parsed with the i42_2::U factory; the result may be null.
        return this.requestAdapter.send(requestInformation, errorMapping, i42_2::U);
    }

    @NonNull2
    public SolviNorRequestBuilder solviNor() {
        // The child builder gets this builder's path parameters and adapter, so the ids already
        // bound carry into the longer URL.
        return new SolviNorRequestBuilder(this.pathParameters, this.requestAdapter);
    }

    @Nullable
    public i42_2 patch(@NonNull2 final i42_2 body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Fails fast with NullPointerException before any request is built.
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = toPatchRequestInformation(body, requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInformation, errorMapping, i42_2::U);
    }

    @NonNull2
    public ReactionsRequestBuilder reactions() {
        return new ReactionsRequestBuilder(this.pathParameters, this.requestAdapter);
    }

    @NonNull2
    public SoftDeleteRequestBuilder softDelete() {
        return new SoftDeleteRequestBuilder(this.pathParameters, this.requestAdapter);
    }

    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, this.urlTemplate, this.pathParameters);
        // The caller's consumer runs on a fresh configuration before the default header is added.
        requestInfo.configure(requestConfiguration, () -> new DeleteRequestConfiguration());
        // tryAdd adds Accept only if absent, so an Accept header the consumer already set is kept.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }

    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // Also copies the filled GetQueryParameters into the request, so expand and select reach
        // the URL.
        requestInfo.configureWithQueryParameters(requestConfiguration, () -> new GetRequestConfiguration(), x -> x.queryParameters);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }

    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final i42_2 body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, this.urlTemplate, this.pathParameters);
        requestInfo.configure(requestConfiguration, () -> new PatchRequestConfiguration());
        requestInfo.headers.tryAdd("Accept", "application/json");
        // Serializes body as JSON with the adapter's serialization and sets that content type on
        // the request.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }

    @NonNull2
    public MentionsRequestBuilder mentions() {
        return new MentionsRequestBuilder(this.pathParameters, this.requestAdapter);
    }

    @NonNull2
    public AttachmentsRequestBuilder attachments() {
        return new AttachmentsRequestBuilder(this.pathParameters, this.requestAdapter);
    }

    @NonNull2
    public ChatMessageReplyItemRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // The new builder drops this builder's path parameters and targets rawUrl directly.
        Objects.requireNonNull(rawUrl);
        return new ChatMessageReplyItemRequestBuilder(rawUrl, this.requestAdapter);
    }

    /**
     * A null configuration means the request uses the defaults only.
     */
    public void delete() {
        delete(null);
    }

    @Nullable
    public i42_2 get() {
        return get(null);
    }

    @Nullable
    public i42_2 patch(@NonNull2 final i42_2 body) {
        return patch(body, null);
    }

    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }

    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final i42_2 body) {
        return toPatchRequestInformation(body, null);
    }

}
