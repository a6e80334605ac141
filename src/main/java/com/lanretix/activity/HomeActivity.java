/*
 * Builds the signed-in home screen: it reads the session, profile and feature flags from
 * GurueduPref, binds the menu rows in Init, shows or relabels rows by user type, and places a
 * HomeFragment in the home_content container. FetchModulesTask builds the module list for the user
 * type and hands a ModuleGridListAdapter to the shown HomeFragment through showHomeContent.
 * FetchStudent loads the students for the session and falls back to the DBHelper cache offline.
 * FetchSchoolInfo fetches the school logo only while none is stored. Menu clicks go through
 * onClick, which swaps fragments into home_content or starts activities and clears the static
 * isCurrent flag; onBackPressed uses that flag to return to HomeFragment or ask for a second press
 * to exit.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.Lanretix;
import com.lanretix.R;
import com.lanretix.ServerUtilities;
import com.lanretix.activity.adapter.ModuleGridListAdapter;
import com.lanretix.activity.adapter.StudentsListAdapter;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.fragment.ManagementInboxFragment;
import com.lanretix.activity.fragment.MessageFragment;
import com.lanretix.activity.modal.ModuleModal;
import com.lanretix.common.bo.School;
import com.lanretix.common.bo.SchoolInfo;
import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.SchoolInfoParser;
import com.lanretix.common.parser.StudentsInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.database.DBHelper;
import com.lanretix.modules.ModuleId;
import com.lanretix.task.FetchFeedbackDetails;
import com.lanretix.task.MapViewActivity;
import com.lanretix.task.RoundedImageView;
import com.lanretix.task.StudentFeedbackDetails;
import com.google.android.gcm.GCMRegistrar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key for the user type, used both in the saved-instance Bundle and in GurueduPref.
	 */
	public static final String USER_TYPE = "user_type";
	private ScrollView scrollablContent;
	/**
	 * Bundle key for the module id that follows a choice step; onClick writes
	 * ModuleId.APPLY_FOR_LEAVE under it in the parent leave branch.
	 */
	public static final String NEXT_ID = "nextId";
	private static ViewPager mViewPager;
	private static int currentPage = 0;
	private static int NUM_PAGES = 0;
	/**
	 * True while HomeFragment is the content; most onClick cases set it false and onBackPressed
	 * sets it back to true. Because it is static, every instance of this activity sees the same
	 * value.
	 */
	public static boolean isCurrent = true;
	ImageView imgLeave_rqst;
	private ModuleGridListAdapter moduleListadapter;
	private LinearLayout linearOther;
	private LinearLayout linearManagement;

	ListView list;
	private StudentsListAdapter studnetAdapter;
	/**
	 * Compared with the ModuleId.ModuleFor constants; onCreate overwrites it from saved state or
	 * preferences, and both fall back to 1.
	 */
	private int userType = 1;
	/**
	 * Read from the "pay" preference with default 0; Init hides the pay-fee row when it is 0, so
	 * it must be loaded before Init runs.
	 */
	private int payStatus;
	/**
	 * Read from the "trans" preference with default 0; Init hides the bus row when it is 0.
	 */
	private int transportStatus;
	private TextView HomeWorkTxt;
	private TextView AttendanceTxt;
	private RelativeLayout relativSelctChield;
	/**
	 * Filled by onResponseReceived or, offline, from the DBHelper cache; it stays null until one
	 * of them runs. The parent child list and its click handlers index into it.
	 */
	private ArrayList<Student> students;
	private TableRow messageRow;
	private ImageView imgSelect;
	String name;
	private TableRow tbInbox;
	private TableRow tbMessage;
	private TableRow tbStaff;
	ImageView img_right_icon;
	/**
	 * Both come from preferences in onCreate; sessionId is appended to the student and school-info
	 * requests, and img is the first photo Init loads into userImg.
	 */
	String sessionId, img;
	PopupWindow popupWindow;
	StudentsInfo info;
	Integer selected_position = -1;
	private TableRow tbAccounts;
	/**
	 * Registration id of the chosen student: read from preferences, replaced when a child is
	 * picked, passed to the feedback and map screens, and overwritten in logOut with the GCM
	 * registration id.
	 */
	String regId;
	/**
	 * Set to this activity in onCreate; click handlers and FetchSchoolInfo use it for preference
	 * writes and parsing.
	 */
	Context context;
	DBHelper helper;
	DrawerLayout drawerLayout;
	RelativeLayout mDrawer;
	FrameLayout frame;
	Fragment fragment;
	FragmentTransaction ft;
	HomeFragment homeContent;
	ImageView imgMenu;
	TextView txt_leaveRequest;
	TextView userName;
	RoundedImageView userImg;
	RelativeLayout userProfileRow;
	private ListView childInfoList;
	private StudentsListAdapter childListAdapter;
	private TableRow chngPassRow;
	TableRow rowAlert;
	TableRow rowAttendence;
	TableRow rowBdetails;
	TableRow rowFeeStructure;
	TableRow rowFeedback;
	TableRow rowGallery;
	TableRow rowHome;
	TableRow rowHomeWork;
	TableRow rowLeaveRequest;
	TableRow rowLogout;
	TableRow rowMarks;
	TableRow rowMprofile;
	TableRow rowPayFeeRow;
	TableRow rowSchoolProfile;
	TableRow rowStaff;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences are read before Init because Init uses img, payStatus and transportStatus to
		// load the photo and hide rows.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);
		setTitle(this, getResources().getString(R.string.activity_home));

		sessionId = GurueduPref.getInstance().getString(this,
				"session_id", null);
		
		regId = GurueduPref.getInstance().getString(this,
				"reg_id", null);
		
		name = GurueduPref.getInstance().getString(this, "name",
				null);
		img = GurueduPref.getInstance().getString(this,
				"profile_img", null);
		payStatus = GurueduPref.getInstance().getInt(this,
				"pay", 0);
		transportStatus = GurueduPref.getInstance().getInt(this,
				"trans", 0);

		// Init has to run before the user-type branch below, which changes rows that only Init
		// looks up.
		Init();
		// Looked up after Init because only the user-type branch below uses these two views.
		txt_leaveRequest = (TextView) findViewById(R.id.ApplyLeaveTxt);
		imgLeave_rqst = (ImageView) findViewById(R.id.ApplyLeaveImg);

		// Set before the background tasks start, since FetchSchoolInfo passes this field to its
		// parser.
		context = this;
		helper = new DBHelper(context);

		// A saved Bundle takes precedence over preferences, so recreation after a configuration
		// change keeps the same user type.
		if (savedInstanceState != null) {
			userType = savedInstanceState.getInt(USER_TYPE);
		} else {
			userType = GurueduPref.getInstance().getInt(this, USER_TYPE, 1);
		}

		// The student list is requested only with a session: online it is fetched with
		// FetchStudent, offline it is read from the database when ChkStudentData reports cached
		// rows, and otherwise students keeps its value.
		if (sessionId != null) {
			String url = "https://api.campus-link.example/App.svc/getStudents?sessionId="
					+ sessionId;
			// withoutQuery drops the sessionId parameter so it does not reach the log.
			Log.d("StudentsActivity", "Response*******" + withoutQuery(url));
			if (NetworkUtil.checkNetworkStatus(this)) {
				new FetchStudent(this).execute(url);
			} else {
				// offline: use the students cached in the database
				if (helper.ChkStudentData()) {
					students = helper.getAllStudent();
				}
			}
		}
		
		userName = (TextView) findViewById(R.id.userName);
		// Parents are left out here because onResponseReceived puts the first student's name in
		// this view instead.
		if (name != null && userType != ModuleId.ModuleFor.PARENT) {
			userName.setText(name);
		}
		// HomeFragment is placed first; showHomeContent later finds it by the home_content id to
		// hand it the modules.
		fragment = new HomeFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.home_content, fragment).commit();

		// Students lose the leave, pay, message and child-selector views; parents get a relabelled
		// leave row; management swaps linearOther for linearManagement; any other value takes the
		// teacher branch.
		if (userType == ModuleId.ModuleFor.STUDENT) {
			rowLeaveRequest.setVisibility(View.GONE);
			rowPayFeeRow.setVisibility(View.GONE);
			messageRow.setVisibility(View.GONE);
			imgSelect.setVisibility(View.GONE);
			
		} else if (userType == ModuleId.ModuleFor.PARENT) {
			// txt leave request
			txt_leaveRequest.setText("Leave Request");
			imgLeave_rqst.setImageResource(R.drawable.leave_request_icon);
		} else if (userType == ModuleId.ModuleFor.MANAGE) {
			imgSelect.setVisibility(View.GONE);
			linearOther.setVisibility(View.GONE);
			linearManagement.setVisibility(View.VISIBLE);
		} else {
			rowBdetails.setVisibility(View.GONE);
			// for teacher change leave request name
			txt_leaveRequest.setText("Approve Leave");
			// change Background Color.
			rowLeaveRequest.setBackgroundResource(getResources().getColor(
					android.R.color.transparent));
			// change image leave_request for teacher
			imgLeave_rqst.setImageResource(R.drawable.leave_approval);
			// Teachers see no marks, fee or child-selector rows, and the homework and attendance
			// rows are relabelled for assigning and marking.
			rowMarks.setVisibility(View.GONE);
			rowPayFeeRow.setVisibility(View.GONE);
			rowFeeStructure.setVisibility(View.GONE);
			imgSelect.setVisibility(View.GONE);
			HomeWorkTxt.setText("Assign Homework");
			AttendanceTxt.setText("Mark Attendance");
		}

		imgMenu = (ImageView) findViewById(R.id.menu_icon);

		drawerLayout = (DrawerLayout) findViewById(R.id.Drawer_Layout);
		mDrawer = (RelativeLayout) findViewById(R.id.layout_Drawer);

		frame = (FrameLayout) findViewById(R.id.home_content);

		img_right_icon = (ImageView) findViewById(R.id.menu_right_icon);

		// One icon toggles the drawer: it closes it when open and opens it otherwise.
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (drawerLayout.isDrawerOpen(mDrawer)) {
					drawerLayout.closeDrawer(mDrawer);
				} else {
					drawerLayout.openDrawer(mDrawer);
				}
			}
		});

		// The tag holds the child list state: 1 means closed, so the next tap opens it, and 0
		// means open. Only parents react to taps.
		userProfileRow.setTag(1);
		userProfileRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	        // Example: tap with tag 1 builds a StudentsListAdapter over students, shows the list,
	        // hides the scroll content and sets tag 0; tap again with tag 0 hides the list and
	        // sets tag 1.
	        if (userType == ModuleId.ModuleFor.PARENT) {
				int i = (Integer) userProfileRow.getTag();
				if (i == 1) {
					childInfoList = (ListView) findViewById(R.id.childInfoList);
					childListAdapter = new StudentsListAdapter(HomeActivity.this,
							students);
					childInfoList.setAdapter(childListAdapter);
					childInfoList.setVisibility(View.VISIBLE);
					scrollablContent.setVisibility(View.GONE);
					childInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Picking a child saves its reg_id, position, name and photo to
							// preferences so later screens use that child, then shows it in the
							// header and closes the list.
							regId = students.get(position).getRegId();
							GurueduPref.getInstance().saveString(context,
									"reg_id", regId);

							GurueduPref.getInstance().saveInt(context,
									"position", position);

							GurueduPref.getInstance().saveString(context,
									"name",
									students.get(position).getName());
							GurueduPref.getInstance().saveString(
									context,
									"profile_img",
									students.get(position).getPhoto());

							userName.setText((students.get(position).getName()));
							Picasso.with(HomeActivity.this)
									.load(students.get(position).getPhoto())
									.error(R.drawable.blank_pic)
									.placeholder(R.drawable.blank_pic)
									.into(userImg);
							
							childInfoList.setVisibility(View.GONE);
							scrollablContent.setVisibility(View.VISIBLE);
							imgSelect.setImageDrawable(getResources()
									.getDrawable(R.drawable.drop_down));
							// Resetting the tag to 1 makes the next header tap open the list again
							// instead of running the close branch.
							userProfileRow.setTag(1);
						}
					});

					imgSelect.setImageDrawable(getResources().getDrawable(
							R.drawable.drop_up));
					userProfileRow.setTag(0);
				} else {
					childInfoList.setVisibility(View.GONE);
					scrollablContent.setVisibility(View.VISIBLE);
					imgSelect.setImageDrawable(getResources().getDrawable(
							R.drawable.drop_down));
					userProfileRow.setTag(1);
				}
	        }
			}
		});

		// The user type picks which module set is built in the background; a blocking dialog stays
		// up until it is done.
		new FetchModulesTask().execute(userType);
		
		// School info is fetched only while Lanretix.getSchoolIconUrl() returns null;
		// onResponseReceived(School) stores the logo there.
		if (Lanretix.getSchoolIconUrl()==null) {
			String profileUrl = "https://api.campus-link.example/App.svc/getSchoolInfo?sessionId="
					+ sessionId;
			new FetchSchoolInfo(this).execute(profileUrl);
		}

		// The tag lets the popup open only on alternate taps: with tag 1 a tap shows it and sets
		// 0, and the next tap only sets the tag back to 1.
		img_right_icon.setTag(1);
		img_right_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(mDrawer)) {
					drawerLayout.closeDrawer(mDrawer);
				}
				int btn = (Integer) img_right_icon.getTag();
				if (btn == 1) {
					popupDailog();
					img_right_icon.setTag(0);
				} else {
					img_right_icon.setTag(1);
				}
			}
		});

	}

	/** Returns the URL without its query, so session ids stay out of the logs. */
	private static String withoutQuery(String url) {
		// Cuts at the first '?', so "p/getStudents?sessionId=x" gives "p/getStudents"; a URL
		// without '?' comes back unchanged.
		int query = url.indexOf('?');
		return query < 0 ? url : url.substring(0, query);
	}

	/* Method for pop up init */

	public void popupDailog() {

		// A new view and PopupWindow are made on every call, and the popupWindow field is
		// replaced; the popup onClick cases dismiss the latest one.
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.info_right_menu, null);
		// The popup is 400 pixels wide and as tall as its content.
		popupWindow = new PopupWindow(popupView, 400,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// These three rows exist only in the popup layout, so their onClick cases run only after
		// this method has set popupWindow.
		rowMprofile = (TableRow) popupView.findViewById(R.id.myProfileRow);
		rowMprofile.setOnClickListener(this);
		rowLogout = (TableRow) popupView.findViewById(R.id.logOutRow);
		rowLogout.setOnClickListener(this);
		chngPassRow = (TableRow) popupView.findViewById(R.id.chngPassRow);
		chngPassRow.setOnClickListener(this);

		// The popup does not take focus, and touches outside it are allowed to dismiss it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));// set color background
		popupWindow.showAsDropDown(img_right_icon);

	}

	/**
	 * Looks up the menu views and makes this activity their click listener; it relies on img,
	 * payStatus and transportStatus being loaded first.
	 */
	public void Init() {

		linearOther = (LinearLayout) findViewById(R.id.linearOther);
		linearManagement = (LinearLayout) findViewById(R.id.linearManagement);
		userProfileRow = (RelativeLayout) findViewById(R.id.userProfileRow);
		userImg = (RoundedImageView) findViewById(R.id.userImg);
		// blank_pic is shown while the stored photo loads and if loading fails.
		Picasso.with(this).load(img).error(R.drawable.blank_pic)
				.placeholder(R.drawable.blank_pic).into(userImg);
		HomeWorkTxt = (TextView) findViewById(R.id.HomeWorkTxt);
		AttendanceTxt = (TextView) findViewById(R.id.AttendanceTxt);
		relativSelctChield = (RelativeLayout) findViewById(R.id.relativSelctChield);
		imgSelect = (ImageView) findViewById(R.id.imgSelect);
		scrollablContent = (ScrollView) findViewById(R.id.scrollablContent);

		rowHomeWork = (TableRow) findViewById(R.id.HomeWorkRow);
		rowHomeWork.setOnClickListener(this);

		rowAttendence = (TableRow) findViewById(R.id.AttendanceRow);
		rowAttendence.setOnClickListener(this);

		rowMarks = (TableRow) findViewById(R.id.markRow);
		rowMarks.setOnClickListener(this);

		messageRow = (TableRow) findViewById(R.id.messageRow);
		messageRow.setOnClickListener(this);

		rowLeaveRequest = (TableRow) findViewById(R.id.ApplyLeaveRow);
		rowLeaveRequest.setOnClickListener(this);

		rowBdetails = (TableRow) findViewById(R.id.busDetailRow);
		rowBdetails.setOnClickListener(this);

		rowAlert = (TableRow) findViewById(R.id.alertRow);
		rowAlert.setOnClickListener(this);
		/* Managemement */
		tbInbox = (TableRow) findViewById(R.id.tbInbox);
		// These four rows belong to linearManagement, which onCreate makes visible only for the
		// management user type.
		tbInbox.setOnClickListener(this);

		tbMessage = (TableRow) findViewById(R.id.tbMessage);
		tbMessage.setOnClickListener(this);
		
		tbStaff = (TableRow) findViewById(R.id.tbStaff);
		tbStaff.setOnClickListener(this);
		
		tbAccounts = (TableRow) findViewById(R.id.tbAccounts);
		tbAccounts.setOnClickListener(this);
		/* End of Managemement */
		

		if (transportStatus == 0) {

			// Without transport the bus row is hidden and the leave row's background is cleared.
			rowBdetails.setVisibility(View.GONE);
			rowLeaveRequest.setBackgroundColor(Color.TRANSPARENT);

		}

		rowFeedback = (TableRow) findViewById(R.id.feedbackRow);
		rowFeedback.setOnClickListener(this);

		rowFeeStructure = (TableRow) findViewById(R.id.feeStructureRow);
		rowFeeStructure.setOnClickListener(this);

		rowPayFeeRow = (TableRow) findViewById(R.id.payFeeRow);
		rowPayFeeRow.setOnClickListener(this);

		if (payStatus == 0) {

			// Without the pay feature the pay-fee row is removed from the layout.
			rowPayFeeRow.setVisibility(View.GONE);

		}

		rowStaff = (TableRow) findViewById(R.id.staffRow);
		rowStaff.setOnClickListener(this);

		rowSchoolProfile = (TableRow) findViewById(R.id.schoolProfileRow);
		rowSchoolProfile.setOnClickListener(this);

		rowGallery = (TableRow) findViewById(R.id.galleryRow);
		rowGallery.setOnClickListener(this);

	}

	/**
	 * Crops a bitmap to a circle: a filled circle is drawn on a transparent canvas, then SRC_IN
	 * keeps the bitmap's pixels only where the circle is. The centre is (width/2, height/2) and
	 * the radius is width/2, so a 100x80 bitmap gets a radius of 50 and the circle is cut off at
	 * the top and bottom.
	 */
	private Bitmap getCircleBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only this colour's full alpha matters, because SRC_IN uses the destination alpha and
		// takes its colour from the bitmap.
		final int color = 0xffff0000;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The input is recycled here, so callers can use only the returned bitmap.
		bitmap.recycle();
		return output;
	}

	/**
	 * Stores the user type so onCreate can read it back ahead of preferences.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		bundle.putInt(USER_TYPE, userType);
	}

	@Override
	public void onLeftIconclicked(View view) {

	}

	/**
	 * Clears all saved preferences and unregisters the GCM id with the server when one is set,
	 * then opens LoginActivity with CLEAR_TOP and finishes this activity.
	 */
	private void logOut() {
		GurueduPref.getInstance().resetPreference(this);
		regId = GCMRegistrar
				.getRegistrationId(getApplicationContext());

		// The server call is skipped when GCMRegistrar gives an empty string.
		if (!regId.equals("")) {
			ServerUtilities.unregister(getApplicationContext(), regId);
		}
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Called by FetchStudent with the parsed result; null becomes an empty list, so students is
	 * set whenever this runs.
	 */
	public void onResponseReceived(StudentsInfo info) {
		if (info != null) {

			students = info.getStudents();

			if (userType == ModuleId.ModuleFor.PARENT) {

				// For parents the first student becomes the shown child, and its name and photo
				// are saved to preferences.
				Student stud = students.get(0);
				userName.setText(stud.getName());
				Picasso.with(this).load(stud.getPhoto())
						.error(R.drawable.blank_pic)
						.placeholder(R.drawable.blank_pic).into(userImg);
				GurueduPref.getInstance().saveString(context,
						"name", stud.getName());
				GurueduPref.getInstance().saveString(context,
						"profile_img", stud.getPhoto());
			}

		} else {
			students = new ArrayList<Student>();
		}
	}

	/**
	 * Adds empty header and footer views around the adapter; when there are no students it sets a
	 * text view carrying the empty-list message as the list's empty view.
	 */
	private ListView generateList(ArrayList<Student> students) {
		list = (ListView) findViewById(R.id.students_list);

		if (list != null && students != null && students.size() > 0) {
			studnetAdapter = new StudentsListAdapter(this, students);
			list.addHeaderView(new View(this));
			list.addFooterView(new View(this));
			list.setAdapter(studnetAdapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long id) {
					
					// The saved value is the activity's regId field, and the toast shows that same
					// value.
					GurueduPref.getInstance().saveString(context,
							"reg_id", regId);
					
					Toast.makeText(context, regId, Toast.LENGTH_LONG).show();

				}
			});
		} else {
			TextView emptyTextView = new TextView(this);
			emptyTextView.setText(getResources().getString(
					R.string.empty_students_list));
			list.setEmptyView(emptyTextView);
		}
		return list;
	}
	
	/**
	 * A null school changes nothing; otherwise the logo URL is stored, which also stops later
	 * onCreate calls from fetching it again.
	 */
	public void onResponseReceived(School school) {
		if (school != null) {
			Lanretix.setSchoolIconUrl(school.getLogo());
			showHomeContent();
		} 
	}

	/**
	 * The adapter stays null until FetchModulesTask completes.
	 */
	public ModuleGridListAdapter getModuleAdapter() {
		return moduleListadapter;
	}

	/** Brings the shown HomeFragment up to date with the modules and the school logo. */
	private void showHomeContent() {
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_content);
		// The HomeFragment is updated only while it is the current content. It receives
		// moduleListadapter as it stands, which is still null if the school info arrives before
		// the modules are built.
		if (shown instanceof HomeFragment) {
			((HomeFragment) shown).show(moduleListadapter);
		}
	}

	// All the user modules here
	private ArrayList<ModuleModal> getStudentModuleData() {
		// Student set: eight modules in fixed order, each opening its module directly.
		ArrayList<ModuleModal> moduleList = new ArrayList<ModuleModal>();
		ModuleModal moduleModal;
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_home_work),
				ModuleId.HOME_WORK,
				getImage(R.drawable.homework));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.module_attendance),
				ModuleId.ATTENDANCE,
				getImage(R.drawable.attendance));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_marks),
				ModuleId.MARKS,
				getImage(R.drawable.marks));
		moduleList.add(moduleModal);
		
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_feedback),
				ModuleId.GET_FEEDBACK,
				getImage(R.drawable.feedback_icon));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_bus_traker),
				ModuleId.MAP_VIEW,
				getImage(R.drawable.bus_icon));
		moduleList.add(moduleModal);
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_resources),
				ModuleId.RESOURCES,
				getImage(R.drawable.recource));
		moduleList.add(moduleModal);
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_about_us),
				ModuleId.MY_PROFILE,
				getImage(R.drawable.myprofile));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_reminders),
				ModuleId.REMINDERS,
				getImage(R.drawable.reminder));
		moduleList.add(moduleModal);

		return moduleList;
	}

	/**
	 * Parent set: nine modules. Homework, attendance, marks and leave use STUDENT_CHOICE with the
	 * real module in nextId, so a child is picked first.
	 */
	private ArrayList<ModuleModal> getParentModuleData() {
		ArrayList<ModuleModal> moduleList = new ArrayList<ModuleModal>();
		ModuleModal moduleModal;
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_home_work),
				ModuleId.STUDENT_CHOICE,
				getImage(R.drawable.homework));
		moduleModal.setNextId(ModuleId.HOME_WORK);
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.module_attendance),
				ModuleId.STUDENT_CHOICE,
				getImage(R.drawable.attendance));
		moduleModal.setNextId(ModuleId.ATTENDANCE);
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_marks),
				ModuleId.STUDENT_CHOICE,
				getImage(R.drawable.marks));
		moduleModal.setNextId(ModuleId.MARKS);
		moduleList.add(moduleModal);
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_feedback),
				ModuleId.FEED_BACK,
				getImage(R.drawable.feedback_icon));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_apply_for_leave),
				ModuleId.STUDENT_CHOICE,
				getImage(R.drawable.leave_request));
		moduleModal.setNextId(ModuleId.APPLY_FOR_LEAVE);
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_bus_traker),
				ModuleId.BUS_TRAKER,
				getImage(R.drawable.bus_icon));
		moduleList.add(moduleModal);

		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_resources),
				ModuleId.RESOURCES,
				getImage(R.drawable.recource));
		moduleList.add(moduleModal);
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_about_us),
				ModuleId.MY_PROFILE,
				getImage(R.drawable.myprofile));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_reminders),
				ModuleId.REMINDERS,
				getImage(R.drawable.reminder));
		moduleList.add(moduleModal);
		

		return moduleList;

	}

	/**
	 * Teacher set: eight modules; only marks uses STUDENT_CHOICE, with MARKS as nextId.
	 */
	private ArrayList<ModuleModal> getTecherModuleData() {
		ArrayList<ModuleModal> moduleList = new ArrayList<ModuleModal>();
		ModuleModal moduleModal;
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_home_work),
				ModuleId.ASSIGN_HOME_WORK,
				getImage(R.drawable.homework));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.module_attendance),
				ModuleId.MARK_ATTENDANCE,
				getImage(R.drawable.attendance));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_marks),
				ModuleId.STUDENT_CHOICE,
				getImage(R.drawable.marks));
		moduleModal.setNextId(ModuleId.MARKS);
		moduleList.add(moduleModal);
	
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_feedback),
				ModuleId.FEED_BACK,
				getImage(R.drawable.feedback_icon));
		moduleList.add(moduleModal);
		
		
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_leave_approval),
				ModuleId.LEAVE_REQUESTS,
				getImage(R.drawable.leave_approval));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_resources),
				ModuleId.RESOURCES,
				getImage(R.drawable.recource));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_about_us),
				ModuleId.MY_PROFILE,
				getImage(R.drawable.myprofile));
		moduleList.add(moduleModal);
		moduleModal = new ModuleModal(
				getResources().getString(R.string.activity_reminders),
				ModuleId.REMINDERS,
				getImage(R.drawable.reminder));
		moduleList.add(moduleModal);
		

		return moduleList;

	}

	/**
	 * Called from the module builders, which run in FetchModulesTask.doInBackground.
	 */
	@SuppressWarnings("deprecation")
	private Drawable getImage(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * Opens the child list when i is 1 and closes it for any other value; closing uses
	 * childInfoList, so the list must have been opened once before. A pick here saves reg_id,
	 * position and name, shows the mail drawable while loading or on error, and leaves
	 * userProfileRow's tag unchanged.
	 */
	public void ShowChildList(int i) {

		if (i == 1) {
			childInfoList = (ListView) findViewById(R.id.childInfoList);
			childListAdapter = new StudentsListAdapter(this, students);
			childInfoList.setAdapter(childListAdapter);
			childInfoList.setVisibility(View.VISIBLE);
			scrollablContent.setVisibility(View.GONE);
			childInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					regId = students.get(position).getRegId();
					GurueduPref.getInstance().saveString(context,
							"reg_id", regId);

					GurueduPref.getInstance().saveInt(context,
							"position", position);

					GurueduPref.getInstance().saveString(context,
							"name",
							students.get(position).getName());

					userName.setText((students.get(position).getName()));
					Picasso.with(HomeActivity.this)
							.load(students.get(position).getPhoto())
							.error(R.drawable.mail)
							.placeholder(R.drawable.mail).into(userImg);
					childInfoList.setVisibility(View.GONE);
					scrollablContent.setVisibility(View.VISIBLE);
					imgSelect.setImageDrawable(getResources().getDrawable(
							R.drawable.drop_down));
				}
			});

		} else {
			childInfoList.setVisibility(View.GONE);
			scrollablContent.setVisibility(View.VISIBLE);
			imgSelect.setImageDrawable(getResources().getDrawable(
					R.drawable.drop_down));
		}

	}
	
	/**
	 * Routes every menu and popup row; most cases clear isCurrent and replace home_content without
	 * adding to the back stack, so back press returns to a new HomeFragment.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.HomeWorkRow:
		
			isCurrent = false;
			// Students and parents get the same homework fragment; every other user type gets the
			// assignment screen.
			if (userType == ModuleId.ModuleFor.STUDENT) {

				Fragment hwork = new HomeWorkActivity();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.home_content, hwork).commit();

			} else if (userType == ModuleId.ModuleFor.PARENT) {
				
				Fragment hwork = new HomeWorkActivity();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.home_content, hwork).commit();
				
			} else {

				
				AssignmentActivity hwork = new AssignmentActivity();

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.home_content, hwork).commit();

			}

			break;

		case R.id.AttendanceRow:
		
			isCurrent = false;
			// Parents and students see attendance; every other user type marks it.
			if (userType == ModuleId.ModuleFor.PARENT || userType == ModuleId.ModuleFor.STUDENT) {

				AttendanceActivity attendence_activity = new AttendanceActivity();

				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, attendence_activity).commit();

			} else {

				MarkAttendanceActivity markAtten = new MarkAttendanceActivity();

				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, markAtten)
						.commit();
			}

			break;

		case R.id.markRow:
			
			isCurrent = false;
			// Both branches start MarksActivity the same way, in a new task.
			if (userType == ModuleId.ModuleFor.STUDENT) {

				Intent marks = new Intent(this, MarksActivity.class);
				marks.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marks);

			} else {
				Intent marks = new Intent(this, MarksActivity.class);
				marks.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marks);
			}

			break;
		case R.id.messageRow:
			
			isCurrent = false;
			
			fragment = new ManagementInboxFragment();
			
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();

			break;
		case R.id.payFeeRow:
			
			isCurrent = false;
			PayFeeActivity fragmentPayFee = new PayFeeActivity();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.home_content, fragmentPayFee).commit();
			break;
		case R.id.feedbackRow:
			
			isCurrent = false;
			if (userType == ModuleId.ModuleFor.STUDENT) {

				StudentFeedbackDetails fragment = new StudentFeedbackDetails();
				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, fragment).commit();

			} else if (userType == ModuleId.ModuleFor.PARENT) {
				
				// Parents pass the chosen student's regId to the feedback screen under the "regid"
				// argument.
				fragment = new FetchFeedbackDetails();
				Bundle bundle = new Bundle();
				bundle.putString("regid", regId);
				fragment.setArguments(bundle);
				
				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, fragment).commit();

			} else {

				fragment = new FeedbackActivity();
				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, fragment).commit();

			}

			break;
		case R.id.ApplyLeaveRow:
			
			isCurrent = false;

			// Only parents and teachers get a screen here; for other user types this case only
			// clears isCurrent.
			if (userType == ModuleId.ModuleFor.PARENT) {

				Bundle bundle = new Bundle();
				bundle.putInt(NEXT_ID, ModuleId.APPLY_FOR_LEAVE);

				ApplyForLeaveActivity applyLeave = new ApplyForLeaveActivity();

				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, applyLeave).commit();

			} else if (userType == ModuleId.ModuleFor.TEACHER) {

				fragment = new LeaveRequestsActivity();
				ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.home_content, fragment).commit();

			}

			break;

		case R.id.busDetailRow:
			
			isCurrent = false;
			// Students and parents open the map with the current regId as the "regid" extra; other
			// user types get no screen.
			if (userType == ModuleId.ModuleFor.STUDENT) {

				Intent map = new Intent(this, MapViewActivity.class);
				map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				map.putExtra("regid", regId);
				startActivity(map);

			} else if (userType == ModuleId.ModuleFor.PARENT) {

				Intent map = new Intent(this, MapViewActivity.class);
				map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				map.putExtra("regid", regId);
				startActivity(map);

			}

			break;

		case R.id.staffRow:
	
			
			// HomeFragment is put back before StaffActivity starts, but isCurrent stays false, so
			// the next back press here reloads HomeFragment instead of showing the exit prompt.
			isCurrent = false;
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, new HomeFragment()).commit();
			
			startActivity(new Intent(this, StaffActivity.class));

			break;
		case R.id.schoolProfileRow:
			
			
			isCurrent = false;
			SchoolProfileActivity profileFragment = new SchoolProfileActivity();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, profileFragment).commit();

			break;

		case R.id.galleryRow:
			
			isCurrent = false;
			fragment = new GalleryActivity();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();

			break;

		case R.id.feeStructureRow:
			
			isCurrent = false;
			fragment = new FeesStructureActivity();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();

			break;
			
		case R.id.tbInbox:
			
			isCurrent = false;
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, new ManagementInboxFragment()).commit();
			
			break;
			
		case R.id.tbMessage:
			
			isCurrent = false;
			MessageFragment fragmentMsg = new MessageFragment();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragmentMsg).commit();
			
			break;
			
		case R.id.tbStaff:
			
			isCurrent = false;
			// Same as staffRow: HomeFragment is restored under StaffActivity while isCurrent stays
			// false.
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, new HomeFragment()).commit();
			
			startActivity(new Intent(this, StaffActivity.class));

			break;

		case R.id.myProfileRow:
			
			isCurrent = false;
			// Dismisses the popup that popupDailog created, since this row is only reachable from
			// that popup.
			popupWindow.dismiss();
			fragment = new MyProfileActivity();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();
			
			
			break;

		case R.id.chngPassRow:
			
			isCurrent = false;
			popupWindow.dismiss();
			fragment = new ChangePasswordActivity();
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();
			
			
			break;

		// Logging out leaves isCurrent unchanged because logOut finishes the activity.
		case R.id.logOutRow:
			popupWindow.dismiss();
			logOut();
			break;
		}
		// Runs after every case, including the popup rows.
		drawerLayout.closeDrawer(mDrawer);

	}

	/**
	 * Builds the module list for a user type and hands the resulting adapter to the shown
	 * HomeFragment.
	 */
	private class FetchModulesTask extends
			AsyncTask<Integer, Void, ArrayList<ModuleModal>> {

		private ProgressDialog progressDialog;

		/**
		 * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Builds the drawables off the main thread. Any value other than parent or student,
		 * including management, gets the teacher modules.
		 */
		@Override
		protected ArrayList<ModuleModal> doInBackground(Integer... params) {
			switch (params[0]) {
			case ModuleId.ModuleFor.PARENT:
				return getParentModuleData();
			case ModuleId.ModuleFor.STUDENT:
				return getStudentModuleData();
			default:
				return getTecherModuleData();

			}
		}

		/**
		 * The dismiss is skipped once the activity is finishing; the adapter is still created and
		 * offered to HomeFragment.
		 */
		@Override
		protected void onPostExecute(ArrayList<ModuleModal> moduleList) {

			if (!isFinishing()) {
				progressDialog.dismiss();
			}
			moduleListadapter = new ModuleGridListAdapter(HomeActivity.this, moduleList);
			showHomeContent();
		}
	}

	/**
	 * Downloads the students for a session URL and passes the parsed StudentsInfo to
	 * onResponseReceived.
	 */
	public class FetchStudent extends
			AsyncTask<String, Void, StudentsInfo> {

		private final String TAG = FetchStudent.class.getSimpleName();
		/**
		 * Lets onPostExecute check whether the activity is still alive before dismissing the
		 * dialog.
		 */
		private WeakReference<HomeActivity> ref;
		private ProgressDialog progressDialog;

		public FetchStudent(HomeActivity ref) {
			this.ref = new WeakReference<HomeActivity>(ref);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Returns null on a non-200 status, an IO error or bad JSON; onResponseReceived then turns
		 * null into an empty list.
		 */
		@Override
		protected StudentsInfo doInBackground(String... args) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + withoutQuery(args[0]));
			HttpGet get = new HttpGet(args[0]);

			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
					
					Log.d("FetchStudent", "Response***********"
							+ strResponse);
					return StudentsInfoParser.parseStudentsInfo(new JSONObject(
							strResponse), HomeActivity.this, true);
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException je) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + je);
			}
			return null;
		}
		/**
		 * onResponseReceived runs even when the dismiss is skipped, so the student list is updated
		 * in both cases.
		 */
		@Override
		protected void onPostExecute(StudentsInfo info) {
			if (ref.get() != null && !isFinishing()) {
				progressDialog.dismiss();
			}
			onResponseReceived(info);
		}
	}
	
	/**
	 * Downloads school info once and forwards the school to onResponseReceived when the server
	 * reports success.
	 */
	private class FetchSchoolInfo extends
	AsyncTask<String, Void, SchoolInfo> {
		private static final String TAG = "CampusLink";
		private WeakReference<HomeActivity> ref;
		
		public FetchSchoolInfo(HomeActivity ref) {
			this.ref = new WeakReference<HomeActivity>(ref);
		}
		
		/**
		 * A result is returned only when the parsed result code is NetworkConstant.OK and the
		 * result is SUCCESS; any other reply, status or exception returns null.
		 */
		@Override
		protected SchoolInfo doInBackground(String... args) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + withoutQuery(args[0]));
			HttpGet get = new HttpGet(args[0]);
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
					SchoolInfo info = SchoolInfoParser.parseSchoolInfo(new JSONObject(
							strResponse), context);
					if(info.getResultCode() == NetworkConstant.OK
							&& info.getResult() == NetworkConstant.SUCCESS) {

						return info;
					}
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException je) {
				GurueduLog.e(TAG, "JSON error while parsing.  " + je);
			}
			return null;
		}

		/**
		 * With null nothing is shown and the logo stays unset, so the next onCreate asks again.
		 */
		@Override
		protected void onPostExecute(SchoolInfo modal) {
			if (modal != null) {
				ref.get().onResponseReceived(modal.getSchool());
				}
		}
	}
	
	/**
	 * Set by the first back press on the home screen and cleared by a Handler 2000 ms later.
	 */
	boolean doubleBackToExitPressedOnce = false;

	/**
	 * Example: on the home screen, a press at 0 ms sets the flag and shows a toast, and a press at
	 * 1500 ms calls super and leaves. A press at 2500 ms finds the flag already cleared and starts
	 * over. On any other screen, back loads a new HomeFragment and sets isCurrent.
	 */
	@Override
	public void onBackPressed() {

		if (isCurrent) {
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
			} else {
				doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT)
						.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}

		} else {

			fragment = new HomeFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();
			isCurrent = true;

		}

	}

}
