/*
 * Fragment screen for bus tracking that chooses its flow from the stored user type. Parents get
 * the map screen launched at once plus a students fetch, students get the same students fetch, and
 * every other type gets a classes fetch whose spinner then triggers a per-class students fetch.
 * Each fetch is an inner AsyncTask that shows a blocking progress dialog, runs an HTTP GET off the
 * main thread, parses the JSON reply and hands the result to a fragment callback that fills the
 * list. Tapping a list row opens the map screen for that student's regId, and the fields view,
 * adapter and task are shared across these callbacks.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.adapter.ClassListAdapter;
import com.lanretix.activity.adapter.ClassStudentsListAdapter;
import com.lanretix.activity.adapter.StudentsListAdapter;
import com.lanretix.common.bo.Classes;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassStudentsInfoParser;
import com.lanretix.common.parser.ClassesParser;
import com.lanretix.common.parser.StudentsInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.modules.ModuleId;
import com.lanretix.task.FetchStudent1;
import com.lanretix.task.MapViewActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnQueryTextListener lets text typed in the student search view filter the adapter
 * that generateList installs.
 */
public class BusTrakerActivity extends Fragment implements SearchView.OnQueryTextListener{
	private Spinner classesSpinner;
	private ListView listView;
	int userType;
	String regId,sessionId;
	private SearchView sv_student;
	private StudentsListAdapter studnetAdapter;
	View view;
	private ClassStudentsListAdapter adapter;
	private ArrayList<Student> students;
	RelativeLayout bus_layout;
	private TextView textView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_bus_tracker, container, false);
		bus_layout=(RelativeLayout)view.findViewById(R.id.bus_layout);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_bus_traker));
		textView=(TextView) view.findViewById(R.id.tv_bus_tracker);
		classesSpinner=(Spinner) view.findViewById(R.id.sp_class_bus_tracker);
		listView=(ListView)view.findViewById(R.id.lv_bus_tracker);
		// user_type falls back to 1 when nothing is stored; the ids read here drive the branch
		// below and are reused by init and the map intent.
		userType=GurueduPref.getInstance().getInt(getActivity(), "user_type", 1);
		regId=GurueduPref.getInstance().getString(getActivity(),"reg_id", null);
		sessionId=GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		// Each branch calls init first, since init wires the search view and hides widgets that
		// the later callbacks assume are set up.
		if(userType == ModuleId.ModuleFor.PARENT)
		{
		 init();
         String url="https://api.school-service.example/ConnApp.svc/getStudents?sessionId="+sessionId;
		 new FetchStudentsBusTraker(BusTrakerActivity.this).execute(url);
		}
		else if(userType == ModuleId.ModuleFor.STUDENT)
		{
			init();
			String url="https://api.school-service.example/ConnApp.svc/getStudents?sessionId="+sessionId;
			// Only the part before '?' is logged, so the query string carrying the session id
			// stays out of the log.
			Log.d("BusTrakerActivity", "Response******"+url.split("\\?")[0]);
			new FetchStudentsBusTraker(BusTrakerActivity.this).execute(url);
		}
		
		else
		{
			// Any user type other than PARENT and STUDENT takes this path and loads classes into
			// the spinner instead of loading students directly.
			init();
			String url="https://api.school-service.example/ConnApp.svc/getClasses?sessionId="+sessionId;
			new FetchClassesBusTraker(BusTrakerActivity.this).execute(url);
		}
		return view;
	}
	
	/**
	 * Looks up and hides the search view for every user type; for parents it also hides the class
	 * spinner and its label and starts MapViewActivity right away with the logged-in user's regId.
	 */
	private void init() {
		 sv_student=(SearchView) view.findViewById(R.id.sv_bus_student);
		 sv_student.setVisibility(View.GONE);
		 sv_student.setOnQueryTextListener(this);
		if(userType == ModuleId.ModuleFor.PARENT)
		{
			classesSpinner.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			// FLAG_ACTIVITY_NEW_TASK is added before the map screen is started from the host
			// activity, and the regId travels under the extra key "regid".
			Intent parent_mapview=new Intent(getActivity(),MapViewActivity.class);
        	parent_mapview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	parent_mapview.putExtra("regid",regId);
 		    this.getActivity().startActivity(parent_mapview);
		}
		else if(userType == ModuleId.ModuleFor.STUDENT)
		{
			classesSpinner.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.types_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
     	
		}
 		
 	 else
 	 {
 		 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.types_array, android.R.layout.simple_spinner_item);
 		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 		
 	 }
	 
	}
	 
	/**
	 * Builds a new adapter on each call, so the list shows exactly the given students, and the
	 * adapter field always points at the adapter that onQueryTextChange filters.
	 */
	private void generateList(final ArrayList<Student> students) {

		adapter = new ClassStudentsListAdapter(getActivity(), students, false, R.layout.item_class_student);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent mapview=new Intent(getActivity(),MapViewActivity.class);
	        	mapview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	// The clicked position indexes the students list passed to this call, and that
	        	// student's regId becomes the "regid" extra for the map screen.
	        	mapview.putExtra("regid",students.get(position).getRegId());
	 		    BusTrakerActivity.this.getActivity().startActivity(mapview);
	 		  
	 	}
			
				
				

			
		});
	}

	/**
	 * Android also reports the initial selection when an adapter is set, so installing the classes
	 * immediately loads the students of the first class.
	 */
	private void setClassSpinnerAdapter(final ArrayList<Classes> classes) {
		final ClassListAdapter adapter = new ClassListAdapter(getActivity(), R.layout.spinner_rows, classes);
		classesSpinner.setAdapter(adapter);
		classesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Classes studClass = adapter.getItem(position);
				// The session id is read from preferences again here instead of from the field set
				// in onCreateView.
				String sessionId  = GurueduPref.getInstance().getString(BusTrakerActivity.this.getActivity(),"session_id",null);
				String url = "https://api.school-service.example/ConnApp.svc/getStudentsInClass?"+"sessionId="+sessionId+"&classId="+studClass.getId();
				// A running fetch for an earlier selection is cancelled first; a cancelled
				// AsyncTask does not reach onPostExecute, so an older class's students cannot
				// overwrite the newer list.
				if(task != null)
				{
					task.cancel(true);
					task = null;
				}
				task = new FetchClassStudentBusTraker(BusTrakerActivity.this);
				task.execute(url);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
		
			}
		});

	}
	/**
	 * Holds the latest class-students fetch so that the next spinner selection can cancel it.
	 */
	private FetchClassStudentBusTraker task;
	/**
	 * Fetches students for the selected class
	 * 
	 */
	public class FetchClassStudentBusTraker extends AsyncTask<String, Void, StudentsInfo> {

		private final String TAG = getClass().getSimpleName();
		private ProgressDialog progressDialog;
		/**
		 * The fragment is held weakly, and the callbacks go through this reference.
		 */
		private WeakReference<BusTrakerActivity> ref; 

		public FetchClassStudentBusTraker(final BusTrakerActivity activity){
			ref = new WeakReference<BusTrakerActivity>(activity);
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so it blocks input until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(BusTrakerActivity.this.getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/*
		 * Request the students of the class from the server.
		 */
		@Override
		protected StudentsInfo doInBackground(String... params) {
			StudentsInfo studentsInfo = null;
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG,"Request to server is:  "+params[0].split("\\?")[0]);
			HttpGet httpget = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpget);
				// A non-200 status skips parsing and falls through to the null return below.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchClass", "Response from server is:*******"+strResponse);
					JSONObject jObject=new JSONObject(strResponse);
					studentsInfo=ClassStudentsInfoParser.parseStudentsInfo(jObject);
					// Both the result code and the result must match the success constants;
					// otherwise null is returned, which the callback treats the same as no
					// students.
					if(studentsInfo.getResultCode() == NetworkConstant.OK && studentsInfo.getResult() == NetworkConstant.SUCCESS){
						return studentsInfo;
					}
				}
			}catch(IOException e){
				GurueduLog.e(TAG,"Eror while logging to server. "+e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}
		/*
		 * Show the fetched students in the list.
		 */
		@Override
		protected void onPostExecute(StudentsInfo response) {
			// Dismiss progressDialog and pass the students on
			if(getActivity() == null){
				// The fragment is detached, so there is no context left for dialogs, toasts or
				// list updates.
				return;
			}
			// The dialog is dismissed only while the fragment reference is live and the host
			// activity is not finishing.
			if(ref.get() != null && !(BusTrakerActivity.this.getActivity().isFinishing())){
				progressDialog.dismiss();
			}
			if(response != null){
				ref.get().onReceivedResponseForStudents(response.getStudents());
			}else{
				ref.get().onReceivedResponseForStudents(null);
			}
		}
	}
	
	
	/**
	 * A null or empty list shows a toast and installs an empty adapter, so the previous class's
	 * students are cleared from the screen.
	 */
	public void onReceivedResponseForStudents(final ArrayList<Student> students) {
		//Generate List view on result success 
		if(students != null && students.size() > 0){
			generateList(students);	
		}else{
			Toast.makeText(getActivity(), "Students are not available for selected class.", Toast.LENGTH_LONG).show();
			generateList(new ArrayList<Student>());
		}
	}
	
	public class FetchStudentsBusTraker extends AsyncTask<String, Void, StudentsInfo> {

		private final String TAG = FetchStudent1.class.getSimpleName();
		private ProgressDialog progressDialog;
		private WeakReference<BusTrakerActivity> ref; 

		public FetchStudentsBusTraker(BusTrakerActivity busTraker){
			ref = new WeakReference<BusTrakerActivity>(busTraker);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(BusTrakerActivity.this.getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected StudentsInfo doInBackground(String... params) {
			StudentsInfo info = null;
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpget = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "+strResponse);
					JSONObject jObj = new JSONObject(strResponse);
					// Unlike the per-class parser, this parser receives the host activity as
					// context and the flag false.
					info = StudentsInfoParser.parseStudentsInfo(jObj,BusTrakerActivity.this.getActivity(),false);
					if(info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS){
						return info;
					}
				}
			}catch(IOException e){
				GurueduLog.e(TAG,"Eror while logging to server. "+e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(StudentsInfo students) {
			// Dismiss progressDialog and pass the students on
			if(getActivity() == null){
				return;
			}
			if(ref.get() != null && !(BusTrakerActivity.this.getActivity().isFinishing())){
				progressDialog.dismiss();
			}
			// A null result is passed on unchanged, and onResponseReceived turns it into an empty
			// list.
			ref.get().onResponseReceived(students);
		}
	}
	/**
	 * Stores the students in the shared field, replacing a null reply with an empty list, and
	 * rebuilds the list view from that field.
	 */
	public void onResponseReceived(final StudentsInfo info) {
		if(info != null){
		     students = info.getStudents();
			}
			else{
				students = new ArrayList<Student>();
			}
		generateList(students);
		
	}
	
	public class FetchClassesBusTraker extends AsyncTask<String, Void, ClassesInfo> {

		private final String TAG = "ConnectTo";
		private ProgressDialog progressDialog;
		private WeakReference<BusTrakerActivity> ref; 

		public FetchClassesBusTraker(BusTrakerActivity busTraker){
			ref = new WeakReference<BusTrakerActivity>(busTraker);
		}
		
		/*
		 * Display progress dialog till the classes are fetched
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(BusTrakerActivity.this.getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected ClassesInfo doInBackground(String... params) {
			ClassesInfo classesInfo = null;
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpget = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchClasses", "Feedback Response from server is:*********"+strResponse);
					JSONObject jObj = new JSONObject(strResponse);
					classesInfo = ClassesParser.parseClassesInfo(jObj);
					// The parsed info is returned without checking its result code, because
					// onPostExecute makes that check.
					return classesInfo;
				}
			}catch(IOException e){
				GurueduLog.e(TAG,"Eror while logging to server. "+e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}
		
		/*
		 * Pass the classes to the fragment on success
		 */
		@Override
		protected void onPostExecute(ClassesInfo response) {
			if(getActivity() == null){
				return;
			}
			if(ref.get() != null && !(BusTrakerActivity.this.getActivity().isFinishing())){
				progressDialog.dismiss();
			}
			// When the reply is missing or unsuccessful the callback is not called, so the spinner
			// stays empty and no toast appears.
			if(response != null && response.getResultCode() == NetworkConstant.OK && response.getResult() == NetworkConstant.SUCCESS){
				ref.get().onReceivedResponseForClasses(response.getClasses());
			}
		}
	}
	/**
	 * A non-empty list fills the spinner; null or empty shows a "No class available" toast
	 * instead.
	 */
	public void onReceivedResponseForClasses(final ArrayList<Classes> classes) {
		//Set class spiiner adapter on result success
		if(classes != null && classes.size() > 0){
			setClassSpinnerAdapter(classes);	
		}else{
			Toast.makeText(getActivity(), "No class available", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView itself; filtering happens as
		// the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The filter runs on the adapter most recently built by generateList, narrowing the
		// visible rows as the user types.
		adapter.getFilter().filter(newText);

		return false;
	}
}
