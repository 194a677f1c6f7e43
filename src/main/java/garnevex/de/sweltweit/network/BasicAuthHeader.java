/*
 * Builds the basic credential string once, in the constructor, and sets it on each request that
 * passes through the OkHttp chain.
 */
package garnevex.de.sweltweit.network;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds an Authorization header with HTTP basic credentials to every request.
 */
public class BasicAuthHeader implements Interceptor {

    private final String credentials;

    public BasicAuthHeader(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value the request already had instead of adding a
        // second one.
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }
}
