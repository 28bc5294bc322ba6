package renverix.platform;

/**
 * An Exception carrying either an error number or a message.
 *
 */
public class EmptyRecorderException extends java.lang.Exception {

	private static final long serialVersionUID = 1L;

	private int intError;
	
	/**
	 * Constructor to create exception object with an
	 * attached error number.
	 * @param intErrNo Error Number to be attached to the
	 * exception object.
	 */
	EmptyRecorderException(int intErrNo) {
		// No message is set here, so toString shows the number.
		super();
		intError = intErrNo;
	}
	
	/**
	 * Constructor that creates the exception object with a
	 * string message attached to it.
	 * @param strMessage Message string to be attached to the
	 * exception object.
	 */
	EmptyRecorderException(String strMessage) {
		super(strMessage);
	}
	
	/**
	 * Returns the string representation of the exception object.
	 */
	@Override
	public String toString() {
		// The message is preferred. A null message falls back to the number, which is 0 when the
		// string constructor was used.
		return "EmptyRecorderException[" + (getMessage() != null ? getMessage() : intError) + "]";
	}
}
