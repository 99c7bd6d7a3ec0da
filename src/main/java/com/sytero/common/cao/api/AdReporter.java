/*
 * Queues ad events and uploads them. report builds an AdCountModel from enum names. On a single
 * background thread it then stores the event locally and posts every stored event as one JSON
 * array to Init's address plus "count". A 200 reply clears the table; any other reply or an
 * exception leaves the rows for the next report to resend. Init.init must have run first, because
 * report reads Init's context and URL.
 */
package com.sytero.common.cao.api;

import android.content.Context;

import com.sytero.common.cao.Init;
import com.sytero.common.cao.helper.DBHelperManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdReporter {
    private static final String countPath = "count";
    // 单线程依次记录、上报，事件按发生的顺序到达服务器
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * 记录广告事件，并把所有未上报的事件发给广告服务器；服务器收下后清空，无法送达时留待下次上报
     */
    public static void report(AdModel model, CountType countType, AdType adType, ComeFrom comeFrom) {
        // Built on the caller's thread so that only plain strings cross to the sender thread; the
        // AdModel is not read again later.
        final AdCountModel countModel = new AdCountModel();
        countModel.setToken(model.getToken());
        countModel.setCountType(String.valueOf(countType));
        countModel.setAdType(String.valueOf(adType));
        countModel.setSource(String.valueOf(comeFrom));
        // Read on the caller's thread; getUrl needs the context that Init.init stored.
        final Context context = Init.getContext();
        final String url = Init.getUrl();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                DBHelperManager manager = new DBHelperManager(context);
                manager.insert(countModel);
                send(manager, url);
            }
        });
    }

    private static void send(DBHelperManager manager, String url) {
        try {
            // Returns every unsent event, including those left over from failed uploads, so each
            // post resends the whole backlog.
            List list = manager.queryAll();
            JSONArray events = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                AdCountModel model = (AdCountModel) list.get(i);
                events.put(new JSONObject()
                        .put("token", model.getToken())
                        .put("countType", model.getCountType())
                        .put("adType", model.getAdType())
                        .put("source", model.getSource()));
            }
            // The URL is built by plain concatenation, so the stored base address must end with a
            // path separator for the request to reach its count endpoint.
            HttpURLConnection connection = (HttpURLConnection) new URL(url + countPath).openConnection();
            connection.setRequestMethod("POST");
            // Only connecting is bounded here; no read timeout is set for the reply.
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(events.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the reply. Only 200 counts as
            // delivered, so a 201 or 204 still keeps the rows.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Inserts made through report run on this same single thread, so none can fall
                // between queryAll and this clear.
                manager.clearAll();
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
