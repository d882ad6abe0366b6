/*
 * Sets up one shared OkHttp client with three timeouts, a silent logging interceptor and a
 * bearer-auth interceptor, then builds a Retrofit over that client and an ApiService from the
 * Retrofit. createRetrofit reads httpClient, so the static block assigns httpClient before it
 * passes the factory methods on. createApiService takes its Retrofit from retrofitLazy and creates
 * the service with Retrofit.create.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import api.ApiService;
import h5c.d0_2;
import h5c.f0_2;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ApiClient {
    public static final OkHttpClient httpClient;
    public static final d0_2 retrofitLazy;
    public static final d0_2 apiServiceLazy;

    public static final ApiService createApiService() {
        return (ApiService)((Retrofit)retrofitLazy.getValue()).create(ApiService.class);
    }

    /**
     * Scalars is registered before Gson, so Retrofit tries it first for plain strings and
     * primitives and uses Gson for other bodies.
     */
    public static final Retrofit createRetrofit() {
        return (new retrofit2.Retrofit.Builder()).baseUrl("https://api.office.example").client(httpClient).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    static {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // The three builder calls take 10, 10 and 15 seconds.
        client = client.q0(10L, TimeUnit.SECONDS);
        client = client.l(10L, TimeUnit.SECONDS);
        client = client.g1(15L, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1, null);
        // Level NONE keeps the interceptor in the chain but writes no log output.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        httpClient = client.c(loggingInterceptor).c(new BearerAuthInterceptor()).f();
        retrofitLazy = f0_2.a(ApiClient::createRetrofit);
        apiServiceLazy = f0_2.a(ApiClient::createApiService);
    }
}
