/*
 * The action string is the only data carried from the worker to the UI thread: it comes in as
 * params[0] and goes back unchanged, whether or not the access call failed. The host activity owns
 * the dialog and sends the broadcasts, while the SurveyActivity supplies the item, cid, uid and
 * API client.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.activities.SurveyActivity;

/**
 * Runs AppUtils.markContentAccessed in the background behind a non-cancellable progress dialog, then
 * performs the follow-up chosen by the action string passed as params[0].
 */
public final class SurveyActionTask extends AsyncTask
{
  /**
   * Context for the dialog, its progress bar and the local broadcasts.
   */
  Activity        hostActivity;
  Dialog          progressDialog;
  final SurveyActivity activity;

  protected final Object doInBackground(Object[] params)
  {
    return performAction((String[])params);
  }

  protected final void onPostExecute(Object result)
  {
    String status = (String)result;
    this.progressDialog.dismiss();
    // An unknown action only dismisses the dialog. "bookmark" saves the item to the local store
    // before broadcasting refresh_view, while "like" broadcasts first and then starts a request to
    // Likes.aspx keyed by uid and cid.
    if (status.equalsIgnoreCase("sync"))
      SurveyActivity.startSurveyFor(this.activity);
    else if (status.equalsIgnoreCase("bookmark"))
    {
      LocalDataStore.getInstance().updateData(SurveyActivity.getCid(this.activity), SurveyActivity.getItem(this.activity));
      AppUtils.sendLocalBroadcast("refresh_view", this.hostActivity, null);
    }
    else if (status.equalsIgnoreCase("like"))
    {
      AppUtils.sendLocalBroadcast("refresh_view", this.hostActivity, null);
      ServerRequest client = SurveyActivity.getApiClient(this.activity);
      String requestData = client.buildKeyed(SurveyActivity.getUid(this.activity), SurveyActivity.getCid(this.activity), "uid", "cid").toString();
      AppUtils.startSurveyTask(SurveyActivity.getItem(this.activity), this.hostActivity, requestData, "Likes.aspx");
    }
    else if (status.equalsIgnoreCase("share"))
      SurveyActivity.showShareDialogFor(this.activity);
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }

  private SurveyActionTask(SurveyActivity activity, Activity hostActivity)
  {
    this.activity = activity;
    this.hostActivity = hostActivity;
    this.progressDialog = new Dialog(hostActivity);
  }

  /**
   * The byte argument is not read.
   */
  public SurveyActionTask(SurveyActivity activity, Activity hostActivity, byte marker)
  {
    this(activity, hostActivity);
  }

  protected final void onPreExecute()
  {
    this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
    this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With cancelable off, the dialog stays up until onPostExecute dismisses it.
    this.progressDialog.setCancelable(false);
    ProgressBar progressBar = new ProgressBar(this.hostActivity);
    this.progressDialog.setContentView(progressBar);
    this.progressDialog.show();
  }

  private String performAction(String... paramArrayOfString)
  {
    try
    {
      AppUtils.markContentAccessed(this.hostActivity, SurveyActivity.getItem(this.activity), SurveyActivity.isSearch(this.activity), SurveyActivity.getApiClient(this.activity));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Returned even if markContentAccessed threw, so the follow-up step still runs.
    return paramArrayOfString[0];
  }
}
