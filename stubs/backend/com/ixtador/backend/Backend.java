/*
 * Backend replacement for the app's server (test source; JDK only, fastjson for JSON).
 *
 * Start:  Backend.start() (idempotent) listens on 127.0.0.1:80 (system property backend.address names another loopback address) (http) and 127.0.0.1:443 (https, key
 *         from the JKS at system property backend.keystore, default target/backend.jks, password
 *         "changeit"). The JVM reaches it with -Djdk.net.hosts.file=stubs/hosts and trusts it with
 *         -Djavax.net.ssl.trustStore=target/backend.jks. Backend.stop() closes both.
 *         It reads HTTP/1.1 itself from plain (SSL)ServerSockets, one request per connection: the
 *         JDK's HttpServer refuses a request line such as "POST //common/intro", which the app sends.
 * State:  State.reset() reloads stubs/backend/seed.json (system property backend.seed) and drops
 *         every change; the first request loads it when nobody did.
 * SMS:    Backend.lastSmsCode(mobile) is the last code "sent" to that mobile (also logged).
 * Calls:  Backend.calls() lists "family ac" of every API request answered so far; Backend.dump(key)
 *         is the JSON text of one state key. Another class loader's copy of Backend (a second
 *         Robolectric sandbox) finds the running one through System.getProperties() "backend.bridge"
 *         and forwards start/stop/reset/lastSmsCode/calls/dump (and OrderApi's payer and merchant
 *         hooks, CommonApi.release, whileHeld) to it.
 *
 * Requests: the host is ignored; "//" collapses, the trailing "/" goes. API paths are
 * passport/<x>, service/<x> (family "passport/<x>", "service/<x>"), and common/<x>, v1/<x>, v2/<x>,
 * v2_2/<x>, v2_4/<x>, v3/<x> (family "<x>": the prefix is dropped, so old screens reach the v3
 * handler). Query string and body (urlencoded, multipart/form-data) merge into Req.params; files go
 * to Req.files. Dispatch is on (family, ac); a family missing that ac tries its alias family
 * (user → mine, mine → user, twomessage → message); the LOOSE acs (url tail unknown) match any family.
 * Answer: {"errorCode":"0","errorMsg":"ok","responseData":<what the handler returned>}, or
 * {"errorCode":code,"errorMsg":msg} for a Fail; unknown requests answer code "404".
 * Other paths: /img/<name>.png a generated placeholder PNG, /upload/<file> an uploaded file, the
 * download url of a published version its package (CommonApi.release), any other path a plain HTML
 * page (pages registered with onPage(prefix, handler) first).
 *
 * Adding handlers: a class with "static void register()" calling
 *     Backend.on("experience", "detail", r -> { JSONObject u = r.user(); ... return data; });
 * listed in GROUPS below. Handlers run one at a time (under LOCK) and use State's lists/helpers;
 * Req.p(name) reads a parameter ("" when absent), Req.needUser() answers "400" for no user,
 * Req.pageOf(list) makes {total, cnt, curpage, pagecnt, list} of 10 a page, Req.msg replaces
 * errorMsg "ok". Shared row shapes (ExperienceBean, PostItemBean, StatusBean, DreamBean,
 * UserDataBean, SearchUserBean, share_date) come from Beans and State.userData/searchUser; likes
 * from State.isFav/favCount, comments from State.comments/commentCount, notices via State.notify.
 * Groups: CommonApi (ad, start lists, version, advice), AccountApi (passport, profile, user, device,
 * mine userinfo/myUreadCount, friendships, recommenduser), CommunityApi (comment, del, favorite,
 * feed, status, share, topic, thumb, dream, tag, mine/user content lists), MessageApi (message,
 * notification, news); ExperienceApi, OrderApi, LifeApi, SearchApi the rest.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
	public static final Object LOCK = new Object();

	/** The handler groups; each has static void register(). */
	static final String[] GROUPS = { "CommonApi", "AccountApi", "CommunityApi", "MessageApi", "ExperienceApi", "OrderApi",
			"LifeApi", "SearchApi" };

	static final Map<String, Handler> handlers = new HashMap<String, Handler>();
	static final Map<String, Handler> pages = new LinkedHashMap<String, Handler>();
	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	static final Map<String, String> ALIAS = new HashMap<String, String>();
	/** acs whose url tail the app leaves to missing classes: any family reaches their one handler. */
	static final java.util.Set<String> LOOSE = new java.util.HashSet<String>(java.util.Arrays.asList("user_area", "list_experience",
			"txzone", "userDefaultBg", "check", "carousel"));
	static {
		ALIAS.put("user", "mine");
		ALIAS.put("mine", "user");
		ALIAS.put("twomessage", "message");
	}
	static ServerSocket http;
	static ServerSocket https;
	static ExecutorService pool;
	static boolean registered;

	/** Register the handler of (family, ac); ac "" for requests without ac. */
	public static void on(String family, String ac, Handler h) {
		handlers.put(family + " " + ac, h);
	}

	/** Register an HTML page handler for paths starting with prefix (it returns the page text). */
	public static void onPage(String prefix, Handler h) {
		pages.put(prefix, h);
	}

	@SuppressWarnings("unchecked")
	public static String lastSmsCode(String mobile) {
		if (bridge() != null)
			return (String) ((Function<Object, Object>) bridge().get("sms")).apply(mobile);
		synchronized (LOCK) {
			return State.lastSms.get(mobile);
		}
	}

	@SuppressWarnings("unchecked")
	public static List<String> calls() {
		if (bridge() != null)
			return (List<String>) ((Function<Object, Object>) bridge().get("calls")).apply(null);
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	/** The JSON text of one top-level state key (e.g. "orders"), for tests. */
	@SuppressWarnings("unchecked")
	public static String dump(String key) {
		if (bridge() != null)
			return (String) ((Function<Object, Object>) bridge().get("dump")).apply(key);
		synchronized (LOCK) {
			State.ensure();
			return JSON.toJSONString(State.db.get(key), SerializerFeature.DisableCircularReferenceDetect);
		}
	}

	/** Runs r while no request is answered (a slow network), for tests. */
	@SuppressWarnings("unchecked")
	public static void whileHeld(Runnable r) {
		if (bridge() != null) {
			((Function<Object, Object>) bridge().get("hold")).apply(r);
			return;
		}
		synchronized (LOCK) {
			r.run();
		}
	}

	/**
	 * The running copy of this class in another class loader (each Robolectric sandbox loads its
	 * own), or null when this copy runs the server or none runs: that copy holds the ports, so this
	 * one reaches it through JDK-typed functions kept in the system properties as "backend.bridge".
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> bridge() {
		if (http != null)
			return null;
		Object b = System.getProperties().get("backend.bridge");
		return b instanceof Map ? (Map<String, Object>) b : null;
	}

	public static synchronized void start() {
		if (http != null || bridge() != null)
			return;
		System.setProperty("java.awt.headless", "true");
		register();
		synchronized (LOCK) {
			State.ensure();
		}
		try {
			pool = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			});
			http = new ServerSocket();
			http.setReuseAddress(true);
			http.bind(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 80), 50);
			listen(http);
			File ks = new File(System.getProperty("backend.keystore", "target/backend.jks"));
			if (ks.exists()) {
				char[] pw = "changeit".toCharArray();
				KeyStore store = KeyStore.getInstance("JKS");
				InputStream in = new FileInputStream(ks);
				try {
					store.load(in, pw);
				} finally {
					in.close();
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(store, pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				https = ssl.getServerSocketFactory().createServerSocket();
				https.setReuseAddress(true);
				https.bind(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 443), 50);
				listen(https);
			} else {
				System.out.println("[backend] no keystore at " + ks.getAbsolutePath() + ": https not served");
			}
			Map<String, Object> b = new HashMap<String, Object>();
			b.put("sms", (Function<Object, Object>) m -> lastSmsCode((String) m));
			b.put("calls", (Function<Object, Object>) x -> calls());
			b.put("dump", (Function<Object, Object>) k -> dump((String) k));
			b.put("reset", (Runnable) State::reset);
			b.put("orders", (Function<Object, Object>) a -> OrderApi.hook((String[]) a));
			b.put("exper", (Function<Object, Object>) a -> ExperienceApi.hook((String[]) a));
			b.put("hold", (Function<Object, Object>) r -> {
				whileHeld((Runnable) r);
				return null;
			});
			b.put("release", (Function<Object, Object>) a -> {
				Object[] x = (Object[]) a;
				CommonApi.release((String) x[0], (String) x[1], (String) x[2], (byte[]) x[3], (String[]) x[4]);
				return null;
			});
			b.put("stop", (Runnable) Backend::stop);
			System.getProperties().put("backend.bridge", b);
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("backend start", e);
		}
	}

	public static synchronized void stop() {
		if (bridge() != null) {
			((Runnable) bridge().get("stop")).run();
			return;
		}
		if (http == null && https == null)
			return;
		System.getProperties().remove("backend.bridge");
		for (ServerSocket s : new ServerSocket[] { http, https })
			try {
				if (s != null)
					s.close();
			} catch (Exception ignored) {
			}
		if (pool != null)
			pool.shutdownNow();
		http = null;
		https = null;
		pool = null;
	}

	static void listen(final ServerSocket server) {
		final ExecutorService p = pool;
		p.execute(() -> {
			while (!server.isClosed()) {
				try {
					final Socket s = server.accept();
					p.execute(() -> exchange(s));
				} catch (Exception e) {
					if (!server.isClosed())
						e.printStackTrace();
				}
			}
		});
	}

	static void register() {
		if (registered)
			return;
		registered = true;
		for (String g : GROUPS) {
			try {
				Class.forName(Backend.class.getPackage().getName() + "." + g).getDeclaredMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// that group is not written yet
			} catch (Exception e) {
				throw new IllegalStateException("backend register " + g, e);
			}
		}
	}

	// ---- one exchange ----

	/** One HTTP/1.1 request on a connection (answered with Connection: close). */
	static void exchange(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			if (line == null || line.length() == 0)
				return;
			Map<String, String> headers = new HashMap<String, String>();
			String h;
			while ((h = readLine(in)) != null && h.length() > 0) {
				int c = h.indexOf(':');
				if (c > 0)
					headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
			}
			String[] rl = line.split(" ");
			if (rl.length < 2) {
				write(out, 400, "text/plain; charset=UTF-8", "bad request".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body;
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				int n;
				while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
					b.write(readN(in, n));
					readLine(in);
				}
				while ((h = readLine(in)) != null && h.length() > 0)
					;
				body = b.toByteArray();
			} else {
				String cl = headers.get("content-length");
				body = readN(in, cl == null ? 0 : Integer.parseInt(cl.trim()));
			}
			Object[] r = respond(rl[0], rl[1], headers.get("content-type"), body);
			write(out, (Integer) r[0], (String) r[1], (byte[]) r[2]);
		} catch (Exception e) {
			if (!(e instanceof java.net.SocketException) && !(e instanceof javax.net.ssl.SSLException))
				e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** The path of a request-line target or a url: without scheme, host, query and outer slashes, decoded. */
	static String path(String target) {
		if (target.startsWith("http://") || target.startsWith("https://"))
			target = target.replaceFirst("^https?://[^/]*", "");
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
		while (path.startsWith("/"))
			path = path.substring(1);
		while (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return dec(path.replace("+", "%2B"));
	}

	/** {status, content type, bytes} for a request; target is the request-line target. */
	static Object[] respond(String method, String target, String contentType, byte[] body) {
		try {
			int q = target.indexOf('?');
			String query = q < 0 ? null : target.substring(q + 1);
			String path = path(target);
			if (path.startsWith("img/"))
				return new Object[] { 200, "image/png", placeholder(path.substring(4)) };
			if (path.startsWith("upload/")) {
				Req.Upload u;
				synchronized (LOCK) {
					u = State.uploads.get(path.substring(7));
				}
				if (u == null)
					return new Object[] { 404, "text/plain; charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8) };
				return new Object[] { 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", u.bytes };
			}
			synchronized (LOCK) {
				if (State.packages.containsKey(path))
					return new Object[] { 200, "application/vnd.android.package-archive", State.packages.get(path) };
			}
			Req r = new Req();
			r.method = method;
			r.path = path;
			String[] seg = path.split("/");
			boolean api = seg.length >= 2 && seg[0].matches("passport|service|common|v1|v2|v2_2|v2_4|v3");
			if (api) {
				if (seg[0].equals("passport") || seg[0].equals("service")) {
					r.prefix = "";
					r.family = seg[0] + "/" + seg[1];
				} else {
					r.prefix = seg[0];
					r.family = seg[1];
				}
			}
			parseQuery(query, r.params);
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data"))
				parseMultipart(contentType, body, r);
			else
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			r.ac = r.p("ac");
			if (!api)
				return new Object[] { 200, "text/html; charset=UTF-8", page(r).getBytes(StandardCharsets.UTF_8) };
			return new Object[] { 200, "text/plain; charset=UTF-8", answer(r).getBytes(StandardCharsets.UTF_8) };
		} catch (Throwable e) {
			e.printStackTrace();
			return new Object[] { 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8) };
		}
	}

	static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static byte[] readN(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		int off = 0;
		while (off < n) {
			int k = in.read(b, off, n - off);
			if (k < 0)
				throw new java.io.EOFException("body cut short");
			off += k;
		}
		return b;
	}

	static void write(OutputStream out, int status, String type, byte[] bytes) throws Exception {
		String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : status == 400 ? "Bad Request" : "Error";
		String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	/** The envelope text for an API request. */
	static String answer(Req r) {
		Handler h = lookup(r.family, r.ac);
		calls.add(r.family + " " + r.ac);
		JSONObject env = new JSONObject(true);
		if (h == null) {
			System.out.println("[backend] no handler: " + r);
			env.put("errorCode", "404");
			env.put("errorMsg", "未知请求 " + r.path + " " + r.ac);
			return JSON.toJSONString(env);
		}
		try {
			Object data;
			synchronized (LOCK) {
				State.ensure();
				data = h.handle(r);
			}
			env.put("errorCode", "0");
			env.put("errorMsg", r.msg == null ? "ok" : r.msg);
			env.put("responseData", data == null ? new JSONObject() : data);
		} catch (Fail f) {
			env.put("errorCode", f.code);
			env.put("errorMsg", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			env.put("errorCode", "500");
			env.put("errorMsg", "服务器错误 " + e);
		}
		return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
	}

	static Handler lookup(String family, String ac) {
		Handler h = handlers.get(family + " " + ac);
		if (h == null && ALIAS.containsKey(family))
			h = handlers.get(ALIAS.get(family) + " " + ac);
		if (h == null && LOOSE.contains(ac)) {
			Handler only = null;
			int n = 0;
			for (Map.Entry<String, Handler> e : handlers.entrySet())
				if (e.getKey().endsWith(" " + ac)) {
					only = e.getValue();
					n++;
				}
			if (n == 1)
				h = only;
		}
		return h;
	}

	/** An HTML page: a registered page handler, else a plain page naming the path. */
	static String page(Req r) throws Exception {
		for (Map.Entry<String, Handler> e : pages.entrySet())
			if (r.path.startsWith(e.getKey())) {
				synchronized (LOCK) {
					State.ensure();
					return String.valueOf(e.getValue().handle(r));
				}
			}
		return html("页面", "<p>" + esc(r.path) + "</p>");
	}

	/** A small HTML page. */
	public static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
				+ "</h1>" + body + "</body></html>";
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- parsing ----

	static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.length() == 0)
			return;
		String[] parts = q.split("&");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i];
			int eq = p.indexOf('=');
			String k = dec(eq < 0 ? p : p.substring(0, eq));
			// WebviewActivity appends webview_url raw and last: the rest is its value
			if (k.equals("webview_url") && eq >= 0) {
				StringBuilder v = new StringBuilder(p.substring(eq + 1));
				for (i++; i < parts.length; i++)
					v.append('&').append(parts[i]);
				into.put(k, v.toString());
				return;
			}
			if (k.length() > 0)
				into.put(k, eq < 0 ? "" : dec(p.substring(eq + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void parseMultipart(String ct, byte[] body, Req r) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
		if (!m.find())
			return;
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next - 2; // CRLF before the next delimiter
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (hdrEnd < 0 || hdrEnd > end)
				break;
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[Math.max(0, end - hdrEnd - 4)];
			System.arraycopy(body, hdrEnd + 4, content, 0, content.length);
			String name = attr(headers, "name");
			String filename = attr(headers, "filename");
			if (name != null) {
				if (filename != null) {
					Req.Upload u = new Req.Upload();
					u.field = name;
					u.filename = filename;
					Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
					u.contentType = t.find() ? t.group(1).trim() : "application/octet-stream";
					u.bytes = content;
					r.files.put(name, u);
				} else {
					r.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	static String attr(String headers, String name) {
		Matcher m = Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- images ----

	/** A plain PNG for an image name; "<word>_<w>x<h>" gives its size, else 300x200. */
	static byte[] placeholder(String name) throws Exception {
		int w = 300, h = 200;
		Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})").matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int c = name.hashCode();
		g.setColor(new Color(120 + (c & 0x7f), 120 + ((c >> 8) & 0x7f), 120 + ((c >> 16) & 0x7f)));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.drawRect(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
