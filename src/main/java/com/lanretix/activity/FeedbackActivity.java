/*
 * Shows a searchable list of students from which a feedback screen is opened, with the data source
 * chosen by the stored user type. Parents and students get one request for their students.
 * Teachers pick a class, then a section, and each pick starts a request whose result fills the
 * next spinner or the list. Each AsyncTask shows a non-cancelable progress dialog, fetches and
 * parses JSON on a background thread, and hands the result to a callback on this fragment on the
 * UI thread. The teacher flow depends on order: studClass and sections must be set by the earlier
 * steps before the students URL can be built.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.lanretix.activity.adapter.SectionAdapter;
import com.lanretix.activity.adapter.StudentsListAdapter;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.common.bo.Classes;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.bo.Section;
import com.lanretix.common.bo.SectionInfo;
import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassStudentsInfoParser;
import com.lanretix.common.parser.ClassesParser;
import com.lanretix.common.parser.SectionInfoParser;
import com.lanretix.common.parser.StudentsInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.modules.ModuleId;
import com.lanretix.task.FeedbackDetails;
import com.lanretix.task.FetchFeedbackDetails;
import com.lanretix.task.FetchStudent1;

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

public class FeedbackActivity extends Fragment implements SearchView.OnQueryTextListener
{
	View view;
	int userType;
	RelativeLayout feedback_layout;
	FragmentTransaction ft;
	Fragment fragment;
	HomeFragment homeContent;
	/**
	 * Latest class-student request, kept so that a new section pick can cancel it before starting
	 * another.
	 */
	private FetchClassStudentFeedback task;
	/**
	 * Null until generateList first runs. onQueryTextChange checks for null, and the row click
	 * handlers read this field at click time.
	 */
	private ClassStudentsListAdapter adapter;
	private Spinner classesSpinner;
	private Spinner secSpinner;
	/**
	 * Set by the class spinner and read later when the section spinner builds the students URL.
	 */
	private Classes studClass;
	private Section sectionClass;
	private SearchView sv_student;
	String sessionId,regId;
	/**
	 * Kept in the same order as the section spinner's names, so a spinner position indexes
	 * straight into this list.
	 */
	private ArrayList<Section> sections;
	private TextView textView,tvSec;
	private ListView listView ;
	private StudentsListAdapter studnetAdapter;
	private ArrayList<Student> students;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_feedback, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_feedback));
		feedback_layout=(RelativeLayout)view.findViewById(R.id.feed_layout);
		textView =(TextView)view.findViewById(R.id.textview);
		tvSec =(TextView)view.findViewById(R.id.tv_feed_sec);
		classesSpinner= (Spinner)view.findViewById(R.id.sp_classes);
		secSpinner= (Spinner)view.findViewById(R.id.sp_sec_type);
		listView = (ListView)view.findViewById(R.id.lv_feedback);

		// The user type defaults to 1 when unset. A missing session id is concatenated as the text
		// "null", giving "sessionId=null" in the URL.
		userType=GurueduPref.getInstance().getInt(getActivity(), "user_type", 1);
		sessionId= GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		regId=GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
		// A user type matching none of the three branches skips init and starts no request,
		// leaving the inflated views as they are.
		if(userType == ModuleId.ModuleFor.PARENT)
		{
			init();
			// The parent and student branches call the same endpoint, and the result arrives in
			// onResponseReceived.
			String url=NetworkConstant.BASE_SERVER_URL + "getStudents?sessionId=" + sessionId;
			new FetchStudentsFeedback(FeedbackActivity.this).execute(new String[]{url}); 
		}
		else if(userType == ModuleId.ModuleFor.STUDENT)
		{
			init();
			String url=NetworkConstant.BASE_SERVER_URL + "getStudents?sessionId=" + sessionId;
			new FetchStudentsFeedback(FeedbackActivity.this).execute(new String[]{url});
		}
		else if(userType == ModuleId.ModuleFor.TEACHER)
		{
			init();
			// Teachers start from the class list, which reaches onReceivedResponseForClasses and
			// then fills the class spinner.
			String url=NetworkConstant.BASE_SERVER_URL + "getClasses?sessionId=" + sessionId;
			new FetchClassesFeedback(this).execute(new String[]{url});
		}

		return view; 


	}

	/**
	 * Registers this fragment as the search listener so typed text filters the student adapter.
	 * For parents and students it hides the class and section selectors, since their list comes
	 * from a single request.
	 */
	private void init()
	{
		sv_student=(SearchView)view.findViewById(R.id.sv_feedback_student);
		sv_student.setOnQueryTextListener(this);
		if(userType == ModuleId.ModuleFor.PARENT)
		{
			classesSpinner.setVisibility(View.GONE);
			tvSec.setVisibility(View.GONE);
			secSpinner.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.types_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			listView.setVisibility(View.VISIBLE);
		}

		else if(userType == ModuleId.ModuleFor.STUDENT)
		{
			classesSpinner.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			tvSec.setVisibility(View.GONE);
			secSpinner.setVisibility(View.GONE);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.types_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		
		else
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.types_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

	}

	/**
	 * Builds a fresh adapter on each call, replacing any earlier one. The click behaviour set here
	 * depends on the user type.
	 */
	private void generateList(ArrayList<Student> students)
	{
		adapter=new ClassStudentsListAdapter(getActivity(), students,false,R.layout.item_class_student);
		listView.setAdapter(adapter);
		if(userType == ModuleId.ModuleFor.PARENT)
		{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// For a parent, tapping a row swaps the home content container for a feedback
					// details fragment, passing the row's reg id under
					// FetchFeedbackDetails.REG_ID.
					fragment = new FetchFeedbackDetails();
					Bundle bundle = new Bundle();
					bundle.putString(FetchFeedbackDetails.REG_ID, ((Student) adapter.getItem(position)).getRegId());
					fragment.setArguments(bundle);
					getFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
				}
			});
		}
		else if(userType == ModuleId.ModuleFor.STUDENT)
		{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
				}
			});
		}
		
		else
		{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// For teachers and any other type that reaches this branch, tapping a row
					// starts a separate activity with the reg id in the "regid" extra.
					Intent intent =new Intent(getActivity(),FeedbackDetails.class);
				  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  intent.putExtra("regid", ((Student) adapter.getItem(position)).getRegId());
				  getActivity().startActivity(intent);
				  
				}
			});
		}
		}

	private ClassListAdapter classAdapter = null;
	/**
	 * Android normally fires onItemSelected for the initial position once an adapter is set, so
	 * the first class's sections load without a tap.
	 */
	private void setClassSpinnerAdapter(ArrayList<Classes> classes)
	{
		classAdapter  = new ClassListAdapter(getActivity(), R.layout.spinner_rows, classes);
		classesSpinner.setAdapter(classAdapter);
		classesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				studClass = classAdapter.getItem(position);
				// Re-reads the session id from preferences at selection time rather than relying
				// on the value read in onCreateView.
				sessionId= GurueduPref.getInstance().getString(getActivity(), "session_id", null);
				String url = NetworkConstant.BASE_SERVER_URL + "getClassSection?sessionId="+sessionId+"&classId="+studClass.getId();
				// The result reaches onSectionsResponseReceived, which rebuilds the section
				// spinner. That in turn triggers the students request.
				new FetchClassSection().execute(new String[]{url});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		}); 
	}

	/**
	 * Returns the parsed SectionInfo only for an HTTP 200 response whose result code is OK and
	 * result is SUCCESS. Any other status, an IO error or a JSON error yields null.
	 */
	public class FetchClassSection extends AsyncTask<String, Void, SectionInfo>{
		private final String TAG = FetchClassSection.class.getSimpleName();
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog =new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false); 
			progressDialog.show();
		}

		@Override
		protected SectionInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			
			HttpGet httpGet = new HttpGet(params[0]);

			try
			{
				HttpResponse response = httpClient.execute(httpGet);
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					SectionInfo info = SectionInfoParser.parseSectionInfo(new JSONObject(strResponse));
					if(info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS)
					{
						return info;
					}
				}

			}
			catch(IOException e)
			{
				GurueduLog.e(TAG, "Eror while logging to server. "+ e);
			}
			catch(JSONException e)
			{
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}

		/**
		 * Returns early if the fragment is detached. A null result produces no callback and no
		 * message, so the section spinner keeps its old contents.
		 */
		protected void onPostExecute(SectionInfo section) {
			if(getActivity() == null)
			{
				return;
			}
			if(FeedbackActivity.this != null && !FeedbackActivity.this.getActivity().isFinishing())
			{
				progressDialog.dismiss();
			}
			if(section != null)
			{
				FeedbackActivity.this.onSectionsResponseReceived(true, section);
			}
		}

		
	}
	/**
	 * The task only calls this with success true. A missing or empty section list shows a toast
	 * instead of touching the spinner.
	 */
	public void onSectionsResponseReceived(boolean success , SectionInfo section)
	{
		if(success && section.getSections() != null && section.getSections().size() > 0){
			sections = section.getSections();
			ArrayList<String> sectionNames = getSections(sections);
			
			setUpSectionSpinner(sectionNames);
		}
		else{
			Toast.makeText(getActivity(), "Unable to fetch class's sections from server.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Keeps the order of the input, so name i belongs to sec.get(i). An empty input gives an empty
	 * list.
	 */
	private ArrayList<String> getSections(ArrayList<Section> sec)
	{
		ArrayList<String> sectionNames = new ArrayList<String>();
		for(int i = 0;i < sec.size();i++)
		{
			sectionNames.add(sec.get(i).getSectionName());
		}
		return sectionNames;
	}
	
	private void setUpSectionSpinner(ArrayList<String> sect)
	{
		SectionAdapter secAdapter = new SectionAdapter(getActivity(), R.layout.spinner_rows, sect);
		secSpinner.setAdapter(secAdapter);
		secSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position,
					long id) {
				// This index is valid because the spinner was built from the names of sections in
				// the same order. Uri.encode escapes the name for the query string, so "A 1"
				// becomes "A%201".
				String sectionName = sections.get(position).getSectionName();
				sessionId= GurueduPref.getInstance().getString(getActivity(), "session_id", null);
				
				String url=NetworkConstant.BASE_SERVER_URL + "getStudentsInClass?sessionId=" + sessionId +  "&classId=" + studClass.getId()+"&section="+Uri.encode(sectionName);  
				
				// Only one class-student request runs at a time
				if(task!=null)
				{
					// A task cancelled this way gets onCancelled instead of onPostExecute, so its
					// late response cannot replace the list for the new section.
					task.cancel(true);
					task=null;
				}
			task = new FetchClassStudentFeedback(FeedbackActivity.this);
				task.execute(new String[]{url});
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				
			}
		});
	}

	/**
	 * A null or empty class list shows a toast and leaves the class spinner without an adapter.
	 */
	public void onReceivedResponseForClasses(ArrayList<Classes> classes)
	{
		if(classes != null && classes.size() > 0){
			setClassSpinnerAdapter(classes);
		}
		else{
			Toast.makeText(getActivity(), "No class available",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * On a null or empty list the previous list and adapter stay in place and only a toast is
	 * shown.
	 */
	public void onReceivedResponseForStudents(ArrayList<Student> students)
	{
		if(students != null && students.size() > 0){
			generateList(students);
		}
		else{
			Toast.makeText(getActivity(), "Students are not available for selected class.",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On success this dereferences adapter, so it needs generateList to have run first. The
	 * message is shown in either case.
	 */
	public void onReceivedResponseForSubmission(boolean success,String message)
	{
		if(success)
		{
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			adapter.removeSelection();
		}
		else
		{
			Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Holds the fragment through a weak reference for the callback, but still uses the outer
	 * getActivity for the dialog. Unlike the other tasks, it returns any parsed 200 response and
	 * checks the result code in onPostExecute.
	 */
	public class FetchClassesFeedback extends AsyncTask<String, Void, ClassesInfo> 
	{
		private ProgressDialog progressDialog;
		private WeakReference<FeedbackActivity> ref;
		private final String TAG = "ConnectTo";

		public  FetchClassesFeedback(FeedbackActivity ref)
		{
			this.ref = new WeakReference<FeedbackActivity>(ref);
		}

		@Override
		protected void onPreExecute() {

			progressDialog =new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false); 
			progressDialog.show();

		}
		@Override
		protected ClassesInfo doInBackground(String... params)
		{
			
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			// Masks the session id before logging, so "getClasses?sessionId=abc&x=1" is logged as
			// "getClasses?sessionId=***&x=1".
			GurueduLog.i(TAG, "Request to server is:  " + params[0].replaceAll("sessionId=[^&]*", "sessionId=***"));

			HttpGet httpGet = new HttpGet(params[0]);
			try
			{

				HttpResponse response = httpClient.execute(httpGet);
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchClasses", "Feedback Response from server is:*********" + strResponse);
					return ClassesParser.parseClassesInfo(new JSONObject(strResponse));
				}


			}

			catch(IOException e)
			{
				GurueduLog.e(TAG, "Eror while logging to server. "+ e);
			}
			catch(JSONException e)
			{

				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(ClassesInfo response)
		{
			if(getActivity() == null)
			{
				return;
			}
			
			if(ref.get() != null && !FeedbackActivity.this.getActivity().isFinishing())
			{

				progressDialog.dismiss();

			}
			if(response !=null)
			{
				// A response that is not OK/SUCCESS is dropped without any message, so the class
				// spinner stays empty.
				if((response.getResultCode() == NetworkConstant.OK) &&  (response.getResult() == NetworkConstant.SUCCESS))
				{
					ref.get().onReceivedResponseForClasses(response.getClasses());
				}
			}

		}

	}

	/**
	 * Returns StudentsInfo only for an HTTP 200 response with OK/SUCCESS, and null otherwise. The
	 * callback receives the null as well.
	 */
	public class FetchStudentsFeedback extends AsyncTask<String, Void, StudentsInfo>
	{
		private ProgressDialog progressDialog;
		private WeakReference<FeedbackActivity> ref;
		private final String TAG =FetchStudent1.class.getSimpleName() ;
		

		public  FetchStudentsFeedback(FeedbackActivity ref)
		{
			this.ref = new WeakReference<FeedbackActivity>(ref);
		}
		@Override
		protected void onPreExecute() 
		{
			progressDialog =new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false); 
			progressDialog.show();

		}
		@Override
		protected StudentsInfo doInBackground(String... params) 

		{
			
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + params[0].replaceAll("sessionId=[^&]*", "sessionId=***"));

			HttpGet httpGet = new HttpGet(params[0]);

			try
			{
				HttpResponse response = httpClient.execute(httpGet);
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					// Unlike the class-student parser, this parser receives the activity context
					// and a false flag.
					StudentsInfo info = StudentsInfoParser.parseStudentsInfo(new JSONObject(strResponse),getActivity(), false);
					if(info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS)
					{
						return info;
					}
				}


			}
			catch(IOException e)
			{

				GurueduLog.e(TAG, "Eror while logging to server. "+ e);
			}
			catch(JSONException e)
			{

				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			} 

			return null;
		}
		@Override
		protected void onPostExecute(StudentsInfo students)
		{
			if(getActivity() == null)
			{
				return;
			}
				progressDialog.dismiss();

			// A null result is passed on as is, and onResponseReceived turns it into an empty
			// list.
			ref.get().onResponseReceived(students);
		}


	}

	/**
	 * Stores the parsed result in the info field as well as returning it. onPostExecute reads from
	 * that field.
	 */
	public class FetchClassStudentFeedback extends AsyncTask<String, Void, StudentsInfo>{
		private final String TAG = getClass().getSimpleName();
		private WeakReference<FeedbackActivity> ref;
		StudentsInfo info = null;
		public FetchClassStudentFeedback(FeedbackActivity ref){
			this.ref = new WeakReference<FeedbackActivity>(ref);
		}
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog =new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false); 
			progressDialog.show();
		}

		@Override
		protected StudentsInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + params[0].replaceAll("sessionId=[^&]*", "sessionId=***"));

			HttpGet httpGet = new HttpGet(params[0]);

			try
			{
				HttpResponse response = httpClient.execute(httpGet);
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchClassStudentFeedback", "Response from server is:*******" + strResponse);
					info = ClassStudentsInfoParser.parseStudentsInfo(new JSONObject(strResponse));
					if(info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS)
					{
						return info;
					}
				}


			}
			catch(IOException e)
			{

				GurueduLog.e(TAG, "Eror while logging to server. "+ e);
			}
			catch(JSONException e)
			{

				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}

			return null;
		}

		protected void onPostExecute(StudentsInfo response)
		{
			if(getActivity() == null)
			{
				return;
			}
				progressDialog.dismiss();
				// Hands over the parsed students, or null when nothing was parsed. The receiver
				// turns null or empty into a toast.
				onReceivedResponseForStudents(info != null ? info.getStudents() : null);
		}

	}

	/**
	 * Null becomes an empty list, so an adapter is always installed and search filtering keeps
	 * working. No message is shown for an empty result here.
	 */
	public void onResponseReceived(StudentsInfo info)
	{
		if(info !=  null){
			students = info.getStudents();
		}
		else{
			students = new ArrayList<Student>();
		}
		generateList(students);
	}

	

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView run its default submit action. Filtering already
		// happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if(adapter != null)
		{
			// Delegates to the adapter's own Filter, which works asynchronously. Before any list
			// has loaded, typing does nothing.
			adapter.getFilter().filter(newText);
		}
		return false;
	}
}
