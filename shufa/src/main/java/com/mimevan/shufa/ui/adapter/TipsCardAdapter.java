/*
 * Binds Tip objects to item_tip rows through MQRecyclerViewAdapter. onItemLayout names the row
 * layout, and onBindItem fills tv_title and tv_content from each tip. A tip's collected flag is
 * not shown.
 */
package com.mimevan.shufa.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.shufa.R;
import com.mimevan.shufa.data.model.Tip;

import java.util.List;

import m.query.manager.MQRecyclerViewAdapter;

public class TipsCardAdapter extends MQRecyclerViewAdapter<Tip> {

    public TipsCardAdapter(Context context, List<Tip> tips) {
        super(context, tips);
    }

    @Override
    protected int onItemLayout() {
        return R.layout.item_tip;
    }

    @Override
    protected void onBindItem(View view, Tip tip) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(tip.getTitle());
        ((TextView) view.findViewById(R.id.tv_content)).setText(tip.getContent());
    }
}
