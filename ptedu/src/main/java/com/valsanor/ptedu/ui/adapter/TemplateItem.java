/*
 * Binds each template map into the same item_topic layout as topics but sets only the title and
 * image; tv_type is never touched here.
 */
package com.valsanor.ptedu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsanor.ptedu.R;

import java.util.Map;

import m.query.manager.MQRecyclerViewAdapter;

/**
 * Templates as the backend gives them: each shows its image and title.
 */
public class TemplateItem extends MQRecyclerViewAdapter<Map<String, Object>> {

    public TemplateItem(Context context) {
        super(context);
    }

    @Override
    protected int onItemLayout() {
        return R.layout.item_topic;
    }

    @Override
    protected void onBindItem(View view, Map<String, Object> item) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(String.valueOf(item.get("title")));
        // Glide loads asynchronously; a new load into a recycled row replaces the row's earlier
        // request.
        Glide.with(context).load(item.get("image")).into((ImageView) view.findViewById(R.id.iv_image));
    }
}
