/*
 * Uploads a homework assignment as a multipart POST in the background behind a non-cancelable
 * spinner. doInBackground adds the session, subject, class, description and section as text parts
 * and, when an image path is set, a downscaled JPEG. It then judges success by searching the reply
 * text for a result code of 200. The result travels as a GenericResponse, or as null for a failed
 * image decode, a non-200 status or an I/O error. onPostExecute turns it into a success flag and
 * message for AssignmentActivity.onResponseReceived.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanretix.R;
import com.lanretix.activity.AssignmentActivity;
import com.lanretix.activity.modal.NewAssignmentModal;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.common.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.util.EntityUtils;

public class SaveAssignment extends AsyncTask<NewAssignmentModal, Void, GenericResponse> {

    /**
     * Held weakly so a pending upload does not keep the activity alive.
     */
    private WeakReference<AssignmentActivity> ref;
    private ProgressDialog progressDialog;

    public SaveAssignment(AssignmentActivity activity) {
        ref = new WeakReference<AssignmentActivity>(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ref.get().getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected GenericResponse doInBackground(NewAssignmentModal... params) {

        NewAssignmentModal newRequest = params[0];
        HttpClient httpclient = GurueduHttpClient.getHttpClient();
        HttpPost httppost = new HttpPost("https://api.school-portal.example/PostAppData.asmx/assignHomeWork");
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.addTextBody("sessionId", newRequest.getSessionId());
            builder.addTextBody("regId", "1");
            builder.addTextBody("subjectId", newRequest.getSubject());
            builder.addTextBody("classId", newRequest.getForClass());
            builder.addTextBody("description", newRequest.getComments());

            if (newRequest.getImgPath() != null) {
                Bitmap bmp = ImageUtil.decodeSampledFile(newRequest.getImgPath());
                // A file that cannot be decoded ends the upload before anything is sent, and the
                // activity then shows the network-issue message.
                if (bmp == null) {
                    return null;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compressed at quality 70 into memory; the whole JPEG is then streamed from a
                // byte array as the "image" part with the file name "MIGS".
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                InputStream in = new ByteArrayInputStream(bos.toByteArray());
                ContentBody foto = new InputStreamBody(in, "image/jpeg", "MIGS");
                builder.addPart("image", foto);
            }
            builder.addTextBody("section", newRequest.getSection());
            httppost.setEntity(builder.build());
            HttpResponse httpResponse = httpclient.execute(httppost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                String strResponse = EntityUtils.toString(httpResponse.getEntity());
                GenericResponse gResponse = new GenericResponse();
                // Defaults mark a failure: result 0 and message "Error!", while resultCode is 200
                // either way.
                gResponse.setMessage("Error!");
                gResponse.setResult(0L);
                gResponse.setResultCode(200L);

                if (strResponse != null) {
                    // A plain substring check on the reply text. A body containing
                    // <resultCode>200</resultCode> anywhere sets result 1 and the success message,
                    // while one with <resultCode>500</resultCode> keeps the defaults.
                    if (strResponse.contains("<resultCode>200</resultCode>")) {
                        gResponse.setMessage("Homework has been assigned successfully");
                        gResponse.setResult(1L);
                        gResponse.setResultCode(200L);
                    }
                }
                return gResponse;
            }
        } catch (ClientProtocolException e) {
            GurueduLog.e("SchoolPortal","Protocol error "+e);
        } catch (IOException e) {
            GurueduLog.e("SchoolPortal","I/O error "+e);
        }
       // Reached on a non-200 status or a caught protocol or I/O error.
       return null;
    }

    @Override
    protected void onPostExecute(GenericResponse response) {
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        // The dialog is dismissed only while the activity is not finishing; a finishing activity
        // still receives the result below.
        if (ref.get() != null && !ref.get().getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
        if (response == null) {
            ref.get().onResponseReceived(false, ref.get().getResources().getString(R.string.network_issue));
        } else if (response.getResult() == NetworkConstant.SUCCESS) {
            ref.get().onResponseReceived(true, response.getMessage());
        } else {
            ref.get().onResponseReceived(false, response.getMessage());
        }
    }
}
