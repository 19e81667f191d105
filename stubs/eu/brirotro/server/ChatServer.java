/*
 * Stand-in for SmartChat's chat server (the real one is not part of this project).
 * A small HTTP server on loopback that keeps users, friendships and messages in memory and answers
 * http://<host>/chat/function/<name>.php?... as the app expects. The app reaches it through the JVM's
 * proxy settings (http.proxyHost / http.proxyPort), which Start() sets, so the app's host names stay.
 */
package eu.brirotro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ChatServer
{
	static class User
	{
		int id, typing, received, read;
		String login, password;
		long lastPoll = 0;
	}

	static class Message
	{
		int id, friendsId, to, flags;
		String time, text;
	}

	private final List<User> m_users = new ArrayList<User>();
	private final List<int[]> m_friends = new ArrayList<int[]>();	// {friendsId, userId1, userId2}
	private final List<Message> m_messages = new ArrayList<Message>();
	private HttpServer m_server;

	/** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static ChatServer Start() throws IOException
	{
		ChatServer s = new ChatServer();
		s.m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.m_server.createContext("/chat/function/", s::Handle);
		s.m_server.setExecutor(Executors.newCachedThreadPool());
		s.m_server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.m_server.getAddress().getPort());
		return s;
	}

	public void Stop()
	{
		m_server.stop(0);
	}

	private void Handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		byte[] body = Answer(name, Query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> Query(String raw) throws UnsupportedEncodingException
	{
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String p : raw.split("&")) {
			String[] kv = p.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return q;
	}

	private static int Int(Map<String, String> q, String key)
	{
		try {
			return Integer.parseInt(q.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String Format(long time)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	private User FindUser(int id)
	{
		for (User u : m_users)
			if (u.id == id) return u;
		return null;
	}

	private User FindLogin(String login)
	{
		for (User u : m_users)
			if (u.login.equals(login)) return u;
		return null;
	}

	synchronized String Answer(String name, Map<String, String> q)
	{
		String login = q.containsKey("login") ? q.get("login") : "";
		int userId = Int(q, "userId");
		StringBuilder out = new StringBuilder();
		switch (name) {
		case "login": {
			User u = FindLogin(login);
			return "" + (u != null && u.password.equals(q.get("password")) ? u.id : 0);
		}
		case "register": {
			if (login.isEmpty() || FindLogin(login) != null) return "0";
			User u = new User();
			u.id = m_users.size() + 1;
			u.login = login;
			u.password = q.containsKey("password") ? q.get("password") : "";
			m_users.add(u);
			return "" + u.id;
		}
		case "findUser":
			for (User u : m_users)
				if (u.id != userId && (u.id == Int(q, "userId2") || u.login.equals(login)))
					Line(out, u.id, u.login);
			return out.toString();
		case "createFriends": {
			int u1 = Int(q, "userId1"), u2 = Int(q, "userId2");
			for (int[] f : m_friends)
				if ((f[1] == u1 && f[2] == u2) || (f[1] == u2 && f[2] == u1)) return "" + f[0];
			m_friends.add(new int[] { m_friends.size() + 1, u1, u2 });
			return "" + m_friends.size();
		}
		case "friendsList2":
			for (int[] f : m_friends)
				if (f[1] == userId || f[2] == userId)
					Line(out, f[0], FindUser(f[1] == userId ? f[2] : f[1]).login);
			return out.toString();
		case "insertMessage": {
			Message m = new Message();
			m.id = m_messages.size() + 1;
			m.friendsId = Int(q, "friendsId");
			m.to = Int(q, "to");
			m.flags = Int(q, "flags");
			m.text = q.containsKey("message") ? q.get("message") : "";
			try {
				m.time = Format(Long.parseLong(q.get("time")));
			} catch (Exception e) {
				m.time = Format(System.currentTimeMillis());
			}
			m_messages.add(m);
			return "JKM_OK#;#" + m.time + "#;#" + m.id;
		}
		case "getMessage3": {
			User u = FindUser(userId);
			if (u == null) return "";
			for (Message m : m_messages)
				if (m.to == userId && m.id > Int(q, "last")) {
					Line(out, m.id, m.friendsId, m.to, m.time, m.text, m.flags);
					u.received = Math.max(u.received, m.id);
				}
			u.lastPoll = System.currentTimeMillis();
			u.typing = Int(q, "flags") & 1;
			if (!"true".equals(q.get("pause"))) u.read = u.received;
			return out.toString();
		}
		case "getUsers2":
			for (int[] f : m_friends) {
				if ((f[1] != userId && f[2] != userId) || (q.containsKey("friendsId") && f[0] != Int(q, "friendsId")))
					continue;
				User o = FindUser(f[1] == userId ? f[2] : f[1]);
				long since = o.lastPoll == 0 ? 999999 : (System.currentTimeMillis() - o.lastPoll) / 1000;
				Line(out, o.login, o.lastPoll == 0 ? "" : Format(o.lastPoll), since, o.typing, o.id, o.received, o.read);
			}
			return out.toString();
		}
		return "";
	}

	private static void Line(StringBuilder out, Object... fields)
	{
		if (out.length() > 0) out.append("<br>");
		for (int i = 0; i < fields.length; i++)
			out.append(i > 0 ? "###" : "").append(fields[i]);
	}
}
