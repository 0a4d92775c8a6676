/*
 * Shows a given list of TipItem objects as cards, putting each tip's title and content into the
 * item_tip layout; the list comes through the constructor and isn't loaded here.
 */
package com.valsanor.ptedu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsanor.ptedu.R;
import com.valsanor.ptedu.data.entity.TipItem;

import java.util.List;

import m.query.manager.MQRecyclerViewAdapter;

public class TipsCardAdapter extends MQRecyclerViewAdapter<TipItem> {

    public TipsCardAdapter(Context context, List<TipItem> tips) {
        super(context, tips);
    }

    @Override
    protected int onItemLayout() {
        return R.layout.item_tip;
    }

    @Override
    protected void onBindItem(View view, TipItem tip) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(tip.getTitle());
        ((TextView) view.findViewById(R.id.tv_content)).setText(tip.getContent());
    }
}
