package garnevex.de.sweltweit.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sets the User-Agent of every request to the app version, its version code and the Android SDK
 * level.
 */
public class UserAgentHeaderInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentHeaderInterceptor(int sdk, int versionCode, String appVersion) {
        userAgent = "GarnevexWeltweit/" + appVersion + " (" + versionCode + "; Android SDK " + sdk + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
