// Stand-in for Twitter's API (a sign-in service: a plain stand-in): OAuth request and access
// tokens and statuses/update for the tokens it issued. Its authorize page is not rebuilt: it
// redirects straight to the app's callback, as if the member had allowed the app.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Twitter {
	private static final String SCREEN_NAME = "lolgifs_member";
	private final Map<String, String> requestTokens = new HashMap<String, String>(); // token -> callback
	private final Map<String, String> verifiers = new HashMap<String, String>(); // token -> verifier
	private final Map<String, String> accessTokens = new HashMap<String, String>(); // token -> secret
	/** The statuses posted, in order. */
	public final List<String> statuses = new ArrayList<String>();
	private int next;

	/**
	 * Only the oauth_token in the Authorization header is used; the signature, consumer key, nonce
	 * and timestamp are never checked, whereas Twitter rejects requests whose OAuth signature
	 * fails.
	 */
	public synchronized StubResponse handle(StubRequest request) {
		Map<String, String> oauth = oauthParameters(request);
		String token = oauth.get("oauth_token");
		if (request.path.endsWith("/oauth/request_token")) {
			String issued = "request-" + (++next);
			requestTokens.put(issued, oauth.containsKey("oauth_callback") ? oauth.get("oauth_callback") : request.param("oauth_callback"));
			verifiers.put(issued, "verifier-" + next);
			return StubResponse.text("oauth_token=" + issued + "&oauth_token_secret=secret-" + issued + "&oauth_callback_confirmed=true");
		}
		if (request.path.endsWith("/oauth/authorize") || request.path.endsWith("/oauth/authenticate")) {
			String asked = request.param("oauth_token");
			if (!requestTokens.containsKey(asked)) {
				return new StubResponse(401, "text/plain", "unknown request token".getBytes(StandardCharsets.UTF_8));
			}
			return new StubResponse(200, "text/html", ("<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + requestTokens.get(asked)
					+ "?oauth_token=" + asked + "&amp;oauth_verifier=" + verifiers.get(asked) + "\"></head></html>").getBytes(StandardCharsets.UTF_8));
		}
		if (request.path.endsWith("/oauth/access_token")) {
			String verifier = oauth.containsKey("oauth_verifier") ? oauth.get("oauth_verifier") : request.param("oauth_verifier");
			if (token == null || verifier == null || !verifier.equals(verifiers.remove(token))) {
				return new StubResponse(401, "text/plain", "invalid verifier".getBytes(StandardCharsets.UTF_8));
			}
			requestTokens.remove(token);
			// user_id is this counter and screen_name is fixed, whereas Twitter returns the
			// authorizing account's own id and screen name.
			String issued = "access-" + (++next);
			accessTokens.put(issued, "secret-" + issued);
			return StubResponse.text("oauth_token=" + issued + "&oauth_token_secret=" + accessTokens.get(issued)
					+ "&user_id=" + next + "&screen_name=" + SCREEN_NAME);
		}
		if (request.path.endsWith("/statuses/update.json")) {
			if (!accessTokens.containsKey(token)) {
				return new StubResponse(401, "application/json",
						"{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}".getBytes(StandardCharsets.UTF_8));
			}
			String status = request.param("status");
			// Any earlier status from any token counts, whereas Twitter compares only with the
			// posting account's statuses.
			if (statuses.contains(status)) {
				return new StubResponse(403, "application/json",
						"{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}".getBytes(StandardCharsets.UTF_8));
			}
			statuses.add(status);
			String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
			return StubResponse.json("{\"id\":" + statuses.size() + ",\"id_str\":\"" + statuses.size() + "\",\"text\":" + Json.quote(status)
					+ ",\"created_at\":\"" + created + "\",\"user\":{\"id\":1,\"screen_name\":\"" + SCREEN_NAME + "\",\"name\":\""
					+ SCREEN_NAME + "\",\"created_at\":\"" + created + "\"}}");
		}
		return StubResponse.notFound();
	}

	/** The OAuth parameters of the Authorization header. */
	private static Map<String, String> oauthParameters(StubRequest request) {
		Map<String, String> oauth = new HashMap<String, String>();
		String header = request.headers.get("authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			return oauth;
		}
		for (String pair : header.substring(6).split(",")) {
			String[] parts = pair.trim().split("=", 2);
			if (parts.length == 2) {
				try {
					oauth.put(parts[0], URLDecoder.decode(parts[1].replace("\"", ""), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return oauth;
	}
}
