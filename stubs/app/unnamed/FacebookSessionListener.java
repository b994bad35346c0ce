// Stands in for the old Facebook Android SDK's Facebook.DialogListener (a sign-in service that is not served).
package unnamed;

import android.os.Bundle;

public interface FacebookSessionListener {

	void onLoginSuccess(Bundle values);

	void onLoginError(FacebookError error);

	void onLoginException(ApiException exception);

	void onLoginCancel();
}
