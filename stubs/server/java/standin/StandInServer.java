// Stand-in server (stands in for the app's backend at cloud.example, server.example, cloud.service.example and
// cloud.uploads.example): HTTP on port 80, HTTPS on 443, and an HTTP proxy port (absolute URIs and CONNECT).
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * Start with {@link #start()} (ports and paths from system properties) or {@link #main}. Tests read what the app
 * sent through {@link #requests}, {@link #likes}, {@link #views} and {@link #upload}.
 * System properties: standin.http.port (80), standin.https.port (443), standin.proxy.port (8888),
 * test.tls.keystore (target/tls/server.p12, PKCS12, password changeit), standin.data (stubs/server/data.json).
 * Media files are served from the folder "media" beside the data file.
 */
public final class StandInServer {
	private static final byte[] CRLF = {'\r', '\n'};
	private final Pages pages;
	private final Path media, uploadDir;
	private final SSLContext tls;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean stopped;
	private volatile java.util.concurrent.CountDownLatch slow;

	private StandInServer(Path data, Path keystore) throws IOException {
		uploadDir = Files.createTempDirectory("standin-uploads");
		pages = new Pages(data, uploadDir);
		media = data.toAbsolutePath().getParent().resolve("media");
		tls = Files.exists(keystore) ? context(keystore) : null;
	}

	public static StandInServer start() throws IOException {
		return start(Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443),
				Integer.getInteger("standin.proxy.port", 8888));
	}

	/** A port of 0 or less leaves that listener out. */
	public static StandInServer start(int httpPort, int httpsPort, int proxyPort) throws IOException {
		StandInServer s = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")),
				Paths.get(System.getProperty("test.tls.keystore", "target/tls/server.p12")));
		try {
			s.listen("http", httpPort, false, false);
			if (s.tls == null && (httpsPort > 0 || proxyPort > 0)) {
				System.out.println("standin: no key store, so no https and no CONNECT (set test.tls.keystore)");
			}
			s.listen("https", s.tls == null ? 0 : httpsPort, true, false);
			s.listen("proxy", proxyPort, false, true);
		} catch (IOException e) {
			s.stop();
			throw e;
		}
		return s;
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		Thread.currentThread().join();
	}

	public void stop() {
		stopped = true;
		for (ServerSocket l : listeners) {
			close(l);
		}
		for (Socket s : open) {
			close(s);
		}
		pool.shutdownNow();
		File[] files = uploadDir.toFile().listFiles();
		for (File f : files == null ? new File[0] : files) {
			f.delete();
		}
		uploadDir.toFile().delete();
	}

	// ---- what tests read and set

	/** The JSON bodies (GET pages: query fields; uploads: text parts) received by a page, e.g. "Likes" or "Likes.aspx". */
	public List<Map<String, Object>> requests(String page) {
		return pages.requests(page);
	}

	public long likes(String cid) {
		return pages.likes(cid);
	}

	public long views(String cid) {
		return pages.views(cid);
	}

	/** The file joined from the chunks of one upload id, or null. */
	public byte[] upload(String uploadId) throws IOException {
		return pages.upload(uploadId);
	}

	/** A stalling network for file transfers: from now on each video or audio download and upload reply sends its headers and half its body, then waits for {@link #flow}. */
	public void stall() {
		slow = new java.util.concurrent.CountDownLatch(1);
	}

	/** The stalled transfers go on, and new ones no longer stall. */
	public void flow() {
		java.util.concurrent.CountDownLatch l = slow;
		slow = null;
		if (l != null) {
			l.countDown();
		}
	}

	/** Adds a user as registration does, without a device; returns the uid. */
	public String addUser(String name, String email, String password, String channel) {
		return pages.addUser(name, email, password, channel);
	}

	/** The uid a device id is registered or logged in under, or null. */
	public String uidOfDevice(String deviceId) {
		return pages.uidOfDevice(deviceId);
	}

	/** Queues a system message (keys instruct, note, image_url) for the next GetContent of one user, or of all when uid is null. */
	public void sendMessage(String uid, Map<String, Object> sms) {
		pages.queueMessage(uid, sms);
	}

	/** Sets one key of the application meta the app gets (e.g. subscription_visible); for tests. reset() restores the data file's. */
	public void setApp(String key, String value) {
		pages.setApp(key, value);
	}

	/** Sets one key of a channel (e.g. licence_end); for tests. reset() restores the data file's. */
	public void setChannel(String name, String key, String value) {
		pages.setChannel(name, key, value);
	}

	/** Back to the state of a fresh start. */
	public void reset() throws IOException {
		pages.reset();
	}

	// ---- transport

	private static SSLContext context(Path keystore) throws IOException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(keystore)) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(kmf.getKeyManagers(), null, null);
			return c;
		} catch (Exception e) {
			throw new IOException("key store " + keystore + ": " + e, e);
		}
	}

	private void listen(String name, int port, boolean secure, boolean proxy) throws IOException {
		if (port <= 0) {
			return;
		}
		ServerSocket ss = secure ? tls.getServerSocketFactory().createServerSocket() : new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		listeners.add(ss);
		System.out.println("standin: " + name + " on 127.0.0.1:" + port);
		Thread t = new Thread(() -> {
			while (!stopped) {
				try {
					Socket s = ss.accept();
					pool.execute(() -> serve(s, proxy));
				} catch (IOException e) {
					if (!stopped) {
						System.out.println("standin: " + name + ": " + e);
					}
				}
			}
		}, "standin-" + name);
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s, boolean proxy) {
		open.add(s);
		try {
			s.setSoTimeout(300000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			while (!stopped) {
				String line = readLine(in);
				if (line == null) {
					return;
				}
				if (line.isEmpty()) {
					continue;
				}
				String[] rl = line.split(" ");
				Map<String, String> h = new LinkedHashMap<>();
				for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
					int c = l.indexOf(':');
					if (c > 0) {
						h.put(l.substring(0, c).trim().toLowerCase(Locale.ROOT), l.substring(c + 1).trim());
					}
				}
				if (rl.length < 3) {
					return;
				}
				if (proxy && rl[0].equalsIgnoreCase("CONNECT")) {
					connect(s, in, out, rl[1]);
					return;
				}
				if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				byte[] body = body(in, h);
				String host = h.getOrDefault("host", "");
				String target = rl[1];
				if (target.startsWith("http://") || target.startsWith("https://")) {
					URI u = URI.create(target.replace(" ", "%20"));
					host = u.getHost();
					target = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
				}
				Reply r;
				try {
					r = route(rl[0].toUpperCase(Locale.ROOT), target, h, body);
				} catch (Exception e) {
					e.printStackTrace();
					r = new Reply(500, "text/plain", ("error: " + e).getBytes(StandardCharsets.US_ASCII));
				}
				String scheme = s instanceof SSLSocket ? "https" : "http";
				System.out.println("standin: " + rl[0] + " " + scheme + "://" + host + target.replaceAll("\\?.*", "?...") + " -> " + r.status
						+ " " + r.body.length + "B" + (proxy ? " (proxy)" : ""));
				boolean close = "close".equalsIgnoreCase(h.get("connection")) || rl[2].equals("HTTP/1.0");
				String lower = target.toLowerCase(Locale.ROOT);
				java.util.concurrent.CountDownLatch stall = r.type.matches("(video|audio)/.*") || lower.contains("multipartupload") ? slow : null;
				write(out, r, rl[0].equalsIgnoreCase("HEAD"), close, stall);
				if (close) {
					return;
				}
			}
		} catch (SocketException e) {
			// the client went away
		} catch (IOException e) {
			if (!stopped) {
				System.out.println("standin: connection: " + e);
			}
		} finally {
			open.remove(s);
			close(s);
		}
	}

	/** Answers CONNECT, then terminates the tunnelled TLS with the same key and serves the requests inside. */
	private void connect(Socket s, InputStream in, OutputStream out, String target) throws IOException {
		byte[] early = new byte[in.available()]; // read before the 200: the client's handshake is not early
		int n = in.read(early);
		out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		out.flush();
		System.out.println("standin: CONNECT " + target + " (proxy)");
		if (tls == null) {
			return;
		}
		// a client waits for the 200 before its handshake; the provider (Conscrypt in the test JVM) layers only a socket without early bytes
		SSLSocket t = (SSLSocket) (n > 0 ? tls.getSocketFactory().createSocket(s, new ByteArrayInputStream(early, 0, n), true)
				: tls.getSocketFactory().createSocket(s, "cloud.example", s.getPort(), true));
		t.setUseClientMode(false);
		serve(t, false);
	}

	private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
				b.write(in.readNBytes(size));
			}
			for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
				// trailers
			}
		} else if (h.containsKey("content-length")) {
			b.write(in.readNBytes(Integer.parseInt(h.get("content-length"))));
		}
		return b.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static void write(OutputStream out, Reply r, boolean head, boolean close, java.util.concurrent.CountDownLatch stall) throws IOException {
		String reason = r.status == 200 ? "OK" : r.status == 206 ? "Partial Content" : r.status == 404 ? "Not Found"
				: r.status == 416 ? "Range Not Satisfiable" : "Error";
		StringBuilder b = new StringBuilder("HTTP/1.1 " + r.status + " " + reason + "\r\n");
		b.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length).append("\r\n");
		for (Map.Entry<String, String> e : r.headers.entrySet()) {
			b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		}
		b.append(close ? "Connection: close\r\n" : "").append("\r\n");
		out.write(b.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (!head && stall != null) {
			out.write(r.body, 0, r.body.length / 2);
			out.flush();
			try {
				stall.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			out.write(r.body, r.body.length / 2, r.body.length - r.body.length / 2);
		} else if (!head) {
			out.write(r.body);
		}
		out.flush();
	}

	private static Reply json(Object v) {
		return new Reply(200, "application/json", (v instanceof String ? (String) v : Json.write(v)).getBytes(StandardCharsets.US_ASCII));
	}

	private Reply route(String method, String target, Map<String, String> h, byte[] body) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/api/interface/")) {
			String page = path.substring("/api/interface/".length());
			String key = Pages.key(page);
			if (key.equals("logs")) {
				return json(pages.logs(logQuery(query)));
			}
			if (key.equals("getchannel")) {
				return json(pages.channels());
			}
			String type = h.getOrDefault("content-type", "");
			if (key.equals("multipartupload") || type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				Map<String, Object> parts = new LinkedHashMap<>();
				byte[] chunk = multipart(type, body, parts);
				parts.put("bytes", chunk == null ? 0 : chunk.length);
				return json(pages.multipartUpload(parts, chunk));
			}
			String did = form(method.equals("GET") ? query : new String(body, StandardCharsets.ISO_8859_1)).get("did");
			if (did == null) {
				return new Reply(200, "application/json", "{\"resp\":\"0\"}".getBytes(StandardCharsets.US_ASCII));
			}
			return json(pages.handle(page, Json.object(did)));
		}
		Path file = null;
		if (lower.startsWith("/media/")) {
			file = media.resolve(path.substring(7)).normalize();
			file = file.startsWith(media) ? file : null;
		} else if (lower.startsWith("/uploads/")) {
			file = pages.ugcFile(path.substring(9));
		}
		if (file == null || !Files.isRegularFile(file)) {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
		}
		return range(Files.readAllBytes(file), type(lower), h.get("range"));
	}

	/** Honours "Range: bytes=n-" (and n-m) as the download task sends it. */
	private static Reply range(byte[] all, String type, String range) {
		if (range == null || !range.startsWith("bytes=")) {
			Reply r = new Reply(200, type, all);
			r.headers.put("Accept-Ranges", "bytes");
			return r;
		}
		String[] se = range.substring(6).split("-", -1);
		long from = se[0].isEmpty() ? Math.max(0, all.length - Long.parseLong(se[1])) : Long.parseLong(se[0]);
		long to = se[0].isEmpty() || se.length < 2 || se[1].isEmpty() ? all.length - 1 : Math.min(Long.parseLong(se[1]), all.length - 1);
		if (from >= all.length || from > to) {
			Reply r = new Reply(416, type, new byte[0]);
			r.headers.put("Content-Range", "bytes */" + all.length);
			return r;
		}
		byte[] part = new byte[(int) (to - from + 1)];
		System.arraycopy(all, (int) from, part, 0, part.length);
		Reply r = new Reply(206, type, part);
		r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		r.headers.put("Accept-Ranges", "bytes");
		return r;
	}

	private static String type(String name) {
		String[][] types = {{".mp4", "video/mp4"}, {".wav", "audio/wav"}, {".mp3", "audio/mpeg"}, {".pdf", "application/pdf"},
				{".png", "image/png"}, {".jpg", "image/jpeg"}, {".zip", "application/zip"}, {".html", "text/html"}};
		for (String[] t : types) {
			if (name.endsWith(t[0])) {
				return t[1];
			}
		}
		return "application/octet-stream";
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0) {
				m.put(decode(pair.substring(0, e)), decode(pair.substring(e + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Logs.aspx?did=..&id=..&url=..: the app encodes only spaces, so the fields are cut at their names. */
	private static Map<String, Object> logQuery(String q) {
		q = q.replace("%20", " ");
		int id = q.indexOf("&id="), url = q.indexOf("&url=");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("did", q.startsWith("did=") ? q.substring(4, id < 0 ? q.length() : id) : "");
		m.put("id", id < 0 ? "" : q.substring(id + 4, url < 0 ? q.length() : url));
		m.put("url", url < 0 ? "" : q.substring(url + 5));
		return m;
	}

	/** Puts the text parts into parts and returns the bytes of the file part (the one with a filename). */
	private static byte[] multipart(String type, byte[] body, Map<String, Object> parts) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = null;
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - CRLF.length));
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) {
				file = content;
			} else if (name != null) {
				parts.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
		return file;
	}

	private static String attr(String head, String attr) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
