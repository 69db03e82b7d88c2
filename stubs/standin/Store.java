// Stand-in for the web service's database: members, pictures and the rest in memory, seeded from seed.tsv and seed/.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class Member {
		public String id = "", username = "", email = "", password = "", dob = "", gender = "", usertype = "", avatar = "",
				facebookId = "", facebookToken = "", joined = "", superfanDate = "";
		public boolean active, suspended, superfan;
	}

	public static class Picture {
		public String id, userId, categoryId, description, file, attribution;
		public boolean rRated;
		public long created;
		public int shares;
	}

	/** userId "0" for the shared categories, else the member whose pic log it is. */
	public static class Category {
		public String id, userId, name, weight, imageUrl, enableUpload;
	}

	/** One member and one target: follow (followed member), block (blocked member), like, favourite, comment (picture), subscription (category), commentlike (comment). */
	public static class Link {
		public String id, userId, targetId, text;
	}

	public static class Report {
		public String kind, fromUserId, target, reason;
	}

	public static class Vote {
		public String pictureId, userId, token;
		public int vote;
	}

	public static class Notice {
		public String id, title, desc, url, version;
	}

	public final List<Member> members = new ArrayList<Member>();
	public final List<Picture> pictures = new ArrayList<Picture>();
	public final List<Category> categories = new ArrayList<Category>();
	public final List<Link> follows = new ArrayList<Link>(), blocks = new ArrayList<Link>(), likes = new ArrayList<Link>(),
			favourites = new ArrayList<Link>(), comments = new ArrayList<Link>(), subscriptions = new ArrayList<Link>(),
			commentLikes = new ArrayList<Link>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<Vote> votes = new ArrayList<Vote>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<String> shortUrls = new ArrayList<String>();
	/** Facebook people who are not (yet) members: the Facebook stand-in's /me answers them too. */
	public final List<Member> facebookAccounts = new ArrayList<Member>();
	/** The activation links "mailed" so far, in order, and the member id that each key confirms. */
	public final List<String> mails = new ArrayList<String>();
	public final Map<String, String> activationKeys = new HashMap<String, String>();
	/** The mode of each feed request, in order: the order that the app asked for. */
	public final List<String> feedModes = new ArrayList<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextId = 1000;

	public Store() {
		load();
	}

	/** Forgets all changes: the store holds the seed again. */
	public synchronized void reset() {
		for (List<?> list : Arrays.asList(members, pictures, categories, follows, blocks, likes, favourites, comments,
				subscriptions, commentLikes, reports, votes, notices, shortUrls, facebookAccounts, mails, feedModes)) {
			list.clear();
		}
		activationKeys.clear();
		files.clear();
		load();
	}

	private void load() {
		String seed = new String(read("seed.tsv"), StandardCharsets.UTF_8);
		long now = System.currentTimeMillis();
		for (String line : seed.split("\r?\n")) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t", -1);
			String kind = f[0];
			if (kind.equals("category")) {
				Category c = new Category();
				c.id = f[1];
				c.userId = f[2];
				c.name = f[3];
				c.weight = f[4];
				c.imageUrl = f[5];
				c.enableUpload = f[6];
				categories.add(c);
			} else if (kind.equals("member")) {
				Member m = new Member();
				m.id = f[1];
				m.username = f[2];
				m.email = f[3];
				m.password = f[4];
				m.dob = f[5];
				m.gender = f[6];
				m.usertype = f[7];
				m.active = f[8].equals("Y");
				m.avatar = f[9];
				m.facebookId = f[10];
				m.facebookToken = f[11];
				m.suspended = f[12].equals("Y");
				m.joined = f[13];
				m.superfan = f[14].equals("Y");
				m.superfanDate = f[15];
				members.add(m);
				if (!m.avatar.isEmpty()) {
					files.put(m.avatar, read("seed/" + m.avatar));
				}
			} else if (kind.equals("picture")) {
				Picture p = new Picture();
				p.id = f[1];
				p.userId = f[2];
				p.categoryId = f[3];
				p.description = f[4];
				p.file = f[5];
				p.rRated = f[6].equals("Y");
				p.created = now - Long.parseLong(f[7]) * 60000L;
				p.shares = Integer.parseInt(f[8]);
				p.attribution = member(p.userId).username;
				pictures.add(p);
				files.put(p.file, read("seed/" + p.file));
			} else if (kind.equals("file")) {
				files.put(f[1], read("seed/" + f[1]));
			} else if (kind.equals("facebook")) {
				Member m = new Member();
				m.facebookId = f[1];
				m.username = f[2];
				m.email = f[3];
				m.gender = f[4];
				m.dob = f[5];
				m.facebookToken = f[6];
				facebookAccounts.add(m);
			} else if (kind.equals("notice")) {
				Notice n = new Notice();
				n.id = f[1];
				n.title = f[2];
				n.desc = f[3];
				n.url = f[4];
				n.version = f[5];
				notices.add(n);
			} else {
				Link l = new Link();
				l.id = f[1];
				l.userId = f[2];
				l.targetId = f[3];
				l.text = f.length > 4 ? f[4] : "";
				links(kind).add(l);
			}
		}
	}

	private List<Link> links(String kind) {
		if (kind.equals("follow")) {
			return follows;
		} else if (kind.equals("block")) {
			return blocks;
		} else if (kind.equals("like")) {
			return likes;
		} else if (kind.equals("favourite")) {
			return favourites;
		} else if (kind.equals("comment")) {
			return comments;
		} else if (kind.equals("subscription")) {
			return subscriptions;
		} else if (kind.equals("commentlike")) {
			return commentLikes;
		}
		throw new IllegalArgumentException("Unknown seed kind " + kind);
	}

	/** From the class path next to this class, else from stubs/standin/ under the working directory. */
	private static byte[] read(String name) {
		try {
			InputStream in = Store.class.getResourceAsStream(name);
			if (in == null) {
				in = new FileInputStream(new File("stubs/standin", name));
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read seed file " + name, e);
		}
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	public synchronized void putFile(String name, byte[] content) {
		files.put(name, content);
	}

	public synchronized Member member(String id) {
		for (Member m : members) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Member memberByName(String username) {
		for (Member m : members) {
			if (m.username.equalsIgnoreCase(username)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Member memberByEmail(String email) {
		for (Member m : members) {
			if (!m.email.isEmpty() && m.email.equalsIgnoreCase(email)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Member memberByFacebookId(String facebookId) {
		for (Member m : members) {
			if (!m.facebookId.isEmpty() && m.facebookId.equals(facebookId)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Member memberByFacebookToken(String token) {
		List<Member> all = new ArrayList<Member>(members);
		all.addAll(facebookAccounts);
		for (Member m : all) {
			if (!m.facebookToken.isEmpty() && m.facebookToken.equals(token)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Picture picture(String id) {
		for (Picture p : pictures) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	public synchronized Category category(String id) {
		for (Category c : categories) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Link link(List<Link> list, String userId, String targetId) {
		for (Link l : list) {
			if (l.userId.equals(userId) && l.targetId.equals(targetId)) {
				return l;
			}
		}
		return null;
	}

	public synchronized Link linkById(List<Link> list, String id) {
		for (Link l : list) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	public synchronized Link addLink(List<Link> list, String userId, String targetId, String text) {
		Link l = new Link();
		l.id = newId();
		l.userId = userId;
		l.targetId = targetId;
		l.text = text;
		list.add(l);
		return l;
	}

	public synchronized int count(List<Link> list, String targetId) {
		int n = 0;
		for (Link l : list) {
			if (l.targetId.equals(targetId)) {
				n++;
			}
		}
		return n;
	}

	public synchronized int rate(String pictureId) {
		int sum = 0;
		for (Vote v : votes) {
			if (v.pictureId.equals(pictureId)) {
				sum += v.vote;
			}
		}
		return sum;
	}

	/** Removes the picture with its likes, favourites, comments and votes. */
	public synchronized void removePicture(Picture p) {
		pictures.remove(p);
		for (List<Link> list : Arrays.asList(likes, favourites, comments)) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).targetId.equals(p.id)) {
					list.remove(i);
				}
			}
		}
		for (int i = votes.size() - 1; i >= 0; i--) {
			if (votes.get(i).pictureId.equals(p.id)) {
				votes.remove(i);
			}
		}
	}

	/** Removes the member with the pictures, pic logs, links and subscriptions that are theirs or name them. */
	public synchronized void removeMember(Member m) {
		members.remove(m);
		for (Picture p : new ArrayList<Picture>(pictures)) {
			if (p.userId.equals(m.id)) {
				removePicture(p);
			}
		}
		for (int i = categories.size() - 1; i >= 0; i--) {
			if (categories.get(i).userId.equals(m.id)) {
				categories.remove(i);
			}
		}
		for (List<Link> list : Arrays.asList(follows, blocks, likes, favourites, comments, subscriptions)) {
			for (int i = list.size() - 1; i >= 0; i--) {
				Link l = list.get(i);
				if (l.userId.equals(m.id) || ((list == follows || list == blocks) && l.targetId.equals(m.id))) {
					list.remove(i);
				}
			}
		}
	}
}
