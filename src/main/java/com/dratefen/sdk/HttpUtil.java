/*
 * Runs HTTP GET or form POST requests on a shared thread pool and delivers the outcome through a
 * Handler. httpGet and httpPost wrap the listener in a SenderHandler and submit a SenderRunnable.
 * The runnable does the blocking I/O and posts either the body or a failure text, which
 * handleMessage turns into onHttpReceive or onHttpSendError. SenderHandler uses the no-argument
 * Handler constructor, so it binds to the calling thread's Looper and callbacks run on that
 * thread.
 */
package com.dratefen.sdk;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones, so
     * requests do not wait for each other.
     */
    private static ExecutorService mExecutor = Executors.newCachedThreadPool();

    static class SenderHandler extends Handler {
        static final int MSG_SUCCESS = 1;
        static final int MSG_FAILED = 0;
        private HttpUtilCallback mListener;
        public SenderHandler(HttpUtilCallback listener) {
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // obj holds the response body on success, or on failure the HTTP status code or the
            // exception text.
            String info = (String) msg.obj;

            switch (msg.what) {
                case MSG_FAILED:

                    mListener.onHttpSendError(info);
                    break;
                case MSG_SUCCESS:
                    mListener.onHttpReceive(info);
                    break;
            }
        }
    }

    static class SenderRunnable implements Runnable {
        private String mUrl, mPostData;
        private SenderHandler mHandler;

        public SenderRunnable(String url, SenderHandler handler) {
            mUrl = url;
            mHandler = handler;
            // A null body is what makes run choose GET.
            mPostData = null;
        }

        public SenderRunnable(String url, String postData, SenderHandler handler) {
            mUrl = url;
            mHandler = handler;
            mPostData = postData;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream inputStream = null;

            try {
                URL u = new URL(mUrl);
                connection = (HttpURLConnection) u.openConnection();
                connection.setConnectTimeout(30000);
                connection.setDoInput(true);
                // Any non-null body, even an empty string, switches to POST and is written in the
                // platform default charset before the response is read.
                if(mPostData != null){
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(mPostData.getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
                else {
                    connection.setRequestMethod("GET");
                }


                int responseCode = connection.getResponseCode();
                // Only 200 counts as success; any other status, including other 2xx codes, is
                // reported as a failure whose text is the code, such as "404".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String result = "";
                    inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // Lines are joined without their line breaks, so a body of a\nb arrives as ab.
                    while (true) {
                        line = reader.readLine();
                        if (line != null) {
                            result += line;
                        }else {
                            break;
                        }
                    }

                    Message msg = mHandler.obtainMessage(SenderHandler.MSG_SUCCESS, result);
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(SenderHandler.MSG_FAILED, "" + responseCode);
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage(SenderHandler.MSG_FAILED, e.toString());
                mHandler.sendMessage(msg);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ex) {
                    //ignore
                }
                if (connection != null)
                    connection.disconnect();
            }
        }
    }

    /**
     * Returns at once; the listener is called later on the Looper of the thread that made this
     * call.
     */
    public static void httpGet(String url, HttpUtilCallback listener) {
        SenderHandler handler = new SenderHandler(listener);
        SenderRunnable runnable = new SenderRunnable(url, handler);
        mExecutor.execute(runnable);
    }

    public static void httpPost(String url, String data,HttpUtilCallback listener) {
        SenderHandler handler = new SenderHandler(listener);
        SenderRunnable runnable = new SenderRunnable(url, data, handler);
        mExecutor.execute(runnable);
    }
}
