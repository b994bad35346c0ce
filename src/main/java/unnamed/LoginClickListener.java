/*
 * Click handler bound to a RegistrationForm. The form is both the stored owner and the Context of
 * the login-screen Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixtera.axis.activities.LoginScreen;
import com.ixtera.axis.activities.RegistrationForm;

public final class LoginClickListener implements View.OnClickListener {
    final RegistrationForm form;

    public LoginClickListener(RegistrationForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view)
    {
        // Leaves the registration form for the login screen through AppUtils.startActivitySafe.
        Intent intent = new Intent(form, LoginScreen.class);
        AppUtils.startActivitySafe(form, intent, true);
    }
}
