/*
 * Robolectric tests for klr's request layer. They cover how MSCUrlManager builds URLs, post
 * fields, page, token and cache key, how MSCJSONObject checks status and broadcasts other codes,
 * parameter encoding, and the JSON comparison used against the cache. They also run whole requests
 * against an in-process HttpServer. setUp resets the static user and current screen, and tearDown
 * restores PeiZhi.web[0] and stops the server, since both are static state shared across tests.
 * Network tests count the messages a Probe subclass of MSCOpenUrlRunnable handles while idling the
 * main looper, so each test asserts how many results its request produced.
 */
package klr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCUser;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;
import klr.web.MSCUrlParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** klr's request building, status check and broadcast, and requests against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MSCApplication.class)
public class KlrWebTest {
	/**
	 * The configured server address, saved so tests that point PeiZhi.web[0] elsewhere can put it
	 * back.
	 */
	private final String base = PeiZhi.web[0];
	private HttpServer server;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile.
	 */
	private volatile String reply;
	/**
	 * Each request the server saw, as method, URI, content type and body; guarded by its own lock
	 * because the handler runs on the server's thread.
	 */
	private final List<String> requests = new ArrayList<>();

	@Before
	public void setUp() {
		// MSCTool keeps the user and the current screen in static fields, so each test starts
		// logged out with no screen.
		MSCTool.mscUser = new MSCUser();
		MSCTool.NowActivity = null;
	}

	@After
	public void tearDown() {
		PeiZhi.web[0] = base;
		if (server != null) server.stop(0);
	}

	/**
	 * Gives the static user a token and marks them logged in, which inittoken reads.
	 */
	private void login(String token) {
		MSCTool.mscUser.setAuth_token(token);
		MSCTool.mscUser.setIslogin(true);
	}

	/**
	 * Renders params as name=value; in order, so one string compare checks names, values and order
	 * together.
	 */
	private static String names(List<MSCUrlParam> params) {
		String s = "";
		for (MSCUrlParam p : params) s += p.getName() + "=" + p.getValue() + ";";
		return s;
	}

	@Test
	public void buildsUrlPostFieldsPageTokenAndCacheKey() throws Exception {
		// The base address is taken when the manager is built: changing PeiZhi.web[0] afterwards
		// leaves path on h.example, while a manager built later uses other.example.
		PeiZhi.web[0] = "http://h.example";
		MSCUrlManager path = new MSCUrlManager("/App/Index/getX");
		PeiZhi.web[0] = "http://other.example";
		assertEquals("http://h.example", path.http);
		assertEquals("http://h.example/App/Index/getX", path.GetUrl().toString());
		assertEquals("http://other.example/index.php?g=api&m=setting&a=index",
				new MSCUrlManager("setting", "index").GetUrl().toString());
		assertTrue(path.isLoadCache);
		assertFalse(path.isShowDialog);

		// The MSCPostUrlParam goes to the body and the plain MSCUrlParam to the query string,
		// where "a b" becomes a+b.
		path.initUrl(new MSCPostUrlParam("phone", "138"), new MSCUrlParam("q", "a b"));
		// initPage replaces rather than adds: after 0 and then 2, only page=2 remains.
		path.initPage(0);
		path.initPage(2);
		// While logged out, inittoken adds nothing.
		path.inittoken();
		assertEquals("http://h.example/App/Index/getX?q=a+b", path.GetUrl().toString());
		assertEquals("phone=138;page=2;", names(path.GetUrlPostParmList()));
		String key = path.getMscUlrKey();
		// The cache key holds only letters, digits, dots, underscores and dashes.
		assertTrue(key, key.matches("[A-Za-z0-9._-]+"));

		login("tk");
		// Called twice while logged in, it still adds a single token field; the token leaves the
		// cache key unchanged, while a new page changes it.
		path.inittoken();
		path.inittoken();
		assertEquals("phone=138;page=2;token=tk;", names(path.GetUrlPostParmList()));
		assertEquals(key, path.getMscUlrKey());
		path.initPage(3);
		assertFalse(key.equals(path.getMscUlrKey()));

		// setShowLoadingNoCache turns cache loading off and the loading dialog on.
		path.setShowLoadingNoCache();
		assertFalse(path.isLoadCache);
		assertTrue(path.isShowDialog);
	}

	@Test
	public void mscIsokAcceptsStatusOneAndBroadcastsOtherCodes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Status 1 counts as ok whether it is a number, boolean true or the text "1", and an ok
		// status broadcasts nothing.
		for (String ok : new String[] { "{\"status\":1}", "{\"status\":true}", "{\"status\":\"1\"}" }) {
			assertTrue(ok, new MSCJSONObject(ok).mscIsok());
		}
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertFalse(new MSCJSONObject("{\"status\":0,\"message\":\"m\"}").mscIsok());
		// Status 0 sends one broadcast with PeiZhi.gettongxinkey() as action and the status as
		// text under "paopaosharecar", limited to the app's own package.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(PeiZhi.gettongxinkey(), sent.getAction());
		assertEquals("0", sent.getStringExtra("paopaosharecar"));
		assertEquals(app.getPackageName(), sent.getPackage());
	}

	/** Counts what MSCOpenUrlRunnable delivers. */
	static class Probe extends MSCOpenUrlRunnable {
		/**
		 * handled counts messages through handleMessage, trues onTrueControl calls and stops
		 * onStop calls.
		 */
		int handled, trues, stops;
		MSCJSONObject data;

		@Override
		public void onTrueControl(MSCJSONObject o, MSCJSONArray a) {
			trues++;
			data = o;
		}

		@Override
		public void onStop(Exception e, MSCJSONObject o) {
			stops++;
		}

		@Override
		public void handleMessage(Message msg) {
			// The parent handles the message first, so its callbacks are counted before handled
			// rises, which is the count run() polls.
			super.handleMessage(msg);
			handled++;
		}
	}

	/** Runs a request and idles the main looper until the runnable has handled `messages` results. */
	private Probe run(MSCUrlManager url, int messages) throws InterruptedException {
		Probe probe = new Probe();
		url.run(probe);
		// Polls for up to ten seconds, idling the looper so results posted from the request thread
		// get handled.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (probe.handled < messages && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A short pause and one more idle catch any message beyond the expected count, which the
		// assert then rejects.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(messages, probe.handled);
		return probe;
	}

	private MSCUrlManager request() {
		MSCUrlManager url = new MSCUrlManager("/App/Index/getX");
		// A value with a space, an ampersand and Chinese text checks encoding from end to end.
		url.initUrl(new MSCPostUrlParam("name", "泡泡 a&b"));
		url.initPage(1);
		return url;
	}

	/** Parameter values are kept whole, a checkbox sends its checked state, and the post string is URL-encoded. */
	@Test
	public void paramsKeepTheirValuesAndThePostStringIsEncoded() {
		CheckBox agree = new CheckBox(RuntimeEnvironment.getApplication());
		agree.setChecked(true);
		assertEquals("true", new MSCPostUrlParam("agree", agree).getValue());
		MSCUrlParam sign = new MSCPostUrlParam("sign", "ab== &c 泡");
		assertEquals("ab== &c 泡", sign.getValue());
		// = becomes %3D, a space +, & %26 and 泡 its three UTF-8 bytes; each field ends with &.
		assertEquals("sign=ab%3D%3D+%26c+%E6%B3%A1&", sign.GetPostUrl());
	}

	private static boolean same(String a, String b) throws Exception {
		// True when getJsonIsOnw treats the two objects as the same, which is what lets a cached
		// reply stand in place of a repeat.
		return MSCJSONObject.getJsonIsOnw(new MSCJSONObject(a), new MSCJSONObject(b));
	}

	/** The cache comparison tells an object or array from text of the same length, and arrays by their values. */
	@Test
	public void jsonComparisonTellsNestedValuesApart() throws Exception {
		assertFalse(same("{\"d\":{\"a\":1}}", "{\"d\":\"abcde\"}"));
		assertFalse(same("{\"d\":[1,2]}", "{\"d\":\"abc\"}"));
		// Arrays of equal length with different values must differ, while a mixed nested array
		// equals itself.
		assertFalse(same("{\"d\":[\"a\",\"b\"]}", "{\"d\":[\"c\",\"d\"]}"));
		String mixed = "{\"d\":[\"a\",2,{\"b\":[3]}]}";
		assertTrue(same(mixed, mixed));
	}

	/** Answers every request with `reply` and keeps what was asked; the requests' toasts and dialogs go to a screen. */
	private void serve() throws IOException {
		// Port 0 lets the OS choose a free port, which then becomes PeiZhi.web[0].
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (requests) {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
						+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			}
			// reply is read on each request, so a test can change it between requests.
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		PeiZhi.web[0] = "http://127.0.0.1:" + server.getAddress().getPort();
		MSCTool.NowActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A request made while offline is made again by chongshi once the network is back. */
	@Test
	public void requestMadeOfflineRunsAgainOnceOnline() throws Exception {
		serve();
		reply = "{\"status\":1,\"data\":{\"a\":\"甲\"}}";
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the request counts as offline; the earlier info is restored
		// before chongshi runs.
		shadowOf(cm).setActiveNetworkInfo(null);
		Probe probe = new Probe();
		// init and run are called on the probe directly rather than through url.run, so the same
		// probe can be retried.
		probe.init(request());
		// Without a cache, the single onTrueControl can only come from the retried network reply.
		probe.url.setShowLoadingNoCache();
		probe.run();
		shadowOf(cm).setActiveNetworkInfo(online);
		probe.chongshi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, probe.trues);
	}

	@Test
	public void roundTripThroughLocalServerWithCacheComparison() throws Exception {
		serve();
		login("tk");
		reply = "{\"status\":1,\"data\":{\"a\":\"甲\"},\"message\":\"ok\"}";

		// no cache yet: the network reply is delivered, with the loading dialog shown and closed
		Probe first = run(request(), 1);
		assertEquals(1, first.trues);
		assertEquals("甲", first.data.optString("a"));
		String sent = requests.get(0);
		// The body is form-encoded UTF-8, and once decoded it keeps the field order name, page,
		// token.
		assertTrue(sent, sent.startsWith("POST /App/Index/getX application/x-www-form-urlencoded; charset=UTF-8 "));
		// The body starts after the last space before "name=", because the content type itself
		// contains spaces.
		assertEquals("name=泡泡 a&b&page=1&token=tk", URLDecoder.decode(sent.substring(sent.lastIndexOf(' ', sent.indexOf("name=")) + 1), "UTF-8"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Once the reply is handled, the dialog is closed and MSCViewTool.showdialog is cleared.
		assertNull(MSCViewTool.showdialog);

		// cached copy first; the same network reply then triggers no callbacks
		Probe second = run(request(), 2);
		// Two messages, cache then network, but only one onTrueControl, because the network reply
		// equals the cached one.
		assertEquals(1, second.trues);

		// a changed reply is delivered after the cached one
		reply = "{\"status\":1,\"data\":{\"a\":\"乙\"},\"message\":\"ok\"}";
		Probe third = run(request(), 2);
		// Both the cached 甲 and the new 乙 are delivered, with the new one last.
		assertEquals(2, third.trues);
		assertEquals("乙", third.data.optString("a"));

		// a refusal goes to onStop and broadcasts its status; no cache is read or written
		reply = "{\"status\":0,\"message\":\"不行\"}";
		MSCUrlManager nc = request();
		nc.setShowLoadingNoCache();
		Probe refused = run(nc, 1);
		assertEquals(0, refused.trues);
		// One message only: onStop gets the refusal and onTrueControl is never called.
		assertEquals(1, refused.stops);

		// no server: status -1
		server.stop(0);
		server = null;
		// The cached reply still arrives as one onTrueControl, then the failed connection goes to
		// onStop, and the last broadcast carries status -1.
		Probe down = run(request(), 2);
		assertEquals(1, down.trues);
		assertEquals(1, down.stops);
		List<Intent> b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("-1", b.get(b.size() - 1).getStringExtra("paopaosharecar"));
	}
}
