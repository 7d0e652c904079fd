package com.belvatia.stubs;

import com.belvatia.utilpart.CommonUtilities;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's two servers, which can't be had here:
 * - chat-service.example, the user store behind utilpart/UriUtils (/api/reg, push, new, top, gvip, score,
 *   account, chat, age, sex, signature, photo, vip .php), answering JSON users (read by Gson into dbpart/User) or "ok";
 * - upload.example, the picture upload of uploadpart/UploadFileService (/api/micat.php: CMD=query_file, send_file,
 *   upload_web) and the files it publishes (GET /files/NAME).
 * stubs/hosts maps both names to 127.0.0.1; this listens on port 80 of the address chat-service.example resolves to and keeps everything in memory, seeded
 * from stubs/users.json (read relative to the working directory, the project's base directory). The seed users'
 * reg_ids stand for their devices' push registrations: the push registration stand-in is told of them.
 */
public class StubServer {

	public static final String FILES = "http://upload.example/files/";

	/** Every request received, as "METHOD uri"; a POST to micat.php adds its command line. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The users held: the seed users, then one per device that reg.php (or any device_id call) has seen. */
	public static final List<StubUser> users = new CopyOnWriteArrayList<StubUser>();
	/** Files served under /files/: the seed photos and the finished uploads. */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Paths (e.g. "/api/new.php") answered with 500 while listed here. */
	public static final Set<String> failing = ConcurrentHashMap.newKeySet();

	/** Uploaded bytes so far, by FILE_NAME + "|" + FILE_INFO. */
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private static final Gson gson = new Gson();
	private static HttpServer server;

	/** One user as the server stores it; the fields are the JSON names dbpart/User reads. */
	public static class StubUser {
		public String uid = "", sex = "", photo = "", reg_id = "", signature = "", city = "";
		public Integer age = 0, vip = 0, score = 0;
		public List<Map<String, String>> chat_info = new ArrayList<Map<String, String>>();
		/** The device_id the app sends (ANDROID_ID + "_com.belvatia"); null for seed users. Not sent. */
		public transient String device;
	}

	private static class Seed {
		List<StubUser> users;
	}

	/** Starts the server once (seeded); later calls do nothing. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			reset();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("chat-service.example"), 80), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** Back to the seed: users reloaded, seed photos drawn, uploads, files, requests and failures cleared. */
	public static synchronized void reset() throws IOException {
		requests.clear();
		failing.clear();
		uploads.clear();
		files.clear();
		users.clear();
		Seed seed;
		try (Reader r = Files.newBufferedReader(Paths.get("stubs", "users.json"))) {
			seed = gson.fromJson(r, Seed.class);
		}
		for (StubUser u : seed.users) {
			users.add(u);
			if (!u.reg_id.isEmpty())
				GCMRegistrar.registered(u.reg_id, "com.belvatia", CommonUtilities.SENDER_ID);
			if (u.photo.startsWith(FILES))
				files.put(u.photo.substring(FILES.length()), picture(u.uid));
		}
	}

	/** The user holding this nickname, or null. */
	public static StubUser user(String uid) {
		for (StubUser u : users)
			if (u.uid.equals(uid))
				return u;
		return null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String length = ex.getRequestHeaders().getFirst("Command-Length");
		int at = length != null ? Integer.parseInt(length) : body.length;
		String command = new String(body, 0, at, StandardCharsets.ISO_8859_1).trim();
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (command.isEmpty() ? "" : " " + command));

		int status = 200;
		String type = "text/plain; charset=utf-8";
		byte[] out;
		if (failing.contains(path)) {
			status = 500;
			out = "server error".getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/files/")) {
			out = files.get(path.substring("/files/".length()));
			type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
		} else {
			String reply = path.equals("/api/micat.php") ? micat(params(command), body, at)
					: chat(path, params(ex.getRequestURI().getRawQuery()));
			out = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
			if (reply != null && (reply.startsWith("[") || reply.startsWith("{")))
				type = "application/json; charset=utf-8";
		}
		if (out == null) {
			status = 404;
			out = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** chat-service.example/api/*.php; null for an unknown path. */
	private static String chat(String path, Map<String, String> q) {
		String sex = q.getOrDefault("sex", "");
		List<StubUser> listed = users.stream()
				.filter(u -> !u.uid.isEmpty() && (sex.isEmpty() || sex.equals(u.sex)))
				.collect(Collectors.toList());
		StubUser me;
		switch (path) {
		case "/api/new.php": // newest first
			Collections.reverse(listed);
			return gson.toJson(listed);
		case "/api/top.php": // by score, highest first (the type parameter names the one ranking there is)
			listed.sort(Comparator.comparing((StubUser u) -> u.score).reversed());
			return gson.toJson(listed);
		case "/api/gvip.php":
			listed.removeIf(u -> u.vip != 1);
			return gson.toJson(listed);
		case "/api/reg.php":
			mine(q);
			return "ok";
		case "/api/push.php":
			mine(q).reg_id = q.get("reg_id");
			return "ok";
		case "/api/account.php":
			me = mine(q);
			StubUser holder = user(q.get("uid"));
			if (holder != null && holder != me)
				return "exist";
			me.uid = q.get("uid");
			return "ok";
		case "/api/score.php":
			StubUser to = user(q.get("to_uid"));
			if (to == null)
				return "no user";
			to.score++;
			return "ok";
		case "/api/age.php":
			mine(q).age = Integer.parseInt(q.get("age"));
			return "ok";
		case "/api/sex.php":
			mine(q).sex = q.get("sex");
			return "ok";
		case "/api/signature.php":
			mine(q).signature = q.get("signature");
			return "ok";
		case "/api/photo.php":
			mine(q).photo = q.get("photo");
			return "ok";
		case "/api/vip.php":
			mine(q).vip = Integer.parseInt(q.get("v"));
			return "ok";
		case "/api/chat.php":
			me = mine(q);
			if (me.chat_info.isEmpty())
				me.chat_info.add(new LinkedHashMap<String, String>());
			me.chat_info.get(0).put(q.get("chat_type"), q.get("chat_account"));
			return "ok";
		default:
			return null;
		}
	}

	/** The user of the request's device_id, made on first sight. */
	private static synchronized StubUser mine(Map<String, String> q) {
		String device = q.get("device_id");
		for (StubUser u : users)
			if (device != null && device.equals(u.device))
				return u;
		StubUser u = new StubUser();
		u.device = device;
		users.add(u);
		return u;
	}

	/** upload.example/api/micat.php, answered the way UploadFileService parses it. */
	private static String micat(Map<String, String> c, byte[] body, int at) {
		String key = c.get("FILE_NAME") + "|" + c.get("FILE_INFO");
		byte[] have = uploads.get(key);
		switch (c.getOrDefault("CMD", "")) {
		case "query_file": // STAT=0: start from 0; otherwise resume from UPLOAD_SIZE
			if (have == null) {
				uploads.put(key, new byte[0]);
				return "RES=1&STAT=0";
			}
			return "RES=1&STAT=1&UPLOAD_SIZE=" + have.length + "\r\n";
		case "send_file": // the command line, then LEN bytes to write at FILE_POS
			int pos = Integer.parseInt(c.get("FILE_POS"));
			int len = Integer.parseInt(c.get("LEN"));
			if (have == null || pos > have.length || at + len > body.length)
				return "RES=0";
			byte[] now = Arrays.copyOf(have, pos + len);
			System.arraycopy(body, at, now, pos, len);
			uploads.put(key, now);
			return "RES=1&STAT=1&UPLOAD_SIZE=" + now.length + "\r\n";
		case "upload_web": // publishes the file; the fifth &-part holds PIC_URL
			if (have == null)
				return "RES=0";
			String name = c.get("FILE_INFO") + "_" + c.get("FILE_NAME").replaceAll("[^A-Za-z0-9._-]", "_");
			files.put(name, have);
			return "RES=1&STAT=0&FILE_NUM=1&FILE_NAME=" + name + "&PIC_URL=" + FILES + name;
		default:
			return "RES=0";
		}
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String p : s.split("&")) {
				int i = p.indexOf('=');
				if (i > 0)
					m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	/** A plain square PNG, its colour taken from the name, for a seed photo. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++)
			for (int y = 0; y < 96; y++)
				img.setRGB(x, y, name.hashCode() & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
