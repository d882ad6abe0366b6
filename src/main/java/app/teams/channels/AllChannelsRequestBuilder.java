package app.teams.channels;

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

import nullness.NonNull2;
import nullness.Nullable;

import models.ChannelCollectionResponse;

import app.teams.channels.collection.ChannelsRequestBuilder;
import app.teams.channels.item.ChannelItemRequestBuilder;

/**
 * Builds and executes requests for operations under /users/{user-id}/joinedTeams/{team-id}/allChannels
 */
public class AllChannelsRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link AllChannelsRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AllChannelsRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Every query option must be listed here. A key returned by toQueryParameters that is not
        // in this list is not emitted.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/allChannels{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }

    /**
     * Instantiates a new {@link AllChannelsRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AllChannelsRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/allChannels{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }

    /**
     * Gets a request builder for the channel with the given id.
     * @param channelId The unique identifier of channel
     * @return A ChannelItemRequestBuilder
     */
    @NonNull2
    public ChannelItemRequestBuilder channel(@NonNull2 final String channelId) {
        Objects.requireNonNull(channelId);
        // The map is copied so that adding the channel id does not change this builder's own path
        // parameters. The child builder gets "channel%2Did" on top of the user and team ids.
        final HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        urlTplParams.put("channel%2Did", channelId);
        return new ChannelItemRequestBuilder(urlTplParams, this.requestAdapter);
    }
    /**
     * Returns a request builder sharing this builder's path parameters.
     * @return A ChannelsRequestBuilder
     */
    @NonNull2
    public ChannelsRequestBuilder channels() {
        return new ChannelsRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    /**
     * List of channels in the team.
     * @return A ChannelCollectionResponse
     */
    @Nullable
    public ChannelCollectionResponse get() {
        return get(null);
    }
    /**
     * List of channels in the team.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A ChannelCollectionResponse
     */
    @Nullable
    public ChannelCollectionResponse get(@Nullable final Consumer<AllChannelsRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The reply is parsed into ChannelCollectionResponse through its factory; error statuses
        // become ODataError.
        return this.requestAdapter.send(requestInformation, errorMapping, ChannelCollectionResponse::createFromDiscriminatorValue);
    }
    /**
     * List of channels in the team.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * List of channels in the team.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<AllChannelsRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        requestInformation.configure(requestConfiguration, AllChannelsRequestConfiguration::new, x -> {
            return x.queryParameters;
        });
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return A AllChannelsRequestBuilder
     */
    @NonNull2
    public AllChannelsRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new AllChannelsRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the channel list request.
     */
    @SuppressWarnings("unused")
    public class AllChannelsRequestConfiguration extends BaseRequestConfiguration {
        // Request query parameters
        @Nullable
        public AllChannelsQueryParameters queryParameters = new AllChannelsQueryParameters();
    }
    /**
     * Query parameters for the channel list request.
     */
    @SuppressWarnings("unused")
    public class AllChannelsQueryParameters implements QueryParameters {
        /**
         * Sent as $count=true or $count=false when set.
         */
        @Nullable
        public Boolean count;
        @Nullable
        public String[] expand;
        @Nullable
        public String filter;
        @Nullable
        public String[] orderby;
        @Nullable
        public String search;
        @Nullable
        public String[] select;
        @Nullable
        public Integer skip;
        @Nullable
        public Integer top;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return A Map
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            // Template order, not map insertion order, decides the order in the URL. For example,
            // skip=20 and top=10 render as "$skip=20&$top=10".
            final HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("%24count", count);
            result.put("%24filter", filter);
            result.put("%24search", search);
            result.put("%24skip", skip);
            result.put("%24top", top);
            // Arrays are joined with commas because these variables have no * modifier. For
            // example, select {"id","displayName"} becomes "$select=id,displayName".
            result.put("%24expand", expand);
            result.put("%24orderby", orderby);
            result.put("%24select", select);
            return result;
        }

    }
}
