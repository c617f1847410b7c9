package cn.edu.solvetro.levin;

/**
 * Raised to the callers of business objects when a service cannot be had or its call fails; the
 * cause is logged where it is thrown.
 */
public class BusinessException extends Exception {

	/**
	 * Only a message is kept; the exception carries no cause of its own.
	 */
	public BusinessException(String message) {
		super(message);
	}
}
