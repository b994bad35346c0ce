/*
 * Text watcher for the login screen that enables the signup button only when both the email and
 * password fields are non-blank. The check runs after each edit; the other two callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.LoginScreen;

public final class LoginFieldsWatcherThree implements TextWatcher
{
    final LoginScreen screen;
    
    public LoginFieldsWatcherThree(final LoginScreen screen) {
        super();
        this.screen = screen;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        // Both fields are read on every change, so filling the second field re-enables the button
        // once the first already holds text.
        if (LoginScreen.isBlank(LoginScreen.getEmailField(this.screen).getText().toString()) || LoginScreen.isBlank(LoginScreen.getPasswordField(this.screen).getText().toString())) {
            LoginScreen.getSignupButton(this.screen).setEnabled(false);
        }
        else {
            LoginScreen.getSignupButton(this.screen).setEnabled(true);
        }
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
