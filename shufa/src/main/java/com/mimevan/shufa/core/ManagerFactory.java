/*
 * Hands each page a fresh set of manager objects bound to its MQManager $. Every backend call goes
 * through request. request joins the base_url string with a call path and attaches the stored
 * token as a header. It reads the JSON envelope on a worker thread and posts an ActionResult to
 * the main thread. The managers only choose paths and data types. The statistics, chat and share
 * managers use $ for context and resources.
 */
package com.mimevan.shufa.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mimevan.shufa.R;
import com.mimevan.shufa.core.action.ActionResult;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.core.manager.impl.TipsManager;
import com.mimevan.shufa.core.manager.impl.UserManager;
import com.mimevan.shufa.data.model.AppConfig;
import com.mimevan.shufa.data.model.Tip;
import com.mimevan.shufa.ui.activity.BaseActivity;
import com.mimevan.shufa.ui.activity.ChatActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import m.query.main.MQManager;

/**
 * Hands out the managers behind the pages, each working for the page's $.
 */
public class ManagerFactory {

    /**
     * The context, string resources and package name for every manager come from here.
     */
    public final MQManager $;

    ManagerFactory(MQManager $) {
        this.$ = $;
    }

    /**
     * Builds a new instance per call; nothing is cached between calls.
     */
    public static ManagerFactory get(MQManager $) {
        return new ManagerFactory($);
    }

    public ContentManager content() {
        return new ContentManager();
    }

    public StatisticsManager statistics() {
        return new StatisticsManager();
    }

    public UserManager user() {
        return new UserManager(this);
    }

    public AppManager app() {
        return new AppManager();
    }

    public CustomerServiceManager customerService() {
        return new CustomerServiceManager();
    }

    public ShareManager share() {
        return new ShareManager();
    }

    public TipsManager tips() {
        return new TipsManager(this);
    }

    /** Calls the backend on a worker thread with the stored login token; the listener gets the reply on the main thread. */
    public void request(String call, Type dataType, ActionListener listener) {
        String url = $.stringResId(R.string.base_url) + call;
        // Read before the worker starts; an empty token is still sent.
        String token = UserManager.token($.getContext());
        // Ties the listener to the main looper whatever thread called request.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ActionResult result;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("token", token);
                // An HTTP error status makes getInputStream throw, and that ends in the FAILED
                // branch below.
                JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                int code = reply.get("code").getAsInt();
                // data is converted with dataType only for OK; any other code keeps msg with null
                // data.
                result = new ActionResult(code, reply.get("msg").getAsString(), code == ActionResult.OK ? new Gson().fromJson(reply.get("data"), dataType) : null);
            } catch (Exception e) {
                // Any I/O, parse or missing-field error becomes FAILED, with the exception text as
                // the message.
                result = new ActionResult(ActionResult.FAILED, e.toString(), null);
            }
            // A final copy, because result is assigned in two branches and the lambda needs an
            // effectively final value.
            ActionResult reply = result;
            main.post(() -> listener.onResult(reply));
        }).start();
    }

    public class ContentManager {

        public void getArticles(String category, int page, int size, ActionListener l) {
            // Values are added to the query unencoded, so they must already be safe in a URL.
            request("list?cat=" + category + "&page=" + page + "&size=" + size, List.class, l);
        }

        public void getTips(String category, ActionListener l) {
            // The TypeToken makes Gson build Tip objects instead of maps.
            request("list?cat=" + category, new TypeToken<List<Tip>>() {
            }.getType(), l);
        }

        public void getHeaders(ActionListener l) {
            request("header", List.class, l);
        }
    }

    public class AppManager {

        public void loadConfig(ActionListener l) {
            // The reply is parsed into AppConfig.
            request("config", AppConfig.class, l);
        }
    }

    /**
     * Stand-in for the analytics SDK: each event goes to the Android log.
     */
    public static class StatisticsManager {

        public void logEvent(String id, String label) {
            // Joins id and label with a space under the statistics log tag.
            Log.i("statistics", id + " " + label);
        }
    }

    /**
     * Stand-in for the customer-service SDK: the chat is a plain screen.
     */
    public class CustomerServiceManager {

        public void openChat() {
            // Casts $'s context, so the caller must be a BaseActivity.
            ChatActivity.open((BaseActivity) $.getContext());
        }
    }

    /**
     * Stand-in for the share SDK: shares text through Android's share sheet.
     */
    public class ShareManager {

        public void shareApp(ActionListener l) {
            // The shared text is the app name, a space, and the store link for this package.
            share($.stringResId(R.string.app_name) + " market://details?id=" + $.packageName(), l);
        }

        public void shareTip(Tip tip, ActionListener l) {
            share(tip.getTitle() + "\n" + tip.getContent(), l);
        }

        void share(String text, ActionListener l) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            ((BaseActivity) $.getContext()).startActivityAnimate(Intent.createChooser(send, "分享"));
            // Reports OK once the chooser starts, whether or not anything is sent.
            l.onResult(new ActionResult(ActionResult.OK, "", null));
        }
    }
}
