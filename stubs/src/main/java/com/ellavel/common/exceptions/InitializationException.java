/* Replacement for the maker's framework class, which is not available. */
package com.ellavel.common.exceptions;

public class InitializationException extends RuntimeException {
    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
