/*
 * Reacts to each finished edit of the sync search field. While isSplashShown is false, it starts a
 * SyncContentsTask for the current category and hands that task to the activity. Otherwise it runs
 * an ApplyFilterTask with the typed text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.SyncAllContentsActivity;

public final class SyncSearchTextWatcher implements TextWatcher
{
  final SyncAllContentsActivity activity;

  public SyncSearchTextWatcher(SyncAllContentsActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (!AppState.getInstance().isSplashShown)
    {
      SyncContentsTask task = new SyncContentsTask(this.activity, (byte)0);
      String category = SyncAllContentsActivity.getCurrentCategory(this.activity);
      // Every edit starts a new task, and setSearchTask is handed the latest one.
      task = (SyncContentsTask)task.execute(new String[] { category });
      SyncAllContentsActivity.setSearchTask(this.activity, task);
    }
    else
    {
      ApplyFilterTask filterTask = new ApplyFilterTask(this.activity, (byte)0);
      String paramString = paramEditable.toString();
      filterTask.execute(new String[] { paramString });
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
