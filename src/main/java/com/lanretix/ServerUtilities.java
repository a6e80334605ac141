/*
 * Registers this device's push-messaging id with the portal server and drops it again. register
 * reads the stored session id and calls sendRegistration, retrying up to MAX_ATTEMPTS times with a
 * doubling sleep. It marks the device registered with GCMRegistrar only after a call returns
 * without error. sendRegistration turns every refusal, bad status or unparsable reply into an
 * IOException, so the one catch in register handles all of them. unregister clears the registered
 * flag and unregisters from GCM on a new thread without contacting the portal.
 */
package com.lanretix;

import android.content.Context;
import android.util.Log;

import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtilities
{

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	/**
	 * Register this account/device pair within the server.
	 * 
	 */
	public static boolean register(final Context context, final String regId)
	{
		GurueduLog.i("ConnectTo", "registering device (regId = " + regId + ")");
		// The first delay is 2000 ms plus 0 to 999 ms of jitter. Starting from 2500, the sleeps
		// are 2500, 5000, 10000 and 20000 ms. There are four at most, because the fifth failure
		// breaks out without sleeping.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++)
		{
			Log.d("ConnectTo", "Attempt #" + i + " to register");
			try
			{
				// Read again on every attempt, so a session id stored while retrying is used on
				// the next try.
				String sessionId = GurueduPref.getInstance().getString(context, "session_id", null);
				sendRegistration(regId, sessionId);
				// Reached only when sendRegistration returned without throwing, which needs HTTP
				// 200 and a successful result in the body.
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			catch (IOException e)
			{
				// Retry on any error
				Log.e("ConnectTo", "Failed to register on attempt " + i, e);
				// There is no sleep after the last attempt; the loop ends and false is returned.
				if (i == MAX_ATTEMPTS)
				{
					break;
				}
				try
				{
					Log.d("ConnectTo", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				}
				catch (InterruptedException e1)
				{
					// Interrupted - abort the remaining retries.
					Log.d("ConnectTo", "Thread interrupted: abort remaining retries!");
					// Sets the interrupt flag again, since sleep cleared it, so callers up the
					// stack can still see the interruption.
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static void unregister(final Context context, final String regId)
	{
		GurueduLog.i("ConnectTo", "unregistering device (regId = " + regId + ")");
		// Runs on a new thread so the caller does not wait; no request goes to the portal here.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				GCMRegistrar.setRegisteredOnServer(context, false);
				GCMRegistrar.unregister(context);
			}
		}).start();
	}

	/**
	 * Issue a GET request to the server.
	 * 
	 * @throws IOException
	 *             propagated from GET, or when the server does not accept the registration.
	 */
	private static void sendRegistration(String regId, String sessionId) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		// regId and sessionId are appended as they are, without URL encoding.
		builder.append("https://api.schoolportal.example/Portal.svc/registerDevice?").append("regId").append("=").append(regId);
		builder.append("&").append("sessionId").append("=").append(sessionId);

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		String request = builder.toString();
		// Log only the endpoint so the session id stays out of the log
		GurueduLog.i("ConnectTo", "Request to server is:  " + request.substring(0, request.indexOf('?')));

		HttpGet httpGet = new HttpGet(request);
		HttpResponse response = httpClient.execute(httpGet);
		int statuscode = response.getStatusLine().getStatusCode();
		// Any status other than 200 goes to the else branch and becomes an IOException, which
		// register treats as a failure to retry.
		if (statuscode == HttpStatus.SC_OK)
		{
			String strResponse = EntityUtils.toString(response.getEntity());
			GurueduLog.i("ConnectTo", "Response from server is:  " + strResponse);
			try
			{
				GenericResponse info = GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
				// Both the result code and the result flag must match; anything else is refused
				// with the server's message.
				if ((info.getResultCode() == NetworkConstant.OK) && (info.getResult() == NetworkConstant.SUCCESS))
				{
					GurueduLog.d("ConnectTo", "" + info.getMessage());
				}
				else
				{
					throw new IOException("Registration refused: " + info.getMessage());
				}
			}
			catch (JSONException e)
			{
				GurueduLog.e("ConnectTo", "JSON erro while parsing.  " + e);
				// Wrapped as an IOException so that a malformed body is also retried by register.
				throw new IOException(e.toString());
			}
		}
		else
		{
			throw new IOException("Post failed with error code " + statuscode);
		}
	}

}
