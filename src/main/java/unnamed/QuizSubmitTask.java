/*
 * Submits the user's quiz answers in the background while a non-cancelable progress dialog covers
 * the quiz screen. onPreExecute stops the timer, stores the total watched time and formats it as
 * minutes.seconds, and saves the data item if its exclaim flag was set. doInBackground builds the
 * request from uid, cid, answers and that time text, then sends it or queues it. onPostExecute
 * shows the server's message or an offline notice and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.QuizPagesActivity;
import com.ixtera.axis.vo.DataVO;

public final class QuizSubmitTask extends AsyncTask
{
    Dialog dialog;
    
    private QuizSubmitTask(QuizPagesActivity quizPagesActivity)
    {
        activity = quizPagesActivity;
        dialog = new Dialog(activity);
    }

    /**
     * The byte argument is ignored; it only gives package code a way into the private constructor.
     */
    QuizSubmitTask(QuizPagesActivity quizPagesActivity, byte byte0)
    {
        this(quizPagesActivity);
    }
	
	@Override
	protected final Object doInBackground(Object[] arg0)
	{
        QuizPagesActivity.getSlideAdapter(activity);
        String request = ServerRequest.buildOpts(QuizPagesActivity.getUid(activity), QuizPagesActivity.getCid(activity), QuizPagesActivity.getAnswerString(activity), QuizPagesActivity.getTimeText(activity)).toString();
        String response;
        // When online use is not allowed, the request is queued instead of sent, and null makes
        // onPostExecute show the offline-submission message.
        if (AppUtils.isOnlineAllowed(activity))
        {
            response = activity.accessQuiz(request);
            // Queue the record for later when the server could not be reached or gave no reply
            if (response == null || response.equalsIgnoreCase("timedout") || response.equalsIgnoreCase("wrongsettings"))
            {
                AppUtils.queueAccessRecord(request, "QuizAccessed.aspx", activity);
                response = null;
            }
        }
        else
        {
            AppUtils.queueAccessRecord(request, "QuizAccessed.aspx", activity);
            response = null;
        }
        return response;
	}

	@Override
	 protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        if (s != null)
        {
            QuizPagesActivity.clearAnswers(activity);
            // Takes the text from two characters after the first colon up to two before the end.
            // For a reply of {"resp":"Saved"}, index 7 plus 2 gives 9 and length 16 minus 2 gives
            // 14, so the message is Saved.
            String message = s.substring(s.indexOf(":") + 2, s.length() - 2);
            QuizPagesActivity.showMessage(activity, message);
        }
        else
        {
            QuizPagesActivity.showMessage(activity, activity.getResources().getString(R.string.answer_submiited_offline_quiz));
        }
        dialog.dismiss();
    }
	
	@Override
	protected void onPreExecute()
    {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        ProgressBar progressbar = new ProgressBar(activity);
        dialog.setContentView(progressbar);
        dialog.show();
        QuizPagesActivity.getTimer(activity).stop();
        // Watched time is the total already stored on the slide plus the seconds measured by this
        // session's timer. The timer is stopped first so that this value stays fixed.
        QuizPagesActivity.setWatchedTime(activity, QuizPagesActivity.getDataVO(activity).getSlideWatchedTime() + QuizPagesActivity.getTimer(activity).elapsedSeconds());
        StringBuilder stringbuilder = new StringBuilder();
        // Minutes and seconds are joined without padding, so 125 seconds gives 2.5, not 2.05.
        long l = QuizPagesActivity.getWatchedTime(activity) / 60L;
        QuizPagesActivity.setTimeText(activity, stringbuilder.append(l).append(".").append(QuizPagesActivity.getWatchedTime(activity) % 60L).toString());
        if (QuizPagesActivity.getDataVO(activity).isExclaimOn())
        {
            QuizPagesActivity.getDataVO(activity).setExclaimOn(false);
            // For a cascade quiz, the item saved is the one in AppState's content map at this
            // quiz's position, if present. Otherwise the activity's own DataVO is saved under its
            // cid. Either way a refresh_view broadcast follows.
            if (QuizPagesActivity.isCascadeQuiz(activity))
            {
                DataVO datavo = (DataVO)AppState.getInstance().content.getMap().get(QuizPagesActivity.getPosition(activity));
                if (datavo != null)
                {
                    LocalDataStore.getInstance();
                    LocalDataStore.updateData(datavo.getCid(), datavo);
                }
            }
            else
            {
                LocalDataStore.getInstance();
                LocalDataStore.updateData(QuizPagesActivity.getCid(activity), QuizPagesActivity.getDataVO(activity));
            }
            AppUtils.sendLocalBroadcast("refresh_view", activity, null);
        }
    }

	@Override
	protected final void onProgressUpdate(Object[] arg0)
	{
		
	}
	
	final QuizPagesActivity activity;
}
