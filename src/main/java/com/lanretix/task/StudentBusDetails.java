/*
 * Shows a student's bus on a map and keeps it current by polling a server. onCreate resolves the
 * session and registration ids, builds the request URL, and starts a timer that posts a
 * FetchLatLong run to the main thread on each tick. Each FetchLatLong downloads and parses the bus
 * details off the main thread. On success it hands them to showBusOnMap, which copies them into
 * static fields, replaces the single bus marker and recentres the camera. onDestroy cancels the
 * timer, and onSaveInstanceState writes the ids out so a recreated screen resumes polling with the
 * same ids.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.HomeActivity;
import com.lanretix.common.bo.LatLong;
import com.lanretix.common.bo.LatLongInfo;
import com.lanretix.common.bo.Student;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.LatLongInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a LocationListener type, but its four callbacks are empty and nothing here
 * requests location updates.
 */
public class StudentBusDetails extends FragmentActivity implements LocationListener{

	GoogleMap googleMap;
	MarkerOptions markerOptions;
	LatLng latLng;
	public LatLong latLong;
	Location location;
	private static final String SAVED_SESSION_ID = "saved_session_id";
	private static final String SAVED_REG_ID = "saved_reg_id";
	private String sessionId;
	private String regId;
	LinearLayout linearLayout;
	public Student student;
	Timer timer;
	/**
	 * Marker added by the latest showBusOnMap call, kept so the next call can remove it. It is
	 * null until the first successful poll.
	 */
	Marker busMarker;
	
	/**
	 * These fields are written on every response by showBusOnMap and onResponseReceivedLatLong.
	 * Being static, they are shared by all instances of this activity and outlive it. The
	 * info-window adapter reads bus number, type, driver and contact from here when a marker is
	 * tapped, so it shows the values of the latest poll, not those present when the marker was
	 * made.
	 */
	public static double latitude;
	public static double longitude;
	public static String driverName;
	public static String contactNo;
	public static String busNo;
	public static String busType;
	public static String lat;
	public static String longi;


	/**
	 * Fixed points used only by setUpMap and addLines, not by the polling path.
	 */
	private static final LatLng NOIDA = new LatLng(28.626641, 77.384803);
	private static final LatLng DWARIKA = new LatLng(28.5739337,
			77.047834517);
	


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);
		setTitle("Bus Details");
		
		// The ids come from the saved state when the activity is recreated, else from the launch;
		// polling starts in both cases.
		if (savedInstanceState != null) {

			sessionId = savedInstanceState.getString(SAVED_SESSION_ID);
			regId = savedInstanceState.getString(SAVED_REG_ID);

		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				sessionId = bundle.getString("session_id");
				regId = bundle.getString("stud_reg_id");
			} else {
				// This is the last fallback: ids stored in preferences under session_id and
				// reg_id. If one comes back null, string concatenation puts the text "null" into
				// the URL.
				sessionId = GurueduPref.getInstance().getString(this,
						"session_id", null);
				regId = GurueduPref.getInstance().getString(this, "reg_id",
						null);
			}
		}
			// Fetches the bus location now and then every 10 seconds
			
			final String latLongUrl = "https://api.schoolapp.example/ConnApp.svc/getBusDetails?" + "sessionId="
					+ sessionId + "&regId=" + regId;
			new FetchLatLong(this).execute(latLongUrl);
			
			// Created on the main thread inside onCreate, so it is bound to the main looper. Timer
			// ticks run on the timer's own thread and post through this handler, because
			// AsyncTask.execute and map changes belong on the main thread.
			final Handler handler = new Handler();
			
			// The timer is kept in a field and cancelled in onDestroy, so it stops when the screen
			// goes.
			timer = new Timer();
			
			TimerTask doAsynchronousTask = new TimerTask() 
			{
				
			@Override
				public void run() 
				{
					handler.post(new Runnable() 
					{
						public void run()
						{
							try 
							{
								// Any exception from starting the task is caught and dropped here
								// on the main thread. The next tick tries again.
								new FetchLatLong(StudentBusDetails.this).execute(latLongUrl);									
								
							}
							catch (Exception e) 
							{
							}
						}
					});
				}
			};
		// Delay 0 and period 10*1000 = 10000 ms means the first tick fires at once, in addition to
		// the execute above, and then one fires every 10 seconds. Ticks do not wait for earlier
		// fetches, so on a slow network several FetchLatLong tasks can queue behind each other.
		timer.schedule(doAsynchronousTask, 0, 10*1000);
			
		
		
		// The map is configured after polling has started. This is still in time, because task
		// results are posted to the main thread and can only run after onCreate returns.
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		googleMap = fm.getMap();
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(true);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.getUiSettings().setCompassEnabled(true);
		// Needs location permission at runtime. The my-location layer draws the device position
		// separately from the bus marker.
		googleMap.setMyLocationEnabled(true);
		googleMap.setTrafficEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the ids under the SAVED_ keys so that the first branch of onCreate can restore
		// them.
		outState.putString(SAVED_SESSION_ID, sessionId);
		outState.putString(SAVED_REG_ID, regId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks. A FetchLatLong already running still finishes, and its
		// onPostExecute checks isFinishing before touching its dialog.
		timer.cancel();
	}
	
	/**
	 * Runs on the main thread from FetchLatLong.onPostExecute with a response that passed both
	 * result-code checks. latLongInfo must not be null, since getBusDetails is called on it at
	 * once.
	 */
	public void showBusOnMap(LatLongInfo latLongInfo){
		
		// Each call replaces the bus marker of the previous poll, so one marker shows the bus.
		latLong = latLongInfo.getBusDetails();
		latitude = latLong.getLat();
		longitude = latLong.getLong();
		driverName = latLong.getDriverName();
		contactNo = latLong.getContactNo();
		busNo = latLong.getBusNo();
		busType = latLong.getBusType();
		final String busSpeed = latLong.getBusSpeed();
		
		
		LatLng latLng = new LatLng(latitude,longitude);
		// A fresh MarkerOptions is built per call, so the icon chosen below never carries over
		// from an earlier poll. For example, "42.5" parses to 42.5 and picks the green icon, while
		// "0.0" parses to 0 and picks the stopped one.
		markerOptions = new MarkerOptions().position(latLng);
		
		// Bus speed arrives as text, whole or decimal; a missing or empty speed counts as 0.
		double bus_speed = busSpeed == null || busSpeed.isEmpty() ? 0 : Double.parseDouble(busSpeed);
		
		// Speed 0 shows the stopped bus icon, any other speed the green one.
		if (bus_speed == 0)
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon_map));
		else
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon_map_green));
		
		
	
		// On the first call busMarker is still null, so nothing is removed.
		if (busMarker != null)
			busMarker.remove();
		busMarker = googleMap.addMarker(markerOptions);
		
		// Zoom 15, centred on the bus. This animation runs on every poll, so the view is pulled
		// back to the bus every 10 seconds even if the user has panned away.
		CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
				.zoom(15)
				.build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		
		if (googleMap!=null){
			// Returning true consumes the click, so the map's default handling is skipped and only
			// the info window opens.
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					marker.showInfoWindow();
					return true;
				}
			});
		} else
			Toast.makeText(getApplicationContext(), "Unable to create Maps", Toast.LENGTH_SHORT).show();

		// A new adapter is installed on every poll. Returning null from getInfoWindow keeps the
		// default window frame, and only the contents come from getInfoContents.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				
				// Inflated again each time the window opens. busSpeed is the final local captured
				// when this adapter was built, and since the adapter is replaced per poll, it
				// matches the latest response.
				View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
				
			
				TextView tv_busNo = (TextView) v.findViewById(R.id.tv_busNo);
				TextView tv_busType = (TextView) v.findViewById(R.id.tv_busType);
				TextView tv_driverName = (TextView) v.findViewById(R.id.tv_driverName);
				TextView tv_contactNo = (TextView) v.findViewById(R.id.tv_contactNo);
				TextView tv_busSpeed = (TextView) v.findViewById(R.id.tv_busSpeed);
				
				
				// Each value gets a leading space. A null field is concatenated as the text "
				// null".
				tv_busNo.setText(" "+busNo);
				tv_busType.setText(" "+busType);
				tv_driverName.setText(" "+driverName);
				tv_contactNo.setText(" "+contactNo);
				// The unit is appended to the raw speed string, e.g. "42.5" shows as " 42.5km/h".
				tv_busSpeed.setText(" "+busSpeed+"km/h");
				
				
				return v;
			}
		});
		
		}	
		

	/**
	 * Shows a long toast and returns false when the network helper reports no connection,
	 * otherwise returns true. It starts no request itself.
	 */
	protected boolean isNetworkAvailable() {
		if (!NetworkUtil.checkNetworkStatus(StudentBusDetails.this)) {
			Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Only while googleMap is null does this fetch and configure the map and add a stopped-bus
	 * marker at NOIDA. In every case it then installs an info-window adapter that reads the bus
	 * fields held statically by MapViewActivity.
	 */
	private void setUpMap() {
		if (googleMap == null) {
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);

			googleMap = fm.getMap();
			
			googleMap.getUiSettings().setCompassEnabled(false);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.setMyLocationEnabled(true);
			googleMap.setTrafficEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			
			// This marker is not stored in busMarker, so showBusOnMap does not remove it.
			markerOptions = new MarkerOptions().position(NOIDA);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon_map));
			googleMap.addMarker(markerOptions);
			
			CameraPosition cameraPosition = new CameraPosition.Builder().target(NOIDA)
					.zoom(15)
					.build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			
			if (googleMap!=null){
				googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					
					@Override
					public boolean onMarkerClick(Marker marker) {
						marker.showInfoWindow();
						return true;
					}
				});
			} else
				Toast.makeText(getApplicationContext(), "Unable to create Maps", Toast.LENGTH_SHORT).show();

		}

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				
				View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
				
			
				TextView tv_busNo = (TextView) v.findViewById(R.id.tv_busNo);
				TextView tv_busType = (TextView) v.findViewById(R.id.tv_busType);
				TextView tv_driverName = (TextView) v.findViewById(R.id.tv_driverName);
				TextView tv_contactNo = (TextView) v.findViewById(R.id.tv_contactNo);
				
				
				tv_busNo.setText(MapViewActivity.busNo);
				tv_busType.setText(MapViewActivity.busType);
				tv_driverName.setText(MapViewActivity.driverName);
				tv_contactNo.setText(MapViewActivity.contactNo);
				
				
				return v;
			}
		});

	}

	// To plot a line between two points
	private void addLines() {
		googleMap.addPolyline((new PolylineOptions()).add(NOIDA, DWARIKA)
				.width(5).color(Color.RED).geodesic(true));
		googleMap.addMarker(new MarkerOptions().position(NOIDA).title("Noida"));
		googleMap.addMarker(new MarkerOptions().position(DWARIKA).title(
				"Dwarika"));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DWARIKA, 15));
	}

	/**
	 * Copies the response into the static fields the same way showBusOnMap does. If any of the
	 * four bus fields read from MapViewActivity is null, it shows the rl_find panel. Otherwise it
	 * shows ll_map_view and calls setUpMap. A null argument does nothing.
	 */
	public void onResponseReceivedLatLong(LatLongInfo latLongInfo) {


		if (latLongInfo != null) {
			
			 latLong = latLongInfo.getBusDetails();
			 latitude = latLong.getLat();
			 longitude = latLong.getLong();
			 driverName = latLong.getDriverName();
			 contactNo = latLong.getContactNo();
			 busNo = latLong.getBusNo();
			 busType = latLong.getBusType();

			// Bus details missing
			if (MapViewActivity.busNo == null || MapViewActivity.busType == null || MapViewActivity.driverName == null || MapViewActivity.contactNo == null ) {
				RelativeLayout notFoundPanel = (RelativeLayout) findViewById(R.id.rl_find);
				notFoundPanel.setVisibility(View.VISIBLE);
			}
			else {
				// Finds and sets lat and long from response
				latitude = latLong.getLat();
				longitude = latLong.getLong();
				// Make LinearLayout Visible
				linearLayout = (LinearLayout) findViewById(R.id.ll_map_view);
				linearLayout.setVisibility(View.VISIBLE);
				setUpMap();
			}
		}
	}

	/**
	 * Looks up a place name off the main thread. Back on the main thread it clears the map and
	 * adds a red marker for each match, animating the camera to each in turn, so the last match
	 * ends up centred.
	 */
	private class GeocoderTask extends AsyncTask<String, Void, List<Address>>{

		@Override
		protected List<Address> doInBackground(String... locationName) {
			// Creating an instance of Geocoder class
			Geocoder geocoder = new Geocoder(getBaseContext());
			List<Address> addresses = null;
 
			try {
				// Getting a maximum of 3 Address that matches the input text
				addresses = geocoder.getFromLocationName(locationName[0], 3);
			} catch (IOException e) {
				// An I/O failure leaves addresses null, which onPostExecute reports with the "No
				// Location found" toast.
				e.printStackTrace();
			}
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			// A null or empty result still reaches googleMap.clear() below, so the map is wiped
			// even when nothing matches. The loop condition then adds no markers.
			if(addresses==null || addresses.size()==0){
				Toast.makeText(getBaseContext(), "No Location found", Toast.LENGTH_SHORT).show();
			}
 
			// Clears all the existing markers on the map
			googleMap.clear();
 
			// Adding Markers on Google Map for each matching address
			for(int i=0;addresses!=null && i<addresses.size();i++){
				
				SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);

				googleMap = fm.getMap();
				googleMap.getUiSettings().setCompassEnabled(false);
				googleMap.getUiSettings().setRotateGesturesEnabled(true);
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.setMyLocationEnabled(true);
				googleMap.setTrafficEnabled(true);
				googleMap.getUiSettings().setZoomGesturesEnabled(true);
 
				Address address = addresses.get(i);
 
				// Position of the matching address
				latLng = new LatLng(address.getLatitude(), address.getLongitude());
 
				String addressText = String.format("%s, %s",
				address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : "",
				address.getCountryName());
 
				markerOptions = new MarkerOptions();
				markerOptions.position(latLng);
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				markerOptions.title(addressText);
 
				googleMap.addMarker(markerOptions);
 
				CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
						.zoom(15)
						.build();
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
		}   
	}
	
	/**
	 * The LocationListener callbacks below are all empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	// Fetches the bus location from the server
	public class FetchLatLong extends AsyncTask<String, Void, LatLongInfo> {
		/**
		 * The log tag is the simple name of HomeActivity.FetchStudent, so this task logs under
		 * that name.
		 */
		private final String TAG = HomeActivity.FetchStudent.class
				.getSimpleName();
		private ProgressDialog progressDialog;
		private WeakReference<StudentBusDetails> ref;
		/**
		 * Set from the raw JSON in doInBackground before full parsing, then read in onPostExecute
		 * as a second gate. It stays 0 if the request fails before that point.
		 */
		int resultCode;
		String lat,longi;

		protected void onPreExecute() {
			// The dialog is built here but show() is never called, so the periodic polls run
			// without a visible spinner.
			progressDialog = new ProgressDialog(ref.get());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}

		public FetchLatLong(StudentBusDetails ref) {
			this.ref = new WeakReference<StudentBusDetails>(ref);
		}

		@Override
		protected LatLongInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient
					.getHttpClient();

			// The query holds the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				// Runs on a background thread. Any status other than 200 skips reading the body
				// and ends in null.
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Checks server response
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String gurueduResponse = EntityUtils
							.toString(httpResponse.getEntity());

					JSONObject jObject = new JSONObject(gurueduResponse);
			    	// getInt throws JSONException when resultCode is absent. The catch below turns
			    	// that into a null result.
			    	resultCode= jObject.getInt("resultCode");

					Log.d("FetchLatLong", "Response*****"
							+ gurueduResponse);
					GurueduLog.i(TAG, "Response from server is:  "
							+ gurueduResponse);

					LatLongInfo latLongInfo = LatLongInfoParser
							.parseLatLongInfo(new JSONObject(gurueduResponse));

					// The parsed result code and result must both match. Any other response is
					// dropped as null, as are I/O and JSON errors.
					if (latLongInfo.getResultCode() == NetworkConstant.OK &&  latLongInfo.getResult() == NetworkConstant.SUCCESS)
						return latLongInfo;
					}

			} 
			catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} 
			catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}

		protected void onPostExecute(LatLongInfo latLongInfo) {
			// ref.get() is null once the activity has been collected, and isFinishing covers a
			// screen that is closing. The dialog is dismissed only when neither is the case.
			if (ref.get() != null && !ref.get().isFinishing()) {
				progressDialog.dismiss();
			}

			// Draws only when both the raw resultCode and the parsed result are good, so a failed
			// poll leaves the previous marker in place.
			if (resultCode == NetworkConstant.OK && latLongInfo != null){
				ref.get().showBusOnMap(latLongInfo);
			}
		}
	}
	
	/**
	 * Sends the same request and parses it the same way as FetchLatLong. Unlike FetchLatLong, it
	 * shows its spinner while running and skips the raw resultCode read.
	 */
	public class FetchBusLatLong extends AsyncTask<String, Void, LatLongInfo> {
		private final String TAG = HomeActivity.FetchStudent.class
				.getSimpleName();
		private ProgressDialog progressDialog;
		private WeakReference<StudentBusDetails> ref;

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ref.get());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LatLongInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient
					.getHttpClient();

			// The query holds the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Checks server response
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String gurueduResponse = EntityUtils
							.toString(httpResponse.getEntity());

					Log.d("FetchLatLong", "Response*****"
							+ gurueduResponse);
					GurueduLog.i(TAG, "Response from server is:  "
							+ gurueduResponse);

					LatLongInfo latLongInfo = LatLongInfoParser
							.parseLatLongInfo(new JSONObject(gurueduResponse));

					if (latLongInfo.getResultCode() == NetworkConstant.OK &&  latLongInfo.getResult() == NetworkConstant.SUCCESS)
						return latLongInfo;
					}

			} 
			catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} 
			catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}

		protected void onPostExecute(LatLongInfo latLongInfo) {
			if (ref.get() != null && !ref.get().isFinishing()) {
				progressDialog.dismiss();
			}
			
			// Called even with a null result, which showBusOnMap dereferences at once.
			ref.get().showBusOnMap(latLongInfo);
		}
	}
	
	/**
	 * Has the public View-parameter signature that an android:onClick handler needs. It opens
	 * HomeActivity without finishing this screen, so the timer keeps polling until onDestroy.
	 */
	public void onLeftIconclicked(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}
}
