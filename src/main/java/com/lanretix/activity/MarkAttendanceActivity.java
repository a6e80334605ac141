/*
 * A fragment screen where a class teacher picks a class, sees that class's attendance for the
 * current date, edits each student's status and submits it. On creation it starts FetchClasses;
 * the class list it returns fills the spinner, and each spinner selection starts
 * FetchCurrentAttendance, whose result fills the student list through
 * onReceivedResponseForStudents. The save button reads the adapter's selection, builds
 * comma-separated registration ids and status letters, and sends them with SubmitAttendance. Every
 * request carries the session id from GurueduPref in its query string. Each AsyncTask shows a
 * non-cancelable progress dialog, then hands its parsed result back to the fragment through a weak
 * reference in onPostExecute.
 */
package com.lanretix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.adapter.ClassListAdapter;
import com.lanretix.activity.adapter.ClassStudentsListAdapter;
import com.lanretix.common.bo.Classes;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.bo.CurrentAttendanceInfo;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.bo.Section;
import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.ClassStudentsInfoParser;
import com.lanretix.common.parser.ClassesParser;
import com.lanretix.common.parser.CurrentAttendanceInfoParser;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;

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
 * Implements OnQueryTextListener so that typing in the student search view filters the current
 * student adapter.
 */
public class MarkAttendanceActivity extends Fragment implements SearchView.OnQueryTextListener {
	private Spinner classesSpinner, secSpinner;
	private TextView sec;
	private ListView listView;
	Button btnSave;
	/**
	 * Stays null until the first student response arrives, and is replaced on every class change;
	 * saveAttendance returns early while it is null.
	 */
	private ClassStudentsListAdapter adapter;
	private ClassListAdapter classAdapter = null;
	private ArrayList<Section> sections;
	private Section sectionClass;
	private Classes studClass;
	private static ArrayList<Student> newstlist = new ArrayList<Student>();
	private ArrayList<Student> stlist;
	private SearchView sv_student;
	/**
	 * Holds the attendance fetch in flight so that a new class selection can cancel the previous
	 * one before starting its own.
	 */
	private FetchCurrentAttendance task;
	View view;
	LinearLayout markAtt_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view must be stored before init(), because init() finds every widget
		// through this field.
		view = inflater.inflate(R.layout.activity_mark_attendance, container, false);
		markAtt_layout = (LinearLayout) view.findViewById(R.id.mark_layout);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_mark_attendance));
		init();
		// The session id is read with a null default and goes straight into the query string of
		// the classes request.
		String session_id = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		String url = "https://api.school-portal.example/AppService.svc/getClassTeacherClassesForAttend?sessionId=" + session_id;
		// The fetch runs asynchronously, so the class spinner has no adapter until
		// onReceivedResponseForClasses supplies one.
		new FetchClasses(MarkAttendanceActivity.this).execute(url);
		return view;
	}

	/**
	 * Finds the widgets, hides the search view and the section controls, and wires the save
	 * button.
	 */
	private void init() {
		sv_student = (SearchView) view.findViewById(R.id.sv_mark_student);
		sv_student.setVisibility(View.GONE);
		sv_student.setOnQueryTextListener(this);

		sec = (TextView) view.findViewById(R.id.tv_sec);

		classesSpinner = (Spinner) view.findViewById(R.id.sp_class_attendance);

		secSpinner = (Spinner) view.findViewById(R.id.sp_type);
		secSpinner.setVisibility(View.GONE);
		sec.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.lv_marks_attendance);
		btnSave = (Button) view.findViewById(R.id.b_save_attendance);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent while offline; the user only sees a toast.
				if (NetworkUtil.checkNetworkStatus(getActivity())) {
					saveAttendance(v);
				} else {
					Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Both strings walk the same selection list in the same order, so the nth id lines up with the
	 * nth letter; for ids 11 and 12 with statuses 1 and 0 the query becomes
	 * regId=11,12&attendance=P,A, with the reply arriving in onReceivedResponseForSubmission.
	 */
	public void saveAttendance(View view) {

		// No class has been loaded yet, so there is no list to save.
		if (adapter == null) {
			return;
		}
		ArrayList<Student> selectedData = adapter.getSelectionPre();
		String selectedRegIds = generateRegIdString(selectedData);
		String selectedType = generateSeletedTypeString(selectedData);
		String session_id = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		String url = "https://api.school-portal.example/AppService.svc/submitAttendence?sessionId=" + session_id + "&regId="
				+ selectedRegIds + "&attendance=" + selectedType;
		new SubmitAttendance(MarkAttendanceActivity.this).execute(url);
		// The session id is kept out of the log.
		Log.d("MarkAttendanceActivity", "response" + "regId=" + selectedRegIds + "&attendance=" + selectedType);
	}
	/**
	 * Joins the registration ids with commas and no trailing comma: ids 5, 7 and 9 give "5,7,9",
	 * and an empty list gives "".
	 */
	private String generateRegIdString(ArrayList<Student> students) {
		StringBuilder sbReg = new StringBuilder();
		for (int i = 0; i < students.size(); i++) {
			// The separator is added after every entry except the last.
			if (i < students.size() - 1) {
				sbReg.append(students.get(i).getRegId() + ",");
			} else {
				sbReg.append(students.get(i).getRegId());
			}
		}
		return sbReg.toString();
	}
	/**
	 * Maps status 0 to A, 1 to P and 2 to L, each followed by a comma, so statuses 1 and 2 give
	 * "P,L,"; any other status adds nothing to the string.
	 */
	@SuppressLint("DefaultLocale")
	private String generateSeletedTypeString(ArrayList<Student> students) {
		StringBuilder selectedType = new StringBuilder();
		for (Student student : students) {
			switch (student.getStatus()) {
			case 0:
				selectedType.append("A,");
				break;
			case 1:
				selectedType.append("P,");
				break;
			case 2:
				selectedType.append("L,");
				break;
			default:
				selectedType.append("");
				break;
			}
		}
		return selectedType.toString();
	}
	/**
	 * Replaces the value of each sessionId parameter, up to the next ampersand, with asterisks
	 * before a URL is logged: "...?sessionId=abc&classId=3" becomes "...?sessionId=***&classId=3".
	 * A null URL is returned as null.
	 */
	private static String maskSessionId(String url) {
		return url == null ? null : url.replaceAll("sessionId=[^&]*", "sessionId=***");
	}
	/**
	 * Replaces the adapter field, so saving, searching and clearing the selection all act on the
	 * newly shown list.
	 */
	private void generateList(ArrayList<Student> arrayOfList) {
		 adapter = new ClassStudentsListAdapter(getActivity(), arrayOfList, true, R.layout.item_class_student);
		listView.setAdapter(adapter);
	}
	/**
	 * The local adapter here holds classes and hides the student adapter field inside this method
	 * and its listener; it is final so the listener can read it.
	 */
	private void setClassSpinnerAdapter(final ArrayList<Classes> classes) {
		final ClassListAdapter adapter = new ClassListAdapter(getActivity(), R.layout.spinner_rows, classes);
		classesSpinner.setAdapter(adapter);
		classesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Classes aClass = adapter.getItem(position);
				String section = aClass.getSection(); // Students class section.
				String session_id = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
				String url = "https://api.school-portal.example/AppService.svc/getCurrentDateAttendance?sessionId=" + session_id
						+ "&classId=" + aClass.getId() + "&section=" + section;
				// Cancelling the earlier task with AsyncTask.cancel means its onPostExecute does
				// not run, so a slow earlier reply cannot overwrite the list for the newer class.
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				task = new FetchCurrentAttendance(MarkAttendanceActivity.this);
				task.execute(url);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * A null or empty list leaves the spinner unset and only shows a toast.
	 */
	public void onReceivedResponseForClasses(ArrayList<Classes> classes) {
		if (classes != null && classes.size() > 0) {
			setClassSpinnerAdapter(classes);
		} else {
			Toast.makeText(getActivity(), "No class available", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * A failed fetch (null) and an empty class are handled alike: a toast plus an empty list,
	 * which clears the previous class's students from the screen.
	 */
	public void onReceivedResponseForStudents(ArrayList<Student> studentArrayList) {
		if (studentArrayList != null && studentArrayList.size() > 0) {
			generateList(studentArrayList);

		} else {
			Toast.makeText(getActivity(), "Students are not available for selected class.", Toast.LENGTH_LONG).show();
			generateList(new ArrayList<Student>());
		}
	}
	/**
	 * Both outcomes show the server's message; only a success also clears the adapter's selection.
	 */
	public void onReceivedResponseForSubmission(boolean success, String message) {
		if (success) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			adapter.removeSelection();
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Returning false lets the SearchView handle a submitted query in its default way; filtering
	 * already happens as the text changes.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	/**
	 * Filters the student list on every change to the query text.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		adapter.getFilter().filter(newText);
		return false;
	}
	/**
	 * Fetches the teacher's classes with a GET. The list reaches the fragment only when the parsed
	 * result code is 200 and the result equals NetworkConstant.SUCCESS. In any other case the
	 * dialog closes and nothing else happens.
	 */
	public class FetchClasses extends AsyncTask<String, Void, ClassesInfo> {
		private ProgressDialog progressDialog;
		private final String TAG = "ConnectTo";
		/**
		 * A weak reference keeps a pending task from holding the fragment in memory.
		 */
		private WeakReference<MarkAttendanceActivity> ref;
		public FetchClasses(MarkAttendanceActivity activity) {
			ref = new WeakReference<MarkAttendanceActivity>(activity);
		}
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(getActivity());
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
			GurueduLog.i(TAG, "Request to server is:  " + maskSessionId(params[0]));
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				final HttpResponse response = httpClient.execute(httpGet);
				// A non-200 status leaves classesInfo null; IO and JSON errors are logged and also
				// end in null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchClasses", "Response"+strResponse);
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					classesInfo = ClassesParser.parseClassesInfo((new JSONObject(strResponse)));
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return classesInfo;
		}
		@Override
		protected void onPostExecute(ClassesInfo classes) {
			// When the fragment is no longer attached, the method returns at once without touching
			// the dialog or the callback.
			if (getActivity() == null) {
				return;
			}
			// The dialog is dismissed only while the fragment is still referenced and its activity
			// is not finishing.
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			// The parsed body carries its own result code and result, which are checked apart from
			// the HTTP status already checked in the background.
			if (classes != null && classes.getResultCode() == HttpStatus.SC_OK && classes.getResult() == NetworkConstant.SUCCESS) {
				ref.get().onReceivedResponseForClasses(classes.getClasses());
			}
		}
	}
	/**
	 * Fetches the current-date attendance for one class and section and returns a list of students
	 * with their statuses. Unlike FetchClasses, it checks the result code in the background and
	 * always calls onReceivedResponseForStudents, passing null on any failure.
	 */
	public class FetchCurrentAttendance extends AsyncTask<String, Void, CurrentAttendanceInfo> {
		private ProgressDialog progressDialog;
		private final String TAG = FetchCurrentAttendance.class.getSimpleName();
		private WeakReference<MarkAttendanceActivity> ref;
		public FetchCurrentAttendance(MarkAttendanceActivity activity) {
			ref = new WeakReference<MarkAttendanceActivity>(activity);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected CurrentAttendanceInfo doInBackground(String... params) {
			CurrentAttendanceInfo studentsInfo = null;
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + maskSessionId(params[0]));
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				final HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					Log.d("FetchCurrentAttendance", "Response*********"+strResponse);
					studentsInfo = CurrentAttendanceInfoParser.parseCurrentAttendanceInfo((new JSONObject(strResponse)));

					// A parsed reply whose code is not 200 or whose result is not SUCCESS falls
					// through to the null return, the same as a network error.
					if (studentsInfo.getResultCode() == HttpStatus.SC_OK && studentsInfo.getResult() == NetworkConstant.SUCCESS) {
						return studentsInfo;
					}
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(CurrentAttendanceInfo response) {
			if (getActivity() == null) {
				return;
			}
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			// A null response still goes to the callback, so the list is reset to empty instead of
			// keeping stale students.
			if (response != null) {
				ref.get().onReceivedResponseForStudents(response.getCurrentAttendanceStaus());
			} else {
				ref.get().onReceivedResponseForStudents(null);
			}
		}

	}
	/**
	 * Sends the attendance submission and turns the parsed generic response into a success flag
	 * and a message for the fragment.
	 */
	public class SubmitAttendance extends AsyncTask<String, Void, GenericResponse> {
		private ProgressDialog progressDialog;
		private final String TAG = "ConnectTo";
		private WeakReference<MarkAttendanceActivity> ref;
		public SubmitAttendance(MarkAttendanceActivity activity) {
			ref = new WeakReference<MarkAttendanceActivity>(activity);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected GenericResponse doInBackground(String... params) {
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + maskSessionId(params[0]));
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				final HttpResponse response = httpClient.execute(httpGet);
				// Every exception, including parsing errors, is caught by the single handler below
				// and leads to a null result.
				Log.d("SubmitAttendance", "response" + response);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					return GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
				}
			} catch (Exception e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(GenericResponse genericResponse) {
			if (getActivity() == null) {
				return;
			}
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			if (genericResponse != null) {
				// A parsed reply counts as a success only when its code is 200 and its result
				// equals SUCCESS; otherwise the server's message is shown as a failure.
				if (genericResponse.getResultCode() == HttpStatus.SC_OK && genericResponse.getResult() == NetworkConstant.SUCCESS) {
					ref.get().onReceivedResponseForSubmission(true, genericResponse.getMessage());
				} else {
					ref.get().onReceivedResponseForSubmission(false, genericResponse.getMessage());
				}
			} else {
				// With no parsed reply at all, a fixed message is shown instead of a server
				// message.
				ref.get().onReceivedResponseForSubmission(false, "Unknow error at server.");
			}
		}
	}
	/**
	 * Fetches a class's student list with ClassStudentsInfoParser and passes getStudents() to the
	 * same callback that FetchCurrentAttendance uses. It checks the result code in the background
	 * in the same way and sends null on any failure.
	 */
	public class FetchClassStudent extends AsyncTask<String, Void, StudentsInfo> {
		private ProgressDialog progressDialog;
		private final String TAG = FetchClassStudent.class.getSimpleName();
		private WeakReference<MarkAttendanceActivity> ref;
		public FetchClassStudent(MarkAttendanceActivity activity) {
			ref = new WeakReference<MarkAttendanceActivity>(activity);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected StudentsInfo doInBackground(String... params) {
			StudentsInfo studentsInfo = null;
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + maskSessionId(params[0]));
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				final HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);

					studentsInfo = ClassStudentsInfoParser.parseStudentsInfo((new JSONObject(strResponse)));

					// A reply that parses but is not a success is treated the same as a failed
					// request.
					if (studentsInfo.getResultCode() == HttpStatus.SC_OK && studentsInfo.getResult() == NetworkConstant.SUCCESS) {
						return studentsInfo;
					}
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(StudentsInfo response) {
			if (getActivity() == null) {
				return;
			}
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			// As in FetchCurrentAttendance, null is still passed on, so the list is cleared and
			// the "not available" toast appears.
			if (response != null) {
				ref.get().onReceivedResponseForStudents(response.getStudents());
			} else {
				ref.get().onReceivedResponseForStudents(null);
			}
		}
	}
}
