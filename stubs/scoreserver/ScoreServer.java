/*
 * Stand-in for the game's score server, which is not part of this project. Keeps the submitted
 * scores in memory with their time and answers the top rows of a pid for a day, a week or a month
 * as XML. It can't place a client, so every country is "NA".
 * Start: java stubs/scoreserver/ScoreServer.java [port, 8765]
 *   GET /submit?name=N&pid=P&score=S
 *   GET /get?type=day|week|month&pid=P&rows=R
 */
package scoreserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	record Entry(String name, String pid, int score, long time) {}

	static final List<Entry> entries = new ArrayList<>();

	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8765), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			StringBuilder out = new StringBuilder("<scores>");
			int status = 200;
			long now = System.currentTimeMillis();
			try {
				synchronized (entries) {
					if (exchange.getRequestURI().getPath().equals("/submit"))
						entries.add(new Entry(query.get("name"), query.get("pid"), Integer.parseInt(query.get("score")), now));
					else {
						long days = switch (query.get("type")) { case "day" -> 1; case "week" -> 7; default -> 30; };
						entries.stream().filter(e -> e.pid.equals(query.get("pid")) && now - e.time < days * 86400000L)
							.sorted((a, b) -> b.score - a.score).limit(Integer.parseInt(query.get("rows")))
							.forEach(e -> out.append("<score name=\"").append(e.name.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"))
								.append("\" score=\"").append(e.score).append("\" country=\"NA\"/>"));
					}
				}
			} catch (RuntimeException e) {
				status = 400;
			}
			byte[] body = out.append("</scores>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Score server on " + server.getAddress());
	}
}
