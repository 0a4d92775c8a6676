/*
 * Gives each page a fresh set of service objects bound to its MQManager $, and sends every backend
 * call through request. request joins the base_url string with a call path and sends the stored
 * token as a header on a worker thread. It parses the JSON envelope of code, msg and data and
 * posts an ApiResponse back to the main thread. The inner services only choose call paths and data
 * types. The analytics, customer-service and share services use $ for context and resources.
 */
package com.valsanor.ptedu.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valsanor.ptedu.R;
import com.valsanor.ptedu.data.entity.TipItem;
import com.valsanor.ptedu.data.entity.UserStatus;
import com.valsanor.ptedu.service.module.impl.TipsService;
import com.valsanor.ptedu.service.module.impl.UserSession;
import com.valsanor.ptedu.service.result.ApiResponse;
import com.valsanor.ptedu.service.result.callback.ResultCallback;
import com.valsanor.ptedu.ui.BaseActivity;
import com.valsanor.ptedu.ui.launcher.PageActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import m.query.main.MQManager;

/**
 * The services behind the pages, each working for the page's $.
 */
public class AppServices {

    /**
     * Supplies context, string resources and package name to every service.
     */
    public final MQManager $;

    AppServices(MQManager $) {
        this.$ = $;
    }

    /**
     * Builds a new instance on every call; services share no state beyond $.
     */
    public static AppServices getInstance(MQManager $) {
        return new AppServices($);
    }

    public TopicService getTopicService() {
        return new TopicService();
    }

    public AnalyticsService getAnalytics() {
        return new AnalyticsService();
    }

    public UserSession getUserSession() {
        return new UserSession(this);
    }

    public StatusService getStatusService() {
        return new StatusService();
    }

    public KefuService getKefu() {
        return new KefuService();
    }

    public ActionService getActions() {
        return new ActionService();
    }

    public TipsService getTipsService() {
        return new TipsService(this);
    }

    /** Calls the backend on a worker thread with the stored login token; the callback gets the reply on the main thread. */
    public void request(String call, Type dataType, ResultCallback callback) {
        String url = $.stringResId(R.string.base_url) + call;
        // Reads the token on the calling thread before the worker starts; an empty token is still
        // sent as the header.
        String token = UserSession.token($.getContext());
        // Bound to the main looper, so the callback runs on the main thread whatever thread called
        // request.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ApiResponse response;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("token", token);
                // Any I/O, parse or missing-field error goes to the catch below; an HTTP error
                // status makes getInputStream throw.
                JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                int code = reply.get("code").getAsInt();
                // data is converted with dataType only when code equals OK; other codes,
                // NOT_LOGGED_IN among them, keep msg and carry null data.
                response = new ApiResponse(code, reply.get("msg").getAsString(), code == ApiResponse.OK ? new Gson().fromJson(reply.get("data"), dataType) : null);
            } catch (Exception e) {
                // The exception text becomes the message that callers may show.
                response = new ApiResponse(ApiResponse.FAILED, e.toString(), null);
            }
            // A final copy is needed because the lambda can't capture response, which is assigned
            // in two branches.
            ApiResponse result = response;
            main.post(() -> callback.onResult(result));
        }).start();
    }

    public class TopicService {

        public void fetchTopics(String category, int page, int size, ResultCallback cb) {
            // category is added to the query as it is, without URL encoding, so it must already be
            // safe in a URL.
            request("list?cat=" + category + "&page=" + page + "&size=" + size, List.class, cb);
        }

        /**
         * One page of a category's templates of one type; type -1 takes every type.
         */
        public void fetchTemplates(String category, int type, int page, int size, ResultCallback cb) {
            request("list?cat=" + category + "&type=" + type + "&page=" + page + "&size=" + size, List.class, cb);
        }

        public void fetchTips(String category, ResultCallback cb) {
            // The TypeToken keeps the element type, so Gson builds TipItem objects rather than
            // maps.
            request("list?cat=" + category, new TypeToken<List<TipItem>>() {
            }.getType(), cb);
        }

        public void fetchHeaders(ResultCallback cb) {
            request("header", List.class, cb);
        }
    }

    public class StatusService {

        public void fetchStatus(ResultCallback cb) {
            // The reply is parsed into UserStatus, whose valid flag is its only field.
            request("config", UserStatus.class, cb);
        }
    }

    /**
     * Stand-in for the analytics SDK: each event goes to the Android log.
     */
    public static class AnalyticsService {

        public void logEvent(String id, String label) {
            // Joins id and label with a space, so a filter on the id prefix finds the event.
            Log.i("analytics", id + " " + label);
        }
    }

    /**
     * Stand-in for the customer-service SDK: the chat is a plain screen.
     */
    public class KefuService {

        public void startChat() {
            PageActivity.open((BaseActivity) $.getContext(), "在线客服");
        }
    }

    /**
     * Stand-in for the share SDK: shares text through Android's share sheet.
     */
    public class ActionService {

        public void shareApp(ResultCallback cb) {
            // The shared text is the app name, a space, and the store link for this package.
            share($.stringResId(R.string.app_name) + " market://details?id=" + $.packageName(), cb);
        }

        public void shareTip(TipItem tip, ResultCallback cb) {
            share(tip.getTitle() + "\n" + tip.getContent(), cb);
        }

        void share(String text, ResultCallback cb) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            ((BaseActivity) $.getContext()).startActivityAnimate(Intent.createChooser(send, "分享"));
            // Reports OK as soon as the chooser starts; the callback never learns whether anything
            // was sent.
            cb.onResult(new ApiResponse(ApiResponse.OK, "", null));
        }
    }
}
