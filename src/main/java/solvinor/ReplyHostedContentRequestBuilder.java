/*
 * Builds and sends Microsoft Graph requests through the Kiota library for one hosted content item
 * of a channel message reply, addressed by the URL template given to the superclass. Each HTTP
 * verb has two paths. A toXRequestInformation method creates the request object, applies an
 * optional configuration callback and sets the Accept header. A send method builds that object,
 * maps error statuses to ODataError and passes both to inherited field b. Only GET takes $expand
 * and $select options.
 */
package solvinor;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.c_2;
import trb.d_2;
import trb.l_2;
import trb.m_2;
import trb.o_2;

import vm7.b52_2;

public class ReplyHostedContentRequestBuilder extends c_2 {

    public ReplyHostedContentRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // Template variables are filled from pathParameters. The %2D in the names is an encoded
        // hyphen, and {?%24expand,%24select} is the optional query part for $expand and $select.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/replies/{chatMessage%2Did1}/solviNor/{chatMessageHostedContent%2Did}{?%24expand,%24select}", pathParameters);
    }

    public ReplyHostedContentRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter){
        // Takes a ready URL string instead of path parameters; withUrl creates its builders
        // through this constructor.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/channels/{channel%2Did}/messages/{chatMessage%2Did}/replies/{chatMessage%2Did1}/solviNor/{chatMessageHostedContent%2Did}{?%24expand,%24select}", rawUrl);
    }

    @v4c.c_2
    public u1b.d_2 content() {
        // Each call creates a new builder from inherited fields a and b; nothing is cached.
        return new u1b.d_2(a, b);
    }

    public void delete() {
        this.delete(null);
    }

    public void delete(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = this.toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is Kiota's catch-all error key, so any 4XX or 5XX status is parsed with the
        // ODataError factory. Void.class means no success body is read.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        b.j(requestInfo, errorMapping, Void.class);
    }

    @v4c.d_2
    public b52_2 get() {
        return this.get(null);
    }

    @v4c.d_2
    public b52_2 get(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = this.toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        // b52_2::D is the factory that turns a success body into a b52_2.
        return b.f(requestInfo, errorMapping,  b52_2::D);
    }

    @v4c.d_2
    public b52_2 patch(@v4c.c_2 final b52_2 body) {
        return this.patch(body, null);
    }

    @v4c.d_2
    public b52_2 patch(@v4c.c_2 final b52_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Checked before any request is built, so a null body throws NullPointerException and
        // nothing is sent.
        Objects.requireNonNull(body);
        final o_2 requestInfo = this.toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        return b.f(requestInfo, errorMapping,  b52_2::D);
    }

    @v4c.c_2
    public o_2 toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }

    @v4c.c_2
    public o_2 toDeleteRequestInformation(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.DELETE, c, a);
        requestInfo.d(requestConfiguration, DeleteRequestConfiguration::new);
        // All three verbs set Accept to application/json.
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }

    @v4c.c_2
    public o_2 toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    @v4c.c_2
    public o_2 toGetRequestInformation(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
        final o_2 requestInfo = new o_2(HttpMethod.GET, c, a);
        // Only GET passes an extractor that returns queryParameters, which is how expand and
        // select reach the query string. Delete and patch configurations carry no query options.
        requestInfo.e(requestConfiguration, GetRequestConfiguration::new, x -> { return x.queryParameters; });
        requestInfo.f.i("Accept", "application/json");
        return requestInfo;
    }

    @v4c.c_2
    public o_2 toPatchRequestInformation(@v4c.c_2 final b52_2 body) {
        return toPatchRequestInformation(body, null);
    }

    @v4c.c_2
    public o_2 toPatchRequestInformation(@v4c.c_2 final b52_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Checked again here because this public method can be called without going through
        // patch().
        Objects.requireNonNull(body);
        final o_2 requestInfo = new o_2(HttpMethod.PATCH, c, a);
        requestInfo.d(requestConfiguration, PatchRequestConfiguration::new);
        requestInfo.f.i("Accept", "application/json");
        // The body is passed with the same media type that Accept requests.
        requestInfo.m(b, "application/json", body);
        return requestInfo;
    }

    @v4c.c_2
    public ReplyHostedContentRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        // Returns a new builder instead of changing this one, so the original keeps its URL.
        Objects.requireNonNull(rawUrl);
        return new ReplyHostedContentRequestBuilder(rawUrl, b);
    }

    
    /**
     * The configuration classes are non-static inner classes, so each instance needs an enclosing
     * builder; the ::new references inside instance methods supply it as this.
     */
    public class DeleteRequestConfiguration extends d_2 {
    }

    
    public class GetQueryParameters implements l_2 {
        @v4c.d_2
        public String[] expand;

        @v4c.d_2
        public String[] select;

        @Override
        @v4c.c_2
        public Map<String, Object> a() {
            // The keys are the encoded names %24expand and %24select, so they match the template's
            // query variables. An unset array is stored as null.
            final Map<String, Object> queryParameters = new HashMap<>();
            queryParameters.put("%24expand", this.expand);
            queryParameters.put("%24select", this.select);
            return queryParameters;
        }
    }

    
    public class GetRequestConfiguration extends d_2 {
        @v4c.d_2
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }

    
    public class PatchRequestConfiguration extends d_2 {
    }
}
