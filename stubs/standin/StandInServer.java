// Stand-in server (stubs/) for the app's web service, Facebook's Graph API and Twitter's API,
// which cannot be had here. It listens on 127.0.0.1 as an HTTP proxy: plain http arrives with
// absolute URLs, https as CONNECT, answered with TLS under a self-signed certificate made at start.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
	private static final String PASSWORD = "standin";
	private static final String HOSTS = "dns:localhost,dns:*.example,dns:api.example,dns:api-host.example,dns:app.example,"
			+ "dns:graph.facebook.com,dns:*.facebook.com,dns:api.twitter.com,dns:*.twitter.com";
	private static StandInServer running;
	private static Class<?> runningFor;

	public final Store store;
	private final WebService webService;
	public final Facebook facebook;
	public final Twitter twitter;
	private final Comments comments;
	private final ServerSocket serverSocket;
	private final SSLContext tls;
	private final File trustStore;

	public StandInServer(int port) throws Exception {
		store = new Store();
		webService = new WebService(store);
		facebook = new Facebook(store);
		twitter = new Twitter();
		comments = new Comments(store);
		// Each Robolectric sandbox loads this class anew, but the JVM keeps the trust it set up first: every
		// server of one JVM uses the same certificate.
		String made = System.getProperty("standin.dir");
		File dir = made != null ? new File(made) : Files.createTempDirectory("standin").toFile();
		System.setProperty("standin.dir", dir.getPath());
		File keyStore = new File(dir, "server.p12");
		trustStore = new File(dir, "trust.p12");
		File certificate = new File(dir, "server.cer");
		if (made == null) {
			keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=stand-in", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
					"-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
			keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
					"-file", certificate.getPath());
			keytool("-importcert", "-noprompt", "-alias", "standin", "-file", certificate.getPath(), "-storetype", "PKCS12",
					"-keystore", trustStore.getPath(), "-storepass", PASSWORD);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keyStore);
		keys.load(in, PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		// The JDK's TLS sets up its named curves once per JVM, through the first security provider.
		// Under Robolectric that is Conscrypt, which lacks some of them, so set it up without it.
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		try {
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			tls.createSSLEngine();
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "stand-in server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the server once for this sandbox and points the JVM's proxy and trust settings at it. */
	public static synchronized StandInServer startOnce() throws Exception {
		if (running == null) {
			running = new StandInServer(0);
		}
		// Each Robolectric sandbox has its own server: the JVM is pointed at the asking one.
		running.applySettings();
		// Each test class starts from the seed.
		Class<?> testClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
						.filter(c -> c.isAnnotationPresent(org.junit.runner.RunWith.class)).findFirst().orElse(null));
		if (testClass != null && testClass != runningFor) {
			running.store.reset();
			runningFor = testClass;
		}
		return running;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public void applySettings() throws Exception {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
			System.setProperty(scheme + ".nonProxyHosts", "");
		}
		System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// A JVM keeps the trust settings of its first https connection, which may come before
		// these properties, so its default TLS context is replaced with one that trusts them too.
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(trustStore);
		trusted.load(in, PASSWORD.toCharArray());
		in.close();
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, trustManagers.getTrustManagers(), null);
		SSLContext.setDefault(client);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
	}

	/** Runs on its own: java standin.StandInServer [port]; prints the settings a JVM needs. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server on 127.0.0.1:" + server.port() + "; for a JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
				+ server.port() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.port()
				+ " -Djavax.net.ssl.trustStore=" + server.trustStore + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD
				+ " -Djavax.net.ssl.trustStoreType=PKCS12");
		Thread.currentThread().join();
	}

	private static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + output);
		}
	}

	private void accept() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread connection = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "stand-in connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			Socket connection = socket;
			String tunnelHost = null;
			InputStream in = connection.getInputStream();
			while (true) {
				String requestLine = readLine(in);
				if (requestLine == null || requestLine.isEmpty()) {
					break;
				}
				String[] parts = requestLine.split(" ");
				StubRequest request = new StubRequest();
				request.method = parts[0];
				readHeaders(in, request);
				if (request.method.equals("CONNECT")) {
					tunnelHost = parts[1].substring(0, parts[1].lastIndexOf(':'));
					OutputStream out = connection.getOutputStream();
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(connection, tunnelHost,
							connection.getPort(), true);
					secure.setUseClientMode(false);
					connection = secure;
					in = connection.getInputStream();
					continue;
				}
				URI uri = URI.create(parts[1]);
				request.host = tunnelHost != null ? tunnelHost : uri.getHost();
				request.path = uri.getRawPath();
				request.query = uri.getRawQuery();
				readBody(in, request);
				parseParameters(request);
				StubResponse response;
				try {
					response = route(request);
				} catch (RuntimeException e) {
					e.printStackTrace();
					response = new StubResponse(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
				write(connection.getOutputStream(), response);
				if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
					break;
				}
			}
			connection.close();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private StubResponse route(StubRequest request) {
		String host = request.host.toLowerCase(Locale.ROOT);
		if (host.endsWith("facebook.com")) {
			return facebook.handle(request);
		}
		if (host.endsWith("twitter.com")) {
			return twitter.handle(request);
		}
		if (request.path.endsWith("/facebookwall/index.php")) {
			return comments.handle(request);
		}
		if (request.path.endsWith("getDataV5.php")) {
			return webService.handle(request);
		}
		if (request.path.endsWith("/user/iphoneUpload")) {
			return webService.upload(request);
		}
		if (request.path.endsWith("/activate.php")) {
			return webService.activate(request);
		}
		if (request.path.endsWith("/url/shorten.php")) {
			return webService.shorten(request);
		}
		if (request.method.equals("GET")) {
			return webService.picture(request);
		}
		return StubResponse.notFound();
	}

	private static void write(OutputStream out, StubResponse response) throws IOException {
		String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
				+ "Content-Type: " + response.contentType + "\r\n"
				+ "Content-Length: " + response.body.length + "\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(response.body);
		out.flush();
	}

	private static void readHeaders(InputStream in, StubRequest request) throws IOException {
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
	}

	private static void readBody(InputStream in, StubRequest request) throws IOException {
		String length = request.headers.get("content-length");
		if (length != null) {
			request.body = readFully(in, Integer.parseInt(length));
		} else if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				body.write(readFully(in, size));
				readLine(in);
			}
			readHeaders(in, new StubRequest());
			request.body = body.toByteArray();
		}
	}

	private static void parseParameters(StubRequest request) throws IOException {
		parseForm(request.query, request);
		String type = request.headers.get("content-type");
		if (type == null) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(request.body, StandardCharsets.UTF_8), request);
		} else if (type.startsWith("multipart/form-data")) {
			parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
		}
	}

	private static void parseForm(String form, StubRequest request) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
			request.params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(StubRequest request, String boundary) {
		byte[] body = request.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), headersStart);
			int next = indexOf(body, delimiter, headersStart);
			if (headersEnd < 0 || next < 0) {
				return;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null && fileName != null) {
				request.files.put(name, content);
				request.fileNames.put(name, fileName);
			} else if (name != null) {
				request.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		int read = 0;
		while (read < length) {
			int count = in.read(data, read, length - read);
			if (count < 0) {
				throw new IOException("body cut short");
			}
			read += count;
		}
		return data;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
