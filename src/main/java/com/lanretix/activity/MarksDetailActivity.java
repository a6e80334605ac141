/*
 * Shows the detailed marks for one exam in a WebView. It reads the session id, exam type and
 * registration id from saved state when present, otherwise from the launching Intent's extras, and
 * passes them to init, which builds the page address and loads it. The helpers getArguments,
 * getActivity and onCreateView let fragment-style code run inside an activity, whose onCreate
 * hands the inflated view to setContentView.
 */
package com.lanretix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanretix.R;
import com.lanretix.common.network.NetworkConstant;

public class MarksDetailActivity extends BaseActivity {

	private String sesssionId;

	private String examType;

	private String regId;

	private static final String SAVED_SESSION_ID = "saved_session_id";

	private static final String SAVED_EXAMS_TYPE = "saved_exam_type";

	private static final String SAVED_REG_ID = "saved_reg_id";
	
	RelativeLayout markDetail_layout;

	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView is called with no parent, so the layout is inflated unattached and then set
		// as the whole content.
		setContentView(onCreateView(getLayoutInflater(), null, savedInstanceState));
	}

	/** The screen is opened by an Intent: its extras are the arguments. */
	private Bundle getArguments() {
		return getIntent().getExtras();
	}

	private MarksDetailActivity getActivity() {
		return this;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_marks_detail, container,
				false);
		
		markDetail_layout = (RelativeLayout) view.findViewById(R.id.markDetail_layout);
		
		BaseActivity.setTitle(getActivity(),
				getResources().getString(R.string.activity_marks_detail));

		// Saved state takes priority over the extras; with neither, init never runs and the web
		// view loads nothing.
		if (savedInstanceState != null) {
			sesssionId = savedInstanceState.getString(SAVED_SESSION_ID);
			examType = savedInstanceState.getString(SAVED_EXAMS_TYPE);
			regId = savedInstanceState.getString(SAVED_REG_ID);
			init(sesssionId, examType, regId);
		} else {
			Bundle arguments = this.getArguments();
			if (arguments != null) {
				sesssionId = arguments.getString("session_id");
				examType = arguments.getString("exam_type");
				regId = arguments.getString("stud_reg_id");
				init(sesssionId, examType, regId);
			}

		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The three values go into the bundle so recreation reads them back instead of relying on
		// the Intent.
		super.onSaveInstanceState(outState);
		outState.putString(SAVED_SESSION_ID, sesssionId);
		outState.putString(SAVED_EXAMS_TYPE, examType);
		outState.putString(SAVED_REG_ID, regId);
	}

	private void init(String sesssionId, String examType, String regId) {
		WebView webView = (WebView) view.findViewById(R.id.wb_marks_detail);
		webView.getSettings().setJavaScriptEnabled(true);
		String url = NetworkConstant.MARKS_DETAIL_URL
				+ sesssionId + "&Examtype="
				+ examType + "&StudentID=" + regId;
		webView.loadUrl(url);

		// same webview will load the link if this method is called
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link in this same view and returning true keeps navigation inside the
			// screen instead of handing the link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
				
			}
		});

		// hides the progress bar once the page is fully loaded
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs from 0 to 100, so the bar is hidden only once loading is complete.
				if (progress == 100) {
					MarksDetailActivity.this.view
							.findViewById(R.id.pb_marks_detail)
							.setVisibility(View.GONE);
				}
			}
		});
	}
}
