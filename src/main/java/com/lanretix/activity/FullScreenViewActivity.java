/*
 * Full-screen pinch-zoom viewer for one image, whose path comes from the launching intent under
 * IMAGE_URL and is kept across recreation through saved state. The close button finishes the
 * activity.
 */
package com.lanretix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.util.TouchImageView;
import com.lanretix.common.util.Utils;

public	class FullScreenViewActivity extends BaseActivity {

	TouchImageView imgDisplay;
	Button btnClose;
	String imagepath;
	Utils utils;
	public static final String IMAGE_URL = "image_url";
	TextView text;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fullscreen_image);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			imagepath = extras.getString(IMAGE_URL);

		}

		// Assigned after the intent extra, so a saved path takes priority over the intent's value
		// when the activity is recreated.
		if(savedInstanceState !=  null){
			imagepath = savedInstanceState.getString(IMAGE_URL);
		}


		imgDisplay = (TouchImageView)findViewById(R.id.iv_pinch);
		btnClose = (Button) findViewById(R.id.btn_close); 		
		loadImage(imagepath, imgDisplay, null);
		btnClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				FullScreenViewActivity.this.finish();
			}
		});

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the path only when it is set. After a restore without it, the saved-state read
		// gives null in place of the intent extra.
		if(imagepath != null)
			outState.putString(IMAGE_URL, imagepath);
	}
}
