/*
 * Tracks one bus on a map by polling the server for its position. onCreate sets up the map and
 * builds a bus-details request from the saved session id and the "regid" intent extra. It starts
 * one FetchLatLong at once and schedules a Timer that starts another every 15 seconds.
 * onResponseReceivedLatLong takes each LatLongInfo result, swaps the bus marker, centres the
 * camera once and reinstalls an info window adapter. Bus details pass from that handler to the
 * adapter through static fields, and onDestroy cancels the timer so polling stops with the
 * activity.
 */
package com.lanretix.task;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.common.bo.LatLong;
import com.lanretix.common.bo.LatLongInfo;
import com.lanretix.common.bo.Student;
import com.lanretix.common.pref.GurueduPref;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

public class MapViewActivity extends BaseActivity implements LocationListener{
	
	GoogleMap googleMap;
	Location location;
	LinearLayout linearLayout;
	MarkerOptions markerOptions;
	LatLng latLng;
	public Student student;
	public LatLong latLong;
	/**
	 * Written by every non-null response and read by the info window adapter when a window opens,
	 * so the window shows the most recently received details.
	 */
	public static String busNo,busType,driverName,contactNo;
	public static double latitude, longitude;
	public static String lat,longi;
	private static final LatLng NOIDA = new LatLng(28.626641, 77.384803);
	private static final LatLng DWARIKA = new LatLng(28.5739337, 77.047834517);
	/**
	 * Counts timer runs and is incremented before each scheduled fetch. It reads 1 from the first
	 * timer run until the second, 15 seconds later, which is the only span in which a response
	 * recentres the camera.
	 */
	int pollCount = 0;
	Timer timer;
	Marker busMarker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mapview);
		setTitle(getResources().getString(R.string.activity_bus_traker));
		// getting reference of the map Fragment from the XML layout
		SupportMapFragment googleMapFrag = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		googleMap = googleMapFrag.getMap();
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(true);
		
 		// Set the map type
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.getUiSettings().setCompassEnabled(true);
		googleMap.setMyLocationEnabled(true);
		// Traffic enabled on the GoogleMap
		googleMap.setTrafficEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		String sessionId = GurueduPref.getInstance().getString(getApplicationContext(), "session_id",null);
		String lastSelectedId = getIntent().getStringExtra("regid");

		final String latLongUrl = "https://api.school-portal.example/ConnApp.svc/getBusDetails?sessionId="+sessionId+"&regId="+lastSelectedId;
		// Only the part before '?' is logged, so the session id and registration id stay out of
		// the log.
		Log.d("MapViewActivity","Response" + latLongUrl.split("\\?")[0]);
		// This first request leaves pollCount untouched; the timer below has zero delay, so it
		// also fetches right away.
		new FetchLatLong(MapViewActivity.this).execute(latLongUrl);


		// Created on the main thread, so handler.post moves each fetch from the Timer's background
		// thread onto the main thread, where an AsyncTask must be started.
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask(){
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {       
						try {
							pollCount++;		
							new FetchLatLong(MapViewActivity.this).execute(latLongUrl);
						} catch (Exception e) {
						}
					}
				});
			}
		};
		// poll the bus location every 15 seconds
		timer.schedule(doAsynchronousTask, 0, 15000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread from posting further fetches once the activity is gone.
		timer.cancel();
	}
	
	
	/**
	 * Ignores a null result, which leaves the current marker where it is. Otherwise it copies the
	 * bus details into the static fields, places a fresh marker and, while pollCount is 1, zooms
	 * to level 15 on the bus.
	 */
	public void onResponseReceivedLatLong(LatLongInfo latLongInfo){
				if(latLongInfo != null){
					
				 	latLong = latLongInfo.getBusDetails();
				 	latitude = latLong.getLat();
				 	longitude = latLong.getLong();
				 	driverName = latLong.getDriverName();
				 	contactNo = latLong.getContactNo();
				 	busNo = latLong.getBusNo();
				 	busType = latLong.getBusType();
				 	String busSpeed = latLong.getBusSpeed();
				 	LatLng busPosition = new LatLng(latitude, longitude);
					
					markerOptions = new MarkerOptions().position(busPosition);
					// Picks the icon by speed: null, "" or a value that parses to zero, such as
					// "0.0", gives the plain bus icon, while "35" gives the green one.
					if(busSpeed == null || busSpeed.isEmpty() || Double.parseDouble(busSpeed) == 0)
						markerOptions.icon( BitmapDescriptorFactory.fromResource( R.drawable.bus_icon_map ));
					else
						markerOptions.icon( BitmapDescriptorFactory.fromResource( R.drawable.bus_icon_map_green ));
					// Removing the previous marker first keeps a single bus marker on the map
					// instead of one per poll.
					if(busMarker != null){
						busMarker.remove();
					}
					busMarker = googleMap.addMarker(markerOptions);
					
					// Recentring only while pollCount is 1 leaves the user free to pan or zoom on
					// later updates.
					if(pollCount == 1){
						CameraPosition cameraPosition = new CameraPosition.Builder().target(busPosition).zoom(15).build();
						googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					}
					
					if (googleMap!= null) {
						googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							// Returning true consumes the click, so the map skips its default
							// handling and the info window is opened here instead.
							marker.showInfoWindow();
							return true;
						}
					});
						
					}else{
					    Toast.makeText(getApplicationContext(),"Unable to create Maps",Toast.LENGTH_SHORT).show();
					}
		
					googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

						// Use default InfoWindow frame
						@Override
						public View getInfoWindow(Marker marker) {
							// Returning null keeps the map's default window frame and makes it
							// call getInfoContents for the inner view.
							return null;
						}

						// Defines the contents of the InfoWindow
						@Override
						public View getInfoContents(Marker marker) {
							// Getting view from the layout file infowindow_layout
							View v = getLayoutInflater().inflate(R.layout.infowindow_layout, null);

							TextView busNo = (TextView) v.findViewById(R.id.tv_busNo);
							TextView busType = (TextView) v.findViewById(R.id.tv_busType);
							TextView driverName = (TextView) v.findViewById(R.id.tv_driverName);
							TextView contactNo = (TextView) v.findViewById(R.id.tv_contactNo);
							TextView tv_busSpeed = (TextView) v.findViewById(R.id.tv_busSpeed);

							busNo.setText(" " +MapViewActivity.busNo);
							busType.setText(" " +MapViewActivity.busType);
							driverName.setText(" " +MapViewActivity.driverName);

							contactNo.setText(" " +MapViewActivity.contactNo);
							// Uses the busSpeed captured when this adapter was built; each
							// response installs a new adapter, so it matches the latest poll. A
							// speed of "35" shows as " 35km/h".
							tv_busSpeed.setText(" " +busSpeed + "km/h"); 

							return v;
						}
					});

			
				}
			}


	@Override
	public void onLeftIconclicked(View v){
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
   	
   	}
	
	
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
	
	@Override
	public void onBackPressed() {
		this.finish();
	};
	
}
