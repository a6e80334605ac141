package com.lanretix.common.network;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Hands out the HTTP client every portal call goes through. When the system property
 * "portal.server" (host:port) is set, every request of the client, whatever host and scheme its
 * URL names, is sent as plain HTTP to that address, path and query kept.
 */
public class GurueduHttpClient {

	public static final String PORTAL_SERVER = "portal.server";

	private GurueduHttpClient() {
	}

	/**
	 * A new client per call.
	 */
	public static DefaultHttpClient getHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		String server = System.getProperty(PORTAL_SERVER);
		// An empty property counts as unset, and the client then keeps its default routing.
		if (server != null && server.length() > 0) {
			// Parses "host:port"; with no scheme given, the host is http.
			final HttpHost local = HttpHost.create(server);
			// The planner ignores the target, so every request goes directly to this host with no
			// proxy.
			client.setRoutePlanner((target, request, context) -> new HttpRoute(local));
		}
		return client;
	}
}
