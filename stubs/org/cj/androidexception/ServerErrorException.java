package org.cj.androidexception;

/**
 * Stand-in for the maker's app framework (org.cj): the server answered with an error; the message is the server's.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
