/*
 * Shows a form for composing an assignment. A background task fetches the class list, where each
 * class carries its subjects and sections, and the result fills three linked spinners. The user
 * can attach a photo from the camera or gallery and type or dictate a comment. Choosing a class
 * rebuilds the subject and section spinners, and their listeners store the choice in
 * selectedClass, subjectId and section. The save button validates these and passes them in a
 * NewAssignmentModal to SaveAssignment. Camera, gallery and speech results come back through
 * onActivityResult, and onResponseReceived reports a save outcome and clears the form on success.
 */
package com.lanretix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.adapter.ClassSectionAdapter;
import com.lanretix.activity.adapter.ClassesAdapter;
import com.lanretix.activity.adapter.SubjectsAdapter;
import com.lanretix.activity.modal.NewAssignmentModal;
import com.lanretix.common.bo.ClassesNSubject;
import com.lanretix.common.bo.ClassesNSubjectInfo;
import com.lanretix.common.bo.Sections;
import com.lanretix.common.bo.Subjects;
import com.lanretix.common.network.Common;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.ClassNSubjectParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.common.util.ImageUtil;
import com.lanretix.task.SaveAssignment;

import java.io.File;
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

public class AssignmentActivity extends Fragment {

	View view;
	/**
	 * Request codes for the camera and gallery; the camera code is also the file name getFileURI
	 * builds, so every capture goes to the same file.
	 */
	private static final int RESULT_TAKE_PICTURE = 1001;
	private static final int RESULT_GALLERY = 1002;
	/**
	 * Bundle key under which onSaveInstanceState stores the path of imagePath.
	 */
	private static final String ASSIGN_IMG_PATH = "assign_img_path";
	/**
	 * Uri of the attached image, or null when none; validate accepts null only when the comment is
	 * non-blank.
	 */
	private Uri imagePath;
	private ImageView assignmentImage;
	private EditText commentEditText;
	protected String fileName;

	private Spinner classSpinner;
	private Spinner subjectSpinner;
	private Spinner secSpinner;
	/**
	 * Filled only after a successful fetch; class spinner positions index straight into this list.
	 */
	private ArrayList<ClassesNSubject> classes;
	/**
	 * Section name from the section spinner, or null until a section is selected.
	 */
	private String section;

	/**
	 * Null until the class spinner reports a selection, which makes validate reject the save.
	 */
	private ClassesNSubject selectedClass;

	/**
	 * Subject id as a string, written only by the subject spinner listener.
	 */
	private String subjectId;

	/**
	 * Request code for the speech recognizer, handled after the switch in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1234;
	static Context context;
	Button Start_speak;
	Dialog match_text_dialog;
	ListView textlist;
	/**
	 * Latest recognizer candidates; the match dialog's item click indexes into this list.
	 */
	ArrayList<String> matches_text;
	String sessionId;
	private String TAG;
	LinearLayout assin_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_assignment, container, false);

		assin_layout = (LinearLayout)view.findViewById(R.id.assignment_layout);
		context = getActivity();
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_assignment));
		
		
		// Null when no session id is stored; it goes into the fetch query and into each saved
		// assignment.
		sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);

		
		
		String url = "https://api.example/ConnApp.svc/getClassesAndSubjects" + "?sessionId="
				+ sessionId;

		// Binds the spinners that onClassAndSubjectResponseReceived fills, so it runs before the
		// fetch is started.
		populateView();

		// The task holds this fragment only through a WeakReference.
		new FetchClassesAndSubjects(this).execute(url);
		return view;
	}


	/**
	 * Looks up the form views and wires the image, speak and save buttons; the spinners stay empty
	 * until the fetch callback fills them.
	 */
	private void populateView() {

		classSpinner = (Spinner) view.findViewById(R.id.sp_class);
		subjectSpinner = (Spinner) view.findViewById(R.id.sp_subject);
		secSpinner = (Spinner) view.findViewById(R.id.sp_class_sec);
		assignmentImage = (ImageView) view.findViewById(R.id.iv_homework_img);
		assignmentImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showChoiceDialog();
			}
		});

		commentEditText = (EditText) view.findViewById(R.id.et_comment);
		
		Start_speak = (Button) view.findViewById(R.id.b_speak_homework);
		Start_speak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dictation starts only when isConnected finds an active, connected network;
				// otherwise only a toast is shown.
				if(isConnected()){
				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				startActivityForResult(intent, REQUEST_CODE);}
				else{
					Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
					
				}
			}
		});

		Button saveButton = (Button) view
				.findViewById(R.id.b_save_assignment);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This outer check gates validation, and the inner one below checks again just
				// before the upload task starts.
				if (NetworkUtil.checkNetworkStatus(getActivity())) {

					

					String comment = commentEditText.getText().toString();
					
					// The class id is passed as null when no class is selected, so validate's
					// first test rejects it.
					if (validate(subjectId, selectedClass == null ? null : String.valueOf(selectedClass.getClassId()), comment,
							imagePath, section)) {
						
						
						// path stays null when no image is attached.
						String path = null;
						if (imagePath != null) {

							// The image Uri is converted by ImageUtil into the path stored in the
							// modal.
							path = ImageUtil.getImageRealPathFromUri(
									getActivity(), imagePath);
						}

						// Newlines in the comment become spaces, so "Read\nch 3" is sent as "Read
						// ch 3".
						NewAssignmentModal assignment = new NewAssignmentModal(
								sessionId, subjectId,
								String.valueOf(selectedClass.getClassId()),
								comment.replaceAll("\n", " "), path, section);

						if (NetworkUtil.checkNetworkStatus(getActivity())) {
							new SaveAssignment(AssignmentActivity.this)
									.execute(assignment);
						} else {
							showToast("No Internet Connection");
						}

					}

				} else {
					showToast("No Internet Connection");
				}
			}
		});
	}

	/**
	 * A false result, or a success with zero classes, shows the failure toast and leaves the
	 * spinners empty.
	 */
	public void onClassAndSubjectResponseReceived(boolean result,
			ClassesNSubjectInfo classAndSubject) {
		if (result && classAndSubject.getClasses() != null
				&& classAndSubject.getClasses().size() > 0) {
			classes = classAndSubject.getClasses();

			ArrayList<String> classNames = getClasses(classes);

			setUpClassSpinner(classNames);
		} else {
			Toast.makeText(getActivity(),
					"Unable to fetch classes and subject from server.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Keeps the names in list order, so spinner position i maps to classes.get(i).
	 */
	private ArrayList<String> getClasses(ArrayList<ClassesNSubject> classes) {

		ArrayList<String> classNames = new ArrayList<String>();

		for (int i = 0; i < classes.size(); i++) {

			classNames.add(classes.get(i).getName());
		}

		return classNames;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Only the path part of imagePath is saved, plus fileName when it is set.
		if (imagePath != null) {
			outState.putString(ASSIGN_IMG_PATH, imagePath.getPath());
		}
		if (fileName != null) {
			outState.putString("fileName", fileName);
		}
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Reparses the saved path into imagePath and shows it in the image view.
		if (savedInstanceState != null) {
			String uri = savedInstanceState.getString(ASSIGN_IMG_PATH);
			imagePath = Uri.parse(uri);
			assignmentImage.setImageURI(imagePath);
		}
	}

	/**
	 * Each class selection replaces selectedClass and rebuilds the subject and section spinners
	 * from that class. Android normally reports the initial position after layout, so the first
	 * class's lists load without a tap.
	 */
	private void setUpClassSpinner(ArrayList<String> classNames) {

		ClassesAdapter classAdapter = new ClassesAdapter(getActivity(),
				R.layout.spinner_rows, classNames);

		classSpinner.setAdapter(classAdapter);
		classSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int pos, long id) {

				// pos is valid here because the adapter was built from getClasses(classes) in the
				// same order.
				selectedClass = classes.get(pos);
				ArrayList<Subjects> subjects = selectedClass.getSubjects();
				ArrayList<Sections> sections = selectedClass.getClassSection();

				setUpSubjectSpinner(subjects);
				setUpSectionSpinner(sections);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Rebuilding this spinner does not clear subjectId; only a selection event writes it.
	 */
	private void setUpSubjectSpinner(final ArrayList<Subjects> subjects) {

		SubjectsAdapter subjectAdapter = new SubjectsAdapter(getActivity(),
				R.layout.spinner_rows, subjects);

		subjectSpinner.setAdapter(subjectAdapter);
		subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int pos, long id) {

				subjectId = String.valueOf(subjects.get(pos).getSubId());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void setUpSectionSpinner(final ArrayList<Sections> sections) {

		ClassSectionAdapter sectionAdapter = new ClassSectionAdapter(
				getActivity(), R.layout.spinner_rows, sections);

		secSpinner.setAdapter(sectionAdapter);
		secSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int pos, long id) {

				// Stores the section's name, not an id, which the modal receives as given.
				section = sections.get(pos).getSectionName();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Tests run in a fixed order and only the first failure is shown. Example: a class and subject
	 * are chosen, there is no image and the comment is "  ", so trim() gives length 0, the
	 * empty_homework toast appears and false is returned.
	 */
	private boolean validate(String subject, String classAssign,
			String comment, Uri imgPath, String section) {

		boolean result = false;
		if (classAssign == null) {
			showToast(getResources().getString(R.string.error_empty_class));
		} else if (subject == null) {
			showToast(getResources().getString(R.string.error_empty_subject));
		} else if (imgPath == null && (comment == null || comment.trim().length() == 0)) {
			showToast(getResources().getString(R.string.empty_homework));
		} else if(section == null){
			showToast(getResources().getString(R.string.error_empty_section));
		} else {
			result = true;
		}

		return result;
	}

	public void showToast(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
	}

	private void showChoiceDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.please_choose));

		builder.setPositiveButton(getResources().getString(R.string.take_picture),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write to the fixed file, so
						// onActivityResult rebuilds the same Uri instead of reading intent data.
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								getFileURI(RESULT_TAKE_PICTURE));
						startActivityForResult(cameraIntent,
								RESULT_TAKE_PICTURE);
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.from_gallery),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_PICK,

						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, RESULT_GALLERY);
					}
				});

		builder.create().show();
	}

	/**
	 * Builds external storage + "/" + requestCode + ".jpeg", so code 1001 gives ".../1001.jpeg".
	 * The name is fixed, so the same Uri can be rebuilt once the camera returns.
	 */
	private Uri getFileURI(int requestCode) {

		String filePath = Environment.getExternalStorageDirectory() + "/"
				+ requestCode + ".jpeg";

		File file = new File(filePath);

		return Uri.fromFile(file);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {

		case RESULT_TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// Rebuilds the capture file's Uri and shows a sampled decode of that file.
				imagePath = getFileURI(requestCode);
				assignmentImage.setImageBitmap(ImageUtil.decodeSampledFile(imagePath.getPath()));
			} else {
				// On cancel only fileName is cleared; any earlier imagePath is kept.
				fileName = null;
			}
			break;

		case RESULT_GALLERY:

			if (resultCode == Activity.RESULT_OK
					&& imageReturnedIntent != null) {

				// The gallery returns a content Uri in the intent data, which Common.loadImage
				// displays.
				imagePath = imageReturnedIntent.getData();
				if (imagePath != null) {
					Common.loadImage(imagePath.toString(), assignmentImage, null);

				}
			} else {
				// A cancelled or empty gallery result drops any earlier attachment.
				imagePath = null;
			}
			break;
		case REQUEST_CODE:
			break;
		// Any other request code also clears the attachment.
		default:
			imagePath = null;
		}

		if (requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				match_text_dialog = new Dialog(getActivity());
				match_text_dialog.setContentView(R.layout.dialog_match);
				match_text_dialog.setTitle("Select Matching Text");
				textlist = (ListView) match_text_dialog.findViewById(R.id.list);
				// EXTRA_RESULTS holds the candidate transcriptions; tapping one replaces the
				// comment text rather than appending to it.
				matches_text = imageReturnedIntent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), android.R.layout.simple_list_item_1,
						matches_text);
				textlist.setAdapter(adapter);
				textlist.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						
						commentEditText.setText(matches_text.get(position));
						// A new dialog is built for each recognizer result, so this one is only
						// hidden.
						match_text_dialog.hide();
					}
				});
				match_text_dialog.show();
			}

		}
	}

	/**
	 * Both outcomes show the response text; only success clears the form.
	 */
	public void onResponseReceived(boolean result, String response) {

		if (result) {
			Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
			reset();
		} else {
			Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Moving each spinner to position 0 lets its listener rewrite selectedClass, subjectId and
	 * section when the position actually changes.
	 */
	private void reset() {
		imagePath = null;
		subjectSpinner.setSelection(0);
		classSpinner.setSelection(0);
		secSpinner.setSelection(0);
		assignmentImage.setImageResource(R.drawable.take_homework_photo);
		commentEditText.setText(null);

	}

	/**
	 * An inner class, so it also uses the enclosing fragment's getActivity(). It shows a blocking
	 * progress dialog, sends the GET off the main thread and hands the parsed result or null back
	 * to the fragment.
	 */
	public class FetchClassesAndSubjects extends
			AsyncTask<String, Void, ClassesNSubjectInfo> {

		private ProgressDialog progressDialog;
		private WeakReference<AssignmentActivity> ref;
		private final String TAG = FetchClassesAndSubjects.class
				.getSimpleName();

		public FetchClassesAndSubjects(AssignmentActivity ref) {
			this.ref = new WeakReference<AssignmentActivity>(ref);
		}

		@Override
		protected void onPreExecute() {

			// Instantiate the progress dialog.
			progressDialog = new ProgressDialog(getActivity());

			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Non-cancelable, so the form cannot be used until the result arrives.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ClassesNSubjectInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			// Only the path is logged so the session id stays out of the log
			GurueduLog.i(TAG, "Request to server is:  " + Uri.parse(params[0]).getPath());

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse response = httpClient.execute(httpGet);
				// Any status other than 200 falls through to the null return.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());
					Log.d("FetchClassesAndSubjects", "response"+strResponse);
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
					ClassesNSubjectInfo classAndSubject = ClassNSubjectParser
							.parseClassAndSubject(new JSONObject(strResponse));
					// A parsed reply counts only when both its result code and result match the
					// success constants; otherwise null is returned.
					if (classAndSubject.getResultCode() == NetworkConstant.OK
							&& classAndSubject.getResult() == NetworkConstant.SUCCESS) {
						return classAndSubject;
					}
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);

			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);

			}

			// Network errors, parse errors and rejected replies all end here as null.
			return null;
		}

		@Override
		protected void onPostExecute(ClassesNSubjectInfo classAndSubject) {
			// When the fragment is no longer attached, nothing on screen is updated.
			if (getActivity() == null) {
				return;
			}
			// The dialog is dismissed only while the fragment reference is live and the host
			// activity is not finishing.
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}

			// A null result is reported to the fragment as failure.
			if (classAndSubject != null) {
				ref.get().onClassAndSubjectResponseReceived(true, classAndSubject);
			} else {
				ref.get().onClassAndSubjectResponseReceived(false, null);
			}
		}
	}
	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected.
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if (net!=null && net.isAvailable() && net.isConnected()) {
			return true;
		} else {
			return false;
		}
	}	
}
