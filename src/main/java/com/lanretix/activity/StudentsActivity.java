package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.adapter.StudentsListAdapter;
import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.StudentsInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.database.DBHelper;
import com.lanretix.modules.ModuleId;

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

/**
 * Students List.
 *
 */
public class StudentsActivity extends Fragment implements SearchView.OnQueryTextListener{

	/**
	 * Layout containing the student list.
	 */
	LinearLayout student_layout;
	
	/** List view showing the students. */
	ListView list;
	
	/** Students adapter added in list. */
	private StudentsListAdapter studnetAdapter;
	
	/** Students array list for storing students list with details. */
	private ArrayList<Student> students;
	
	/** Session Id sent with server requests. */
	String sessionId;
	
	/** Registration id read from preferences. */
	String regId;

	/** Key to store the Students array list. */
	private static final String SAVED_STUDENTS = "saved_students";

	/** Transaction for fragmentManager. */
	FragmentTransaction ft;
	
	/** Key to store the next activity id after selection student. */
	public static final String NEXT_ID = "nextId";

	/** Key to store the next id in the saved instance state. */
	private static final String SAVED_NEXT_ID = "saved_next_id";

	/** Keys to store the session id and registration id in the saved instance state. */
	private static final String SAVED_SESSION_ID = "saved_session_id";
	private static final String SAVED_REG_ID = "saved_reg_id";

	/** Variable to store Next Id. */
	private int nextId;

	/** Local database pointer. */
	DBHelper helper;
	
	/** Fragment reference. */
	Fragment fragment;
	
	/** Frame layout of activity_students for loading fragments. */
	FrameLayout frame;
	
	/** View of current view. */
	View view;
	
	/**SearchView to find searchable string. */
	SearchView sv_student;

	CheckBox checkBox;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_students, container, false);
		student_layout=(LinearLayout)view.findViewById(R.id.student_layout);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_students));
		
		// implement search on student list
		sv_student=(SearchView) view.findViewById(R.id.sv_student);
		// The search view starts hidden, although its listener is still set below.
		sv_student.setVisibility(View.GONE);
		helper=new DBHelper(getActivity());
		// The list, nextId and the ids are restored, so a rotated screen keeps its target screen
		// without a new request.
		if (savedInstanceState != null) {
			students = savedInstanceState
					.getParcelableArrayList(SAVED_STUDENTS);
			nextId=savedInstanceState.getInt(SAVED_NEXT_ID);
			sessionId = savedInstanceState.getString(SAVED_SESSION_ID);
			regId = savedInstanceState.getString(SAVED_REG_ID);
			generateList(students);

		} else {
			sessionId = GurueduPref.getInstance().getString(getActivity(),
					"session_id", null);
			regId=GurueduPref.getInstance().getString(getActivity(),"reg_id", null);
			// nextId from the arguments decides which screen pushNextScreen opens for a tapped
			// student.
			nextId=getArguments().getInt(NEXT_ID);
			// Without a stored session id no request is made, the offline data is not read, and
			// the list stays unset.
			if (sessionId != null) {
				String url = "https://api.schoolportal.example/ConnApp.svc/getStudents?sessionId="
						+ sessionId;
				// the query string carries the session id, so it is left out of the log
				Log.d("StudentsActivity", "Response*******"+url.split("\\?")[0]);
				// When online the list comes from the server. When offline, the locally stored
				// students are shown, but only if the database reports that it has some.
				if(NetworkUtil.checkNetworkStatus(getActivity())){
				new FetchStudent(this).execute(url);
				} 
				else{
					// offline: fall back to the students stored in the local database
			    	if(helper.ChkStudentData()){
			    		students=helper.getAllStudent();
			    		generateList(students);
			    	}
			    }
			}

		}
		// implement search on student list
		sv_student.setOnQueryTextListener(this);
		return view;
		
	}
/**
 * Fills the list view with the students and sets the item click listener.
 * @param students which contains an student information.
 * @return the list view showing the students.
 */
	private ListView generateList(ArrayList<Student> students) {
		list = (ListView) view.findViewById(R.id.students_list);
		// A missing, null or empty student list gets a text empty view instead of an adapter.
		if (list != null && students != null && students.size() > 0) {
			studnetAdapter = new StudentsListAdapter(getActivity(), students);
			list.setAdapter(studnetAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					// The student is taken from the adapter, so the position refers to the
					// filtered rows shown, not the original list.
					pushNextScreen((Student) studnetAdapter.getItem(position));
				}
			});
		} else {
			TextView tv = new TextView(getActivity());
			tv.setText(getResources().getString(R.string.empty_students_list));
			list.setEmptyView(tv);

		}
		return list;
	}

	/**
	 * Push the fragment on basis of next Id.
	 * @param student which contains students information used to send to
	 * corresponding activity.
	 */
	private void pushNextScreen(Student student) {
		Bundle bundle = new Bundle();
		bundle.putString("stud_name", student.getName());
		bundle.putString("session_id", sessionId);
		bundle.putString("stud_reg_id", student.getRegId());
		// MARKS starts MarksActivity as a separate activity. ATTENDANCE and APPLY_FOR_LEAVE replace
		// home_content. Any other value opens homework.
		switch (nextId) {
		case ModuleId.MARKS:
			Intent intent = new Intent(getActivity(), MarksActivity.class);
			intent.putExtra("stud_name", student.getName());
			intent.putExtra("session_id", sessionId);
			intent.putExtra("stud_reg_id", student.getRegId() + "");
			startActivity(intent);
			break;
		case ModuleId.ATTENDANCE:
			AttendanceActivity fragment = new AttendanceActivity();
			fragment.setArguments(bundle);
			FragmentTransaction	ftAtt=getFragmentManager().beginTransaction();
			ftAtt.replace(R.id.home_content, fragment).commit();
			break;
		case ModuleId.APPLY_FOR_LEAVE:
			ApplyForLeaveActivity leaveFragment = new ApplyForLeaveActivity();
			leaveFragment.setArguments(bundle);
			ft=getFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, leaveFragment).commit();
			break;
		default:
			HomeWorkActivity fragmenthome = new HomeWorkActivity();
			fragmenthome.setArguments(bundle);
			ft=getFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragmenthome).commit();
			break;
		}
	}
/**
 * Called with the result of the students request.
 * Shows the received students, or an empty list if nothing was received.
 * @param studetsInfo The StudentInfo object used to find Students.
 */
	public void onResponseReceived(StudentsInfo studetsInfo) {
		
		// A null result is turned into an empty list, so generateList shows the empty-students
		// text.
		if(studetsInfo!=null){
			students=studetsInfo.getStudents();
			generateList(students);
		}
		else{
			students=new ArrayList<Student>();
			generateList(students);
		} 

	}
/**
 * Network Command to get students list from online server.
 */
	public class FetchStudent extends AsyncTask<String, Void, StudentsInfo> {

		private final String TAG = FetchStudent.class.getSimpleName();

		/**
		 * The task holds the fragment weakly, so a pending request does not keep a closed fragment
		 * alive.
		 */
		private WeakReference<StudentsActivity> ref;

		/**
		 * The progress dialog shown while the students are fetched.
		 */
		private ProgressDialog progressDialog;

		public FetchStudent(StudentsActivity ref) {
			this.ref= new WeakReference<StudentsActivity>(ref);
			
		}
		/**
		 * Called on main thread before fetching the students.
		 * 
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Called after background thread finishes.
		 * 
		 *@param studetsInfo The StudentInfo object used to get the information about
		 *student.
		 */
		@Override
		protected void onPostExecute(StudentsInfo studetsInfo) {
			if (getActivity() == null) {
				return;
			}
			if (ref.get() != null) {
				// The dialog is dismissed only while the host activity is still running.
				if(!getActivity().isFinishing()){
				progressDialog.dismiss();
				}
			}
			ref.get().onResponseReceived(studetsInfo);
		}

		/**
		 * Performs all network commands on background thread.
		 * @return studnetInfo The StudentInfo used to get information of
		 * Student.
		 */
		@Override
		protected StudentsInfo doInBackground(String... params) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			// the query string carries the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpGet = new HttpGet(params[0]);
			HttpResponse response;
			try {
				response = client.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils
							.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
							Log.d("FetchStudent", "Response***********"+strResponse);
					if (getActivity() == null) {
						return null;
					}
					JSONObject json = new JSONObject(strResponse);
					// Unlike the staff request, any body that parses is returned here without
					// checking a result code.
					return StudentsInfoParser.parseStudentsInfo(json,
							getActivity(), false);
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			// Non-200 responses and I/O or JSON errors end here and become an empty list in
			// onResponseReceived.
			return null;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (students != null) {
			outState.putParcelableArrayList(SAVED_STUDENTS, students);
		}
		// nextId is saved even when there are no students, so the destination survives recreation.
		outState.putInt(SAVED_NEXT_ID, nextId);
		outState.putString(SAVED_SESSION_ID, sessionId);
		outState.putString(SAVED_REG_ID, regId);
		
	}
	// implement search on student list
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView. The list is already filtered
		// while typing.
		return false;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering changes only what the adapter shows, so item clicks must read from the adapter
		// rather than from students.
		studnetAdapter.getFilter().filter(newText);
		
		return false;
	}
}
