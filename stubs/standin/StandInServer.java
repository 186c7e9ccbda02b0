// Stand-in for the game's outside servers (the score server, the Graph API, the more-apps list
// and the banner server), run only by the tests and the start command on this machine. The JVM
// under test sends its HTTP through this server as a proxy (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT), so each request carries the absolute URL and its host tells which
// server was meant. Scores and friends lists are kept in memory; data comes from stubs/data/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInServer {
	static final String DATA = "stubs/data/";
	static final String XML = "text/xml; charset=utf-8", JSON = "application/json; charset=utf-8";
	static final String[] BANNER_FIELDS = {"Package", "Link", "Width", "Height", "ScreenModeIsVertical"};
	static boolean started;
	static final Map<String, Player> players = new HashMap<>();
	static final Map<String, List<String>> friends = new HashMap<>();

	static class Player {
		String id, name;
		long score, level;
		Player(String id, String name, long score, long level) { this.id = id; this.name = name; this.score = score; this.level = level; }
	}

	static int port() {
		return Integer.parseInt(System.getProperty("http.proxyPort", "18089"));
	}

	// Starts the server once per JVM. A port already bound (for example by this class in another
	// class loader of the same JVM) counts as running. The server is created on a daemon thread so
	// its dispatcher thread is a daemon too and never keeps a test JVM alive.
	public static synchronized void start() {
		if (started) return;
		loadPlayers();
		Throwable[] err = new Throwable[1];
		Thread t = new Thread(() -> {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
				s.createContext("/", StandInServer::handle);
				s.start();
			} catch (Throwable e) {
				err[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		if (err[0] != null && !(err[0] instanceof BindException)) throw new IllegalStateException("stand-in server did not start", err[0]);
		started = true;
	}

	static synchronized void loadPlayers() {
		Path f = Path.of(DATA, "players.txt");
		try {
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				String[] c = line.trim().split(";");
				if (c.length < 4 || line.startsWith("#")) continue;
				players.put(c[0].trim(), new Player(c[0].trim(), c[1].trim(), Long.parseLong(c[2].trim()), Long.parseLong(c[3].trim())));
			}
		} catch (IOException e) {
			System.err.println("stand-in server: cannot read " + f + ": " + e);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String host = u.getHost();
			String path = u.getPath() == null ? "" : u.getPath();
			Map<String, String> p = params(u.getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String action = p.getOrDefault("action", "");
			if (host.equals("www.scoreserver.example") && path.equals("/server.ashx")) {
				String reply = score(action, p);
				if (reply != null) send(ex, 200, XML, reply);
				else send(ex, 404, XML, "<AM><Result>0</Result><Error>unknown action</Error></AM>");
			} else if (host.equals("www.scoreserver.example") && path.equals("/soft/games/pika_moreapp.xml")) {
				file(ex, "moreapps.xml", XML);
			} else if (host.equals("graph.facebook.com") && path.equals("/me")) {
				// Any token that is not blank gets the same user from graph.json, unlike the Graph
				// API, which checks the token and answers with the user it belongs to.
				if (p.getOrDefault("access_token", "").trim().isEmpty())
					send(ex, 400, JSON, "{\"error\":{\"message\":\"An active access token must be used to query information about the current user.\",\"type\":\"OAuthException\",\"code\":2500}}");
				else file(ex, "graph.json", JSON);
			} else if (host.equals("graph.facebook.com") && path.matches("/[^/]+/picture")) {
				// Every user id gets the same avatar.png, sent directly with status 200, unlike
				// the Graph API, which by default answers this path with a redirect to that user's
				// own picture.
				file(ex, "avatar.png", "image/png");
			} else if (host.equals("moreapps.example") && path.equals("/server.ashx") && action.equals("ALTPMOREAPP")) {
				file(ex, "moreapps.xml", XML);
			} else if (host.equals("moreapps.example") && path.matches("/logo/[^/]+\\.png")) {
				file(ex, "logo.png", "application/octet-stream");
			} else if (host.equals("banner-server.example") && path.equals("/server.ashx") && action.equals("ADSGetBanner")) {
				send(ex, 200, XML, banner(p));
			} else if (host.equals("banner-server.example") && path.matches("/banner_[vh]\\.png")) {
				file(ex, path.substring(1), "image/png");
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found: " + u);
			}
		} catch (IllegalArgumentException e) {
			send(ex, 400, "text/plain; charset=utf-8", "bad request: " + e.getMessage());
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
		} finally {
			ex.close();
		}
	}

	// Score server actions; null for an unknown action.
	static synchronized String score(String action, Map<String, String> p) {
		String id = p.getOrDefault("userfbid", "").trim();
		if (action.equals("ZMUPSCORE")) {
			long s, l;
			try {
				s = Long.parseLong(p.getOrDefault("maxscore", "").trim());
				l = Long.parseLong(p.getOrDefault("maxlevel", "").trim());
			} catch (NumberFormatException e) {
				return "<AM><Result>0</Result></AM>";
			}
			if (id.isEmpty()) return "<AM><Result>0</Result></AM>";
			Player pl = players.computeIfAbsent(id, k -> new Player(k, "", 0, 0));
			pl.score = Math.max(pl.score, s);
			pl.level = Math.max(pl.level, l);
			String name = p.getOrDefault("fullname", "").trim();
			if (!name.isEmpty()) pl.name = name;
			return "<AM><Result>1</Result></AM>";
		} else if (action.equals("ZMUPFBFRIENDS")) {
			if (id.isEmpty()) return "<AM><Result>0</Result></AM>";
			Set<String> f = new LinkedHashSet<>();
			for (String s : p.getOrDefault("friendsfbid", "").split(";"))
				if (!s.trim().isEmpty() && !s.trim().equals(id)) f.add(s.trim());
			friends.put(id, new ArrayList<>(f));
			return "<AM><Result>1</Result><Count>" + f.size() + "</Count></AM>";
		} else if (action.equals("ZMRANKING")) {
			List<Player> all = new ArrayList<>(players.values());
			all.sort(Comparator.comparingLong((Player x) -> -x.score).thenComparingLong(x -> -x.level).thenComparing(x -> x.id));
			Player me = players.getOrDefault(id, new Player(id, "", 0, 0));
			StringBuilder b = new StringBuilder("<AM><Ranking><User>");
			el(b, "userfbid", me.id); el(b, "fullname", me.name); el(b, "maxscore", "" + me.score);
			el(b, "maxlevel", "" + me.level); el(b, "ranking", "" + rank(me));
			b.append("</User><TopAll>");
			for (Player x : all.subList(0, Math.min(10, all.size()))) entry(b, x);
			b.append("</TopAll><TopFriends>");
			List<String> mine = friends.getOrDefault(id, List.of());
			for (Player x : all) if (mine.contains(x.id)) entry(b, x);
			return b.append("</TopFriends></Ranking></AM>").toString();
		}
		return null;
	}

	static long rank(Player p) {
		return 1 + players.values().stream().filter(x -> x.score > p.score).count();
	}

	static void entry(StringBuilder b, Player x) {
		b.append("<Player>");
		el(b, "fullname", x.name); el(b, "maxscore", "" + x.score);
		el(b, "userfbid", x.id); el(b, "ranking", "" + rank(x));
		b.append("</Player>");
	}

	// Picks the first banner record of the asked screen mode whose game is not installed yet.
	static String banner(Map<String, String> p) throws Exception {
		boolean vertical = p.getOrDefault("ScreenModeIsVertical", "").trim().equalsIgnoreCase("true");
		Set<String> installed = new HashSet<>(Arrays.asList(p.getOrDefault("ListPackageInstall", "").trim().split("\\s*[,;]\\s*")));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA + "banner.xml")).getDocumentElement();
		NodeList recs = root.getElementsByTagName("Banner");
		StringBuilder b = new StringBuilder("<Banners>");
		for (int i = 0; i < recs.getLength(); i++) {
			Element r = (Element) recs.item(i);
			if (text(r, "ScreenModeIsVertical").equalsIgnoreCase("true") != vertical || installed.contains(text(r, "Package"))) continue;
			b.append("<Banner>");
			for (String f : BANNER_FIELDS) el(b, f, text(r, f));
			b.append("</Banner>");
			break;
		}
		return b.append("</Banners>").toString();
	}

	static String text(Element r, String tag) {
		NodeList n = r.getElementsByTagName(tag);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
	}

	static void el(StringBuilder b, String tag, String v) {
		String t = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
		b.append('<').append(tag).append('>').append(t).append("</").append(tag).append('>');
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null) return m;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static void file(HttpExchange ex, String name, String type) throws IOException {
		Path f = Path.of(DATA, name);
		if (Files.isRegularFile(f)) send(ex, 200, type, Files.readAllBytes(f));
		else send(ex, 404, "text/plain; charset=utf-8", "missing file " + f);
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, (type.equals(XML) ? "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body : body).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}
}
