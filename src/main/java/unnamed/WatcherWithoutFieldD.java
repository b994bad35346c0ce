/*
 * Enables the registration form's sign-up button only while the email, password, name and
 * confirm-password fields are all non-blank by RegistrationForm.isBlankText, and disables it
 * otherwise. The check runs after each edit of the watched text, but the edited text itself is not
 * read. The channel field is not one of the four checked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.RegistrationForm;

public final class WatcherWithoutFieldD implements TextWatcher {
    final RegistrationForm form;

    public WatcherWithoutFieldD(RegistrationForm form) {
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The first blank field ends the check. For example, an empty name disables the button
        // however the other fields are filled.
        if ((!RegistrationForm.isBlankText(RegistrationForm.getEmailField(form).getText().toString())) &&
                (!RegistrationForm.isBlankText(RegistrationForm.getPasswordField(form).getText().toString())) &&
                (!RegistrationForm.isBlankText(RegistrationForm.getNameField(form).getText().toString())) &&
                (!RegistrationForm.isBlankText(RegistrationForm.getConfirmPasswordField(form).getText().
                        toString())))
        {
            RegistrationForm.getSignupButton(form).setEnabled(true);
        } else {
            RegistrationForm.getSignupButton(form).setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
