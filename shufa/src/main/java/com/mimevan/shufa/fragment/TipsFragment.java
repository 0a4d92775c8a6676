/*
 * Shows tips as a swipeable card stack with share and collect buttons. onInit takes the tips
 * manager, sets the nav bar, configures the card stack layout manager, opens a loading indicator,
 * and requests tips once. The first successful response creates the adapter and later ones append
 * to it. Both buttons act on the card at the layout manager's top position, so they depend on the
 * adapter and layoutManager fields. The nav bar shadow is hidden here and reapplied each time the
 * tab becomes visible.
 */
package com.mimevan.shufa.fragment;

import android.view.View;

import com.mimevan.shufa.R;
import com.mimevan.shufa.core.ManagerFactory;
import com.mimevan.shufa.core.action.ActionResult;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.core.manager.impl.TipsManager;
import com.mimevan.shufa.data.model.Tip;
import com.mimevan.shufa.ui.ElementWrapper;
import com.mimevan.shufa.ui.adapter.TipsCardAdapter;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TipsFragment extends BaseCardFragment {

    @MQBindElement(R.id.cv_main)
    ElementWrapper cardStackView;

    @MQBindElement(R.id.iv_share)
    ElementWrapper shareButton;

    @MQBindElement(R.id.iv_collection)
    ElementWrapper collectButton;

    @MQBindElement(R.id.rl_jiqiao_box)
    ElementWrapper tipsBox;

    /**
     * Stays null until the first successful load. Both click handlers check this before use.
     */
    TipsCardAdapter adapter;

    TipsManager tipsManager;

    /**
     * Created in setupCardStack. Its top position picks which tip share and collect act on.
     */
    private CardStackLayoutManager layoutManager;

    private void loadTips() {
        ManagerFactory.get($).content().getTips("117", new ActionListener() {
            @Override
            public void onResult(ActionResult response) {
                // Closes the loading indicator opened in onInit, whether or not the request
                // succeeded.
                $.closeLoading();

                if (response.isSuccess()) {
                    List list = response.getData(List.class);

                    // The first success builds the adapter and attaches it to the stack. Any later
                    // success appends to the existing list and notifies instead.
                    if (adapter == null) {
                        adapter = new TipsCardAdapter($.getContext(), list);

                        cardStackView.toView(CardStackView.class).setAdapter(adapter);
                    } else {
                        adapter.addDatas(list);
                        adapter.notifyDataSetChanged();

                        $.util().log().debug(TipsFragment.class, "addDatas");
                    }

                    // The tips container is made visible only after a successful load.
                    tipsBox.visible(View.VISIBLE);
                }
            }
        });
    }

    private void setupCardStack() {
        // Every swipe callback is empty. The current card is read from getTopPosition when a
        // button is tapped, not tracked through these events.
        layoutManager = new CardStackLayoutManager(getContext(), new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public void onCardSwiped(Direction direction) {

            }

            @Override
            public void onCardRewound() {

            }

            @Override
            public void onCardCanceled() {

            }

            @Override
            public void onCardAppeared(View view, int position) {

            }

            @Override
            public void onCardDisappeared(View view, int position) {

            }
        });
        // Three cards are drawn. Each one behind is offset by 6.0 and scaled by 0.95. A drag past
        // 0.3 of the threshold distance counts as a swipe, and max degree 0 keeps cards from
        // rotating while dragged.
        layoutManager.setVisibleCount(3);


        layoutManager.setTranslationInterval(6.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(0.0f);
        layoutManager.setStackFrom(StackFrom.Bottom);
        layoutManager.setDirections(Direction.FREEDOM);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);


        // Runs before loadTips, so the layout manager is in place when the adapter is attached.
        cardStackView.toView(CardStackView.class).setLayoutManager(layoutManager);
    }

    void updateNavBar() {
        getBaseActivity().showNavBar($.stringResId(R.string.jiqiao_title), false);
        // Hides the nav bar shadow that HomeFragment shows.
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement e) {
        tipsManager = ManagerFactory.get($).tips();

        updateNavBar();

        setupCardStack();

        // Paired with closeLoading in loadTips' callback.
        getBaseActivity().openLoading();

        loadTips();

        shareButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Taps before the first successful load do nothing.
                if (adapter == null || layoutManager == null) {
                    return;
                }

                // getItem may return null for the top position, for example past the end of the
                // list, so the tip is checked before sharing.
                Tip tip = adapter.getItem(layoutManager.getTopPosition());
                if (tip != null) {
                    ManagerFactory.get($).share().shareTip(tip, new ActionListener() {
                        @Override
                        public void onResult(ActionResult response) {

                        }
                    });
                }
            }
        });

        collectButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (adapter == null || layoutManager == null) {
                    return;
                }

                Tip tip = adapter.getItem(layoutManager.getTopPosition());
                if (tip != null) {
                    // The event is logged before the collect request, so it is recorded whether or
                    // not collecting succeeds.
                    ManagerFactory.get($).statistics().logEvent("301", "点击攻略页面收藏");

                    tipsManager.collect(tip, new ActionListener() {
                        @Override
                        public void onResult(ActionResult response) {
                            if (response.isSuccess()) {
                                // On success the tip is marked collected, and the button switches
                                // to the collected icon with a toast.
                                tip.setCollected(true);

                                collectButton.image(R.mipmap.icon_jiqiao_collection_yes);
                                $.toast("技巧收藏成功");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Reapplies the title and hidden shadow, since other tabs change the shared nav bar.
        updateNavBar();
    }
}
