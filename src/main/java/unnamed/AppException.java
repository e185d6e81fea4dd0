/*
 * Exception type whose messageOf returns a throwable's message, or its class string when that
 * message is null.
 */
package unnamed;

public class AppException extends Exception {
	public AppException() {
		super();
	}
	public AppException(String msg) {
		super(msg);
	}
	public static String messageOf(Throwable t) {
		String s = t.getMessage();
		return (s == null) ? t.getClass().toString() : s;
	}
}
