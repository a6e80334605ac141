package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanretix.activity.BusTrakerActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.MapViewActivity;
import com.lanretix.task.StudentBusDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 13: where the bus is (the drawer's and the grid's map, the teacher's bus tracker). */
public class BusTest extends PortalTestCase {

	/** Route points of the seeded buses at the portal's clock 0 and one step (15 s) later. */
	private static final LatLng AB_STOP = new LatLng(28.626641, 77.384803);
	private static final LatLng AB_MOVING = new LatLng(28.62421, 77.3789);

	/**
	 * Every controller built by open() goes here, so that closeScreens can end it and its poll
	 * timer does not run on into the next test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** The screens left open go away, and their poll timers with them. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			screen.close();
		}
	}

	/** Opens the screen the given activity started, checking it is of that type. */
	private <T extends Activity> T open(Activity from, Class<T> type) {
		// This takes the started intent off the shadow's queue, so the next call sees only later
		// starts. If nothing was started, the intent is null and getComponent throws.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// setup() runs the lifecycle up to resumed and visible, so the map fragment and the
		// screen's poll are live when this returns.
		ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
		opened.add(screen);
		return screen.get();
	}

	private static GoogleMap map(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Waits (the poll runs on a real timer) until the map has this many markers; returns the last. */
	private static Marker awaitMarkers(final GoogleMap map, final int count, int seconds) throws Exception {
		// The deadline is wall-clock time because the poll runs on a real timer thread. Idling the
		// looper alone would never let the timer fire; the 25 ms sleep gives it time to run.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (map.getMarkers().size() < count) {
			assertTrue("timed out waiting for marker " + count, System.currentTimeMillis() < end);
			// Runs whatever the timer thread posted to the main looper, which is where markers get
			// added.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Returns the count-th marker. With a count of 1 that is the first and only one.
		return map.getMarkers().get(count - 1);
	}

	/** Waits for the next poll to put the map's one marker at this position; returns it. */
	private static Marker awaitBusAt(GoogleMap map, LatLng position, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		List<Marker> markers = map.getMarkers();
		// Only the newest marker is checked against the position; the single-marker check comes
		// after the loop.
		while (markers.isEmpty() || !position.equals(markers.get(markers.size() - 1).getPosition())) {
			assertTrue("timed out waiting for the bus at " + position, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Once the bus is at the position, exactly one marker is left, so a poll must replace the
		// marker rather than add a second one.
		assertEquals(1, markers.size());
		return markers.get(0);
	}

	/** The poll timers alive (java.util.Timer's threads). */
	private static int timers() {
		int count = 0;
		// java.util.Timer names its threads "Timer-" followed by a number. Any other Timer in the
		// process counts too, so callers compare against a count taken before the screen opened.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += thread.getName().startsWith("Timer-") ? 1 : 0;
		}
		return count;
	}

	/** Waits until only this many poll timers are left. */
	private static void awaitTimers(int count) throws Exception {
		// 200 tries of 25 ms each give the timer about 5 s to stop.
		for (int i = 0; timers() > count; i++) {
			assertTrue("a poll timer outlived its screen", i < 200);
			Thread.sleep(25);
		}
	}

	/** No log line since the last ShadowLog.clear() carries the session id. */
	private void assertSessionNotLogged() {
		// The user must be signed in. With no stored session id this is null, and contains(null)
		// throws.
		String session = GurueduPref.getInstance().getString(app, "session_id", null);
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(session));
		}
	}

	/** The info window's lines: number, type, driver, contact, speed. */
	private static String info(GoogleMap map, Marker marker) {
		View window = map.getInfoWindowAdapter().getInfoContents(marker);
		StringBuilder lines = new StringBuilder();
		for (int id : new int[] { R.id.tv_busNo, R.id.tv_busType, R.id.tv_driverName, R.id.tv_contactNo,
				R.id.tv_busSpeed }) {
			// Each value follows a '|', so the expected strings in the tests read "| UP16 AB 1234|
			// AC Mini Bus|..." with the screen's own spacing.
			lines.append('|').append(((TextView) window.findViewById(id)).getText());
		}
		return lines.toString();
	}

	private static void tapModule(HomeActivity home, int position) throws Exception {
		GridView grid = (GridView) content(home).getView().findViewById(R.id.gv_modules);
		// No row view is passed. Position 4 opens a student's bus screen and position 5 a parent's
		// bus tracker, as the tests below check.
		grid.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void aStudentSeesTheBusAndTheNextPollMovesIt() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("student1", "student123");
		// The baseline is taken before the map opens, so timers started by anything else do not
		// count.
		int timers = timers();
		ShadowLog.clear();
		home.findViewById(R.id.busDetailRow).performClick();
		MapViewActivity screen = open(home, MapViewActivity.class);
		GoogleMap map = map(screen);

		awaitMarkers(map, 1, 5);
		settle(); // the first fetch and the timer's first one are both in: one marker shows the bus
		Marker bus = awaitBusAt(map, AB_STOP, 5);
		assertEquals(R.drawable.bus_icon_map, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 0km/h", info(map, bus));
		assertEquals(AB_STOP, map.getCameraPosition().target);

		// At 15000 ms, one 15 s step, the portal reports AB_MOVING. The 20 s wait covers the
		// screen's next poll on its real timer.
		portal.setClock(15000);
		bus = awaitBusAt(map, AB_MOVING, 20);
		// At 32 km/h the bus gets the green icon; standing at 0 km/h it gets the plain one.
		assertEquals(R.drawable.bus_icon_map_green, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 32km/h", info(map, bus));
		assertSessionNotLogged();

		// Taking the controller out of opened keeps closeScreens from closing it a second time.
		opened.remove(0).close(); // back: the screen's poll stops with it
		awaitTimers(timers);
	}

	@Test
	public void aParentSeesTheChosenChildsBusFromTheDrawerAndTheGrid() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.userProfileRow).performClick();
		ListView children = (ListView) home.findViewById(R.id.childInfoList);
		// Row 1 is the second child, whose regid is 1002.
		children.performItemClick(children.getChildAt(1), 1, 1);

		home.findViewById(R.id.busDetailRow).performClick();
		MapViewActivity screen = open(home, MapViewActivity.class);
		assertEquals("1002", screen.getIntent().getStringExtra("regid"));
		Marker bus = awaitMarkers(map(screen), 1, 5);
		assertEquals(AB_STOP, bus.getPosition());

		// Cleared here, so the session check at the end covers only the grid and tracker path.
		ShadowLog.clear();
		tapModule(home, 5);
		assertTrue(content(home) instanceof BusTrakerActivity);
		screen = open(home, MapViewActivity.class);
		assertEquals("1002", screen.getIntent().getStringExtra("regid"));
		assertEquals(AB_STOP, awaitMarkers(map(screen), 1, 5).getPosition());

		// Back on the tracker, the list shows the children; a tap opens that child's bus.
		ListView tracker = (ListView) content(home).getView().findViewById(R.id.lv_bus_tracker);
		tapRow(tracker, 0);
		assertEquals(2, tracker.getCount());
		assertEquals("1001", open(home, MapViewActivity.class).getIntent().getStringExtra("regid"));
		assertSessionNotLogged();
	}

	@Test
	public void theBusTrackerLeftBeforeTheChildrenArriveStaysQuiet() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		GridView grid = (GridView) content(home).getView().findViewById(R.id.gv_modules);
		// The tap is followed only by executing fragment transactions, not by settle(), so the
		// tracker's request for the children is still out when the screen is left.
		grid.performItemClick(null, 5, 5);
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof BusTrakerActivity);
		leaveBeforeTheAnswer(home);
	}

	@Test
	public void aStudentsBusModuleShowsTheBusAndNothingWithoutABus() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("student1", "student123");
		tapModule(home, 4);
		// The baseline is taken after the grid tap and before the bus screen opens.
		int timers = timers();
		StudentBusDetails screen = open(home, StudentBusDetails.class);
		GoogleMap map = map(screen);
		awaitMarkers(map, 1, 5);
		settle(); // the first fetch and the timer's first one are both in: one marker shows the bus
		Marker bus = awaitBusAt(map, AB_STOP, 5);
		assertEquals(R.drawable.bus_icon_map, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 0km/h", info(map, bus));
		assertEquals(AB_STOP, map.getCameraPosition().target);

		// Turned, the screen goes on showing the bus, with one poll timer.
		portal.setClock(15000);
		// Recreate stands in for turning the device. The old instance is destroyed, so the new
		// screen is read from the controller again.
		opened.get(0).recreate();
		assertEquals(AB_MOVING, awaitMarkers(map((StudentBusDetails) opened.get(0).get()), 1, 5).getPosition());
		// One more timer than the baseline: the destroyed instance's poll must have stopped.
		awaitTimers(timers + 1);

		// student2 has no bus, so the map must stay empty after everything settles.
		home = signIn("student2", "student234");
		tapModule(home, 4);
		screen = open(home, StudentBusDetails.class);
		settle();
		assertEquals(0, map(screen).getMarkers().size());
	}
}
