/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * Thrown when assets/litepal.xml can't be read or names a class that can't be loaded.
 */
package org.litepal.exceptions;

public class ParseConfigurationFileException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ParseConfigurationFileException(String message) {
		super(message);
	}
}
