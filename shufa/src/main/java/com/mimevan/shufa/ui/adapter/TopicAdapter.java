/*
 * Binds topic maps to item_topic rows. Each row shows the map's "title" and "type" values as text
 * and loads its "image" value with Glide into iv_image. setHideType decides whether rows bound
 * afterwards show the type label.
 */
package com.mimevan.shufa.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mimevan.shufa.R;

import java.util.Map;

import m.query.manager.MQRecyclerViewAdapter;

/**
 * Topics as the backend gives them: each shows its image, title and type label.
 */
public class TopicAdapter extends MQRecyclerViewAdapter<Map<String, Object>> {

    // The kind of list the topics are in; 0 is the home list.
    int type;
    /**
     * When true, rows hide the type label with GONE so it takes no space; rows already on screen
     * change only when they are bound again.
     */
    boolean hideType;

    public TopicAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    @Override
    protected int onItemLayout() {
        return R.layout.item_topic;
    }

    @Override
    protected void onBindItem(View view, Map<String, Object> item) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(String.valueOf(item.get("title")));
        TextView typeText = view.findViewById(R.id.tv_type);
        // String.valueOf turns a missing value into the text null rather than failing.
        typeText.setText(String.valueOf(item.get("type")));
        typeText.setVisibility(hideType ? View.GONE : View.VISIBLE);
        Glide.with(context).load(item.get("image")).into((ImageView) view.findViewById(R.id.iv_image));
    }
}
