package orderdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stands in for the order desk and content server that pl.xml and prefs.xml name at 127.0.0.1:8765:
 * answers the transaction scripts of HTTPUtils from each request, and serves any other path from
 * the folder named on the command line (the content updates).
 */
public class OrderDeskServer implements HttpHandler {
	private final File folder;
	private long next = System.currentTimeMillis() / 1000;
	private final Set jobs = new HashSet();
	private final Set carts = new HashSet();

	public OrderDeskServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new OrderDeskServer(folder.getCanonicalFile()));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map params = new HashMap();
		parse(params, exchange.getRequestURI().getRawQuery());
		parse(params, new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		String answer = answer(path.substring(path.lastIndexOf('/') + 1), params, exchange);
		File file = new File(folder, path).getCanonicalFile();
		if (answer != null) {
			send(exchange, answer.getBytes("UTF-8"));
		} else if (file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator)) {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().add("Last-Modified", format.format(new Date(file.lastModified())));
			send(exchange, Files.readAllBytes(file.toPath()));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private synchronized String answer(String script, Map params, HttpExchange exchange) {
		String here = exchange.getLocalAddress().getAddress().getHostAddress();
		if (script.equals("GetJobID.asp")) {
			String job = "" + next++;
			jobs.add(job);
			return "RESULT=" + job;
		} else if (script.equals("CreateBookIdOnly.php")) {
			return "" + next++;
		} else if (script.equals("ResolveJobToHost.asp")) {
			return jobs.contains(params.get("job_id")) ? "RESULT=" + here : "ERROR=unknown job";
		} else if (script.equals("JobMetadata.asp")) {
			carts.add(params.get("JobID"));
			return "RESULT=" + params.get("JobID");
		} else if (script.equals("HasShoppingCartOpened.asp")) {
			return carts.contains(params.get("jobid")) ? "YES" : "NO";
		} else if (script.equals("RegisterUsage.asp") || script.equals("CheckConnection.asp")) {
			return "YES";
		} else if (script.equals("UpdateSoftwareID.asp")) {
			return "RESULT=" + params.get("USER_CODE");
		} else if (script.equals("RequestActualIPAddress.asp")) {
			return "RESULT=" + exchange.getRemoteAddress().getAddress().getHostAddress();
		} else if (script.equals("CheckForUpdates.asp")) {
			return "NONE";
		} else if (script.equals("GetNewBookSharingHost.asp")) {
			return here + ":" + exchange.getLocalAddress().getPort();
		} else if (script.equals("GetBookHashFromId.php")) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(((String) params.get("bookid")).getBytes("UTF-8"));
				return String.format("%032x", new BigInteger(1, digest));
			} catch (Exception e) {
				return "ERROR=" + e;
			}
		}
		return null;
	}

	private static void parse(Map params, String data) throws IOException {
		if (data == null) {
			return;
		}
		String[] pairs = data.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			if (index > 0) {
				params.put(URLDecoder.decode(pairs[i].substring(0, index), "UTF-8"), URLDecoder.decode(pairs[i].substring(index + 1), "UTF-8"));
			}
		}
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
