/*
 * Every reply goes through parse. It reads code and msg, turns a timeout or an unaccepted code
 * into the matching exception, and only then hands "data" to the subclass's parseData. Subclasses
 * widen the accepted codes through isAccepted and store what they read in their own fields.
 */
package com.selnovia.wanyemarket.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;

/**
 * Reads the server's common reply {"code", "msg", "data"}: code "1" is success, "0" a server error
 * with its message, "9" a session timeout; an unreadable body is a DecodeMessageException.
 * Subclasses read "data" in parseData.
 */
public class BaseParser {
    public static final String CODE_SUCCESS = "1";
    public static final String CODE_TIMEOUT = "9";
    protected static final Gson GSON = new Gson();

    protected String code;
    protected String msg;

    public void parse(String json) throws DecodeMessageException, ServerErrorException, SessionTimeoutException {
        JsonObject reply;
        try {
            // Any runtime failure here, such as a body that is not an object or a missing "code",
            // becomes a DecodeMessageException.
            reply = JsonParser.parseString(json).getAsJsonObject();
            code = reply.get("code").getAsString();
            // msg falls back to "" when absent, so the exceptions below get a message even when
            // the reply has none.
            msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
        } catch (RuntimeException e) {
            throw new DecodeMessageException("unreadable reply", e);
        }
        // This check runs before isAccepted, so no subclass can accept "9".
        if (CODE_TIMEOUT.equals(code)) {
            throw new SessionTimeoutException(msg);
        }
        if (!isAccepted(code)) {
            throw new ServerErrorException(msg);
        }
        try {
            // When "data" is absent the subclass receives null; any runtime failure while reading
            // it becomes a DecodeMessageException.
            parseData(reply.get("data"));
        } catch (RuntimeException e) {
            throw new DecodeMessageException("unreadable data", e);
        }
    }

    /** Codes read as an answer rather than an error. */
    protected boolean isAccepted(String code) {
        return CODE_SUCCESS.equals(code);
    }

    protected void parseData(JsonElement data) {
    }

    public String getCode() {
        return code;
    }
}
