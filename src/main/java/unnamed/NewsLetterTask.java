/*
 * Marks the activity's newsletter as accessed in the background behind a modal spinner, then has
 * the activity bind the newsletter on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ixtera.axis.activities.NewsLetterActivity;

public final class NewsLetterTask extends AsyncTask
{
	Dialog dialog;
	final NewsLetterActivity activity;
	Activity context;

	private NewsLetterTask(NewsLetterActivity newsLetterActivity, Activity activity)
	{
		this.activity = newsLetterActivity;
		this.context = activity;
		dialog = new Dialog(activity);
	}

	/**
	 * The byte argument is not read.
	 */
	public NewsLetterTask(NewsLetterActivity newsLetterActivity, Activity activity, byte marker)
	{
		this(newsLetterActivity, activity);
	}

	protected final void onPreExecute()
	{
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -16777216);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		ProgressBar progressbar = new ProgressBar(context);

		dialog.setContentView(progressbar);
		dialog.show();
	}

	protected final Object doInBackground(Object objs[])
	{
		return sendNewsLetter((String[])objs);
	}

	protected final void onPostExecute(Object obj)
	{
		// The dialog is dismissed before binding. Binding runs whether or not marking succeeded,
		// since the background step only logs its exceptions.
		dialog.dismiss();
		NewsLetterActivity.bindNewsletter(activity);
	}

	protected final void onProgressUpdate(Object aobj[])
	{
	}

	private String sendNewsLetter(String strArr[])
	{
		try
		{
			AppUtils.markContentAccessed(context, NewsLetterActivity.getNewsletter(this.activity), this.activity.searchMode, NewsLetterActivity.getRequestHelper(this.activity));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		// The caller must pass at least one String; it is returned unchanged and onPostExecute
		// does not read it.
		return strArr[0];
	}
}
