/*
 * Submits survey answers. onPreExecute shows a blocking progress dialog, stops the timer and adds
 * its seconds to the slide's watched time. doInBackground builds the request from uid, cid,
 * answers, sub-answer and watched time text, then either sends it or queues it for
 * SurveyAccessed.aspx. onPostExecute shows a completed or saved-offline message and dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.SurveyPagesActivity;

public final class SurveySubmitTask extends AsyncTask
{
  final SurveyPagesActivity activity;
  Dialog                    progressDialog;

  protected final Object doInBackground(Object[] params)
  {
    String response = null;
    ServerRequest client = SurveyPagesActivity.getServerClient(this.activity);
    String requestData = client.buildOptsSub(SurveyPagesActivity.getUid(this.activity), SurveyPagesActivity.getCid(this.activity), SurveyPagesActivity.buildAnswerString(this.activity), SurveyPagesActivity.getSubAnswer(this.activity), SurveyPagesActivity.getWatchedTimeText(this.activity)).toString();
    // Being offline, or getting a null, "timedout" or "wrongsettings" reply, queues the same
    // request data and returns null, which onPostExecute reports as saved offline.
    if (AppUtils.isOnlineAllowed(this.activity))
    {
      response = SurveyPagesActivity.accessSurvey(this.activity, requestData);
      if ((response == null) || (response.equalsIgnoreCase("timedout")) || (response.equalsIgnoreCase("wrongsettings")))
      {
        AppUtils.queueAccessRecord(requestData, "SurveyAccessed.aspx", this.activity);
        response = null;
      }
    }
    else
    {
      AppUtils.queueAccessRecord(requestData, "SurveyAccessed.aspx", this.activity);
    }
    return response;
  }

  protected final void onPostExecute(Object result)
  {
    String res = (String)result;
    // Answers are reset only after a non-null response; the queued path leaves them as they are.
    if (res != null)
    {
      SurveyPagesActivity.showDialog(this.activity, this.activity.getResources().getString(R.string.answer_submiited_survey), this.activity.getResources().getString(R.string.survey_completed));
      SurveyPagesActivity.resetAnswers(this.activity);
    }
    else
      SurveyPagesActivity.showDialog(this.activity, this.activity.getResources().getString(R.string.answer_submiited_offline_survey), this.activity.getResources().getString(R.string.survey_saved));
    this.progressDialog.dismiss();
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }

  private SurveySubmitTask(SurveyPagesActivity activity)
  {
    this.activity = activity;
    this.progressDialog = new Dialog(activity);
  }

  /**
   * The byte argument is not read.
   */
  SurveySubmitTask(SurveyPagesActivity activity, byte marker)
  {
    this(activity);
  }

  protected final void onPreExecute()
  {
    this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
    this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.progressDialog.setCancelable(false);
    ProgressBar progressBar = new ProgressBar(this.activity);
    this.progressDialog.setContentView(progressBar);
    this.progressDialog.show();
    // This has to run in onPreExecute, because doInBackground reads the watched time text set
    // here.
    SurveyPagesActivity.getTimer(this.activity).stop();
    SurveyPagesActivity.setSlideWatchedTime(this.activity, SurveyPagesActivity.getSlideData(this.activity).getSlideWatchedTime() + SurveyPagesActivity.getTimer(this.activity).elapsedSeconds());
    // The text is minutes, a dot, then unpadded seconds: 125 s gives "2.5" and 65 s gives "1.5".
    SurveyPagesActivity.setWatchedTimeText(this.activity, SurveyPagesActivity.getSlideWatchedTime(this.activity) / 60L + "." + SurveyPagesActivity.getSlideWatchedTime(this.activity) % 60L);
    // A set exclaim flag is cleared, saved to the local store and announced with refresh_view.
    if (SurveyPagesActivity.getSlideData(this.activity).isExclaimOn())
    {
      SurveyPagesActivity.getSlideData(this.activity).setExclaimOn(false);
      LocalDataStore.getInstance().updateData(SurveyPagesActivity.getCid(this.activity), SurveyPagesActivity.getSlideData(this.activity));
      AppUtils.sendLocalBroadcast("refresh_view", this.activity, null);
    }
  }
}
