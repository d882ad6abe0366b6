/*
 * OkHttp interceptor that rebuilds each outgoing request through its builder, passes an
 * Authorization name with a Bearer-scheme value to the builder's a method, and continues the chain
 * with the rebuilt request.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class BearerAuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        // Reads the shared client so that its holder is initialized
        OkHttpClient client = PolarisApiClient.httpClient;
        request.a("Authorization", "Bearer " + "");
        return chain.proceed(request.build());
    }
}
