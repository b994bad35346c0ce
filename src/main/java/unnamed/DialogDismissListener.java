/*
 * Click handler for a login-screen dialog button that only dismisses the given dialog. The stored
 * screen is kept but not read here.
 */
package unnamed;

import android.view.View;

import com.ixtera.axis.activities.LoginScreen;

public final class DialogDismissListener implements View.OnClickListener
{
    private final ActionDialog dialog;
    final LoginScreen screen;
    
    public DialogDismissListener(final LoginScreen screen, final ActionDialog dialog) {
        super();
        this.screen = screen;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
