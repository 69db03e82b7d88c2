// Stand-in for the app's web service: the getDataV5.php actions, the picture upload, the URL shortener and the picture files.
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.Store.Category;
import standin.Store.Link;
import standin.Store.Member;
import standin.Store.Picture;
import standin.Store.Report;
import standin.Store.Vote;

public class WebService {

	/** Where the pictures are: the base URL that getbaseurl hands out (pictures under media/ and thumb/). */
	static final String CDN_URL = "http://media.example/assets/";

	private static final int PAGE = 10;

	private final Store store;

	public WebService(Store store) {
		this.store = store;
	}

	public StubResponse handle(StubRequest req) {
		String reply;
		synchronized (store) {
			reply = act(req.param("action") == null ? "" : req.param("action"), new Params(req));
		}
		if (reply == null) {
			return StubResponse.notFound();
		}
		return reply.startsWith("{") || reply.startsWith("[") ? StubResponse.json(reply) : StubResponse.text(reply);
	}

	/** Parameters of one request; a missing one reads as "". */
	private static class Params {
		final StubRequest req;

		Params(StubRequest req) {
			this.req = req;
		}

		String get(String name) {
			String value = req.param(name);
			return value == null ? "" : value;
		}

		int number(String name, int otherwise) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	private String act(String action, Params p) {
		switch (action) {
		case "checkActiveStatus": {
			Member m = store.member(p.get("userid"));
			return m != null && m.suspended ? "suspended" : "active";
		}
		case "feed": {
			store.feedModes.add(p.get("mode"));
			String viewer = p.get("userid");
			String categoryId = p.get("categoryid");
			Set<String> subscribed = new HashSet<String>();
			for (Link l : store.subscriptions) {
				if (l.userId.equals(viewer)) {
					subscribed.add(l.targetId);
				}
			}
			List<Picture> list = new ArrayList<Picture>();
			for (Picture pic : visible(viewer)) {
				boolean inCategory = categoryId.isEmpty() || categoryId.equals("0")
						? subscribed.isEmpty() || subscribed.contains(pic.categoryId) : pic.categoryId.equals(categoryId);
				if (inCategory && (!p.get("feedtype").equals("3") || store.link(store.follows, viewer, pic.userId) != null)) {
					list.add(pic);
				}
			}
			if (p.get("mode").equals("1")) {
				Collections.sort(list, new Comparator<Picture>() {
					@Override
					public int compare(Picture a, Picture b) {
						return popularity(b) - popularity(a);
					}
				});
			} else if (p.get("mode").equals("2")) {
				Collections.shuffle(list);
			}
			return picturePage(list, p.get("excludeimageids"));
		}
		case "search": {
			String search = p.get("search").trim().toLowerCase(Locale.US);
			List<Picture> list = new ArrayList<Picture>();
			for (Picture pic : visible("")) {
				String text = (pic.description + " " + categoryName(pic) + " " + store.member(pic.userId).username)
						.toLowerCase(Locale.US);
				boolean all = true;
				for (String word : search.split("\\s+")) {
					all &= text.contains(word);
				}
				if (all || pic.id.equals(search)) {
					list.add(pic);
				}
			}
			return picturePage(list, p.get("excludeimageids"));
		}
		case "getpicture_by_categoryid": {
			List<Picture> list = new ArrayList<Picture>();
			for (Picture pic : visible(p.get("userid"))) {
				if (pic.categoryId.equals(p.get("categoryid"))) {
					list.add(pic);
				}
			}
			return picturePage(list, p.get("excludeimageids"));
		}
		case "images_uploadedbyuser": {
			List<Picture> list = new ArrayList<Picture>();
			for (Picture pic : visible("")) {
				if (pic.userId.equals(p.get("userid"))) {
					list.add(pic);
				}
			}
			return picturePage(list, p.get("excludeimageids"));
		}
		case "getLikeList":
			return linkedPictures(store.likes, p.get("userid"), "likeid", p.get("likeids"));
		case "getFavoritesList":
			return linkedPictures(store.favourites, p.get("userid"), "favoriteid", p.get("favoriteids"));
		case "getCommentsList":
			return linkedPictures(store.comments, p.get("userid"), "commentid", p.get("commentids"));
		case "remove_picture_by_imageid": {
			Picture pic = store.picture(p.get("imageid"));
			if (pic != null) {
				store.removePicture(pic);
			}
			return String.valueOf(pic != null);
		}
		case "remove_comments_by_commentid":
			return String.valueOf(store.comments.remove(store.linkById(store.comments, p.get("commentid"))));
		case "remove_likepicture_by_likeid":
			return String.valueOf(store.likes.remove(store.linkById(store.likes, p.get("likeid"))));
		case "remove_favoritepicture_by_favoriteid":
			return String.valueOf(store.favourites.remove(store.linkById(store.favourites, p.get("favoriteid"))));
		case "makeVoteNew":
			return vote(p);
		case "getcategorylist": {
			List<String> rows = new ArrayList<String>();
			for (Category c : store.categories) {
				if (c.userId.equals("0")) {
					rows.add(category(c));
				}
			}
			return Json.arr(rows);
		}
		case "getuser_categorylist": {
			if (store.member(p.get("userid")) == null) {
				return "fail";
			}
			List<String> rows = new ArrayList<String>();
			for (Category c : store.categories) {
				if (c.userId.equals(p.get("userid"))) {
					rows.add(category(c));
				}
			}
			return Json.arr(rows);
		}
		case "addpiclog":
			return addPicLog(p);
		case "delete_piclog_category": {
			Category c = store.category(p.get("categoryid"));
			return String.valueOf(c != null && c.userId.equals(p.get("userid")) && store.categories.remove(c));
		}
		case "getsubscribe_categorylist": {
			List<String> rows = new ArrayList<String>();
			for (Link l : store.subscriptions) {
				if (l.userId.equals(p.get("userid"))) {
					rows.add(Json.obj("categoryid", l.targetId));
				}
			}
			return Json.arr(rows);
		}
		case "insertsubscribe_categorylist": {
			Member m = store.member(p.get("userid"));
			if (m == null) {
				return "false";
			}
			for (Link l : new ArrayList<Link>(store.subscriptions)) {
				if (l.userId.equals(m.id)) {
					store.subscriptions.remove(l);
				}
			}
			for (String id : p.get("categoryids").split(":")) {
				if (store.category(id) != null) {
					store.addLink(store.subscriptions, m.id, id, "");
				}
			}
			return "true";
		}
		case "getbaseurl": {
			List<String> notices = new ArrayList<String>();
			for (Store.Notice n : store.notices) {
				notices.add(Json.obj("id", n.id, "title", n.title, "desc", n.desc, "url", n.url, "version", n.version));
			}
			String token = p.get("token").isEmpty() ? "T" + store.newId() : p.get("token");
			return "{\"notification\":" + Json.arr(notices) + ",\"base_url\":[" + Json.obj("cdn_url", CDN_URL) + "],\"token\":"
					+ Json.quote(token) + "}";
		}
		case "getuserdetails": {
			Member m = store.member(p.get("userid"));
			if (m == null || m.suspended) {
				return "Sorry, this member is no longer available.";
			}
			if (store.link(store.blocks, m.id, p.get("blocker_userid")) != null) {
				return "Sorry, " + m.username + " has blocked you.";
			}
			int following = 0;
			for (Link l : store.follows) {
				following += l.userId.equals(m.id) ? 1 : 0;
			}
			return "[" + Json.obj("id", m.id, "username", m.username, "email", m.email, "since_member", m.joined, "image_url",
					m.avatar, "follower_count", String.valueOf(store.count(store.follows, m.id)), "following_count",
					String.valueOf(following), "superfan", m.superfan ? "Y" : "N", "superfan_date", m.superfanDate, "gender",
					m.gender) + "]";
		}
		case "checkblockuser":
			return String.valueOf(store.link(store.blocks, p.get("blocker_userid"), p.get("userid")) != null);
		case "checkfollower":
			return String.valueOf(store.link(store.follows, p.get("follower_userid"), p.get("userid")) != null);
		case "makefollower":
			return String.valueOf(connect(store.follows, p.get("follower_userid"), p.get("userid")));
		case "removefollower":
			return String.valueOf(store.follows.remove(store.link(store.follows, p.get("follower_userid"), p.get("userid"))));
		case "blockuser":
			return String.valueOf(connect(store.blocks, p.get("blocker_userid"), p.get("userid")));
		case "removeblockuser":
			return String.valueOf(store.blocks.remove(store.link(store.blocks, p.get("blocker_userid"), p.get("userid"))));
		case "getFollowerList":
		case "getFollowingList": {
			boolean followers = action.equals("getFollowerList");
			Map<String, String> rows = new LinkedHashMap<String, String>();
			for (Link l : store.follows) {
				if ((followers ? l.targetId : l.userId).equals(p.get("userid"))) {
					rows.put(l.id, member(store.member(followers ? l.userId : l.targetId), l.id));
				}
			}
			return page(rows, p.get(followers ? "followerids" : "followingids"));
		}
		case "getlikelistByPictureId":
			return likers(store.likes, p.get("pictureid"), p.get("likeids"));
		case "getCommentsLikeList":
		case "getSubCommentsLikeList":
			return likers(store.commentLikes, p.get("commentid"), p.get("likeids"));
		case "blockuserlist": {
			Map<String, String> rows = new LinkedHashMap<String, String>();
			for (Link l : store.blocks) {
				if (l.userId.equals(p.get("blocker_userid"))) {
					rows.put(l.targetId, member(store.member(l.targetId), ""));
				}
			}
			return page(rows, p.get("userids"));
		}
		case "searchuser_by_username": {
			Map<String, String> rows = new LinkedHashMap<String, String>();
			for (Member m : store.members) {
				if (m.active && !m.suspended && m.username.toLowerCase(Locale.US).contains(p.get("search").trim().toLowerCase(Locale.US))) {
					rows.put(m.id, member(m, ""));
				}
			}
			return rows.isEmpty() ? "fail" : page(rows, p.get("userids"));
		}
		case "uploadavatar_byusername": {
			Member m = store.memberByName(p.get("username"));
			byte[] image = p.req.files.get("imageurl");
			if (m == null || image == null) {
				return "false";
			}
			m.avatar = "avatar" + m.id + "_" + store.newId() + extension(p.req.fileNames.get("imageurl"));
			store.putFile(m.avatar, image);
			return "true";
		}
		case "checkemail_and_dob": {
			int age = age(p.get("dob"));
			if (age < 0) {
				return "fail";
			} else if (age < 13) {
				return "false-2";
			}
			Member m = store.memberByEmail(p.get("email"));
			return m == null ? "true-2" : m.facebookId.isEmpty() ? "true-1" : "false-1";
		}
		case "checkusername":
			return checkUsername(p);
		case "login": {
			Member m = store.memberByName(p.get("username"));
			if (m == null) {
				m = store.memberByEmail(p.get("username"));
			}
			if (m == null || m.password.isEmpty() || !m.password.equals(p.get("password"))) {
				return "fail";
			} else if (m.suspended) {
				return "fail2";
			} else if (!m.active) {
				return "not active:" + m.email;
			}
			return session(m);
		}
		case "checkfacebookid": {
			Member m = store.memberByFacebookId(p.get("facebook_userid"));
			if (m == null) {
				return store.memberByEmail(p.get("email")) == null ? "fail" : "exists";
			}
			return m.suspended ? "fail2" : session(m);
		}
		case "send_activation_email_again": {
			Member m = store.memberByEmail(p.get("email"));
			if (m != null && !m.active) {
				mailActivation(m, p.req.host);
			}
			return String.valueOf(m != null && !m.active);
		}
		case "forget_password": {
			Member m = store.memberByEmail(p.get("email"));
			if (m == null) {
				return "false1";
			}
			return m.suspended ? "suspend" : m.password.isEmpty() && !m.facebookId.isEmpty() ? "facebookuser" : "true";
		}
		case "change_password": {
			Member m = store.member(p.get("userid"));
			if (m == null || !m.password.equals(p.get("oldpassword")) || p.get("newpassword").isEmpty()) {
				return "false";
			}
			m.password = p.get("newpassword");
			return "true";
		}
		case "delete_myaccount": {
			if (p.get("userid").isEmpty()) {
				return "userid_missing";
			}
			Member m = store.member(p.get("userid"));
			if (m != null) {
				store.removeMember(m);
			}
			return String.valueOf(m != null);
		}
		case "report_user":
			return report("user", p.get("from_userid"), store.member(p.get("to_userid")) == null ? null : p.get("to_userid"),
					p.get("reason"));
		case "report_profile_image":
			return report("profile_image", p.get("from_userid"),
					store.member(p.get("to_userid")) == null ? null : p.get("to_userid") + " " + p.get("imageurl"), p.get("reason"));
		case "report_image":
		case "blury_image": {
			Picture found = null;
			for (Picture pic : store.pictures) {
				if (pic.id.equals(p.get("imageid")) || pic.file.equals(p.get("imageid"))) {
					found = pic;
				}
			}
			return report(action.equals("report_image") ? "image" : "bury", p.get("userid"), found == null ? null : found.id,
					p.get("reason"));
		}
		default:
			return null;
		}
	}

	/** Pictures whose uploader is a member in good standing and not blocked by the viewer, newest first. */
	private List<Picture> visible(String viewerId) {
		List<Picture> list = new ArrayList<Picture>();
		for (Picture pic : store.pictures) {
			Member author = store.member(pic.userId);
			if (author != null && !author.suspended && store.link(store.blocks, viewerId, author.id) == null) {
				list.add(pic);
			}
		}
		Collections.sort(list, new Comparator<Picture>() {
			@Override
			public int compare(Picture a, Picture b) {
				return Long.compare(b.created, a.created);
			}
		});
		return list;
	}

	private int popularity(Picture pic) {
		return store.count(store.likes, pic.id) + store.rate(pic.id);
	}

	private String picturePage(List<Picture> list, String exclude) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (Picture pic : list) {
			rows.put(pic.id, picture(pic));
		}
		return page(rows, exclude);
	}

	/** The member's likes, favourites or comments, latest first, each with its picture. */
	private String linkedPictures(List<Link> links, String userId, String idKey, String exclude) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (int i = links.size() - 1; i >= 0; i--) {
			Link l = links.get(i);
			Picture pic = store.picture(l.targetId);
			if (l.userId.equals(userId) && pic != null) {
				rows.put(l.id, links == store.comments ? picture(pic, idKey, l.id, "comment", l.text) : picture(pic, idKey, l.id));
			}
		}
		return page(rows, exclude);
	}

	/** The members who liked the target, a row for each like, less the likes already shown. */
	private String likers(List<Link> likes, String targetId, String shown) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (Link l : likes) {
			if (l.targetId.equals(targetId)) {
				Member m = store.member(l.userId);
				rows.put(l.id, Json.obj("userid", m.id, "user_name", m.username, "image_url", m.avatar, "gender", m.gender, "like_id", l.id));
			}
		}
		return page(rows, shown);
	}

	/** {"total_count":"n","data":[…]}: the first page of rows whose key is not among the ids already shown. */
	private static String page(Map<String, String> rows, String exclude) {
		Set<String> shown = new HashSet<String>(Arrays.asList(exclude.split("[,\\s]+")));
		List<String> data = new ArrayList<String>();
		for (Map.Entry<String, String> row : rows.entrySet()) {
			if (data.size() < PAGE && !shown.contains(row.getKey())) {
				data.add(row.getValue());
			}
		}
		return "{\"total_count\":" + Json.quote(String.valueOf(rows.size())) + ",\"data\":" + Json.arr(data) + "}";
	}

	/** The one picture writer for every picture list; extra holds further key/value pairs. */
	private String picture(Picture pic, String... extra) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(pic.created));
		String[] fields = { "id", pic.id, "imageid", pic.id, "pictureid", pic.id, "description", pic.description,
				"categoryid", pic.categoryId, "categoryname", categoryName(pic), "userid", pic.userId, "username",
				store.member(pic.userId).username, "attribution", pic.attribution, "imageurl", pic.file, "rate",
				String.valueOf(store.rate(pic.id)), "numberofrate", String.valueOf(store.count(store.likes, pic.id)),
				"numberofshare", String.valueOf(pic.shares), "numberofcomment", String.valueOf(store.count(store.comments, pic.id)),
				"createddate", time, "publishtime", time, "timeago", timeAgo(pic.created), "status", "1", "appearmainapp", "Y",
				"publishonprofile", "N" };
		List<String> all = new ArrayList<String>(Arrays.asList(fields));
		all.addAll(Arrays.asList(extra));
		return Json.obj(all.toArray(new String[all.size()]));
	}

	private String categoryName(Picture pic) {
		Category c = store.category(pic.categoryId);
		return c == null ? "" : c.name;
	}

	private static String category(Category c) {
		return Json.obj("id", c.id, "userid", c.userId, "name", c.name, "weight", c.weight, "imageurl", c.imageUrl, "enable_upload",
				c.enableUpload);
	}

	private static String member(Member m, String followerId) {
		return Json.obj("userid", m.id, "user_name", m.username, "image_url", m.avatar, "gender", m.gender, "followerid", followerId);
	}

	private static String session(Member m) {
		return Json.obj("id", m.id, "username", m.username, "email", m.email, "active", m.active ? "Y" : "N", "imageurl", m.avatar);
	}

	private static String timeAgo(long time) {
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "just now";
		}
		long n = minutes < 60 ? minutes : minutes < 1440 ? minutes / 60 : minutes / 1440;
		String unit = minutes < 60 ? "minute" : minutes < 1440 ? "hour" : "day";
		return n + " " + unit + (n == 1 ? "" : "s") + " ago";
	}

	/** A link from one member to another (follow, block), not to themselves and not twice. */
	private boolean connect(List<Link> list, String fromId, String toId) {
		if (store.member(fromId) == null || store.member(toId) == null || fromId.equals(toId)
				|| store.link(list, fromId, toId) != null) {
			return false;
		}
		store.addLink(list, fromId, toId, "");
		return true;
	}

	private String report(String kind, String fromUserId, String target, String reason) {
		if (target == null) {
			return "false";
		}
		Report r = new Report();
		r.kind = kind;
		r.fromUserId = fromUserId;
		r.target = target;
		r.reason = reason;
		store.reports.add(r);
		return "true";
	}

	/** Records the vote on pictureid, if any; then either the next pictures to vote on or a status. */
	private String vote(Params p) {
		String pictureId = p.get("pictureid");
		String userId = p.get("user_id");
		String token = p.get("token");
		int value = p.number("vote", 0);
		if (value != 0 && store.picture(pictureId) != null) {
			Vote v = null;
			for (Vote old : store.votes) {
				if (old.pictureId.equals(pictureId) && (userId.isEmpty() ? old.token.equals(token) : old.userId.equals(userId))) {
					v = old;
				}
			}
			if (v == null) {
				v = new Vote();
				v.pictureId = pictureId;
				v.userId = userId;
				v.token = token;
				store.votes.add(v);
			}
			v.vote = value;
		}
		if (!p.get("loadPictures").equalsIgnoreCase("YES")) {
			return Json.obj("status", "success", "message", "Thanks for voting.");
		}
		List<String> rows = new ArrayList<String>();
		for (Picture pic : visible(userId)) {
			boolean voted = false;
			for (Vote v : store.votes) {
				voted |= v.pictureId.equals(pic.id) && (v.token.equals(token) || !userId.isEmpty() && v.userId.equals(userId));
			}
			if (!voted && rows.size() < p.number("limit", 25)) {
				rows.add(picture(pic));
			}
		}
		return rows.isEmpty() ? Json.obj("status", "reached", "message", "You have voted on every picture for now.") : Json.arr(rows);
	}

	/** Sign-up step two, or with facebook_userid the Facebook sign-up: "true" when the name is taken. */
	private String checkUsername(Params p) {
		String name = p.get("username").trim();
		String facebookId = p.get("facebook_userid");
		Member m = !facebookId.isEmpty() && p.get("usertype").equals("2") ? store.memberByEmail(p.get("email")) : null;
		Member taken = store.memberByName(name);
		if (name.isEmpty() || taken != null && taken != m) {
			return "true";
		}
		if (m == null) {
			m = new Member();
			m.id = store.newId();
			m.email = p.get("email");
			m.password = p.get("password");
			m.dob = p.get("dob");
			m.gender = p.get("gender").isEmpty() ? "" : p.get("gender").substring(0, 1).toLowerCase(Locale.US);
			m.usertype = p.get("usertype");
			m.active = !facebookId.isEmpty();
			m.joined = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
			store.members.add(m);
		}
		m.username = name;
		if (facebookId.isEmpty()) {
			mailActivation(m, p.req.host);
			return "false";
		}
		m.facebookId = facebookId;
		return "false:facebook";
	}

	/** No mail leaves here: the activation mail's link (a GET on activate.php) is printed and kept in store.mails. */
	private void mailActivation(Member m, String host) {
		String key = "a" + store.newId();
		store.activationKeys.put(key, m.id);
		String link = "http://" + host + "/lolgifs/api/activate.php?key=" + key;
		store.mails.add(link);
		System.out.println("stand-in: activation mail to " + m.email + ": " + link);
	}

	/** …/activate.php?key=: the link of an activation mail; confirms that member. */
	public StubResponse activate(StubRequest req) {
		synchronized (store) {
			Member m = store.member(store.activationKeys.get(new Params(req).get("key")));
			if (m == null) {
				return StubResponse.notFound();
			}
			m.active = true;
			return StubResponse.text("Your account is confirmed. You can log in now.");
		}
	}

	/** Adds a pic log, or renames the member's pic log categoryid; "false" when the member has one of that name. */
	private String addPicLog(Params p) {
		Member m = store.member(p.get("userid"));
		String name = p.get("name").trim();
		if (m == null || name.isEmpty()) {
			return "false";
		}
		Category log = store.category(p.get("categoryid"));
		if (log != null && !log.userId.equals(m.id)) {
			log = null;
		}
		for (Category c : store.categories) {
			if (c.userId.equals(m.id) && c != log && c.name.equalsIgnoreCase(name)) {
				return "false";
			}
		}
		if (log == null) {
			log = new Category();
			log.id = store.newId();
			log.userId = m.id;
			log.weight = "0";
			log.imageUrl = "";
			log.enableUpload = "Y";
			store.categories.add(log);
		}
		log.name = name;
		return "true";
	}

	/** Age in years of a "d/M/yyyy" birthday ("M/d/yyyy" when the second number can only be a day), or -1. */
	private static int age(String dob) {
		String[] parts = dob.trim().split("/");
		try {
			int a = Integer.parseInt(parts[0]), b = Integer.parseInt(parts[1]), year = Integer.parseInt(parts[2]);
			int day = b > 12 ? b : a, month = b > 12 ? a : b;
			if (parts.length != 3 || month < 1 || month > 12 || day < 1 || day > 31) {
				return -1;
			}
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - year;
			int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
			return today < month * 100 + day ? age - 1 : age;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** …/user/iphoneUpload: a new picture from the "image" file part; "success" or "error". */
	public StubResponse upload(StubRequest req) {
		synchronized (store) {
			Params p = new Params(req);
			Member m = store.member(p.get("userid"));
			byte[] image = req.files.get("image");
			if (m == null || image == null || store.category(p.get("categoryid")) == null) {
				return StubResponse.text("error");
			}
			Picture pic = new Picture();
			pic.id = store.newId();
			pic.userId = m.id;
			pic.categoryId = p.get("categoryid");
			pic.description = p.get("description");
			pic.attribution = p.get("attribution");
			pic.rRated = p.get("r_rated").equals("Y");
			pic.created = System.currentTimeMillis();
			String name = req.fileNames.get("image");
			name = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
			pic.file = name.isEmpty() || store.file(name) != null ? "picture" + pic.id + extension(name) : name;
			store.putFile(pic.file, image);
			store.pictures.add(pic);
			return StubResponse.text("success");
		}
	}

	/** …/url/shorten.php: the short form of longurl, the same for the same URL. */
	public StubResponse shorten(StubRequest req) {
		synchronized (store) {
			String url = new Params(req).get("longurl");
			if (!store.shortUrls.contains(url)) {
				store.shortUrls.add(url);
			}
			return StubResponse.text("http://" + req.host + "/url/" + Integer.toString(store.shortUrls.indexOf(url) + 1, 36));
		}
	}

	/** A GET of a full-size picture, thumbnail or avatar: the stored file named by the last path segment. */
	public StubResponse picture(StubRequest req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		try {
			name = URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return StubResponse.notFound();
		}
		byte[] content = store.file(name);
		if (content == null) {
			return StubResponse.notFound();
		}
		String ext = extension(name);
		return new StubResponse(200, ext.equals(".jpeg") ? "image/jpeg" : "image/" + ext.substring(1), content);
	}

	private static String extension(String fileName) {
		String lower = fileName == null ? "" : fileName.toLowerCase(Locale.US);
		return lower.endsWith(".gif") ? ".gif" : lower.endsWith(".png") ? ".png" : ".jpeg";
	}
}
