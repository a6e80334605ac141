/*
 * A screen fragment that shows one piece of feedback for a registration id. onCreateView fills the
 * name and photo from stored preferences and builds a request from the stored session id and the
 * reg id in the fragment arguments. When the network is up, it starts the inner GetFeedbackTask.
 * That task fetches and checks the reply in the background and then calls onResponseReceived on
 * the UI thread. onResponseReceived either fills the feedback views or swaps them for an
 * empty-state message, using the view kept from onCreateView.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.common.bo.Feedback;
import com.lanretix.common.bo.FeedbackInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.FeedbackInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchFeedbackDetails extends Fragment {

    /**
     * Read from preferences in onCreateView. Only sessionId takes part in the request, while
     * stdName and stdImg feed the header views.
     */
    String stdName, regId, sessionId, stdImg;
    private RoundedImageView userImg;
    private TextView tv_feedback_stdName;
    /**
     * Kept so that onResponseReceived, which runs after the task finishes, can find the child
     * views. It is set before the task starts.
     */
    View view;
    /**
     * The argument key that callers must use for the registration id that goes into the request.
     */
    public static final String REG_ID = "regid";
    /**
     * Holds the last feedback that was received, read through its getters when the views are
     * filled.
     */
    private Feedback feedbackMsg;
    TextView title;

    @Override
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.get_feedback_detail, container, false);

        BaseActivity.setTitle(getActivity(),
                getResources().getString(R.string.get_feedback_details));

        // Each lookup yields null when its key was never stored. String concatenation then puts
        // the text "null" into the query, so a missing session id still sends a request.
        sessionId = GurueduPref.getInstance().getString(getActivity(),
                "session_id", null);
        regId = GurueduPref.getInstance().getString(getActivity(), "reg_id",
                null);

        stdName = GurueduPref.getInstance().getString(getActivity(), "name",
                null);
        stdImg = GurueduPref.getInstance().getString(getActivity(),
                "profile_img", null);

        tv_feedback_stdName = (TextView) view
                .findViewById(R.id.tv_feedback_stdName);

        tv_feedback_stdName.setText(stdName);

        userImg = (RoundedImageView) view.findViewById(R.id.userImg);

        // Picasso shows blank_pic while the image loads and keeps it if loading fails, including
        // for a null image path.
        Picasso.with(getActivity()).load(stdImg).error(R.drawable.blank_pic)
                .placeholder(R.drawable.blank_pic).into(userImg);

        // The fragment must be created with an arguments Bundle. If getArguments() returns null,
        // bundle.getString throws before any request is made.
        Bundle bundle = getArguments();

        String url = "https://api.school-portal.example/ConnApp.svc/getFeedback?sessionId="
                + sessionId + "&regId="
                + bundle.getString(REG_ID);
        // the session id stays out of the log
        Log.d("FetchFeedbackDetails", "respose****regId=" + bundle.getString(REG_ID));
        // Offline, no task is started, and the returned view shows only the name and photo.
        if (NetworkUtil.checkNetworkStatus(getActivity())) {

            new GetFeedbackTask().execute(url);

        }

        return view;
    }

    /**
     * A non-static inner class, so it can call the fragment's getActivity() and onResponseReceived
     * directly.
     */
    public class GetFeedbackTask extends AsyncTask<String, Void, FeedbackInfo> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            System.out.println("FetchFeedbackDetails.GetFeedbackTask.onPreExecute()");
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Yields null for a non-200 status, an I/O or JSON error (both swallowed without logging),
         * or a reply whose result code is not OK or whose result is not SUCCESS.
         */
        @Override
        protected FeedbackInfo doInBackground(String... params) {
            DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
            HttpGet httpGet = new HttpGet(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    String str_response = EntityUtils.toString(response
                            .getEntity());

                    FeedbackInfo feedbackInfo = FeedbackInfoParser
                            .parseFeedbackInfo(new JSONObject(str_response));

                    Log.d("GetFeedbackTask", "feedback********" + str_response);

                    if (feedbackInfo.getFeedbackResultCode() == NetworkConstant.OK) {
                        if (feedbackInfo.getFeedbackResult() == NetworkConstant.SUCCESS) {
                            return feedbackInfo;
                        }
                    }
                }
            } catch (IOException e) {
                // failures end in a null result
            } catch (JSONException e) {
                // failures end in a null result
            }

            return null;
        }

        /**
         * Does nothing once the fragment is detached. The spinner is dismissed only while the
         * activity is not finishing, and the result is passed on even when it is null.
         */
        @Override
        protected void onPostExecute(FeedbackInfo feedback) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity() != null && !getActivity().isFinishing()) {

                progressDialog.dismiss();
            }
            onResponseReceived(feedback);
        }

    }

    /**
     * instanceof is false for null, so a failed fetch leaves the views exactly as onCreateView set
     * them.
     */
    public void onResponseReceived(FeedbackInfo feedback) {
        if (feedback instanceof FeedbackInfo) {
            if (feedback.getFeedbackResult() != null) {

                feedbackMsg = feedback.getFeedback();


                // The literal text "null" in either the date or the message counts as no feedback.
                // The feedback block is hidden and the empty-state text is shown instead, e.g. a
                // date of "NULL" also matches because the comparison ignores case.
                if (feedbackMsg.getDate().equalsIgnoreCase("null") || feedbackMsg.getFeedbackMsg().equalsIgnoreCase("null")) {

                    LinearLayout ll_feedback_tab=(LinearLayout)view.findViewById(R.id.ll_feedback_tab);
                    ll_feedback_tab.setVisibility(View.GONE);
                    TextView tv_empty_feedback=(TextView)view.findViewById(R.id.tv_empty_feedback);
                    tv_empty_feedback.setVisibility(View.VISIBLE);
                    tv_empty_feedback.setText(getResources().getString(R.string.empty_feedback));
                } else {

                    // Otherwise the label, date, message and provider views are filled, and the
                    // date and message views are made visible.
                    TextView tv_feedback_msg=(TextView)view
                            .findViewById(R.id.tv_feedback_msg);

                    tv_feedback_msg.setText("Feedback:-");

                    TextView tv_feedback_date = (TextView) view
                            .findViewById(R.id.tv_feedback_date);


                    tv_feedback_date.setText(feedbackMsg.getDate());
                    tv_feedback_date.setVisibility(View.VISIBLE);


                    TextView tv_feedback_details = (TextView) view
                            .findViewById(R.id.tv_feedback_details);


                    tv_feedback_details.setText(feedbackMsg.getFeedbackMsg());
                    tv_feedback_details.setVisibility(View.VISIBLE);


                    TextView tv_feedback_provider = (TextView) view
                            .findViewById(R.id.tv_feedback_provider);


                    tv_feedback_provider.setText("by : " + feedbackMsg.getTName());


                }
            }

        }
    }

}
