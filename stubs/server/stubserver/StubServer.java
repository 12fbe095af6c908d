// Stand-in for the app's backend (no real server can be had): it listens on 127.0.0.1 port 80 (HTTP) and 443 (HTTPS),
// undoes the request encoding of the app's http/StringDecoder, hands each call to Backend, takes the uploads of the
// app's upload package and serves stored pictures and sticker packs. It also stands in for Weibo's picture post
// (upload.api.weibo.com/2/statuses/upload.json), which the app's Weibo share sends. stubs/hosts points the app's hosts here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	/** The key of the app's http/StringDecoder. */
	static final char[] KEY = "telreria".toCharArray();
	/** The HTTPS hosts the app names: its attestation host, and the host its logins go to. */
	static final String HTTPS_HOST = "api.sample-service.example";
	static final String LOGIN_HOST = "api.photoshare.example";
	/** Weibo's host for a picture post. */
	static final String WEIBO_HOST = "upload.api.weibo.com";
	static final String STARTED = "stubserver.started";
	static final List<String> SIGN_INS = List.of("login", "loginwiththirdparty");

	private static Backend backend;

	private StubServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once per JVM. The flag lives in the system properties, so a second class loader (a test sandbox)
	 * that loads this class again does not start a second one.
	 */
	public static void start() throws Exception {
		synchronized (System.getProperties()) {
			if (System.getProperty(STARTED) != null) return;
			// The keystore is made first: the JVM's default SSL context reads it as its trust store once, at first use.
			String ks = System.getProperty("stub.keystore", "stub-server.p12");
			if (!new File(ks).exists()) makeKeystore(ks);
			backend = new Backend();
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (java.net.BindException e) {
				// Another JVM's stand-in already answers on these ports (tests running side by side): use that one.
				System.setProperty(STARTED, "true");
				return;
			}
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StubServer::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			System.setProperty(STARTED, "true");
		}
	}

	private static void makeKeystore(String path) throws Exception {
		File f = new File(path).getAbsoluteFile();
		f.getParentFile().mkdirs();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		// keytool -genkeypair makes a single self-signed RSA certificate whose subject alternative
		// names cover all three hosts, so a client accepts it only if it trusts this keystore; the
		// real Weibo upload host instead presents a certificate issued by a public certificate
		// authority.
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=" + HTTPS_HOST, "-ext", "SAN=dns:" + HTTPS_HOST + ",dns:" + LOGIN_HOST + ",dns:" + WEIBO_HOST, "-storetype", "PKCS12",
				"-keystore", f.getPath(), "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
	}

	private static SSLContext sslContext(String path) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Undoes StringDecoder: the same XOR walk over the characters, then standard Base64. */
	static String decodeRequest(String s) {
		char[] in = s.toCharArray();
		char[] out = new char[in.length];
		int i = in.length % KEY.length;
		for (int j = 0; j < in.length; j++) {
			out[j] = (char) (in[j] ^ KEY[i]);
			if (++i == KEY.length || j == in.length / 3 + 11) i = 0;
		}
		return new String(Base64.getDecoder().decode(new String(out)), StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (method.equals("GET")) {
				byte[] file = backend.file(ex.getRequestURI().getPath().substring(1));
				if (file == null) send(ex, 404, "text/plain", "not found".getBytes());
				else send(ex, 200, mime(ex.getRequestURI().getPath()), file);
			} else if (method.equals("POST") && type.startsWith("multipart/form-data")) {
				Map<String, Object> parts = multipart(ex.getRequestBody().readAllBytes(), type);
				Object[] r = ex.getRequestURI().getPath().equals("/2/statuses/upload.json")
						? backend.weiboUpload((String) parts.get("access_token"), (String) parts.get("status"), (byte[]) parts.get("pic"))
						: backend.upload((String) parts.get("token"), (byte[]) parts.get("file"));
				send(ex, (Integer) r[0], "application/json; charset=UTF-8", Json.write(r[1]).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("POST")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				Object req;
				try {
					req = Json.parse(decodeRequest(form.getOrDefault("data", "")));
				} catch (RuntimeException e) {
					req = null;
				}
				// Sign-ins carry credentials and answer tokens: they are taken over HTTPS only.
				boolean plain = !(ex instanceof HttpsExchange) && req instanceof Map && SIGN_INS.contains(((Map<?, ?>) req).get("func"));
				Object answer = req instanceof Map && !plain ? backend.call((Map<String, Object>) req, form) : null;
				if (plain) send(ex, 403, "text/plain", "sign-ins over https only".getBytes());
				else if (answer == null) send(ex, 400, "application/json", "{\"error_code\":1014}".getBytes());
				else send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 405, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	private static String mime(String path) {
		return path.endsWith(".zip") ? "application/zip" : path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".png") ? "image/png" : "image/jpeg";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** application/x-www-form-urlencoded, UTF-8; a field without '=' has the value "". */
	static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** multipart/form-data: text fields as String, file fields (those with a filename) as byte[]. */
	static Map<String, Object> multipart(byte[] body, String type) {
		Map<String, Object> m = new HashMap<>();
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			int next = indexOf(body, delim, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) m.put(name, filename != null ? content : new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
		return m;
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return mt.find() ? mt.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}
}
