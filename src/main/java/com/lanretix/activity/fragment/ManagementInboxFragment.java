/*
 * Shows an inbox of messages between management and parents and lets either side write: a parent
 * sends new messages to management, and any other user type replies to a chosen message.
 * onCreateView reads the user type and session id from preferences, picks the fetch endpoint by
 * user type and starts FetchMessages. That task downloads the JSON, flattens each message and its
 * replies into one list and hands it to InboxListAdapter. The new-message icon and each row's
 * reply icon both open showNewMsgDialog, whose send button starts SendMessages and shows the
 * server's answer in a toast. Both tasks start only after NetworkUtil reports a network.
 */
package com.lanretix.activity.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.modal.Inbox;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.modules.ModuleId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementInboxFragment extends Fragment {
	private ListView inboxManagList;
	View view;
	private ImageView imgNewMsg;
	ArrayList<Inbox> arrInboxList;
	ArrayList<Inbox> arrRepList;
	String url;
	private String sessionId;
	private int userType=1;
	String fetchUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_management_inbox, container,
				false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_inbox));
		// The user type decides the fetch endpoint, the send endpoint and which of the new-message
		// and reply icons show; it defaults to 1 when unset.
		userType=GurueduPref.getInstance().getInt(getActivity(), "user_type", 1);
		sessionId = GurueduPref.getInstance().getString(getActivity(),
				"session_id", null);
		
		String ss[] = {"Message from Parent","Share Some Information for Summer Holidays with Homework Details."};
		inboxManagList = (ListView) view.findViewById(R.id.inboxManagList);
		// The manage type reads the management message list and every other type reads the
		// per-user list; both URLs carry the session id and Flag=1 in the query string.
		if(userType==ModuleId.ModuleFor.MANAGE){
			fetchUrl="https://api.schoolportal.example/ConnApp.svc/getMessageOfManagement?sessionID="+sessionId+"&Flag=1";
		}else{
			fetchUrl="https://api.schoolportal.example/ConnApp.svc/getMessageOfManagementForUser?sessionID="+sessionId+"&Flag=1";
		}
		// With no network nothing is fetched, and the list is left without an adapter.
		if (NetworkUtil.checkNetworkStatus(getActivity())) {
			new FetchMessages().execute(fetchUrl);
		}
		
		
		imgNewMsg = (ImageView) view.findViewById(R.id.imgNewMsg);
		imgNewMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNewMsgDialog("");	
			}
		});
		
		// Only parents get the new-message icon made visible here; for other types it keeps the
		// visibility set in the layout.
		if(userType==ModuleId.ModuleFor.PARENT){
			imgNewMsg.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * msgId is the message being replied to. The new-message icon passes an empty string, which
	 * the parent branch does not use.
	 */
	public void showNewMsgDialog(final String msgId){
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.item_dialog);
		dialog.setTitle("New Message" );
		final EditText editDialogMsg = (EditText) dialog
				.findViewById(R.id.editDialogMsg);
		
		Button btnSndMsg = (Button) dialog.findViewById(R.id.btnSndMsg);
		
		btnSndMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = editDialogMsg.getText().toString();
				if(msg.equalsIgnoreCase("")){
					Toast.makeText(getActivity(), "Please Enter Some Text", Toast.LENGTH_LONG).show();
				}
				else{
					// keep characters like '&' in the text from breaking the query string
					String encodedMsg;
					try {
						// URLEncoder writes spaces as '+', which is swapped for %20, while a
						// literal plus in the text is already %2B; for example, "Hi & bye" becomes
						// Hi%20%26%20bye.
						encodedMsg = URLEncoder.encode(msg, "UTF-8").replace("+", "%20");
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this fallback to
						// the raw text is not expected to run.
						encodedMsg = msg;
					}
							
					// Parents post a new message to management; any other type sends a reply tied
					// to msgId.
					if(userType==ModuleId.ModuleFor.PARENT){
						url ="https://api.schoolportal.example/ConnApp.svc/MessageToManagement?sessionID="+sessionId+"&message="+encodedMsg;
					}
					else{
						url="https://api.schoolportal.example/ConnApp.svc/SendReplyFromManagement?sessionID="+sessionId+"&MessageID="+msgId+"&Message="+encodedMsg;
					}
				  
					if (NetworkUtil.checkNetworkStatus(getActivity())) {
						// The message is already encoded, so this replacement only changes spaces
						// left in other parts of the URL.
						new SendMessages().execute(url.replaceAll(" ", "%20"));
					}
				}
				
				// The dialog closes on every press, including after the empty-text toast, so
				// pressing send with no text also discards the dialog.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	
	/**
	 * Downloads the inbox JSON in the background and builds the flattened row list that
	 * onPostExecute hands to the adapter.
	 */
	public class FetchMessages extends AsyncTask<String, Void, Void> {
		private final String TAG = HomeActivity.FetchStudent.class
				.getSimpleName();

		/** The progress dialog box. */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait..."); // Setting Message
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress
																			// Dialog
																			// Style
																			// Spinner
			progressDialog.setCancelable(false); // Dialog can't be cancelled
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();

			// the query string carries the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse response = httpClient.execute(httpGet);

				// Only a 200 response is parsed. Any other status leaves the lists as they were,
				// which is null before the first successful fetch.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					String strResponse = EntityUtils.toString(response
							.getEntity());

					// The list is recreated before parsing, so a JSONException partway through
					// leaves only the entries read up to that point.
					arrInboxList=new ArrayList<Inbox>();
					arrRepList = new ArrayList<Inbox>();
					JSONObject jsonObject = new JSONObject(strResponse);

					//=============Parsing of Json Array==========
					JSONArray jArray = jsonObject.getJSONArray("Message");
					// Each message becomes one entry, followed by one entry per reply or by a
					// single empty entry when it has none. A message with two replies yields three
					// rows in order: message, reply, reply.
					for(int i=0;i<jArray.length();i++){
						JSONObject jObject = jArray.getJSONObject(i);
						String id = jObject.getString("ID");
						String date = jObject.getString("Date");
						String message = jObject.getString("Message");
						String sndrContact = jObject.getString("SenderContactNo");
						String sndrName = jObject.getString("SenderName");
						arrInboxList.add(new Inbox(id, date, message, sndrContact, sndrName));
						
						JSONArray replyArray = jObject.getJSONArray("ReplyMessage");
						if(replyArray.length()>0){
							for(int j=0;j<replyArray.length();j++){
								JSONObject replyObj = replyArray.getJSONObject(j);
								String repDate = replyObj.getString("ReplyDate");
								String repMessage = replyObj.getString("ReplyMessage");
								arrInboxList.add(new Inbox(repDate,repMessage));
							}
						}
						else{
							arrInboxList.add(new Inbox("",""));
						}
					}
					return null;
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Returns early once the fragment is detached, since the adapter needs getActivity()
			// for its inflater.
			if (getActivity() == null) {
				return;
			}

			/** Hiding the progress dialog box. */
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// A fresh adapter replaces any earlier one. arrInboxList may still be null here, which
			// InboxListAdapter.getCount reports as zero rows.
			inboxManagList.setAdapter(new InboxListAdapter(arrInboxList, arrRepList));
		}
	}
	
	
	/**
	 * Sends one message or reply as a GET request and keeps the server's message text and result
	 * code for onPostExecute.
	 */
	public class SendMessages extends AsyncTask<String, Void, Void> {
		private final String TAG = HomeActivity.FetchStudent.class
				.getSimpleName();

		/** The progress dialog box. */
		private ProgressDialog progressDialog;
		String message;
		/**
		 * Stays 0, and message stays null, when the request fails or the status is not 200.
		 */
		int resultCode;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait..."); // Setting Message
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress
																			// Dialog
																			// Style
																			// Spinner
			progressDialog.setCancelable(false); // Dialog can't be cancelled
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();

			// the query string carries the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse response = httpClient.execute(httpGet);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					String strResponse = EntityUtils.toString(response
							.getEntity());

					
					JSONObject jsonObject = new JSONObject(strResponse);

					
					// The response must carry a message string and an integer resultCode; a
					// missing key throws a JSONException, which is only printed.
					message = jsonObject.getString("message");
					resultCode = jsonObject.getInt("resultCode");
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (getActivity() == null) {
				return;
			}

			/** Hiding the progress dialog box. */
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Either way the server's message text is shown as a long toast.
			if(resultCode == NetworkConstant.OK){
				Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	/**
	 * Binds the flattened inbox list. Each row can show an incoming-message block, a reply block,
	 * both or neither, depending on which texts its entry holds.
	 */
	public class InboxListAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ArrayList<Inbox> arrInbxList; 
		ArrayList<Inbox> arrRList;
		
		public InboxListAdapter(ArrayList<Inbox> arrInbxList, ArrayList<Inbox> arrRList) {
			inflater = LayoutInflater.from(getActivity());
			this.arrInbxList = arrInbxList;
			this.arrRList =arrRList;
		}

		@Override
		public int getCount() {
			// the list stays null when fetching failed
			return arrInbxList == null ? 0 : arrInbxList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the Inbox entry.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_inbox, null);

				holder = new ViewHolder();
				holder.imgInboxReply = (ImageView) convertView
						.findViewById(R.id.imgInboxReply);
				holder.txtInboxMsg = (TextView) convertView
						.findViewById(R.id.txtInboxMsg);
				holder.txtInboxSndMsg = (TextView) convertView
						.findViewById(R.id.txtInboxSndMsg);
				holder.relateSndMsg = (RelativeLayout) convertView
						.findViewById(R.id.relateSndMsg);
				holder.relativInbxMsg = (RelativeLayout) convertView
						.findViewById(R.id.relativInbxMsg);
				
				// Parents cannot reply, so the reply icon is hidden when a row is first inflated.
				// userType is set in onCreateView before any adapter exists, so recycled rows stay
				// consistent.
				if(userType==ModuleId.ModuleFor.PARENT){
					holder.imgInboxReply.setVisibility(View.GONE);
				}

				
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Inbox inbox = arrInbxList.get(position);
			
			String inbxMsg=inbox.getMessage();
			// Null and empty messages hide the block. Setting it VISIBLE again matters because a
			// recycled row may have hidden it.
			if(inbxMsg!=null && !inbxMsg.equals("")){
				holder.relativInbxMsg.setVisibility(View.VISIBLE);
				// The row text stacks sender name, message and date on three lines.
				holder.txtInboxMsg.setText(Html.fromHtml("<font color='#000000'>"+inbox.getSndrName()+"</font>")+"\n"+inbxMsg+"\n"+inbox.getDate());	
			}
			else{
				holder.relativInbxMsg.setVisibility(View.GONE);
			}
			
			String repMsg=inbox.getRepMessage();
			// The same rule applies to the reply block, which shows the reply text over its date
			// only when the reply text is non-empty.
			if(repMsg!=null && !repMsg.equals("")){		
				holder.relateSndMsg.setVisibility(View.VISIBLE);
				holder.txtInboxSndMsg.setText(repMsg+"\n"+inbox.getRepDate());
			}
			else{
				holder.relateSndMsg.setVisibility(View.GONE);
			}
			
			
			// Each bind sets a new listener, so a recycled row replies to the entry it currently
			// shows.
			holder.imgInboxReply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showNewMsgDialog(inbox.getId());

				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the row views of InboxListAdapter and is kept in each row's tag.
	 */
	public class ViewHolder {

		ImageView imgInboxReply;
		TextView txtInboxMsg, txtInboxSndMsg;
		RelativeLayout relativInbxMsg, relateSndMsg;

	}
}
