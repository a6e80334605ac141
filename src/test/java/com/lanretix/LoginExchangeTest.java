package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanretix.common.bo.LoginInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.parser.LoginInfoParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;

/** The login exchange: the app's client, routed by the portal setting, and its parser. */
public class LoginExchangeTest extends PortalTestCase {

	private LoginInfo login(String url) throws Exception {
		HttpResponse response = GurueduHttpClient.getHttpClient().execute(new HttpGet(url));
		assertEquals(200, response.getStatusLine().getStatusCode());
		return LoginInfoParser.parseLoginInfo(new JSONObject(EntityUtils.toString(response.getEntity())), app);
	}

	@Test
	public void rightPasswordGivesTheUserAndASession() throws Exception {
		// an https URL on a named host still reaches the local portal
		LoginInfo info = login("https://api.school-portal.example/ConnApp.svc/doLogin?username=parent1&password=parent123");
		assertEquals(1L, (long) info.getResult());
		assertEquals(200L, (long) info.getResultCode());
		assertEquals("parent", info.getUser().getType());
		assertEquals("1001", info.getUser().getRegId());
		assertEquals(1, info.getUser().getPayStatus());
		assertNotNull(info.getUser().getSessionId());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheMessage() throws Exception {
		LoginInfo info = login("http://api.school-portal.example/ConnApp.svc/doLogin?username=parent1&password=wrong");
		assertEquals(0L, (long) info.getResult());
		assertEquals("Invalid username or password", info.getMessage());
		assertNull(info.getUser().getSessionId());
	}
}
