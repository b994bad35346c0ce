// Stands in for the old Facebook Android SDK's FacebookError (a sign-in service that is not served).
package unnamed;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
