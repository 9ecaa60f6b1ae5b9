/*
 * Gives the tests one shared GameServer, started once per JVM on a free port, which the app
 * reaches through the http.proxyHost and http.proxyPort system properties. It also gives a queue
 * of the requests the server records, a polling wait, and the messages of the Robolectric log for
 * a tag.
 */
package com.nornelor;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.GameServer;

import static org.junit.Assert.assertTrue;

/** What the tests share: the game's server stand-in, reached through the proxy setting, and the app's log. */
public class Harness {

	/**
	 * Filled by the server's request callback on the server's thread; the blocking queue lets
	 * nextRequest wait for it.
	 */
	private static final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private static HttpServer server;

	public static void startServer() throws IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port; the server stays up for later tests, which
			// only reset the queue and the proxy properties.
			server = GameServer.start(0, requests::add);
		}
		// Drops requests left by an earlier test, so nextRequest sees only this test's.
		requests.clear();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static String nextRequest() throws InterruptedException {
		// Gives null when nothing arrives within ten seconds.
		return requests.poll(10, TimeUnit.SECONDS);
	}

	/** Waits up to ten seconds for what the app does on its own threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 200 checks 50 ms apart make the ten seconds; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Collects only the message text of each log entry for the tag.
	 */
	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
