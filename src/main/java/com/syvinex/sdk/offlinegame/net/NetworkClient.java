/*
 * Sends one POST per call on a new thread and reports the outcome to the caller's Handler, whose
 * looper decides which thread handles it. Each call opens its own HttpURLConnection with 10-second
 * connect and read timeouts, writes the entity as the body and reads the whole reply into memory.
 * The handler only sees a message code and, for success, the body, so callers tell success apart
 * by what == 1.
 */
package com.syvinex.sdk.offlinegame.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * Posts to the server on a background thread. The handler gets what=1 with the reply's body as
 * an ISO-8859-1 string, what=-1 when the network fails, or the HTTP status on an HTTP error.
 */
public class NetworkClient {

    public static void post(final String url, final HttpEntity entity, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url)
                            .openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // setDoOutput allows getOutputStream; the request is actually completed when
                    // the response code is read.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    OutputStream out = connection.getOutputStream();
                    entity.writeTo(out);
                    out.close();
                    // getResponseCode gives -1 for a reply that is not valid HTTP, which then
                    // reaches the handler looking the same as a network failure.
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        // Any status other than 200, including other 2xx codes, is sent as
                        // what=status with no body.
                        handler.sendEmptyMessage(status);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    in.close();
                    // ISO-8859-1 maps each byte 0-255 to one char, so a binary body survives as a
                    // String and can be turned back into the same bytes.
                    handler.obtainMessage(1, body.toString("ISO-8859-1")).sendToTarget();
                } catch (IOException e) {
                    // Only IOException, covering connect, timeout and read failures, becomes
                    // what=-1.
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

}
