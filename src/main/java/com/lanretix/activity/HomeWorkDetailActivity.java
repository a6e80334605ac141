/*
 * Shows one homework item taken from intent extras: the subject as title, the date, the
 * description and an optional image loaded through the inherited loadImage. The image is hidden
 * when no url is passed, and tapping it opens FullScreenViewActivity with the same url. The
 * description and url survive recreation through the saved instance bundle.
 */
package com.lanretix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanretix.R;

import java.io.File;

public class HomeWorkDetailActivity extends BaseActivity {

    /**
     * Extra keys that HomeWorkActivity fills when it starts this screen.
     */
    public static final String HOME_WORK_DES="home_work_des";
    public static final String HOME_WORK_URL="image_url";
    public static final String HOME_WORK_SUBJECT="home_work_subject";
    public static final String HOME_WORK_DATE="date";
  
    public ImageView questionImage;
    public ProgressBar spinner;
    private String des, url, subject,date;
    private Activity _activity;
    TextView textTitle;
    private TextView txtDate;
    LinearLayout imageLayout;
    File file;
    private String[] FileNameStrings; 
    private File[] listFile;
    private String FilePathStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        final Bundle extras = getIntent().getExtras();
        subject= extras.getString(HOME_WORK_SUBJECT);
        textTitle =(TextView) findViewById(R.id.homeTxt);
        textTitle.setText(subject);
        txtDate=(TextView)findViewById(R.id.txtDate);
        questionImage = (ImageView) findViewById(R.id.iv_home_work);
        spinner=(ProgressBar)findViewById(R.id.loading);
        imageLayout= (LinearLayout) findViewById(R.id.ImageView01);
        
        if (extras != null) {
			des = extras.getString(HOME_WORK_DES);
			url = extras.getString(HOME_WORK_URL);
			date = extras.getString(HOME_WORK_DATE);
		}
        

		// After recreation, the saved description and url replace the ones from the extras.
		if (savedInstanceState != null) {
			des = savedInstanceState.getString(HOME_WORK_DES);
			url = savedInstanceState.getString(HOME_WORK_URL);
			date = extras.getString(HOME_WORK_DATE);
		}
		txtDate.setText(date);
		// With no url the image stays hidden and init loads nothing.
		if(url==null){
			questionImage.setVisibility(View.GONE);
		}
		
		init(des, url);
		
		questionImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				  Intent i = new Intent(HomeWorkDetailActivity.this,FullScreenViewActivity.class);
					// The url is passed on under the same key.
					i.putExtra(HOME_WORK_URL,url);
	                startActivity(i);
			}
		});
       
    }

	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are saved when either is non-null, so a null one is stored as null.
		if (des != null || url != null) {
			outState.putString(HOME_WORK_DES,des);
			outState.putString(HOME_WORK_URL,url);
		}
	}

	/**
	 * Sets the description only when text is non-null and the view exists. Starts the image load,
	 * with the spinner, only when url is non-null.
	 */
	public void init(String text, String url) {
		if (text != null) {
			TextView questionTextView = (TextView) findViewById(R.id.tv_homework_detail);
			if (questionTextView != null) {
				questionTextView.setText(text);
			}
		}

		if (url != null) {
			
			loadImage(url, questionImage, spinner);
			
		}
	}
	
	

    
}
