/*
 * Wraps any exception as an unchecked one and forwards its message and stack trace to the wrapped
 * exception. Checked causes get a text prefix in toString and in printed traces.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class WrappedRuntimeException extends RuntimeException {
	
	private Exception cause;
	private String prefix;
	
	public WrappedRuntimeException(Exception cause) {
		this.cause = cause;
		prefix = (cause instanceof RuntimeException) ? "" : "ExceptionConverter: ";
	}

	public final String getMessage() {
		return cause.getMessage();
	}

	public final String getLocalizedMessage() {
		return cause.getLocalizedMessage();
	}
	
	public final String toString() {
		return prefix + cause;
	}

	public final void printStackTrace() {
		printStackTrace(System.err);
	}

	public final void printStackTrace(PrintStream s) {
		synchronized(s) {
			s.print(prefix);
			cause.printStackTrace(s);
		}
	}

	public final void printStackTrace(PrintWriter s) {
		synchronized(s) {
			s.print(prefix);
			cause.printStackTrace(s);
		}
	}

	/**
	 * Returns this without recording a trace, so printed traces show only the cause's frames.
	 */
	public final Throwable fillInStackTrace() {
		return this;
	}

}
