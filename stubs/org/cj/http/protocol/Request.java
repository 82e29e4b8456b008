package org.cj.http.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's app framework (org.cj): one request to the server, POSTed as form fields to its URL.
 */
public abstract class Request {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    protected void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    /**
     * A file to send as the request body, the fields then going in the query; null for a plain form.
     */
    public String getFilePath() {
        return null;
    }
}
