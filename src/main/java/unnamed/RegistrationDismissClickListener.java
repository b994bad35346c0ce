/*
 * Click handler for an ActionDialog: it moves focus to a given text field and then closes the
 * dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.RegistrationForm;

public final class RegistrationDismissClickListener implements View.OnClickListener {
    final RegistrationForm form;
    private final EditText input;
    private final ActionDialog dialog;

    public RegistrationDismissClickListener(RegistrationForm registrationForm, EditText editText, ActionDialog actionDialog)
    {
        this.form = registrationForm;
        this.input = editText;
        this.dialog = actionDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The field passed in by the caller gets focus, not the clicked view.
        this.input.requestFocus();
        this.dialog.dismiss();
    }
}
