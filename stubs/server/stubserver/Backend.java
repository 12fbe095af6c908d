// Stand-in for the app's backend (no real server can be had): the state kept in memory and every func the app sends,
// answered in the shapes the app's parsers read.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Backend {
	/** Where stored pictures and sticker packs are served (GET, port 80). */
	static final String FILES = "http://img.photoshare.example/";
	/** Where the app's upload package sends files (multipart POST, port 80); addpic answers it with each token. */
	static final String UPLOAD = "http://upload.api.example/";
	static final String TOKEN_PREFIX = "stub-token-";
	static final long DAY = 24L * 3600 * 1000;
	/** Third-party account kinds: loginwiththirdparty type 0/1/2, bindaccount and unbindaccount type 1/2/3. */
	static final String[] LOGIN_KINDS = { "sina", "qq", "weixin" };
	static final String[] BIND_KINDS = { "email", "sina", "qq", "weixin" };

	static final class User {
		int id;
		String email = "", password = "", nickname, gender = "0", signature = "", avatar = "", title = "", level = "0";
		String main, auth = UUID.randomUUID().toString().replace("-", ""), sinaToken = "";
		long created = System.currentTimeMillis();
		Set<Integer> following = new LinkedHashSet<>();
		Set<String> tags = new LinkedHashSet<>();
		Map<String, String> binds = new HashMap<>();
		Double lat, lon;
		int readUpTo;
	}

	static final class Post {
		int id, owner;
		String content;
		long created = System.currentTimeMillis();
		List<Map<String, Object>> tags = new ArrayList<>();
		String[] pics;
		long[] picTimes;
		Map<Integer, Long> votes = new LinkedHashMap<>();
		List<Comment> comments = new ArrayList<>();
	}

	static final class Comment {
		int id, post, user;
		String content;
		long created = System.currentTimeMillis();
	}

	static final class Notice {
		int id, to, actor, post, comment;
		String type;
		long created = System.currentTimeMillis();
	}

	static final class Tag {
		int id;
		String name, description = "", url = "";
		long created = System.currentTimeMillis();
		Set<Integer> fans = new LinkedHashSet<>();
	}

	private int seq;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Post> posts = new LinkedHashMap<>();
	private final Map<String, Tag> tags = new LinkedHashMap<>();
	private final List<Notice> notices = new ArrayList<>();
	/** Upload token -> {post id or 0 for an avatar, picture index or user id}. */
	private final Map<String, int[]> tokens = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Map<String, Object>> packs = new ArrayList<>();
	/** Reports, help messages and certification requests, kept as received. */
	final List<Map<String, Object>> reports = new ArrayList<>(), helps = new ArrayList<>(), attests = new ArrayList<>();

	Backend() throws IOException {
		pack("Circles", "circles", new Color[] { Color.RED, Color.ORANGE, Color.PINK }, true);
		pack("Squares", "squares", new Color[] { Color.BLUE, Color.GREEN, Color.MAGENTA }, false);
	}

	// ---------------------------------------------------------------- sticker packs, made from pictures drawn here

	private void pack(String name, String finder, Color[] colors, boolean round) throws IOException {
		String id = String.valueOf(packs.size() + 1);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry(finder + "/"));
			z.closeEntry();
			// The app's crop screen reads a pack folder as: art.png (its tab icon), <n>thumb.png and <n>hd.png.
			z.putNextEntry(new ZipEntry(finder + "/art.png"));
			z.write(png(colors[0], round, 48));
			z.closeEntry();
			for (int i = 0; i < colors.length; i++) {
				z.putNextEntry(new ZipEntry(finder + "/" + (i + 1) + "thumb.png"));
				z.write(png(colors[i], round, 32));
				z.closeEntry();
				z.putNextEntry(new ZipEntry(finder + "/" + (i + 1) + "hd.png"));
				z.write(png(colors[i], round, 64));
				z.closeEntry();
			}
		}
		files.put("emoji/" + id + ".zip", zip.toByteArray());
		files.put("emoji/" + id + "/thumb.png", png(colors[0], round, 48));
		files.put("emoji/" + id + "/pic.png", png(colors[1], round, 160));
		packs.add(o("id", id, "name", name, "description", colors.length + " " + finder, "thumb",
				FILES + "emoji/" + id + "/thumb.png", "url", FILES + "emoji/" + id + ".zip", "pic",
				FILES + "emoji/" + id + "/pic.png", "finder", finder, "author", o("id", "0", "nickname", "telreria")));
	}

	private static byte[] png(Color c, boolean round, int size) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(c);
		if (round) g.fillOval(2, 2, size - 4, size - 4);
		else g.fillRoundRect(2, 2, size - 4, size - 4, size / 4, size / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- files and uploads

	synchronized byte[] file(String key) {
		return files.get(key);
	}

	/** The upload of the app's upload package: {HTTP status, JSON answer}. */
	synchronized Object[] upload(String token, byte[] data) {
		int[] t = token == null ? null : tokens.get(token);
		if (t == null) return new Object[] { 401, o("error", "invalid token") };
		if (data == null || data.length == 0) return new Object[] { 400, o("error", "no file") };
		tokens.remove(token);
		boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		String key, shareid = "";
		if (t[0] == 0) {
			User u = users.get(t[1]);
			key = "a" + u.id + "_" + (++seq) + (png ? ".png" : ".jpg");
			u.avatar = key;
		} else {
			Post p = posts.get(t[0]);
			if (p == null) return new Object[] { 401, o("error", "post removed") };
			key = "p" + p.id + "_" + t[1] + (png ? ".png" : ".jpg");
			p.pics[t[1]] = key;
			p.picTimes[t[1]] = System.currentTimeMillis();
			shareid = String.valueOf(p.id);
		}
		files.put(key, data);
		return new Object[] { 200, o("shareid", shareid) };
	}

	/** Weibo's statuses/upload: a token Weibo's sign-in handed out posts the URL-encoded status with its picture. */
	synchronized Object[] weiboUpload(String token, String status, byte[] pic) {
		// Any token that merely starts with TOKEN_PREFIX passes here, whoever it names and however
		// old it is, whereas Weibo accepts only a live access token it issued itself.
		if (token == null || !token.startsWith(TOKEN_PREFIX)) return new Object[] { 401, o("error", "invalid_access_token", "error_code", 21332) };
		if (status == null || pic == null || pic.length == 0) return new Object[] { 400, o("error", "miss required parameter", "error_code", 10016) };
		// The status text is only checked for presence and is then dropped, whereas Weibo
		// publishes it with the picture as a new post.
		String key = "w" + (++seq) + ".png";
		files.put(key, pic);
		// The answer carries only id and original_pic, where Weibo returns the whole new status,
		// with its text, author, creation time and links to the picture in several sizes.
		return new Object[] { 200, o("id", seq, "original_pic", FILES + key) };
	}

	// ---------------------------------------------------------------- calls

	/** Answers one decoded request; null for a func the app does not send. */
	synchronized Object call(Map<String, Object> q, Map<String, String> form) {
		String func = s(q.get("func"));
		User me = users.values().stream().filter(u -> u.auth.equals(s(q.get("auth")))).findFirst().orElse(null);
		switch (func) {
		case "signup": return signup(s(q.get("nickname")), s(q.get("password")), s(q.get("email")));
		case "login": return login(s(q.get("auth")));
		case "loginwiththirdparty": return loginThirdParty(s(q.get("access_token")), s(q.get("uid")), n(q.get("type")));
		case "resetpassword":
			return byEmail(s(q.get("email"))) != null ? o("status", "ok") : o("status", "fail", "error_code", 20015);
		case "userinfo": {
			User u = s(q.get("user_id")).isEmpty() ? me : users.get(n(q.get("user_id")));
			return u == null ? o("error_code", 20015) : user(u, me);
		}
		case "help":
			helps.add(o("user", me == null ? "" : me.id, "email", s(q.get("email")), "content", s(form.get("content"))));
			return o("status", "ok");
		case "searchforuser": {
			String k = s(q.get("nickname")).toLowerCase();
			return users.values().stream().filter(u -> u.nickname.toLowerCase().contains(k)).map(u -> user(u, me))
					.collect(Collectors.toList());
		}
		case "timelinefeed": return page(visible(p -> true), n(q.get("page")), n(q.get("count")), me);
		case "recommenttimeline": {
			List<Post> l = visible(p -> true);
			l.sort(Comparator.comparingInt((Post p) -> -p.votes.size()).thenComparingInt(p -> -p.id));
			return page(l, 0, 30, me);
		}
		case "userpic": {
			int uid = s(q.get("user_id")).isEmpty() && me != null ? me.id : n(q.get("user_id"));
			return page(visible(p -> p.owner == uid), n(q.get("page")), n(q.get("count")), me);
		}
		case "uservote": {
			int uid = s(q.get("user_id")).isEmpty() && me != null ? me.id : n(q.get("user_id"));
			List<Post> l = visible(p -> p.votes.containsKey(uid));
			l.sort(Comparator.comparingLong((Post p) -> -p.votes.get(uid)));
			return page(l, n(q.get("page")), n(q.get("count")), me);
		}
		case "tagpic": {
			String name = s(q.get("tagname"));
			List<Post> l = visible(p -> hasTag(p, name));
			if (s(q.get("order")).equals("1"))
				l.sort(Comparator.comparingInt((Post p) -> -p.votes.size()).thenComparingInt(p -> -p.id));
			return page(l, n(q.get("page")), n(q.get("count")), me);
		}
		case "timelinevotelist": {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String id : s(q.get("timeline_ids")).split(",")) {
				Post p = posts.get(n(id.trim()));
				m.put(id.trim(), me != null && p != null && p.votes.containsKey(me.id));
			}
			return m;
		}
		case "timelinevoteusers": {
			Post p = posts.get(n(q.get("timeline_id")));
			if (p == null) return new ArrayList<>();
			List<Integer> ids = new ArrayList<>(p.votes.keySet());
			java.util.Collections.reverse(ids);
			return users(ids, n(q.get("page")), n(q.get("count")), me);
		}
		case "comments": {
			Post p = posts.get(n(q.get("timeline_id")));
			if (p == null) return new ArrayList<>();
			int since = n(q.get("since_id")), count = n(q.get("count"));
			List<Object> l = new ArrayList<>();
			for (int i = p.comments.size() - 1; i >= 0 && l.size() < count; i--)
				if (since <= 0 || p.comments.get(i).id < since) l.add(comment(p.comments.get(i), me));
			return l;
		}
		case "squaretag": {
			List<Object> l = new ArrayList<>();
			for (Tag t : hotTags()) {
				if (l.size() == 7) break;
				Post p = visible(x -> hasTag(x, t.name)).get(0);
				// Each entry's id names its square; the list itself runs from the last square to the first.
				l.add(0, o("id", l.size() + 1, "pic", FILES + p.pics[0], "tag", o("id", "" + t.id, "name", t.name)));
			}
			return l;
		}
		case "hottag": return hotTags().stream().limit(20).map(t -> o("name", t.name)).collect(Collectors.toList());
		case "searchtag": {
			String k = s(q.get("tagname")).toLowerCase();
			return tags.values().stream().filter(t -> t.name.toLowerCase().contains(k)).limit(20).map(t -> o("name", t.name))
					.collect(Collectors.toList());
		}
		case "taginfo": {
			Tag t = tag(s(q.get("tagname")));
			List<Post> l = visible(p -> hasTag(p, t.name));
			return o("id", "" + t.id, "name", t.name, "created_time", secs(t.created), "pic",
					l.isEmpty() ? "" : FILES + l.get(0).pics[0], "pic_ip", "", "followed",
					me != null && t.fans.contains(me.id) ? "1" : "0", "description", t.description, "url", t.url, "fanscount",
					"" + t.fans.size(), "piccount", "" + l.size());
		}
		case "tagfans": {
			Tag t = tags.values().stream().filter(x -> x.id == n(q.get("tag_id"))).findFirst().orElse(null);
			return t == null ? new ArrayList<>() : users(new ArrayList<>(t.fans), n(q.get("page")), n(q.get("count")), me);
		}
		case "followers":
		case "fans": {
			User u = s(q.get("user_id")).isEmpty() ? me : users.get(n(q.get("user_id")));
			if (u == null) return new ArrayList<>();
			List<Integer> ids = func.equals("fans") ? fans(u) : new ArrayList<>(u.following);
			java.util.Collections.reverse(ids);
			return users(ids, n(q.get("page")), n(q.get("count")), me);
		}
		case "emojilist": return packs.stream().skip((long) n(q.get("page")) * n(q.get("count"))).limit(n(q.get("count")))
				.collect(Collectors.toList());
		case "standing": return standing(n(q.get("type")), n(q.get("page")), n(q.get("count")), me);
		}
		if (!List.of("edituserinfo", "bindaccount", "unbindaccount", "userauthentication", "updatelocation", "nearuser",
				"follow", "unfollow", "recommenduser", "addpic", "timeline", "timelinewithtag", "vote", "unvote",
				"removetimeline", "report", "addcomment", "removecomment", "followtag", "unfollowtag", "remind",
				"notification", "resetnotification", "friendnotice").contains(func)) return null;
		if (me == null) return o("status", "fail", "error_code", 20015);
		return signedIn(func, q, form, me);
	}

	/** The calls that need a signed-in user. */
	private Object signedIn(String func, Map<String, Object> q, Map<String, String> form, User me) {
		switch (func) {
		case "edituserinfo": {
			String nick = s(q.get("nickname"));
			if (!nick.isEmpty() && !nick.equals(me.nickname)) {
				if (nick.length() < 2 || nick.length() > 20) return o("error_code", 20006);
				if (byNickname(nick) != null) return o("error_code", 20003);
				me.nickname = nick;
			}
			if (q.get("gender") != null) me.gender = s(q.get("gender"));
			if (form.containsKey("signature")) me.signature = form.get("signature");
			return user(me, me);
		}
		case "bindaccount": {
			int type = n(q.get("type"));
			String token = s(q.get("access_token")), uid = s(q.get("uid"));
			if (type < 0 || type > 3) return o("error_code", 2000);
			if (BIND_KINDS[type].equals(me.main)) return o("error_code", 20022);
			if (type == 0) {
				User other = byEmail(token);
				if (other != null && other != me) return o("error_code", 20023);
				me.email = token;
			} else {
				if (!token.equals(TOKEN_PREFIX + uid)) return o("error_code", 2000);
				User other = byBind(BIND_KINDS[type], uid);
				if (other != null && other != me) return o("error_code", 20023);
				me.binds.put(BIND_KINDS[type], uid);
				if (type == 1) me.sinaToken = token;
			}
			return user(me, me);
		}
		case "unbindaccount": {
			int type = n(q.get("type"));
			if (type < 1 || type > 3) return o("error_code", 2000);
			if (BIND_KINDS[type].equals(me.main)) return o("error_code", 20022);
			me.binds.remove(BIND_KINDS[type]);
			return user(me, me);
		}
		case "userauthentication": {
			Map<String, Object> a = new LinkedHashMap<>(q);
			a.remove("auth");
			a.put("user", me.id);
			attests.add(a);
			return o("status", "ok");
		}
		case "updatelocation":
			if (q.get("long") != null && q.get("lat") != null) {
				me.lon = d(q.get("long"));
				me.lat = d(q.get("lat"));
			}
			return o("status", "ok");
		case "nearuser": {
			double lon = q.get("long") != null ? d(q.get("long")) : me.lon == null ? 0 : me.lon;
			double lat = q.get("lat") != null ? d(q.get("lat")) : me.lat == null ? 0 : me.lat;
			List<Map<String, Object>> l = new ArrayList<>();
			for (User u : users.values())
				if (u != me && u.lat != null)
					l.add(o("distance", (int) Math.round(km(lat, lon, u.lat, u.lon)), "latitude", u.lat, "longitude", u.lon,
							"user", user(u, me)));
			l.sort(Comparator.comparingInt(m -> (Integer) m.get("distance")));
			return l.size() > 50 ? l.subList(0, 50) : l;
		}
		case "follow": {
			User u = users.get(n(q.get("follow_id")));
			if (u == null) return o("status", "fail", "error_code", 20015);
			if (u == me) return o("status", "fail");
			if (me.following.add(u.id)) notice(u.id, me.id, "0", 0, 0);
			return o("status", "ok");
		}
		case "unfollow": {
			User u = users.get(n(q.get("unfollow_id")));
			if (u == null) return o("status", "fail", "error_code", 20015);
			me.following.remove(u.id);
			notices.removeIf(x -> x.type.equals("0") && x.actor == me.id && x.to == u.id);
			return o("status", "ok");
		}
		case "recommenduser": {
			List<User> l = users.values().stream().filter(u -> u != me && !me.following.contains(u.id))
					.sorted(Comparator.comparingInt((User u) -> -fans(u).size()).thenComparingInt(u -> -visible(p -> p.owner == u.id).size()))
					.limit(30).collect(Collectors.toList());
			return l.stream().map(u -> user(u, me)).collect(Collectors.toList());
		}
		case "addpic": {
			List<Object> l = new ArrayList<>();
			if (s(q.get("type")).equals("avatar")) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, new int[] { 0, me.id });
				l.add(o("token", token, "url", UPLOAD));
				return l;
			}
			int count = n(q.get("count"));
			if (count < 1) return o("error_code", 1014);
			Post p = new Post();
			p.id = ++seq;
			p.owner = me.id;
			p.content = s(form.get("content"));
			p.pics = new String[count];
			p.picTimes = new long[count];
			Object tagList = parseOrNull(form.get("tag"));
			if (tagList instanceof List) for (Object x : (List<?>) tagList) {
				if (!(x instanceof Map) || s(((Map<?, ?>) x).get("name")).trim().isEmpty()) continue;
				Map<?, ?> m = (Map<?, ?>) x;
				String name = s(m.get("name")).trim();
				tag(name);
				p.tags.add(o("name", name, "dur", s(m.get("dur")), "x", n(m.get("x")), "y", n(m.get("y"))));
			}
			posts.put(p.id, p);
			for (int i = 0; i < count; i++) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, new int[] { p.id, i });
				l.add(o("token", token, "url", UPLOAD));
			}
			return l;
		}
		case "timeline": {
			List<Post> l = visible(p -> p.owner == me.id || me.following.contains(p.owner));
			return since(l, n(q.get("since_id")), n(q.get("count")), me);
		}
		case "timelinewithtag": {
			List<Post> l = visible(p -> p.tags.stream().anyMatch(t -> me.tags.contains(t.get("name"))));
			return since(l, n(q.get("since_id")), n(q.get("count")), me);
		}
		case "vote": {
			Post p = posts.get(n(q.get("timeline_id")));
			if (p == null) return o("status", "fail");
			if (!p.votes.containsKey(me.id)) {
				p.votes.put(me.id, System.currentTimeMillis());
				if (p.owner != me.id) notice(p.owner, me.id, "1", p.id, 0);
			}
			return o("status", "ok");
		}
		case "unvote": {
			Post p = posts.get(n(q.get("timeline_id")));
			if (p == null) return o("status", "fail");
			p.votes.remove(me.id);
			notices.removeIf(x -> x.type.equals("1") && x.actor == me.id && x.post == p.id);
			return o("status", "ok");
		}
		case "removetimeline": {
			Post p = posts.get(n(q.get("timeline_id")));
			if (p == null || p.owner != me.id) return o("status", "fail");
			posts.remove(p.id);
			notices.removeIf(x -> x.post == p.id);
			return o("status", "ok");
		}
		case "report":
			reports.add(o("user", me.id, "objid", s(q.get("objid")), "type", s(q.get("type"))));
			return o("status", "ok");
		case "addcomment": {
			Post p = posts.get(n(q.get("timeline_id")));
			String content = s(form.get("content"));
			if (p == null || content.trim().isEmpty()) return o("status", "fail");
			Comment c = new Comment();
			c.id = ++seq;
			c.post = p.id;
			c.user = me.id;
			c.content = content;
			p.comments.add(c);
			if (p.owner != me.id) notice(p.owner, me.id, "2", p.id, c.id);
			Matcher mt = Pattern.compile("@(\\S+)").matcher(content);
			Set<Integer> told = new LinkedHashSet<>(List.of(p.owner, me.id));
			while (mt.find()) {
				User u = byNickname(mt.group(1));
				if (u != null && told.add(u.id)) notice(u.id, me.id, "4", p.id, c.id);
			}
			return comment(c, me);
		}
		case "removecomment": {
			for (Post p : posts.values())
				for (Comment c : p.comments)
					if (c.id == n(q.get("comment_id"))) {
						if (c.user != me.id && p.owner != me.id) return o("status", "fail");
						p.comments.remove(c);
						notices.removeIf(x -> x.comment == c.id);
						return o("status", "ok");
					}
			return o("status", "fail");
		}
		case "followtag":
			tag(s(q.get("tagname"))).fans.add(me.id);
			me.tags.add(s(q.get("tagname")));
			return o("status", "ok");
		case "unfollowtag": {
			Tag t = tags.get(s(q.get("tagname")));
			if (t == null) return o("status", "fail");
			t.fans.remove(me.id);
			me.tags.remove(t.name);
			return o("status", "ok");
		}
		case "remind":
			return o("notification_count", (int) notices.stream().filter(x -> x.to == me.id && x.id > me.readUpTo).count());
		case "resetnotification":
			for (Notice x : notices) if (x.to == me.id) me.readUpTo = Math.max(me.readUpTo, x.id);
			return o("status", "ok");
		case "notification": {
			int since = n(q.get("since_id")), count = n(q.get("count"));
			List<Object> l = new ArrayList<>();
			for (int i = notices.size() - 1; i >= 0 && l.size() < count; i--) {
				Notice x = notices.get(i);
				if (x.to == me.id && (since <= 0 || x.id < since)) l.add(notice(x, me, false));
			}
			return l;
		}
		case "friendnotice": return friendNotice(me, n(q.get("since_id")), n(q.get("count")));
		}
		return null;
	}

	/**
	 * What the people I follow did: follows (a "fans" entry) and likes, where likes in a row by one person become one
	 * "group" entry. An entry's cursor is its first notice's id, so a group lists its notices oldest first.
	 */
	private List<Object> friendNotice(User me, int since, int count) {
		List<Object> l = new ArrayList<>();
		List<Notice> run = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0; i--) {
			Notice x = notices.get(i);
			if (!me.following.contains(x.actor) || x.type.compareTo("1") > 0 || (since > 0 && x.id >= since)) continue;
			if (!run.isEmpty() && (x.type.equals("0") || run.get(0).actor != x.actor)) {
				if (l.size() == count) return l;
				l.add(friendEntry(run, me));
				run.clear();
			}
			if (x.type.equals("0")) {
				if (l.size() == count) return l;
				l.add(notice(x, me, true));
			} else {
				run.add(0, x);
			}
		}
		if (!run.isEmpty() && l.size() < count) l.add(friendEntry(run, me));
		return l;
	}

	private Object friendEntry(List<Notice> run, User me) {
		if (run.size() == 1) return notice(run.get(0), me, true);
		return o("group", run.stream().map(x -> notice(x, me, true)).collect(Collectors.toList()));
	}

	/** Rankings by the likes a user's photos got: type 0 this week, 1 this month, 2 all time. */
	private Object standing(int type, int page, int count, User me) {
		long now = System.currentTimeMillis(), span = type == 0 ? 7 * DAY : type == 1 ? 30 * DAY : Long.MAX_VALUE / 4;
		List<int[]> cur = ranking(now - span, now), pre = ranking(now - 2 * span, now - (type == 2 ? 7 * DAY : span));
		List<Object> ranks = new ArrayList<>();
		Map<String, Object> self = o("prerank", "-1", "rank", "-1", "value", 0, "user", me == null ? o() : user(me, me));
		for (int i = 0; i < cur.size(); i++) {
			int[] r = cur.get(i);
			Map<String, Object> e = o("prerank", preRank(pre, r[0]), "rank", "" + (i + 1), "value", r[1], "user",
					user(users.get(r[0]), me));
			if (i >= page * count && ranks.size() < count) ranks.add(e);
			if (me != null && r[0] == me.id) self = e;
		}
		return o("self", self, "ranks", ranks);
	}

	private static String preRank(List<int[]> pre, int uid) {
		for (int i = 0; i < pre.size(); i++) if (pre.get(i)[0] == uid) return "" + (i + 1);
		return "-1";
	}

	private List<int[]> ranking(long from, long to) {
		Map<Integer, Integer> v = new HashMap<>();
		for (Post p : visible(p -> true))
			for (long t : p.votes.values()) if (t >= from && t < to) v.merge(p.owner, 1, Integer::sum);
		List<int[]> l = new ArrayList<>();
		v.forEach((k, c) -> l.add(new int[] { k, c }));
		l.sort(Comparator.comparingInt((int[] a) -> -a[1]).thenComparingInt(a -> a[0]));
		return l;
	}

	// ---------------------------------------------------------------- accounts

	private Object signup(String nickname, String password, String email) {
		if (byEmail(email) != null) return o("error_code", 20001);
		if (nickname.length() < 2 || nickname.length() > 20) return o("error_code", 20006);
		if (byNickname(nickname) != null) return o("error_code", 20003);
		if (password.length() < 8) return o("error_code", 20016);
		User u = newUser(nickname, "email");
		u.email = email;
		u.password = password;
		return user(u, u);
	}

	private Object login(String auth) {
		String s;
		try {
			s = new String(Base64.getDecoder().decode(auth), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return o("error_code", 20015);
		}
		int amp = s.indexOf('&');
		User u = amp < 0 ? null : byEmail(s.substring(0, amp));
		if (u == null || u.password.isEmpty()) return o("error_code", 20015);
		return u.password.equals(s.substring(amp + 1)) ? user(u, u) : o("error_code", 20005);
	}

	private Object loginThirdParty(String token, String uid, int type) {
		if (type < 0 || type > 2 || uid.isEmpty() || !token.equals(TOKEN_PREFIX + uid))
			return o("error_code", 2000);
		String kind = LOGIN_KINDS[type];
		User u = byBind(kind, uid);
		if (u == null) {
			String nick = kind + "_" + uid;
			for (int i = 2; byNickname(nick) != null; i++) nick = kind + "_" + uid + "_" + i;
			u = newUser(nick, kind);
			u.binds.put(kind, uid);
		}
		if (type == 0) u.sinaToken = token;
		return user(u, u);
	}

	private User newUser(String nickname, String main) {
		User u = new User();
		u.id = ++seq;
		u.nickname = nickname;
		u.main = main;
		users.put(u.id, u);
		return u;
	}

	private User byEmail(String email) {
		return email.isEmpty() ? null
				: users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	private User byNickname(String nick) {
		return users.values().stream().filter(u -> u.nickname.equals(nick)).findFirst().orElse(null);
	}

	private User byBind(String kind, String uid) {
		return users.values().stream().filter(u -> uid.equals(u.binds.get(kind))).findFirst().orElse(null);
	}

	private List<Integer> fans(User u) {
		return users.values().stream().filter(x -> x.following.contains(u.id)).map(x -> x.id).collect(Collectors.toList());
	}

	private Tag tag(String name) {
		return tags.computeIfAbsent(name, k -> {
			Tag t = new Tag();
			t.id = ++seq;
			t.name = k;
			// Each tag has a web page of its own, served with the pictures.
			t.url = FILES + "tag/" + t.id + ".html";
			files.put("tag/" + t.id + ".html", ("<html><head><title>" + k + "</title></head><body><h1>" + k + "</h1></body></html>")
					.getBytes(StandardCharsets.UTF_8));
			return t;
		});
	}

	/** Tags of posted photos, most photos (then most fans) first. */
	private List<Tag> hotTags() {
		Map<String, Integer> c = new HashMap<>();
		for (Post p : visible(p -> true)) for (Map<String, Object> t : p.tags) c.merge(s(t.get("name")), 1, Integer::sum);
		return tags.values().stream().filter(t -> c.containsKey(t.name))
				.sorted(Comparator.comparingInt((Tag t) -> -c.get(t.name)).thenComparingInt(t -> -t.fans.size()))
				.collect(Collectors.toList());
	}

	private static boolean hasTag(Post p, String name) {
		return p.tags.stream().anyMatch(t -> name.equals(t.get("name")));
	}

	/** Posts with at least their cover uploaded, newest first. */
	private List<Post> visible(java.util.function.Predicate<Post> f) {
		List<Post> l = new ArrayList<>();
		for (Post p : posts.values()) if (p.pics[0] != null && f.test(p)) l.add(0, p);
		return l;
	}

	private void notice(int to, int actor, String type, int post, int comment) {
		Notice x = new Notice();
		x.id = ++seq;
		x.to = to;
		x.actor = actor;
		x.type = type;
		x.post = post;
		x.comment = comment;
		notices.add(x);
	}

	// ---------------------------------------------------------------- answers

	private Map<String, Object> user(User u, User viewer) {
		String av = u.avatar.isEmpty() ? "" : FILES + u.avatar;
		int received = 0;
		for (Post p : visible(p -> p.owner == u.id)) received += p.votes.size();
		Map<String, Object> m = o("id", "" + u.id, "nickname", u.nickname, "avatar", av, "avatar_big", av, "avatar_small", av,
				"avatar_hd", av, "integral", received, "level", u.level, "gender", u.gender, "title", u.title, "signature",
				u.signature, "created_time", secs(u.created), "relation", relation(viewer, u), "fans", "" + fans(u).size(),
				"followers", "" + u.following.size(), "votecount", "" + visible(p -> p.votes.containsKey(u.id)).size(),
				"piccount", "" + visible(p -> p.owner == u.id).size(), "sync",
				o("email", u.email.isEmpty() ? 0 : 1, "qq", u.binds.containsKey("qq") ? 1 : 0, "sina",
						u.binds.containsKey("sina") ? 1 : 0, "weixin", u.binds.containsKey("weixin") ? 1 : 0));
		if (u == viewer) {
			m.put("email", u.email);
			m.put("auth", u.auth);
			if (u.binds.containsKey("sina")) m.put("sina", o("access_token", u.sinaToken, "uid", u.binds.get("sina")));
		}
		return m;
	}

	private String relation(User viewer, User u) {
		if (viewer == null || viewer == u) return "";
		boolean a = viewer.following.contains(u.id), b = u.following.contains(viewer.id);
		return a && b ? "friend" : a ? "followed" : b ? "fans" : "none";
	}

	private Map<String, Object> event(Post p, User viewer) {
		List<Object> tagList = new ArrayList<>(), pics = new ArrayList<>();
		for (Map<String, Object> t : p.tags) {
			Tag tag = tag(s(t.get("name")));
			Map<String, Object> m = new LinkedHashMap<>(t);
			m.put("url", tag.url);
			m.put("description", tag.description);
			tagList.add(m);
		}
		for (int i = 0; i < p.pics.length; i++) {
			if (p.pics[i] == null) continue;
			String url = FILES + p.pics[i];
			pics.add(o("id", p.id + "_" + i, "cover", i == 0, "url_large", url, "url_thumbnail", url, "url_middle", url,
					"url_small", url, "url", url, "created_time", secs(p.picTimes[i])));
		}
		return o("id", "" + p.id, "content", p.content, "votecount", p.votes.size(), "commentcount", p.comments.size(),
				"shareid", "" + p.id, "created_time", secs(p.created), "tags", tagList, "pic", pics, "user",
				user(users.get(p.owner), viewer));
	}

	private Map<String, Object> comment(Comment c, User viewer) {
		return o("id", "" + c.id, "content", c.content, "created_time", secs(c.created), "timeline_id", "" + c.post, "user",
				user(users.get(c.user), viewer));
	}

	/** One notice; in the friends' feed a follow's "fans" is the one followed, in my notifications it is the follower. */
	private Map<String, Object> notice(Notice x, User viewer, boolean friendFeed) {
		Post p = posts.get(x.post);
		String[] names = { "follow", "vote", "comment", "", "reply" };
		Map<String, Object> m = o("id", "" + x.id, "objid", "" + (x.type.equals("0") ? x.actor : x.type.equals("1") ? x.post : x.comment),
				"type", x.type, "typename", names[Integer.parseInt(x.type)], "created_time", secs(x.created), "user",
				user(users.get(x.actor), viewer));
		if (x.type.equals("0")) m.put("fans", user(users.get(friendFeed ? x.to : x.actor), viewer));
		else if (x.type.equals("1"))
			m.put("vote", o("created_time", secs(x.created), "timeline", event(p, viewer), "user", user(users.get(x.actor), viewer)));
		else {
			Comment c = p.comments.stream().filter(y -> y.id == x.comment).findFirst().get();
			m.put("comment", comment(c, viewer));
			m.put("timeline", event(p, viewer));
		}
		return m;
	}

	private List<Object> page(List<Post> l, int page, int count, User viewer) {
		return l.stream().skip((long) Math.max(page, 0) * count).limit(count).map(p -> event(p, viewer))
				.collect(Collectors.toList());
	}

	private List<Object> since(List<Post> l, int since, int count, User viewer) {
		return l.stream().filter(p -> since <= 0 || p.id < since).limit(count).map(p -> event(p, viewer))
				.collect(Collectors.toList());
	}

	private List<Object> users(List<Integer> ids, int page, int count, User viewer) {
		return ids.stream().skip((long) Math.max(page, 0) * count).limit(count).map(id -> user(users.get(id), viewer))
				.collect(Collectors.toList());
	}

	// ---------------------------------------------------------------- small helpers

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String s(Object v) {
		return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? "" + ((Double) v).longValue() : v.toString();
	}

	static int n(Object v) {
		try {
			return (int) Double.parseDouble(s(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(Object v) {
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s(v));
	}

	static String secs(long millis) {
		return String.valueOf(millis / 1000);
	}

	private static Object parseOrNull(String text) {
		try {
			return text == null || text.isEmpty() ? null : Json.parse(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
