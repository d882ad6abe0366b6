package graph.teams.removeemail;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import tordemex.BaseRequestBuilder;
import tordemex.BaseRequestConfiguration;
import tordemex.RequestAdapter;
import tordemex.RequestInformation;

import v4c.Nullable;
import v4c.c_2;

/**
 * Provides operations to call the removeEmail method.
 */
public class RemoveEmailRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new RemoveEmailRequestBuilder.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public RemoveEmailRequestBuilder(@c_2 final HashMap<String, Object> pathParameters, @c_2 final RequestAdapter requestAdapter) {
        // The placeholders are filled from pathParameters; %2D in a placeholder name is a
        // percent-encoded hyphen, as in user-id and team-id.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/primaryChannel/removeEmail", pathParameters);
    }
    /**
     * Instantiates a new RemoveEmailRequestBuilder.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public RemoveEmailRequestBuilder(@c_2 final String rawUrl, @c_2 final RequestAdapter requestAdapter) {
        // Uses the same URL template as the path-parameter constructor, but this form takes a
        // complete raw URL.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/primaryChannel/removeEmail", rawUrl);
    }
    /**
     * Sends the removeEmail POST request.
     */
    public void post() {
        post(null);
    }
    /**
     * Sends the removeEmail POST request.
     * @param requestConfiguration Configuration for the request.
     */
    public void post(@Nullable final Consumer<RemoveEmailRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toPostRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // Only one error entry is registered. Its key is "XXX", and it maps to the ODataError
        // factory.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        // The result type is Void, so post returns nothing to the caller.
        this.b.j(requestInfo, errorMapping, Void.class);
    }
    /**
     * Builds the removeEmail POST request.
     * @return a request information object to be used to execute the request on the adapter.
     */
    @c_2
    public RequestInformation toPostRequestInformation() {
        return toPostRequestInformation(null);
    }
    /**
     * Builds the removeEmail POST request.
     * @param requestConfiguration Configuration for the request.
     * @return a request information object to be used to execute the request on the adapter.
     */
    @c_2
    public RequestInformation toPostRequestInformation(@Nullable final Consumer<RemoveEmailRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, c, a);
        final RemoveEmailRequestBuilder builder = this;
        // RemoveEmailRequestConfiguration is an inner class, so it needs an enclosing builder
        // instance; that is why builder.new is used.
        requestInfo.d(requestConfiguration, () -> builder.new RemoveEmailRequestConfiguration());
        // No request body is set here; only an Accept header asking for JSON.
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a RemoveEmailRequestBuilder
     */
    @c_2
    public RemoveEmailRequestBuilder withUrl(@c_2 final String rawUrl) {
        // A null URL fails here with NullPointerException, before any builder is made.
        Objects.requireNonNull(rawUrl);
        // The new builder keeps the same b; only the URL changes.
        return new RemoveEmailRequestBuilder(rawUrl, this.b);
    }
    /**
     * Configuration for the request.
     */
    public class RemoveEmailRequestConfiguration extends BaseRequestConfiguration {}
}
