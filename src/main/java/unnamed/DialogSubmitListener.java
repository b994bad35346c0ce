/*
 * Click handler for a login-screen dialog button that starts login with the channel field's text
 * and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.LoginScreen;

public final class DialogSubmitListener implements View.OnClickListener
{
    private final ActionDialog dialog;
    final LoginScreen screen;
    
    public DialogSubmitListener(final LoginScreen screen, final ActionDialog dialog) {
        super();
        this.screen = screen;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // trim removes surrounding whitespace, so a channel typed as " abc " is submitted as
        // "abc".
        LoginScreen.startLogin(this.screen, LoginScreen.getChannelField(this.screen).getText().toString().trim());
        this.dialog.dismiss();
    }
}
