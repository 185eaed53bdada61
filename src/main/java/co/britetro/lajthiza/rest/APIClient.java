package co.britetro.lajthiza.rest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for API. The user is identified by the token, which every request
 * carries as its Authorization header. Callers pass the stored token either as it is or already
 * prefixed with "bearer "; both give the same header.
 */
public class APIClient {

    /**
     * System property that points the app at another server, e.g. "http://127.0.0.1:8080/api/";
     * read each time a client is made. Without it the app talks to API.BASE_URL.
     */
    public static final String BASE_URL_PROPERTY = "lajthiza.api.url";

    public static API createAPI_Token(String token) {
        final String authorization = token.toLowerCase().startsWith("bearer ") ? token : "Bearer " + token;

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", authorization)
                                .header("Accept", "application/json")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, API.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(API.class);
    }
}
