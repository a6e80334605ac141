/*
 * Shows the fee structure page in an embedded WebView, loading a server URL made by appending the
 * stored session id. When a network is available it loads the page, keeps link taps inside the
 * WebView and hides the progress bar once loading reaches 100. Without a network it shows a toast
 * and hides the bar at once.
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
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.pref.GurueduPref;

public class FeesStructureActivity extends Fragment
{
	LinearLayout feeStructure_layout;
	View view;
	ProgressBar progressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.activity_fees_structure, container, false);
		feeStructure_layout=(LinearLayout)view.findViewById(R.id.feeSturucture_layout);
		progressBar=(ProgressBar)view.findViewById(R.id.pb_time_table);
		BaseActivity.setTitle(getActivity(),getResources().getString(R.string.activity_fees_structure));
		init();
		return view;
	}
	
	private void init()
	{
		WebView webview=(WebView)view.findViewById(R.id.wb_fee_structure);
		webview.getSettings().setJavaScriptEnabled(true);
		String sessionId= GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
		// The session id is appended raw, so a missing id becomes the text "null" at the end of
		// the URL.
		String url = NetworkConstant.FEES_STRUCTURE_URL+sessionId;
		if(NetworkUtil.checkNetworkStatus(getActivity()))
		{
			 webview.loadUrl(url);
		     webview.setWebViewClient(new WebViewClient() {
		      @Override
		      public boolean shouldOverrideUrlLoading(WebView view, String url) {
		       view.loadUrl(url);
		       return true;
		      }
		     });
		     webview.setWebChromeClient(new WebChromeClient(){
		    	 @Override
		    	 public void onProgressChanged(WebView view, int progress) { 
		    		 // Intermediate progress values are ignored, and the bar disappears only at
		    		 // full load.
		    		 if (progress == 100) {
		    			 progressBar.setVisibility(View.GONE);
		    			 }
		    		 }
		    	 }); 
		}
		else
		{
		 Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
		 progressBar.setVisibility(View.GONE);
		}
		
	}

}
