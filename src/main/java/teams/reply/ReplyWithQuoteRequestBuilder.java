package teams.reply;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import trb.m_2;
import trb.o_2;

import v4c.d_2;

import vm7.i42_2;

/**
 * Provides operations to call the replyWithQuote method.
 */
public class ReplyWithQuoteRequestBuilder extends trb.c_2 {
    /**
     * Instantiates a new {@link ReplyWithQuoteRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ReplyWithQuoteRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // The template expands the user, team, channel and chat message ids from pathParameters.
        // %2D is the percent-encoded hyphen, as in user-id.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/replies/replyWithQuote", pathParameters);
    }
    /**
     * Instantiates a new {@link ReplyWithQuoteRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ReplyWithQuoteRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
        // This uses the same template, but the raw URL is passed in place of path parameters.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/replies/replyWithQuote", rawUrl);
    }
    /**
     * Invoke action replyWithQuote
     * @param body The request body
     * @return a {@link i42_2}
     */
    @d_2
    public i42_2 post(@v4c.c_2 final ReplyWithQuoteRequestBody body) {
        // Same as the two-argument form with no request configuration.
        return this.post(body, null);
    }
    /**
     * Invoke action replyWithQuote
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link i42_2}
     */
    @d_2
    public i42_2 post(@v4c.c_2 final ReplyWithQuoteRequestBody body, @d_2 final java.util.function.Consumer<RequestConfiguration> requestConfiguration) {
        // A null body is rejected before any request information is built.
        Objects.requireNonNull(body);
        final o_2 requestInfo = toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" matches every error status code, so any failure response is parsed as an
        // ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The response body is parsed with the i42_2::U factory.
        return this.b.f(requestInfo, errorMapping, i42_2::U);
    }
    /**
     * Invoke action replyWithQuote
     * @param body The request body
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toPostRequestInformation(@v4c.c_2 final ReplyWithQuoteRequestBody body) {
        return this.toPostRequestInformation(body, null);
    }
    /**
     * Invoke action replyWithQuote
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    @v4c.c_2
    public o_2 toPostRequestInformation(@v4c.c_2 final ReplyWithQuoteRequestBody body, @d_2 final java.util.function.Consumer<RequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final o_2 requestInfo = new o_2(HttpMethod.POST, c, a);
        requestInfo.d(requestConfiguration, RequestConfiguration::new);
        // Asks for a JSON response.
        requestInfo.f.i("Accept", "application/json");
        // The body is serialized as application/json through the same adapter used to send the
        // request.
        requestInfo.m(b, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ReplyWithQuoteRequestBuilder}
     */
    @v4c.c_2
    public ReplyWithQuoteRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // The new builder keeps this builder's adapter; only the URL changes.
        return new ReplyWithQuoteRequestBuilder(rawUrl, b);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class RequestConfiguration extends trb.d_2 {
    
    }
}
