/* Replacement for the maker's framework class, which is not available. */
package com.ellavel.common.exceptions;

public class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }
}
