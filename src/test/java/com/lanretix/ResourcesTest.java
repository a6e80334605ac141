/*
 * Drives the signed-in home screen through its resource and account screens against the portal
 * each test starts. Each test checks what a screen shows, which page or activity it opens, and how
 * it copes when the screen is recreated while a request is in flight. A test signs in through the
 * base class, then opens a screen by tapping a home row, the right-hand popup or a list row. It
 * settles the main looper and background tasks before reading the fragment in the home content
 * area. Cached data is set up or cleared through DBHelper so a fetched answer can be told from a
 * cached one.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanretix.activity.ChangePasswordActivity;
import com.lanretix.activity.FeesStructureActivity;
import com.lanretix.activity.FullScreenViewActivity;
import com.lanretix.activity.GalleryActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.LoginActivity;
import com.lanretix.activity.ResourcesActivity;
import com.lanretix.activity.SchoolProfileActivity;
import com.lanretix.activity.StaffActivity;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.fragment.StaffFragment;
import com.lanretix.activity.modal.ModuleModal;
import com.lanretix.common.bo.School;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.database.DBHelper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 11: fees structure, pay fee, staff, school profile, gallery, my profile, password, resources. */
public class ResourcesTest extends PortalTestCase {

	/**
	 * Settles first through content(), so the view belongs to whatever fragment the last tap
	 * committed into the home content area; with no fragment there, getView is called on null and
	 * throws.
	 */
	private static View contentView(FragmentActivity activity) throws Exception {
		return content(activity).getView();
	}

	/**
	 * Reads the session id the login saved; if none was stored it is null, and string
	 * concatenation then puts the text null into the expected page addresses.
	 */
	private String session() {
		return GurueduPref.getInstance().getString(app, "session_id", null);
	}

	/** Taps the home screen's right-hand icon until its popup shows, then the popup's row. */
	private void popupRow(HomeActivity home, int row) throws Exception {
		// The latest popup window is read from the application's shadow after each tap, so the
		// check below sees whether this tap opened it or closed it.
		home.findViewById(R.id.menu_right_icon).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		if (!popup.isShowing()) { // a tap after a popup row was used only resets the icon
			home.findViewById(R.id.menu_right_icon).performClick();
			popup = shadowOf(app).getLatestPopupWindow();
		}
		// Settling after the row's tap lets the chosen fragment be committed and its background
		// request finish before the caller reads the screen.
		popup.getContentView().findViewById(row).performClick();
		settle();
	}

	/** A finger drawn down the view, as a user pulls to refresh. */
	private static void pullDown(View view) {
		// Every event shares down time t with event times stepping forward. The finger goes down
		// at y 10 and moves in 60-pixel steps from 60 to 900, fifteen moves in all. It lifts at
		// 900, a drag of 890 pixels over 1000 ms of event time.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/**
	 * Fills the three fields and taps the change button without waiting, so each caller settles,
	 * awaits a toast or awaits background work afterwards according to what it checks.
	 */
	private static void changePassword(View screen, String current, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.et_current_pwd)).setText(current);
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText(fresh);
		((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
		screen.findViewById(R.id.b_chage_pwd).performClick();
	}

	/**
	 * Casts the pager's adapter to FragmentPagerAdapter and the item at the tab index to a
	 * ListFragment, so any other adapter or item type fails here with ClassCastException.
	 */
	private static ListView staffList(StaffActivity staff, int tab) {
		ViewPager pager = (ViewPager) staff.findViewById(R.id.vp_staffs);
		return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getListView();
	}

	/**
	 * Builds row 0 fresh from the adapter with no view to recycle, so it reflects the adapter's
	 * current data whether or not the list has laid that row out.
	 */
	private static View firstStaffRow(StaffActivity staff) {
		ListView list = staffList(staff, 0);
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * Both pages load in web views inside the home content, so the test reads the last URL each
	 * web view was asked to load. Each address carries the saved session id, and the pay page also
	 * carries a regno parameter, 1001 for this parent.
	 */
	@Test
	public void feesStructureAndPayFeeAskForTheirPagesWithTheSession() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.feeStructureRow).performClick();
		WebView fees = (WebView) contentView(home).findViewById(R.id.wb_fee_structure);
		assertEquals("https://schoolportal.example/AppPage/SchoolFee.aspx?SessionID=" + session(),
				shadowOf(fees).getLastLoadedUrl());

		home.findViewById(R.id.payFeeRow).performClick();
		WebView pay = (WebView) contentView(home).findViewById(R.id.wbView);
		assertEquals("https://portal.example/AppPage/PayFee.aspx?SessionID=" + session() + "&regno=1001",
				shadowOf(pay).getLastLoadedUrl());
	}

	/**
	 * Checks the tabs in order against their types and member counts (3, 2 and 1), settling after
	 * each page turn so that tab's list is filled before it is counted.
	 */
	@Test
	public void staffShowsATabPerTypeWithItsMembersAndManagementCanCall() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.staffRow).performClick();
		StaffActivity staff = next(home, StaffActivity.class);
		settle();
		// The indicator's first child holds one view per tab, and each is read as a TextView
		// carrying that tab's title.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) staff.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) staff.findViewById(R.id.vp_staffs);
		String[] types = { "Teaching", "Non-Teaching", "Transport" };
		int[] members = { 3, 2, 1 };
		assertEquals(3, tabs.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			pager.setCurrentItem(i);
			settle();
			assertEquals(members[i], staffList(staff, i).getAdapter().getCount());
		}
		pager.setCurrentItem(0);
		settle();
		View row = firstStaffRow(staff);
		assertEquals("Sunita Rao", text(row, R.id.tv_staff_name));
		assertEquals("sunita.rao@greenvalley.school.example", text(row, R.id.tv_staff_email));
		assertEquals("Mathematics", text(row, R.id.tv_staff_position));
		// For the parent login, the first teaching row hides both the phone number and the call
		// icon.
		assertEquals(View.GONE, row.findViewById(R.id.tv_staff_phone).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imgCall).getVisibility());

		// The admin login opens staff from its own tbStaff control rather than the parent's
		// staffRow. For this login the phone shows, and the call icon starts an ACTION_CALL intent
		// with a tel: URI of that number.
		HomeActivity management = signIn("admin", "admin123");
		management.findViewById(R.id.tbStaff).performClick();
		StaffActivity managementStaff = next(management, StaffActivity.class);
		settle();
		row = firstStaffRow(managementStaff);
		assertEquals("9833344455", text(row, R.id.tv_staff_phone));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_staff_phone).getVisibility());
		row.findViewById(R.id.imgCall).performClick();
		Intent call = shadowOf(managementStaff).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9833344455", call.getDataString());
	}

	/**
	 * Creates the staff activity without resuming it and waits for its background request to
	 * finish without delivering the answer. It then recreates the activity, as when the screen
	 * turns, and the new instance must still show three tabs with their titles.
	 */
	@Test
	public void staffTurnedBeforeItsListCameShowsTheTabsWithTheirTitles() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.staffRow).performClick();
		ActivityController<StaffActivity> turned = Robolectric.buildActivity(StaffActivity.class,
				shadowOf(home).getNextStartedActivity()).create();
		awaitBackground();
		turned.recreate();
		settle();
		StaffActivity staff = turned.get();
		assertEquals(3, ((ViewGroup) ((ViewGroup) staff.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
		ViewPager pager = (ViewPager) staff.findViewById(R.id.vp_staffs);
		assertEquals("Non-Teaching", ((StaffFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getTitle());
	}

	/**
	 * Seeds a stale profile straight into the database so the first visit shows the cache. Only
	 * the pull-to-refresh gesture brings the portal's values, and a later visit reads those back
	 * from the cache the refresh wrote.
	 */
	@Test
	public void schoolProfileShowsItsCacheAndPullingRefetchesTheSchool() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		DBHelper db = new DBHelper(app);
		db.DeleteSchoolProfile();
		School stale = new School();
		stale.setName("Old name");
		stale.setPhone("1");
		db.InsertSchoolProfile(stale);

		home.findViewById(R.id.schoolProfileRow).performClick();
		View screen = contentView(home);
		assertEquals("Old name", text(screen, R.id.tv_school_name));

		// The gesture goes to the refresh container itself, not the screen's root, so the
		// container's own touch handling sees the drag.
		pullDown(screen.findViewById(R.id.swipeRefreshContainer));
		settle();
		assertEquals("Green Valley Public School", text(screen, R.id.tv_school_name));
		assertEquals("Plot 12, Sector 62, Noida, Uttar Pradesh 201309", text(screen, R.id.tv_school_address));
		assertEquals("office@greenvalley.school.example", text(screen, R.id.tv_school_website));
		assertEquals("01204567890", text(screen, R.id.tv_principal_name));
		awaitImage((ImageView) screen.findViewById(R.id.iv_school_picture), "school_logo.png");

		home.findViewById(R.id.schoolProfileRow).performClick(); // now from the cache
		assertEquals("01204567890", text(contentView(home), R.id.tv_principal_name));
	}

	/**
	 * Visits My profile twice for a user with no e-mail, fetching then reading the cache, and
	 * expects the fallback text both times. Then, with both caches cleared, it recreates a second
	 * home activity after each of two requests finishes but before its answer is delivered. The
	 * answers aimed at the discarded screen must not stop the new one from showing the user's
	 * name.
	 */
	@Test
	public void aProfileWithoutEmailShowsItsFallbackAndAnswersForARotatedScreenAreDropped() throws Exception {
		HomeActivity home = signIn("student2", "student234"); // the portal has no e-mail for Kabir
		for (int visit = 0; visit < 2; visit++) { // fetched, then cached
			popupRow(home, R.id.myProfileRow);
			assertEquals("Not Available", text(contentView(home), R.id.tv_email));
		}

		DBHelper db = new DBHelper(app);
		db.DeleteSchoolProfile();
		db.DeleteMyProfile();
		ActivityController<HomeActivity> rotating = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		rotating.get().findViewById(R.id.schoolProfileRow).performClick();
		for (int fetch = 0; fetch < 2; fetch++) { // the school's, then the user's profile
			// Runs the pending fragment transaction so the new fragment's request starts, then
			// waits for the request to finish without letting the looper deliver the answer.
			rotating.get().getSupportFragmentManager().executePendingTransactions();
			awaitBackground();
			rotating.recreate(); // the answer comes to the screen left behind
			settle();
			rotating.get().findViewById(R.id.menu_right_icon).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.myProfileRow).performClick();
		}
		assertEquals("Kabir Verma", text(contentView(rotating.get()), R.id.tv_name));

		popupRow(rotating.get(), R.id.chngPassRow);
		changePassword(contentView(rotating.get()), "student234", "kabir 99", "kabir 99");
		// The password change gets the same treatment: its request finishes, the activity is
		// recreated before the answer arrives, and the home content must then hold the home
		// fragment.
		awaitBackground();
		rotating.recreate();
		assertTrue(content(rotating.get()) instanceof HomeFragment);
	}

	/**
	 * Expects four grid items in the seeded order, each loading its matching image. Tapping
	 * position 2 must start the full-screen activity with an image extra ending in the third
	 * file's name, and show that image in the pinch view.
	 */
	@Test
	public void galleryShowsTheSeededImagesAndATapShowsOneFullScreen() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		home.findViewById(R.id.galleryRow).performClick();
		GridView grid = (GridView) contentView(home).findViewById(R.id.gv_gallery);
		String[] files = { "annual_day_stage.png", "annual_day_choir.png", "sports_day_race.png", "sports_day_prize.png" };
		assertEquals(files.length, grid.getAdapter().getCount());
		for (int i = 0; i < files.length; i++) {
			awaitImage((ImageView) grid.getAdapter().getView(i, null, grid), files[i]);
		}

		// A null view is passed, so the grid's listener receives only position 2 and id 2.
		grid.performItemClick(null, 2, 2);
		FullScreenViewActivity full = next(home, FullScreenViewActivity.class);
		assertTrue(full.getIntent().getStringExtra(FullScreenViewActivity.IMAGE_URL).endsWith("/sports_day_race.png"));
		awaitImage((ImageView) full.findViewById(R.id.iv_pinch), "sports_day_race.png");
	}

	/**
	 * Each visit checks the cache flag after the image has loaded, so the first, fetching visit
	 * must already have stored the profile by then.
	 */
	@Test
	public void myProfileShowsTheUserFetchedThenCachedAndOpensChangePassword() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		for (int visit = 0; visit < 2; visit++) { // the first visit fetches, the second reads the cache
			popupRow(home, R.id.myProfileRow);
			View screen = contentView(home);
			assertEquals("Rajesh Sharma", text(screen, R.id.tv_name));
			assertEquals("parent1", text(screen, R.id.tv_user_name));
			assertEquals("rajesh.sharma@mail.example", text(screen, R.id.tv_email));
			assertEquals("09811122233", text(screen, R.id.tv_contact_no));
			awaitImage((ImageView) screen.findViewById(R.id.iv_user_image), "parent_rajesh.png");
			assertTrue(new DBHelper(app).ChkMyProfileData());
		}
		contentView(home).findViewById(R.id.btn_change_password).performClick();
		assertTrue(content(home) instanceof ChangePasswordActivity);
	}

	@Test
	public void changePasswordRefusesBadEntries() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		popupRow(home, R.id.chngPassRow);
		View screen = contentView(home);
		// Each row of entries pairs with the message at the same index: empty current, a
		// single-space new password counted as empty, empty confirm, wrong current, mismatched
		// confirm, and new equal to current.
		String[][] entries = { { "", "new1", "new1" }, { "student123", " ", "new1" }, { "student123", "new1", "" },
				{ "wrong", "new1", "new1" }, { "student123", "new1", "new2" },
				{ "student123", "student123", "student123" } };
		int[] messages = { R.string.error_empty_current_pwd, R.string.error_empty_new_pwd,
				R.string.error_empty_confirm_pwd, R.string.error_incorrect_pwd, R.string.error_mismatch_pwd,
				R.string.error_old_new_passowrd_same };
		for (int i = 0; i < entries.length; i++) {
			// Resetting before each try keeps an earlier toast from satisfying the check; after
			// all six tries the screen must still be on change password.
			ShadowToast.reset();
			changePassword(screen, entries[i][0], entries[i][1], entries[i][2]);
			settle();
			assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(content(home) instanceof ChangePasswordActivity);
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		popupRow(home, R.id.chngPassRow);
		// The new password holds a space and an ampersand. After the change the screen returns
		// home, and the value stored under the password key must not be the new password in plain
		// form.
		changePassword(contentView(home), "student123", "fresh 45&6", "fresh 45&6");
		awaitToast("Password changed successfully");
		assertTrue(content(home) instanceof HomeFragment);
		assertFalse("fresh 45&6".equals(GurueduPref.getInstance().getString(app, "password", null)));
		popupRow(home, R.id.logOutRow);
		next(home, LoginActivity.class);

		// The login screen is built by hand here because signIn waits for a home screen, and a
		// refused login never starts one.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText("student1");
		((EditText) login.findViewById(R.id.et_login_password)).setText("student123");
		login.findViewById(R.id.l_login).performClick();
		awaitToast("Invalid username or password");
		signIn("student1", "fresh 45&6");
		assertFalse("fresh 45&6".equals(GurueduPref.getInstance().getString(app, "password", null)));
	}

	@Test
	public void theResourcesModuleListsFourScreensAndOpensEach() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		GridView modules = (GridView) contentView(home).findViewById(R.id.gv_modules);
		for (int i = 0; i < modules.getAdapter().getCount(); i++) {
			// Scans the module grid for id 7 and taps it; if no module has that id, next throws an
			// AssertionError because no activity was started.
			if (((ModuleModal) modules.getAdapter().getItem(i)).getId() == 7) {
				modules.performItemClick(null, i, i);
			}
		}
		ResourcesActivity resources = next(home, ResourcesActivity.class);
		ListView list = (ListView) resources.findViewById(R.id.resource_list);
		int[] names = { R.string.activity_fees_structure, R.string.activity_staffs, R.string.activity_school_profile,
				R.string.activity_gallery };
		int[] icons = { R.string.icon_fee, R.string.icon_staff, R.string.icon_school_profile, R.string.icon_gallery };
		Class<?>[] screens = { FeesStructureActivity.class, StaffActivity.class, SchoolProfileActivity.class,
				GalleryActivity.class };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(app.getString(names[i]), text(row, R.id.tv_resource_name));
			assertEquals(app.getString(icons[i]), text(row, R.id.tv_resource_icon));
			// Each row's name and icon must match the string resources at the same index. Row 1
			// starts StaffActivity through an intent, while every other row puts its fragment into
			// the resources screen's content area, which content() looks up by the home_content
			// id.
			list.performItemClick(row, i, i);
			Intent started = shadowOf(resources).getNextStartedActivity(); // staff is an activity, the rest fragments
			assertEquals(screens[i].getName(),
					i == 1 ? started.getComponent().getClassName() : content(resources).getClass().getName());
		}
	}
}
