/*
 * Recommends a title to the users picked on RecommendActivity, off the UI thread. The constructor
 * and onPreExecute set up a blocking spinner only on the recommend path. doInBackground hands the
 * message to submit, which first merges the checked recipients through addSelectedUsers and then
 * either posts the request or saves and queues an upload. onPostExecute closes the spinner and
 * turns the returned text into a notification, reading it as JSON first and as a plain status word
 * when that fails. Every step branches on RecommendActivity.getContentDetails, so that value must
 * not change between construction and completion.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.RecommendActivity;
import com.ixtera.axis.vo.AppVO;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.UploadedVO;
import com.ixtera.axis.vo.UserListVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a recommendation for the current title in the background. With no content details, it posts a
 * recommendContent request and shows the server's answer. Otherwise it queues a file upload and
 * reports the outcome itself.
 */
public final class RecommendTask extends AsyncTask<String, Void, String> {
    /**
     * Source of the content details, category id, device id, filtered users and string resources
     * used at every step.
     */
    final RecommendActivity recommendActivity;
    private Dialog progressDialog;
    /**
     * The same context as an Activity. Because of the cast, the task must be built with an
     * Activity or construction fails with ClassCastException.
     */
    Activity activity;
    /**
     * Sends the recommend request; submit re-creates it from activity if it is null.
     */
    ServerRequest requester;

    /**
     * The dialog exists only when there are no content details. Every later use of progressDialog sits
     * behind the same check, so the two must stay in step or a null dialog is touched.
     */
    private RecommendTask(RecommendActivity recommendActivity, Context context) {
        this.recommendActivity = recommendActivity;
        this.activity = (Activity) context;
        requester = new ServerRequest(context);
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            progressDialog = new Dialog(context);
        }
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    RecommendTask(RecommendActivity recommendActivity, Context context, byte unused) {
        this(recommendActivity, context);
    }

    @Override
    protected final void onPreExecute() {
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    -16777216);
            // The title feature is requested before setContentView, the order Android requires for
            // window features. The dialog cannot be cancelled, so the spinner stays until
            // onPostExecute dismisses it.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(activity);
            progressDialog.setContentView(progressBar);
            progressDialog.show();
        }
    }

    @Override
    protected final String doInBackground(String... params) {
        // execute must be given the user's message first; submit reads only params[0] and ignores
        // the rest.
        return submit(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        // The dialog is dismissed before any parsing, so the spinner closes even when result is
        // null or not JSON.
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            progressDialog.dismiss();
        }
        // null comes from the upload path, which has already notified the user, so nothing more is
        // shown.
        if (result != null) {
            try {
                // Text that is not a JSON object throws here and is handled as a status word in
                // the catch block.
                JSONObject response = new JSONObject(result);
                if (RecommendActivity.getContentDetails(recommendActivity) == null) {
                    // On the recommend path a "success" key wins over "resp". Of the resp codes
                    // only "2", "7" and "10" have messages; any other code shows nothing.
                    if (response.has("success"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.recommend_successfull),
                                11, 0, false);
                    } else if (response.has("resp")) {
                        String str = response.getString("resp");
                        if (str.equalsIgnoreCase("2"))
                        {
                            AppUtils.showNotification(activity,
                                    recommendActivity.getResources().getString(R.string.systemmessage),
                                    recommendActivity.getResources().getString(R.string.recommendation_disallowed),
                                    11, 0, false);
                        } else if (str.equalsIgnoreCase("7"))
                        {
                            AppUtils.showNotification(activity,
                                    recommendActivity.getResources().getString(R.string.systemmessage),
                                    recommendActivity.getResources().getString(R.string.recommendation_delivery_expired),
                                    11, 0, false);
                        } else if (str.equalsIgnoreCase("10"))
                        {
                            AppUtils.showNotification(activity,
                                    recommendActivity.getResources().getString(R.string.systemmessage),
                                    recommendActivity.getResources().getString(R.string.share_restricted_bychannelowner),
                                    11, 0, false);
                        }
                    }
                }
                else if (response.has("cid"))
                {
                    AppUtils.showNotification(activity,
                            recommendActivity.getResources().getString(R.string.systemmessage),
                            recommendActivity.getResources().getString(R.string.file_sent_succesfully),
                            11, 0, false);
                } else if (response.has("resp"))
                {
                    // optString is enough here because has("resp") was just checked. Codes are
                    // compared as text, so "07" does not match "7".
                    String resp = response.optString("resp");
                    if (resp.equalsIgnoreCase("0"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.server_exception),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("2"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.no_right_ugc),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("3"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.ugc_title_exists),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("4"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.file_extension_unsupported),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("5"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.contenttype_unsupported),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("6"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.conversion_failed),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("7"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.ugc_upload_failed),
                                11, 0, false);
                    } else if (resp.equalsIgnoreCase("9"))
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.ugc_push_licence_expired),
                                11, 0, false);
                    }
                }
            } catch (JSONException e) {
                // Non-JSON results are status words from submit or the request layer. Empty text
                // from a failed request, or any unknown word, falls to the generic server error;
                // only "wrongsettings" uses a different title.
                if (result.equalsIgnoreCase("timedout"))
                {
                    AppUtils.showNotification(activity,
                            recommendActivity.getResources().getString(R.string.systemmessage),
                            recommendActivity.getResources().getString(R.string.connection_timeout_exception),
                            11, 0, false);
                } else if (result.equalsIgnoreCase("wrongsettings"))
                {
                    AppUtils.showNotification(activity,
                            recommendActivity.getResources().getString(R.string.server_connection_error),
                            recommendActivity.getResources().getString(R.string.wrongproxysettings),
                            16, 0, false);
                } else if (result.equalsIgnoreCase("offline"))
                {
                    AppUtils.showNotification(activity,
                            recommendActivity.getResources().getString(R.string.systemmessage),
                            recommendActivity.getResources().getString(R.string.no_connectivity),
                            11, 0, false);
                }
                else
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.server_exception),
                                11, 0, false);
                    }
                // The trace is printed for every non-JSON result, including the expected
                // "offline".
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the server reply on the recommend path and "offline" when going online is not
     * allowed. It returns empty text when the recommend request fails, shown as the generic server
     * error, and null on the upload path, which reports on its own.
     */
    private String submit(String... recommendMessage)
    {
        if (requester == null) {
            requester = new ServerRequest(activity);
        }
        String resp = null;
        // When going online is not allowed, no recipients are gathered and nothing is saved or
        // sent.
        if (AppUtils.isOnlineAllowed(activity)) {
            JSONArray fuidList = new JSONArray();
            // Recipients are gathered once, before the branch, so both paths send the same list.
            addSelectedUsers(fuidList);
            if (RecommendActivity.getContentDetails(recommendActivity) == null) {
                try {
                    // The recommend request nests uid, category id, message and recipients under
                    // "data", beside the request type and the channel stored for this device.
                    JSONObject shareContent = new JSONObject();
                    shareContent.put("uid", AppState.getInstance().userId);
                    shareContent.put("cid", RecommendActivity.getCategoryId(recommendActivity));
                    shareContent.put("user_message", recommendMessage[0]);
                    shareContent.accumulate("fuid_list", fuidList);
                    JSONObject requestObj = new JSONObject();
                    requestObj.put("data", shareContent);
                    requestObj.put("type", "recommendContent");
                    requestObj.put("channel", LocalDataStore.getInstance().
                            getChannel(RecommendActivity.getDeviceId(recommendActivity)));
                    JSONArray requestObject = new JSONArray();
                    // put(0, ...) fills the only slot. In the text of this one-element array the
                    // first "[" is character 0 and the last "]" is the final character, so the
                    // strip below keeps inner brackets such as those of fuid_list.
                    requestObject.put(0, requestObj);
                    // the request body is the single object without the surrounding array brackets
                    String startIdx = requestObject.toString().substring(
                            requestObject.toString().indexOf("[") + 1, requestObject.toString().lastIndexOf("]"));
                    // The reply is turned into text whatever its type. A null reply throws and
                    // lands in the catch with resp still null.
                    resp = requester.postToApi(startIdx, "Community.aspx", 276).toString();
                    // Re-parsing only checks that the reply is a JSON object. A plain reply such
                    // as "timedout" throws here after resp was already set, so the raw word is
                    // returned and matched later in onPostExecute.
                    resp = new JSONObject(resp).toString();
                } catch (Exception e) {
                    // resp stays null only if the failure came before any reply. That case becomes
                    // empty text, which is shown as the generic server error.
                    if (resp == null) {
                        resp = "";
                    }
                    e.printStackTrace();
                }
            } else {
                try {
                    // The timestamp is the two-digit year, month and day, then the hour (12-hour
                    // "hh"), minute and second, joined by "-" and "_".
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd_hh-mm-ss");
                    String dateString = dateFormat.format(new Date());
                    // If the extras or the filepath extra are missing, the code throws and the
                    // error is caught below, with nothing shown.
                    String contentUrlArray =
                            recommendActivity.getIntent().getExtras().getString("filepath");
                    // Keeps the text after the last "/": "/a/b/clip.mp4" gives "clip.mp4". A path
                    // with no "/" is kept whole, since lastIndexOf gives -1 and the start becomes
                    // 0.
                    String contentUrl =
                            contentUrlArray.substring(contentUrlArray.lastIndexOf("/") + 1,
                                    contentUrlArray.length());
                    // On this path the content details hold a JSON request with a "data" object. If
                    // either is missing, the exception is caught and nothing is shown.
                    JSONObject requestObject =
                            new JSONObject(RecommendActivity.getContentDetails(recommendActivity));
                    JSONObject data = requestObject.getJSONObject("data");
                    // data is the object held inside requestObject, so these puts also change the
                    // JSON saved with the upload below.
                    data.put("share_message", recommendMessage[0]);
                    data.put("user_list", fuidList);
                    // upload_id is the file name, timestamp and user id joined by "__", for
                    // example "clip.mp4__<time>__42". The same text becomes the upload record's
                    // cid.
                    data.put("upload_id", new StringBuilder(String.valueOf(contentUrl)).append("__").
                            append(dateString).append("__").
                            append(AppState.getInstance().userId).toString());
                    // optString gives empty text when content_type is absent.
                    String type = data.optString("content_type");
                    File genericFile = new File(contentUrlArray);
                    // If the file is gone, the user is told the content was deleted and nothing is
                    // saved or queued.
                    if (genericFile.exists()) {
                        UploadedVO uploadedInfo = new UploadedVO();
                        // The record starts at zero bytes, marked as uploading, and is saved
                        // before it is queued.
                        uploadedInfo.setBytes(0L);
                        uploadedInfo.setCid(new StringBuilder(String.valueOf(contentUrl)).append("__").
                                append(dateString).append("__").append(AppState.getInstance().userId).toString());
                        uploadedInfo.setUploading(true);
                        uploadedInfo.setType(type);
                        uploadedInfo.setFilePath(contentUrlArray);
                        uploadedInfo.setJsonObject(requestObject.toString());
                        LocalDataStore.getInstance().saveUploaded(uploadedInfo);
                        UploadScheduler scheduler = new UploadScheduler(recommendActivity);
                        // The two enqueue calls differ only in the endpoint's scheme: https when
                        // security is enabled for this device and http otherwise.
                        if (LocalDataStore.getInstance().isSecurityEnabled(AppState.getInstance().
                                getDeviceIdentifier(recommendActivity))) {
                            scheduler.enqueue(uploadedInfo.getCid(), uploadedInfo.getPercentage(),
                                    "https://cloud.example/api/interface/MultipartUpload.aspx",
                                    uploadedInfo);

                        } else {
                            scheduler.enqueue(uploadedInfo.getCid(), uploadedInfo.getPercentage(),
                                    "http://cloud.example/api/interface/MultipartUpload.aspx",
                                    uploadedInfo);
                        }
                        // The progress notice is given here, inside submit, because this path
                        // returns null and onPostExecute shows nothing for it.
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.filr_uploadprogress),
                                11, 0, false);
                    } else
                    {
                        AppUtils.showNotification(activity,
                                recommendActivity.getResources().getString(R.string.systemmessage),
                                recommendActivity.getResources().getString(R.string.content_deleted_by_user),
                                11, 0, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            resp = "offline";
        }
        return resp;
    }

    /**
     * Collects recipient fuids into fuidList without repeats, keeping first-seen order: every user
     * of each checked group comes first, then each checked filtered user. For example, a checked
     * group with u1 and u2, plus checked filtered users u2 and u3, gives [u1, u2, u3]. With
     * nothing checked the list stays empty.
     */
    private void addSelectedUsers(JSONArray fuidList)
    {
        ArrayList fuidArray = new ArrayList();
        AppVO getAppVo = AppState.getInstance().meta.getApplicationVO();
        for (int i = 0; i < getAppVo.getGrouplist().size(); i++) {
            GroupsVO group = (GroupsVO) getAppVo.getGrouplist().get(i);
            if (group.isChecked()) {
                for (int k = 0; k < group.getUsersOfGroup().size(); k++) {
                    UserListVO userVO = (UserListVO) group.getUsersOfGroup().get(k);
                    // contains uses equals, so a fuid that appears in two groups is added once.
                    if (!fuidArray.contains(userVO.getFuid())) {
                        fuidArray.add(userVO.getFuid());
                    }
                }
            }
        }
        // Checked filtered users are added even when their group is unchecked.
        for (int j = 0; j < RecommendActivity.getFilteredUsers(recommendActivity).size(); j++) {
            if (((UserListVO) RecommendActivity.getFilteredUsers(recommendActivity).get(j)).
                    isChecked()) {
                UserListVO userVo = (UserListVO) RecommendActivity.getFilteredUsers(recommendActivity).
                        get(j);
                if (!fuidArray.contains(userVo.getFuid())) {
                    fuidArray.add(userVo.getFuid());
                }
            }
        }
        // fuidList is only appended to, so any values it already held stay ahead of these.
        for (int l = 0; l < fuidArray.size(); l++) {
            fuidList.put(fuidArray.get(l));
        }
    }
}
