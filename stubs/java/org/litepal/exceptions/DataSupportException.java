/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * Thrown by saveThrows(), update() and delete() when the database refuses the change.
 */
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataSupportException(String message, Throwable cause) {
		super(message, cause);
	}
}
