/*
 * Exercises homework for students, parents and teachers against the portal test server. Helpers
 * open the homework list from the drawer, read its rows as "subject date" strings, open a row's
 * detail activity, fake a pull-to-refresh with touch events and list spinner labels. The photo
 * helper writes a solid-colour JPEG where the camera intent asks for it and then delivers the
 * result. Tests cover reading homework and its picture, a parent's chosen child, the offline
 * cache, a teacher's assignment that a student then pulls in, form checks and failed uploads,
 * leaving early, and a photo kept across a recreate.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanretix.activity.AssignmentActivity;
import com.lanretix.activity.FullScreenViewActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.HomeWorkActivity;
import com.lanretix.activity.HomeWorkDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Jobs 4 and 5: homework read by students and parents, and assigned by teachers. */
public class HomeworkTest extends PortalTestCase {

	private static List<String> openHomework(HomeActivity home) throws Exception {
		home.findViewById(R.id.HomeWorkRow).performClick();
		// For students and parents the row opens the list fragment; for teachers it opens the
		// form, which openForm handles.
		assertTrue(content(home) instanceof HomeWorkActivity);
		return rows(home);
	}

	/** The rows the homework list shows, each "subject date". */
	private static List<String> rows(HomeActivity home) throws Exception {
		ListView list = (ListView) content(home).getView().findViewById(R.id.homework_list);
		// populateItems makes Robolectric build the list's child views, so getChildCount and
		// getChildAt see the adapter's rows.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.home_work_subject_name)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.home_work_date)).getText());
		}
		return rows;
	}

	/** Taps a row of the homework list; returns the detail screen it opens. */
	private static HomeWorkDetailActivity openRow(HomeActivity home, int row) throws Exception {
		ListView list = (ListView) content(home).getView().findViewById(R.id.homework_list);
		// The row position also serves as the id, and next builds the detail activity the tap
		// started and returns it.
		list.performItemClick(list.getChildAt(row), row, row);
		return next(home, HomeWorkDetailActivity.class);
	}

	/** Pulls the homework list down, as a finger does. */
	private static SwipeRefreshLayout pull(HomeActivity home) throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) content(home).getView().findViewById(R.id.swipeRefreshContainer);
		// All four events share one down time t and are spaced 50 ms apart at x 100. Down is at y
		// 10, then two moves and the up at y 401, 402 and 403, a drag of about 390 pixels
		// downward, as a pull does.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, i == 0 ? 10 : 400 + i, 0));
		}
		return swipe;
	}

	private static String labels(Spinner spinner) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Each label is read from the view the spinner adapter builds for that position, so
			// this expects a plain TextView item layout; the list prints like "[V, VII]".
			labels.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
		}
		return labels.toString();
	}

	/** Opens the teacher's homework form; returns its view once the classes are in. */
	private static View openForm(HomeActivity home) throws Exception {
		home.findViewById(R.id.HomeWorkRow).performClick();
		assertTrue(content(home) instanceof AssignmentActivity);
		return content(home).getView();
	}

	/** Takes a photo of one colour with the camera the form starts, as the camera app would. */
	private static void takePhoto(HomeActivity home, View form, int colour) throws Exception {
		form.findViewById(R.id.iv_homework_img).performClick();
		// The positive button of the source dialog is the camera choice here, and the assertion
		// below confirms it started an image-capture intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 64 by 64 bitmap filled with one colour lets the tests recognise the picture later by
		// that colour alone, wherever it is shown.
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		// The JPEG is written to the path of the output URI the form put in the intent, and its
		// parent directories are created first in case they do not exist.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Delivering RESULT_OK with an empty intent hands the photo to the form, as a camera app
		// returning would; the picture itself is already in the output file.
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void aStudentReadsTheClassesHomeworkItsDetailAndPicture() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		// Rows come newest first, so English is listed before Mathematics.
		assertEquals("[English 24-11-2026, Mathematics 23-11-2026]", openHomework(home).toString());

		// Row 1 is the Mathematics homework, whose detail carries the full text and a picture
		// loaded from the portal.
		HomeWorkDetailActivity detail = openRow(home, 1);
		assertEquals("Mathematics", text(detail, R.id.homeTxt));
		assertEquals("23-11-2026", text(detail, R.id.txtDate));
		assertEquals("Exercise 4.2: add and subtract the fractions, questions 1 to 10.",
				text(detail, R.id.tv_homework_detail));
		awaitImage((ImageView) detail.findViewById(R.id.iv_home_work), "hw_fractions.png");

		// Tapping the picture opens it full screen, and the close button finishes that activity.
		detail.findViewById(R.id.iv_home_work).performClick();
		FullScreenViewActivity full = next(detail, FullScreenViewActivity.class);
		awaitImage((ImageView) full.findViewById(R.id.iv_pinch), "hw_fractions.png");
		full.findViewById(R.id.btn_close).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void aParentReadsTheHomeworkOfTheChildChosenInTheDrawer() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.userProfileRow).performClick();
		ListView children = (ListView) home.findViewById(R.id.childInfoList);
		// Picking the second child switches the list to that child's class homework.
		children.performItemClick(children.getChildAt(1), 1, 1);
		assertEquals("[Social Studies 25-11-2026, Science 24-11-2026]", openHomework(home).toString());
	}

	@Test
	public void offlineTheCachedRowsShowOnceAndAPullSaysSo() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		openHomework(home);
		// The list is opened twice while online, and the second result is the reference the
		// offline checks compare against.
		List<String> online = openHomework(home);

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports the Wi-Fi network as disconnected. The screen must then show the same rows
		// again, and a pull gives a toast, stops the refresh indicator and leaves the rows
		// unchanged.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(online, openHomework(home));
		SwipeRefreshLayout swipe = pull(home);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(swipe.isRefreshing());
		assertEquals(online, rows(home));
	}

	@Test
	public void aTeacherAssignsHomeworkWithAPhotoAndAPullShowsItToTheClass() throws Exception {
		HomeActivity student = signIn("student1", "student123");
		// The student's list is opened first, so the later pull shows whether new homework reaches
		// a list that is already on screen.
		openHomework(student);

		HomeActivity teacher = signIn("teacher1", "teacher123");
		View form = openForm(teacher);
		Spinner classes = (Spinner) form.findViewById(R.id.sp_class);
		Spinner subjects = (Spinner) form.findViewById(R.id.sp_subject);
		Spinner sections = (Spinner) form.findViewById(R.id.sp_class_sec);
		assertEquals("[V, VII]", labels(classes));
		assertEquals("[English, Mathematics, Science, Hindi]", labels(subjects));
		assertEquals("[A]", labels(sections));
		// Choosing class VII reloads its subjects and sections. Selecting V again and then index 2
		// picks Science, the subject the student's list shows later.
		classes.setSelection(1);
		settle();
		assertEquals("[English, Mathematics, Science, Social Studies]", labels(subjects));
		assertEquals("[B]", labels(sections));
		classes.setSelection(0);
		settle();
		subjects.setSelection(2);
		settle();
		EditText comment = (EditText) form.findViewById(R.id.et_comment);
		comment.setText("Draw the water cycle.");
		ImageView photo = (ImageView) form.findViewById(R.id.iv_homework_img);
		int colour = Color.rgb(40, 160, 90);
		takePhoto(teacher, form, colour);
		awaitPicture(photo, colour);

		// A successful save clears the comment and puts the placeholder drawable back in place of
		// the photo.
		form.findViewById(R.id.b_save_assignment).performClick();
		awaitToast("Homework has been assigned successfully");
		assertEquals("", comment.getText().toString());
		assertEquals(R.drawable.take_homework_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());

		final SwipeRefreshLayout swipe = pull(student);
		// The pull refreshes asynchronously, and waiting until the indicator stops ensures the
		// rows read next are the portal's new answer.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !swipe.isRefreshing();
			}
		});
		// The new homework sorts first. Its date is formatted day-month-year in the default
		// locale, as the list shows it.
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals("[Science " + today + ", English 24-11-2026, Mathematics 23-11-2026]", rows(student).toString());
		HomeWorkDetailActivity detail = openRow(student, 0);
		assertEquals("Draw the water cycle.", text(detail, R.id.tv_homework_detail));
		awaitPicture((ImageView) detail.findViewById(R.id.iv_home_work), colour);
	}

	@Test
	public void theFormAsksForASubjectAndTheHomeworkAndShowsAFailedUpload() throws Exception {
		// a portal whose class V has no subjects yet
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal/seed.json")), "UTF-8"));
		// Class V's subjects are emptied in a copy of the stub seed, which is written to the app
		// files. The portal restarts with portal.seed pointing at that copy, and the property is
		// cleared at once so later starts use the default seed.
		seed.getJSONArray("classes").getJSONObject(0).put("subjects", new JSONArray());
		File file = new File(app.getFilesDir(), "seed.json");
		Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
		portal.stop();
		System.setProperty("portal.seed", file.getPath());
		portal = PortalServer.start();
		System.clearProperty("portal.seed");

		HomeActivity teacher = signIn("teacher1", "teacher123");
		View form = openForm(teacher);
		Spinner subjects = (Spinner) form.findViewById(R.id.sp_subject);
		EditText comment = (EditText) form.findViewById(R.id.et_comment);
		View save = form.findViewById(R.id.b_save_assignment);
		// With no subjects, saving is refused with the empty-subject message even though a comment
		// is filled in.
		assertEquals("[]", labels(subjects));
		comment.setText("Read chapter 2.");
		save.performClick();
		assertEquals(app.getString(R.string.error_empty_subject), ShadowToast.getTextOfLatestToast());

		((Spinner) form.findViewById(R.id.sp_class)).setSelection(1);
		// Class VII has subjects, so the next check reaches the comment, where a single space
		// counts as empty homework.
		settle();
		comment.setText(" ");
		save.performClick();
		assertEquals(app.getString(R.string.empty_homework), ShadowToast.getTextOfLatestToast());

		// the portal restarts: the teacher's session is gone, and it refuses the homework
		portal.stop();
		// The restarted portal no longer knows the teacher's session, so it refuses the upload;
		// the form shows an error and keeps the comment for another try.
		portal = PortalServer.start();
		comment.setText("Read chapter 2.");
		save.performClick();
		awaitToast("Error!");
		assertEquals("Read chapter 2.", comment.getText().toString());
	}

	@Test
	public void leavingTheHomeworkScreensBeforeTheirDataComeIsHarmless() throws Exception {
		// Both the student's list and the teacher's form are left before their requests answer.
		for (HomeActivity home : new HomeActivity[] { signIn("student1", "student123"), signIn("teacher1", "teacher123") }) {
			home.findViewById(R.id.HomeWorkRow).performClick();
			leaveBeforeTheAnswer(home);
		}
	}

	@Test
	public void theFormSaysSoWhenItsClassesDoNotCome() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		portal.stop();
		// The session is dropped before the form opens, so its class and subject request fails and
		// a toast says so.
		portal = PortalServer.start(); // the teacher's session is gone
		openForm(teacher);
		assertEquals("Unable to fetch classes and subject from server.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoAloneOutlivesTheSpeechButtonAndTheDetailKeepsItWhenTurned() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		View form = openForm(teacher);
		int colour = Color.rgb(200, 60, 30);
		takePhoto(teacher, form, colour);
		form.findViewById(R.id.b_speak_homework).performClick();
		// The speech button starts another activity, which is answered as cancelled with no data.
		// The photo taken before must survive that, and the homework is then saved with the photo
		// and no text.
		shadowOf(teacher).receiveResult(shadowOf(teacher).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		form.findViewById(R.id.b_save_assignment).performClick();
		awaitToast("Homework has been assigned successfully");

		HomeActivity student = signIn("student1", "student123");
		openHomework(student);
		ListView list = (ListView) content(student).getView().findViewById(R.id.homework_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(student).getNextStartedActivity();
		opened.removeExtra(HomeWorkDetailActivity.HOME_WORK_DES); // as a portal that sends no description gives it
		ActivityController<HomeWorkDetailActivity> detail = Robolectric.buildActivity(HomeWorkDetailActivity.class,
				opened).setup();
		// Recreating the detail, as turning the device does, must keep the picture. It also keeps
		// the URL that the full-screen screen receives, even without the description extra.
		detail.recreate();
		awaitPicture((ImageView) detail.get().findViewById(R.id.iv_home_work), colour);
		detail.get().findViewById(R.id.iv_home_work).performClick();
		assertTrue(next(detail.get(), FullScreenViewActivity.class).getIntent().getStringExtra(HomeWorkDetailActivity.HOME_WORK_URL) != null);
	}

	@Test
	public void aPhotoThatCannotBeReadFailsTheUploadWithAMessage() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		View form = openForm(teacher);
		form.findViewById(R.id.iv_homework_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent camera = shadowOf(teacher).getNextStartedActivity();
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		file.createNewFile(); // the camera app left the photo empty
		// With the empty file as the photo, the save fails and the form reports it with the
		// network issue message.
		shadowOf(teacher).receiveResult(camera, Activity.RESULT_OK, new Intent());
		form.findViewById(R.id.b_save_assignment).performClick();
		awaitToast(app.getString(R.string.network_issue));
	}
}
