/*
 * Submits the registration form through validateAndSubmit on click, but only while its progress
 * bar is hidden.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.RegistrationForm;

public final class ToggleClickListener implements View.OnClickListener {
    final RegistrationForm form;

    public ToggleClickListener(RegistrationForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view)
    {
        // 8 is View.GONE, the state RegistrationCheckTask leaves the bar in when it finishes.
        if (this.form.progressBar.getVisibility() == 8) {
            RegistrationForm.validateAndSubmit(this.form);
        }
    }
}
