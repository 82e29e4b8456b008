package org.cj.androidexception;

/**
 * Stand-in for the maker's app framework (org.cj): the server no longer knows the session.
 */
public class SessionTimeoutException extends Exception {
    public SessionTimeoutException(String message) {
        super(message);
    }
}
