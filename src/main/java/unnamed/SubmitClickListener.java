/*
 * Starts a RecommendTask with the text entered in the dialog, then closes the dialog; the text is
 * read before the dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.RecommendActivity;

public final class SubmitClickListener
    implements android.view.View.OnClickListener
{

    public SubmitClickListener(RecommendActivity recommendactivity, EditText edittext, ActionDialog actiondialog)
    {
        activity = recommendactivity;
        textField = edittext;
        dialog = actiondialog;
    }

    @Override
    public final void onClick(View view)
    {
        (new RecommendTask(activity, activity, (byte) 0)).execute(new String[] {
            textField.getText().toString()
        });
        // Dismissal does not wait for the started task to finish.
        dialog.dismiss();
    }

    final RecommendActivity activity;
    private final ActionDialog dialog;
    private final EditText textField;
}
