// Stands in for the old Facebook Android SDK's Facebook class (a sign-in service that is not served); it never reaches Facebook.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class FacebookSession {

	private final String appId;
	private String accessToken;
	private long accessExpires;
	/** Graph path and parameters of the last request, kept so that the attempted post can be read. */
	public String lastGraphPath;
	public Bundle lastParams;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Sign-in is not available: the listener is told so at once. */
	public void authorize(Activity activity, String[] permissions, FacebookSessionListener listener) {
		listener.onLoginError(new FacebookError("Facebook sign-in is not available"));
	}

	/** Reaches nothing and answers empty, so that the post request after it is still made. */
	public String fetch(String graphPath) throws IOException {
		return "";
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		lastGraphPath = graphPath;
		lastParams = params;
		throw new IOException("Facebook is not available");
	}
}
