/*
 * Checks how the OAuth resolver finds a sign-in endpoint. It sends a request with a Bearer
 * Authorization header and takes the authorization_uri from the Bearer challenge in the 401 reply.
 * An OkHttp interceptor answers instead of a server and records each Authorization header sent.
 * With no Bearer challenge, or no answer at all, the result is an empty string rather than an
 * exception.
 */
package exchange.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding where an ActiveSync server sends the user to sign in, from its answer to an empty bearer token. */
@RunWith(RobolectricTestRunner.class)
public class OAuthResolverTest {
    private static final String EAS = "https://eas.example.com/Microsoft-Server-ActiveSync";
    private final List<String> authorizations = new ArrayList<>();

    /** Answers in place of the server with 401 and the given challenges; no challenge means no connection. */
    private OkHttpClient server(String... challenges) {
        // An application interceptor may return a response without calling proceed, so no request
        // leaves the process.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            authorizations.add(chain.request().header("Authorization"));
            if (challenges.length == 0) {
                throw new IOException("unreachable");
            }
            Response.Builder response = new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                    .body(ResponseBody.create("", MediaType.get("text/plain")));
            for (String challenge : challenges) {
                // addHeader keeps each challenge as its own WWW-Authenticate header. header()
                // would replace the earlier ones.
                response.addHeader("WWW-Authenticate", challenge);
            }
            return response.build();
        }).build();
    }

    @Test
    public void theBearerChallengesAuthorizationUriIsTheEndpoint() {
        // The Basic challenge comes first, so the Bearer entry must be chosen by its scheme. The
        // resource_id parameter after the URI must stay out of the result.
        assertEquals("https://login.example.com/common/oauth2/authorize", new OAuthResolver().findOAuthEndpoint(
                server("Basic realm=\"eas.example.com\"",
                        "Bearer authorization_uri=\"https://login.example.com/common/oauth2/authorize\", "
                                + "resource_id=\"00000002-0000-0ff1-ce00-000000000000\""), EAS));
        assertTrue(authorizations.get(0).startsWith("Bearer"));
    }

    @Test
    public void withoutABearerChallengeOrAnAnswerThereIsNoEndpoint() {
        assertEquals("", new OAuthResolver().findOAuthEndpoint(server("Basic realm=\"eas\", charset=\"UTF-8\""), EAS));
        // With no challenges the interceptor throws IOException, and the resolver reports that as
        // the same empty string.
        assertEquals("", new OAuthResolver().findOAuthEndpoint(server(), EAS));
    }
}
