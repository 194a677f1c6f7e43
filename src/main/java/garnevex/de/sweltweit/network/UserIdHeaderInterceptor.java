package garnevex.de.sweltweit.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the X-User-Id header once a user id is known; before that requests go out without it.
 */
public class UserIdHeaderInterceptor implements Interceptor {

    private volatile String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (userId != null) {
            request = request.newBuilder().header("X-User-Id", userId).build();
        }
        return chain.proceed(request);
    }
}
