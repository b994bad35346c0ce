/*
 * Throwable subclass that carries an integer code and a detail string besides its message.
 */
package unnamed;

public final class ApiException extends Throwable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String detail;

	public ApiException(String message, int code, String detail) {
		super(message);
		this.code = code;
		this.detail = detail;
	}
}
