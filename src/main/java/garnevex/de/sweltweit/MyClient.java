/*
 * Process-wide holder for the app's HTTP stack. getInstance hands out one shared instance.
 * setupContext builds an OkHttp client that adds basic-auth, user-agent and user-id headers to
 * requests, then builds a Picasso loader that downloads through that same client. setupContext
 * must run before getOkHttpClient, which throws while no client exists, and before loadImage,
 * which uses the picasso field.
 */
package garnevex.de.sweltweit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import garnevex.de.sweltweit.network.BasicAuthHeader;
import garnevex.de.sweltweit.network.UserAgentHeaderInterceptor;
import garnevex.de.sweltweit.network.UserIdHeaderInterceptor;
import garnevex.de.sweltweit.sifka_logic.App;

public class MyClient {

    private static final String TAG = "MyClient";
	private static MyClient instance;
	/**
	 * Created once per instance and added to every client that setupContext builds, so a user id
	 * set before or after setup reaches later requests.
	 */
	private final UserIdHeaderInterceptor userIdHeaderInterceptor = new UserIdHeaderInterceptor();
	public Picasso picasso;
	private boolean setupContextCalled = false;

	private MyClient() {

	}

	private OkHttpClient okHttpClient;

	public void setupContext(Context newContext) {
		// Set before anything can fail, so a later getOkHttpClient error can tell a setup that
		// threw before build from one that never ran.
		setupContextCalled = true;

		// Credentials and the app version are read only here, so changed credentials reach
		// requests only after setupContext runs again; OkHttp runs these interceptors in the order
		// they are added.
		final OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.addInterceptor(new BasicAuthHeader(App.credentials.getUserName(), App.credentials.getPassword()))
				.addInterceptor(new UserAgentHeaderInterceptor(Build.VERSION.SDK_INT, getAppVersion(newContext), "2.6"))
				.addInterceptor(userIdHeaderInterceptor)
				.retryOnConnectionFailure(true);

		// Certificate checks are only relaxed when talking to the development API
		if ("https://api.bank.example/".equals("https://dev-api.bank.example/")) {
			SSLContext sslContext = null;

			try {
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, certs, new SecureRandom());
			} catch (GeneralSecurityException e) {
			}

			builder.sslSocketFactory(sslContext.getSocketFactory(),
					(X509TrustManager) certs[0]);

			builder.hostnameVerifier((s, sslSession) -> (true));
		}

		okHttpClient = builder.build();

		// Picasso downloads through okHttpClient, so image requests carry the same headers; loaded
		// images are kept in an in-memory LruCache.
		picasso = new Picasso.Builder(newContext)
				.listener(new Picasso.Listener() {
					@Override
					public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
						Log.e(TAG, "failed", exception);
					}
				})
				.memoryCache(new LruCache(newContext))
				.downloader(new OkHttp3Downloader(okHttpClient))
				.build();
	}

	public static MyClient getInstance() {
		if (instance == null) {
			instance = new MyClient();
		}

		return instance;
	}

	public void setUserId(String userId) {
		userIdHeaderInterceptor.setUserId(userId);
	}

	/**
	 * Returns the installed package's versionCode for the user-agent header, or 0 when the package
	 * manager cannot find the app's own package.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Makes sure a UCC directory exists under external storage and returns a File named cache
	 * inside it, without creating that cache entry.
	 */
	public static File getDirectory() {
		File mediaStorage = new File(Environment.getExternalStorageDirectory() + File.separator + "UCC" + File.separator);
		mediaStorage.mkdirs();
		return new File(mediaStorage, "cache");
	}

	public OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			String message = setupContextCalled ? "setup context was called" : "setup context was not called";
			throw new RuntimeException("okHttpClient not ready, " + message);
		}
		return okHttpClient;
	}

	public void loadImage(Uri uri, ImageView imageView) {
		if (uri.getScheme().equals("local") && uri.getHost().equals("EUR")) {
			imageView.setImageResource(R.drawable.eu);
		} else {
			picasso.load(uri)
					.into(imageView);
		}
	}

	final TrustManager[] certs = new TrustManager[]{new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}};

}
