/*
 * Fragment that shows a fee-payment web page. onCreateView inflates the layout, sets the host
 * title, reads the stored registration and session ids from GurueduPref, then calls init. init
 * builds the page address from those two ids and, only when NetworkUtil reports a connection,
 * loads it in the layout's WebView with JavaScript on. Without a connection it shows a toast and
 * loads nothing.
 */
package com.lanretix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.pref.GurueduPref;

public class PayFeeActivity extends Fragment {
	View view;
	LinearLayout pay_fee_layout;
	ProgressBar progressBar;
	String regId;
	String sessionId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pay_fee, container, false);
		BaseActivity.setTitle(getActivity(),
				getResources().getString(R.string.activity_pay_fee));
		pay_fee_layout = (LinearLayout) view.findViewById(R.id.pay_fee_layout);
		progressBar = new ProgressBar(getActivity());
		// Both ids default to null when unset, and string concatenation in init then writes the
		// text "null" into the query string.
		regId = GurueduPref.getInstance().getString(getActivity(), "reg_id",
				null);
		sessionId = GurueduPref.getInstance().getString(getActivity(),
				"session_id", null);
		init();
		return view;
	}

	private void init() {
		WebView webView = (WebView) view.findViewById(R.id.wbView);
		webView.getSettings().setJavaScriptEnabled(true);
		final String url = "https://portal.example/AppPage/PayFee.aspx?SessionID="
				+ sessionId + "&regno=" + regId;
		if (NetworkUtil.checkNetworkStatus(getActivity())) {
			webView.loadUrl(url);
			// Loading the URL in the same view and returning true keeps link clicks inside this
			// WebView instead of passing them to another app.
			webView.setWebViewClient(new WebViewClient(){
				 @Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// WebChromeClient reports progress as a percentage, so this branch runs once
					// the page has fully loaded.
					if (progress == 100) {
						progressBar = new ProgressBar(getActivity());
						progressBar.setVisibility(View.GONE);
					}
				}
			});

		} else {
			Toast.makeText(getActivity(), "No Internet Connection",
					Toast.LENGTH_LONG).show();
			progressBar = new ProgressBar(getActivity());
			progressBar.setVisibility(View.GONE);
		}
	}

}
