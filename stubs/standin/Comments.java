// Stand-in for the web service's comments page (…/facebookwall/index.php), which the app shows in a
// WebView: a picture's comments, their likes, and a form to post one. The page reaches the app
// through androidurl://www.comments.example/gifs/facebookwall/ links: alert.php?id=0/5 (log in to
// post / like), id=1 (posted), id=2 (member suspended), id=3 (not posted), comment.php?commentid=
// (the likers of a comment) and profile.php?id= (a member's profile).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import standin.Store.Link;
import standin.Store.Member;

public class Comments {
	static final String APP = "androidurl://www.comments.example/gifs/facebookwall/";
	/** The key the app signs the page's URL with: md5(timestamp + APP_KEY + imageid + userid). */
	private static final String APP_KEY = "YOUR_APP_KEY";

	private final Store store;

	public Comments(Store store) {
		this.store = store;
	}

	public StubResponse handle(StubRequest req) {
		synchronized (store) {
			String imageId = value(req, "imageid"), userId = value(req, "userid"), timestamp = value(req, "timestamp");
			Member member = store.member(userId);
			if (member != null && !md5(timestamp + APP_KEY + imageId + userId).equals(value(req, "key"))) {
				member = null;
			}
			if (member != null && member.suspended) {
				return go(APP + "alert.php?id=2");
			}
			if (store.picture(imageId) == null) {
				return StubResponse.notFound();
			}
			if (member != null && req.method.equals("POST")) {
				if (req.param("likecomment") != null) {
					Link comment = store.linkById(store.comments, req.param("likecomment"));
					if (comment != null && store.link(store.commentLikes, member.id, comment.id) == null) {
						store.addLink(store.commentLikes, member.id, comment.id, "");
					}
				} else {
					String text = value(req, "comment").trim();
					if (text.isEmpty()) {
						return go(APP + "alert.php?id=3");
					}
					store.addLink(store.comments, member.id, imageId, text);
					return go(APP + "alert.php?id=1");
				}
			}
			return StubResponse.text(page(imageId, member, req.query == null ? "" : req.query));
		}
	}

	private String page(String imageId, Member member, String query) {
		StringBuilder html = new StringBuilder("<html><body><h3>Comments</h3>");
		for (Link c : store.comments) {
			if (!c.targetId.equals(imageId)) {
				continue;
			}
			Member author = store.member(c.userId);
			html.append("<p><a href=\"").append(APP).append("profile.php?id=").append(c.userId).append("\">")
					.append(escape(author == null ? "" : author.username)).append("</a>: ").append(escape(c.text))
					.append(" <a href=\"").append(APP).append("comment.php?commentid=").append(c.id).append("\">")
					.append(store.count(store.commentLikes, c.id)).append(" likes</a> ");
			if (member == null) {
				html.append("<a href=\"").append(APP).append("alert.php?id=5\">Like</a>");
			} else {
				html.append("<form method=\"post\" action=\"index.php?").append(escape(query))
						.append("\"><input type=\"hidden\" name=\"likecomment\" value=\"").append(c.id)
						.append("\"><input type=\"submit\" value=\"Like\"></form>");
			}
			html.append("</p>");
		}
		if (member == null) {
			html.append("<a href=\"").append(APP).append("alert.php?id=0\">Post a comment</a>");
		} else {
			html.append("<form method=\"post\" action=\"index.php?").append(escape(query))
					.append("\"><textarea name=\"comment\"></textarea><input type=\"submit\" value=\"Post\"></form>");
		}
		return html.append("</body></html>").toString();
	}

	/** A page that sends the WebView on to url. */
	private static StubResponse go(String url) {
		return StubResponse.text("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body><a href=\""
				+ url + "\">Continue</a></body></html>");
	}

	private static String value(StubRequest req, String name) {
		return req.param(name) == null ? "" : req.param(name);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
