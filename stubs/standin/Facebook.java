// Stand-in for Facebook's Graph API (a sign-in service: a plain stand-in). /me answers the member
// that the access token names (leaving out an email or birthday the person has not given),
// /{id}/picture a placeholder image, POST /me/feed records the post.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Facebook {
	private final Store store;
	/** The posts made through /me/feed, in order: the member's Facebook id and the post's fields. */
	public final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();

	public Facebook(Store store) {
		this.store = store;
	}

	public synchronized StubResponse handle(StubRequest request) {
		String path = request.path.replaceFirst("^/v\\d+\\.\\d+", "");
		if (path.endsWith("/picture")) {
			return new StubResponse(200, "image/png", store.file("facebook.png"));
		}
		Store.Member member = store.memberByFacebookToken(request.param("access_token"));
		if (member == null) {
			return new StubResponse(400, "application/json", ("{\"error\":{\"message\":\"Invalid OAuth access token.\","
					+ "\"type\":\"OAuthException\",\"code\":190}}").getBytes(StandardCharsets.UTF_8));
		}
		if (path.equals("/me/feed") && request.method.equals("POST")) {
			Map<String, String> post = new java.util.LinkedHashMap<String, String>(request.params);
			post.remove("access_token");
			post.put("from", member.facebookId);
			posts.add(post);
			return StubResponse.json("{\"id\":\"" + member.facebookId + "_" + posts.size() + "\"}");
		}
		if (path.equals("/me") && request.method.equals("GET")) {
			String[] names = member.username.split(" ", 2);
			return StubResponse.json("{\"id\":" + Json.quote(member.facebookId) + ",\"name\":" + Json.quote(member.username)
					+ ",\"first_name\":" + Json.quote(names[0]) + ",\"last_name\":" + Json.quote(names.length > 1 ? names[1] : "")
					+ (member.email.isEmpty() ? "" : ",\"email\":" + Json.quote(member.email)) + ",\"gender\":" + Json.quote(member.gender)
					+ (member.dob.isEmpty() ? "" : ",\"birthday\":" + Json.quote(member.dob)) + "}");
		}
		return StubResponse.notFound();
	}
}
