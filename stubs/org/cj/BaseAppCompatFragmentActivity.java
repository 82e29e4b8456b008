package org.cj;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.cj.http.protocol.Request;

/**
 * Stand-in for the maker's app framework (org.cj): the screen base. onCreate calls initView; a
 * request is POSTed off the main thread and its reply (or failure) is delivered on the main
 * thread to the RequestCallback given, else to onResponse/onFailure. Mode -1 sends silently, 0
 * shows a progress dialog until the reply.
 */
public abstract class BaseAppCompatFragmentActivity extends AppCompatActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    public abstract void initView(Bundle bundle);

    public void sendRequest(Request request, int mode) {
        sendRequest(request, null, mode);
    }

    public void submitRequest(Request request) {
        sendRequest(request, 0);
    }

    public void request(Request request, int mode) {
        sendRequest(request, mode);
    }

    public void requestWithCallback(Request request, RequestCallback callback, int mode) {
        sendRequest(request, callback, mode);
    }

    public void sendRequest(final Request request, final RequestCallback callback, int mode) {
        final ProgressDialog progress = mode == 0 ? ProgressDialog.show(this, null, null, true) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                IOException error = null;
                try {
                    body = post(request);
                } catch (IOException e) {
                    error = e;
                }
                final String reply = body;
                final IOException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        deliver(request, callback, reply, failure);
                    }
                });
            }
        }).start();
    }

    void deliver(Request request, RequestCallback callback, String reply, Throwable failure) {
        if (failure == null) {
            try {
                if (callback != null) {
                    callback.onResponse(reply);
                } else {
                    onResponse(request, reply);
                }
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        if (callback != null) {
            callback.onFailure(failure);
        } else {
            onFailure(request, failure);
        }
    }

    static String post(Request request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : request.getParams().entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        String file = request.getFilePath();
        HttpURLConnection connection = (HttpURLConnection) new URL(file == null ? request.getUrl()
                : request.getUrl() + "?" + form).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", file == null ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "application/octet-stream");
        OutputStream out = connection.getOutputStream();
        try {
            if (file == null) {
                out.write(form.toString().getBytes("UTF-8"));
            } else {
                copy(new FileInputStream(new File(file)), out);
            }
        } finally {
            out.close();
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        copy(connection.getInputStream(), reply);
        return reply.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    public void onResponse(Request request, String response) throws Exception {
    }

    public void onFailure(Request request, Throwable error) {
        handleException(error);
        onRequestFailure(error);
    }

    /** The screen's own hook after a failure has been told to the user. */
    public void onRequestFailure(Throwable error) {
    }

    /** Whether a failure is told to the user. */
    public boolean isFeatureEnabled() {
        return true;
    }

    /** Tells the user what went wrong: the server's message, or that the network failed. */
    public void handleException(Throwable error) {
        if (isFeatureEnabled()) {
            showError(error instanceof IOException || error.getMessage() == null ? "网络连接失败" : error.getMessage());
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(boolean success, String message) {
        showToast(message);
    }

    public void showResultMessage(boolean success, String message) {
        showMessage(success, message);
    }

    public void showError(String message) {
        showMessage(false, message);
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * Takes one request's reply in place of the screen's onResponse/onFailure.
     */
    public class RequestCallback {
        protected Request request;

        public RequestCallback() {
        }

        public RequestCallback(Request request) {
            this.request = request;
        }

        public void onResponse(String response) throws Exception {
        }

        public void onFailure(Throwable error) {
            handleException(error);
        }
    }
}
