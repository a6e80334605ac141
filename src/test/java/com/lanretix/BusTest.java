package com.lanretix;

import static org.junit.Assert.assertEquals;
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
import com.lanretix.task.MapViewActivity;
import com.lanretix.task.StudentBusDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 13: where the bus is (the drawer's and the grid's map, the teacher's bus tracker). */
public class BusTest extends PortalTestCase {

	/** Route points of the seeded buses at the portal's clock 0 and one step (15 s) later. */
	private static final LatLng AB_STOP = new LatLng(28.626641, 77.384803);
	private static final LatLng AB_MOVING = new LatLng(28.62421, 77.3789);

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** The maps poll by a timer that is never cancelled; their screens at least go away. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			screen.close();
		}
	}

	/** Opens the screen the given activity started, checking it is of that type. */
	private <T extends Activity> T open(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
		opened.add(screen);
		return screen.get();
	}

	private static GoogleMap map(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Waits (the poll runs on a real timer) until the map has this many markers; returns the last. */
	private static Marker awaitMarkers(final GoogleMap map, final int count, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (map.getMarkers().size() < count) {
			assertTrue("timed out waiting for marker " + count, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return map.getMarkers().get(count - 1);
	}

	/** The info window's lines: number, type, driver, contact, speed. */
	private static String info(GoogleMap map, Marker marker) {
		View window = map.getInfoWindowAdapter().getInfoContents(marker);
		StringBuilder lines = new StringBuilder();
		for (int id : new int[] { R.id.tv_busNo, R.id.tv_busType, R.id.tv_driverName, R.id.tv_contactNo,
				R.id.tv_busSpeed }) {
			lines.append('|').append(((TextView) window.findViewById(id)).getText());
		}
		return lines.toString();
	}

	private static void tapModule(HomeActivity home, int position) throws Exception {
		GridView grid = (GridView) content(home).getView().findViewById(R.id.gv_modules);
		grid.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void aStudentSeesTheBusAndTheNextPollMovesIt() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("student1", "student123");
		home.findViewById(R.id.busDetailRow).performClick();
		MapViewActivity screen = open(home, MapViewActivity.class);
		GoogleMap map = map(screen);

		Marker bus = awaitMarkers(map, 2, 5);
		assertEquals(AB_STOP, bus.getPosition());
		assertEquals(R.drawable.bus_icon_map, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 0km/h", info(map, bus));
		assertEquals(AB_STOP, map.getCameraPosition().target);

		portal.setClock(15000);
		bus = awaitMarkers(map, 3, 20);
		assertEquals(AB_MOVING, bus.getPosition());
		assertEquals(R.drawable.bus_icon_map_green, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 32km/h", info(map, bus));
	}

	@Test
	public void aParentSeesTheChosenChildsBusFromTheDrawerAndTheGrid() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.userProfileRow).performClick();
		ListView children = (ListView) home.findViewById(R.id.childInfoList);
		children.performItemClick(children.getChildAt(1), 1, 1);

		home.findViewById(R.id.busDetailRow).performClick();
		MapViewActivity screen = open(home, MapViewActivity.class);
		assertEquals("1002", screen.getIntent().getStringExtra("regid"));
		Marker bus = awaitMarkers(map(screen), 1, 5);
		assertEquals(AB_STOP, bus.getPosition());

		tapModule(home, 5);
		assertTrue(content(home) instanceof BusTrakerActivity);
		screen = open(home, MapViewActivity.class);
		assertEquals("1002", screen.getIntent().getStringExtra("regid"));
		assertEquals(AB_STOP, awaitMarkers(map(screen), 1, 5).getPosition());
	}

	@Test
	public void aStudentsBusModuleShowsTheBusAndNothingWithoutABus() throws Exception {
		portal.setClock(0);
		HomeActivity home = signIn("student1", "student123");
		tapModule(home, 4);
		StudentBusDetails screen = open(home, StudentBusDetails.class);
		GoogleMap map = map(screen);
		Marker bus = awaitMarkers(map, 1, 5);
		assertEquals(AB_STOP, bus.getPosition());
		assertEquals(R.drawable.bus_icon_map, bus.getIcon().getResourceId());
		assertEquals("| UP16 AB 1234| AC Mini Bus| Mohan Lal| 9877788899| 0km/h", info(map, bus));
		assertEquals(AB_STOP, map.getCameraPosition().target);

		home = signIn("student2", "student234");
		tapModule(home, 4);
		screen = open(home, StudentBusDetails.class);
		settle();
		assertEquals(0, map(screen).getMarkers().size());
	}
}
