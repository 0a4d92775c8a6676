/*
 * Fills a vertical header sized for a RecyclerView with one TextView per entry of the backend's
 * header list, taking each entry's title.
 */
package com.valsanor.ptedu.main.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsanor.ptedu.service.AppServices;

import java.util.List;
import java.util.Map;

import m.query.main.MQActivity;

/**
 * The home list's header: the backend's header entries, one line each.
 */
public class HomeContentView extends LinearLayout {

    public HomeContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void reload() {
        // Casts the context to MQActivity to reach its $, so this view must live in such an
        // activity.
        AppServices.getInstance(((MQActivity) getContext()).$).getTopicService().fetchHeaders(response -> {
            if (response.isSuccess()) {
                // Old lines are removed only on success, so a failed reload keeps the previous
                // header.
                removeAllViews();
                for (Object entry : response.getData(List.class)) {
                    TextView text = new TextView(getContext());
                    text.setPadding(32, 24, 32, 24);
                    // A raw List reply makes each entry a map; a missing title shows as the text
                    // null.
                    text.setText(String.valueOf(((Map) entry).get("title")));
                    addView(text);
                }
            }
        });
    }
}
