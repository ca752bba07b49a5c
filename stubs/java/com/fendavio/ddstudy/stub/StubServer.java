// Stand-in for the app's own server (ServerAction.serverURL, helpDocURL and the update URLs), reached
// through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port); it routes on the
// request path. POST /app/HoqServlet takes a serialized CMDModel and answers a serialized ActionResult;
// GET serves the data files of stubs/data under /gz/apps/ddstudio_data/, the update info and the package.
// Accounts, check codes (printed: they stand for the SMS), sessions, feedback and action logs live in
// memory for a run. Members answer unpaid: duetime is a day before registration, before every login.
package com.fendavio.ddstudy.stub;

import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.models.sys.UserModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import hoq.core.ActionResult;
import hoq.core.CMDModel;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

	/** The version the update info offers; as shipped the manifest's, a test may make it newer. */
	public volatile int versionCode = 1;
	public volatile String versionName = "1.0";
	public volatile boolean forced = false;

	public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> actionLogs = Collections.synchronizedList(new ArrayList<String>());

	static class Account {
		int id;
		String phone, pwd, introducer;
		Date duetime;
	}

	static final String DATA = "/gz/apps/ddstudio_data/";
	private final File dataDir = new File("stubs/data");
	private final Map<String, Account> accounts = new ConcurrentHashMap<>();
	/** phone -> {purpose, code} of the last check code sent. */
	private final Map<String, String[]> codes = new ConcurrentHashMap<>();
	/** sessionid -> phone */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port, see getPort()). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s::handle);
		s.server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		}));
		s.server.start();
		System.out.printf("StubServer listening on 127.0.0.1:%d (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=%d)%n",
				s.getPort(), s.getPort());
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last check code sent to this phone, or null. */
	public String lastCode(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[1];
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/app/HoqServlet")) {
				CMDModel cmd;
				try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
					cmd = (CMDModel) in.readObject();
				}
				ActionResult ar = exec(cmd);
				ex.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
				ex.sendResponseHeaders(200, 0);
				try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
					out.writeObject(ar);
				}
			} else if (path.equals("/apps/DDStudio.txt") || path.equals("/gz/apps/ddstudio.txt")) {
				String json = String.format("{\"versionCode\":%d,\"versionName\":\"%s\",\"serverURL\":\"http://server.example/app\","
						+ "\"updatedURL\":\"http://apps.example/gz/apps/ddstudio.apk\",\"forced\":%b,\"desc\":\"有新的版本 %s 啦，是否立即安装？\"}",
						versionCode, versionName, forced, versionName);
				send(ex, "text/plain; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/gz/apps/ddstudio.apk")) {
				send(ex, "application/vnd.android.package-archive",
						("placeholder package of version " + versionName).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(DATA) && !path.contains("..") && new File(dataDir, path.substring(DATA.length())).isFile()) {
				File f = new File(dataDir, path.substring(DATA.length()));
				send(ex, (f.getName().endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8",
						Files.readAllBytes(f.toPath()));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	ActionResult exec(CMDModel cmd) {
		String[] d = (cmd.getData() == null ? "" : cmd.getData()).split(";", -1);
		switch (cmd.getCmd()) {
		case "FetchVerifyCode": {
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(d[0], new String[] { d[1], code });
			System.out.printf("StubServer SMS to %s (%s): check code %s%n", d[0], d[1], code);
			return ActionResult.success("验证码已发送到手机" + d[0] + "，请查收短信");
		}
		case "Register": {
			if (!checkCode(d[0], "Register", d[2])) {
				return ActionResult.fail("验证码错误");
			}
			Account a = new Account();
			a.id = accounts.size() + 1;
			a.phone = d[0];
			a.pwd = d[1];
			a.introducer = d[3];
			a.duetime = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
			if (accounts.putIfAbsent(a.phone, a) != null) {
				return ActionResult.fail("该手机号已注册，请直接登录");
			}
			codes.remove(a.phone);
			return ActionResult.success("注册成功，请用手机号和密码登录");
		}
		case "login": {
			Account a = accounts.get(d[0]);
			if (a == null) {
				return ActionResult.fail("该手机号尚未注册");
			}
			if (!a.pwd.equals(d[1])) {
				return ActionResult.fail("密码错误");
			}
			UserModel u = new UserModel();
			u.setId(a.id);
			u.setCode(a.phone);
			u.setName(a.phone);
			u.setSessionid(UUID.randomUUID().toString());
			u.setState(0);
			u.setLastLoginTime(new Date());
			u.setDuetime(a.duetime);
			sessions.put(u.getSessionid(), a.phone);
			return ActionResult.success(StringUtil.gzip(JsonUtil.objectToJsonString(u)));
		}
		case "ForgetPWD": {
			Account a = accounts.get(d[0]);
			if (a == null) {
				return ActionResult.fail("该手机号尚未注册");
			}
			if (!checkCode(d[0], "ForgetPWD", d[2])) {
				return ActionResult.fail("验证码错误");
			}
			a.pwd = d[1];
			codes.remove(a.phone);
			return ActionResult.success("密码已重置，请用新密码登录");
		}
		case "ChangePWD": {
			String phone = cmd.getSessionid() == null ? null : sessions.get(cmd.getSessionid());
			if (phone == null) {
				return ActionResult.fail("duetimed");
			}
			Account a = accounts.get(phone);
			if (!a.pwd.equals(d[0])) {
				return ActionResult.fail("旧密码错误");
			}
			a.pwd = d[1];
			return ActionResult.success("密码修改成功");
		}
		case "feedback":
			feedbacks.add(cmd.getData());
			return ActionResult.success("");
		case "actionlog":
			actionLogs.add(cmd.getData());
			return ActionResult.success("");
		default:
			return ActionResult.fail("未知命令：" + cmd.getCmd());
		}
	}

	private boolean checkCode(String phone, String purpose, String code) {
		String[] c = codes.get(phone);
		return c != null && c[0].equals(purpose) && c[1].equals(code);
	}
}
