// Stands in for the old Facebook Android SDK's Facebook class (a sign-in service that is not served); it never reaches Facebook:
// sign-in succeeds at once with a token it makes, and a post is recorded here and answered with a new post id.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class FacebookSession {

	private final String appId;
	private String accessToken;
	private long accessExpires;
	/** Graph path and parameters of the last request, kept so that the attempted post can be read. */
	public String lastGraphPath;
	public Bundle lastParams;
	private int posts;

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

	/**
	 * Signs in at once, as the service does after the user accepts: a session token made here (not expiring), handed to
	 * the listener with the values the service would send.
	 */
	public void authorize(Activity activity, String[] permissions, FacebookSessionListener listener) {
		accessToken = "standin-" + UUID.randomUUID();
		accessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		listener.onLoginSuccess(values);
	}

	/** Reaches nothing and answers empty, so that the post request after it is still made. */
	public String fetch(String graphPath) throws IOException {
		return "";
	}

	/** Records the request and answers as the service does for a new post: the post's id. */
	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		lastGraphPath = graphPath;
		lastParams = params;
		return "{\"id\":\"standin_" + (++posts) + "\"}";
	}
}
