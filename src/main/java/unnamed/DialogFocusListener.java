/*
 * Click handler for a login-screen dialog button. It moves input focus to the given text field and
 * then dismisses the dialog, so the user lands back on that field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixtera.axis.activities.LoginScreen;

public final class DialogFocusListener implements View.OnClickListener
{
    private final EditText field;
    private final ActionDialog dialog;
    final LoginScreen screen;
    
    public DialogFocusListener(final LoginScreen screen, final EditText field, final ActionDialog dialog) {
        super();
        this.screen = screen;
        this.field = field;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.field.requestFocus();
        this.dialog.dismiss();
    }
}
