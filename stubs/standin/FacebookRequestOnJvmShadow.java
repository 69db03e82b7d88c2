package standin;

import com.facebook.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host shim, not the app's code nor the Facebook SDK's: the SDK's requests turn on chunked
 * streaming for every connection. Android's HttpURLConnection ignores that for a GET; the JVM's
 * then insists on writing a body and fails, so under Robolectric (registered for every run in
 * robolectric.properties) the connection is opened as the SDK opens it, without chunked streaming.
 */
@Implements(Request.class)
public class FacebookRequestOnJvmShadow {

	@Implementation
	protected static HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("User-Agent", (String) ReflectionHelpers.callStaticMethod(Request.class, "getUserAgent"));
		connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
		return connection;
	}
}
