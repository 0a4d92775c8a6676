/*
 * Shows tips as a stack of swipeable cards, with share and collect buttons that act on the card
 * currently on top. onInit gets the tips service, sets the nav bar, configures the card stack
 * layout, and starts a single fetch. The first successful fetch creates the adapter. The buttons
 * do nothing until that adapter exists, and they read the top card's position from the shared
 * layout manager.
 */
package com.valsanor.ptedu.tab;

import com.valsanor.ptedu.R;
import com.valsanor.ptedu.ui.ViewElement;
import com.valsanor.ptedu.ui.adapter.TipsCardAdapter;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.ApiResponse;
import com.valsanor.ptedu.service.result.callback.ResultCallback;
import com.valsanor.ptedu.service.module.impl.TipsService;
import com.valsanor.ptedu.data.entity.TipItem;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;

public class TipsFragment extends BaseTabFragment {
    @MQBindElement(R.id.cv_main)
    ViewElement cardView;

    @MQBindElement(R.id.iv_share)
    ViewElement shareButton;

    @MQBindElement(R.id.iv_collection)
    ViewElement collectButton;

    /**
     * Used only for collecting a tip. The tips themselves are fetched through the topic service.
     */
    TipsService tipsService;
    TipsCardAdapter cardAdapter;
    /**
     * Kept as a field because the share and collect handlers ask it for the top card's position.
     */
    private CardStackLayoutManager cardLayoutManager;

    /**
     * Only a successful response changes the cards. Any other response leaves the stack as it is,
     * with no message shown.
     */
    private void loadTips() {
        AppServices.getInstance($).getTopicService().fetchTips("67", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    List itemDatas = response.getData(List.class);
                    // The first list creates the adapter and attaches it to the CardStackView. If
                    // the adapter already exists, new items are appended and the view is told to
                    // redraw instead.
                    if (cardAdapter == null) {
                        cardAdapter = new TipsCardAdapter($.getContext(), itemDatas);
                        cardView.toView(CardStackView.class).setAdapter(cardAdapter);
                    } else {
                        cardAdapter.addDatas(itemDatas);
                        cardAdapter.notifyDataSetChanged();
                        $.util().log().debug(TipsFragment.class, "addDatas");
                    }
                }
            }
        });
    }

    private void setupCardStack() {
        // The listener overrides nothing, so swipes trigger no extra action here.
        cardLayoutManager = new CardStackLayoutManager(getContext(), new CardStackListener() {
        });
        // Three cards are visible at once. Each card behind the top one is offset by 6.0 and
        // scaled by 0.95, and a drag past the 0.3 threshold counts as a swipe.
        cardLayoutManager.setVisibleCount(3);
        cardLayoutManager.setTranslationInterval(6.0f);
        cardLayoutManager.setScaleInterval(0.95f);
        cardLayoutManager.setSwipeThreshold(0.3f);
        // A maximum of 0 degrees keeps cards upright while dragging instead of tilting them.
        cardLayoutManager.setMaxDegree(0.0f);
        cardLayoutManager.setStackFrom(StackFrom.Bottom);
        // FREEDOM together with both scroll flags lets a card be swiped in any direction.
        cardLayoutManager.setDirections(Direction.FREEDOM);
        cardLayoutManager.setCanScrollHorizontal(true);
        cardLayoutManager.setCanScrollVertical(true);
        cardView.toView(CardStackView.class).setLayoutManager(cardLayoutManager);
    }

    void showTipsNavBar() {
        getBaseActivity().showNavBar("PPT小技巧", false);
        // Unlike the other tabs, this bar hides its shadow.
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement element) {
        tipsService = AppServices.getInstance($).getTipsService();
        showTipsNavBar();
        setupCardStack();
        loadTips();
        // 分享当前卡片
        shareButton.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Before the first fetch succeeds there is no adapter, so a tap does nothing.
                if (cardAdapter != null) {
                    // The top position tracks swipes, so this is the card the user is looking at.
                    // A null item skips the share.
                    TipItem tip = cardAdapter.getItem(cardLayoutManager.getTopPosition());
                    if (tip != null) {
                        // The share result is ignored.
                        AppServices.getInstance($).getActions().shareTip(tip, new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {

                            }
                        });
                    }
                }
            }
        });

        // 收藏：统计
        collectButton.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (cardAdapter != null) {
                    TipItem tip = cardAdapter.getItem(cardLayoutManager.getTopPosition());
                    if (tip != null) {
                        // 统计：点击攻略收藏
                        AppServices.getInstance($).getAnalytics().logEvent("301", "点击攻略页面收藏");
                        tipsService.collect(tip, new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.isSuccess()) {
                                    // Only on success is the tip marked collected, the button
                                    // switched to the collected icon, and a toast shown. On
                                    // failure nothing changes.
                                    tip.setCollected(true);
                                    collectButton.image(R.mipmap.icon_jiqiao_collection_yes);
                                    $.toast("技巧收藏成功");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    /**
     * Re-applies the tab title and hides the shadow each time the tab is shown again.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        showTipsNavBar();
    }
}
