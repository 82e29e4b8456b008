package org.cj.androidexception;

/**
 * Stand-in for the maker's app framework (org.cj): a reply that cannot be read.
 */
public class DecodeMessageException extends Exception {
    public DecodeMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
