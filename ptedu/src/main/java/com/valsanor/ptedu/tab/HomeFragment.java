/*
 * Shows a paged, pull-to-refresh list of topics beneath a HomeContentView header, and keeps the
 * navigation bar titled for this tab. onInit sets up the list layout and creates a refresh
 * manager. The manager's refresh and load-more callbacks both go through loadTopics. onInit then
 * attaches the header and starts the first load. loadTopics asks the topic service for the
 * manager's current page and hands the result back to that same manager.
 */
package com.valsanor.ptedu.tab;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.ptedu.R;
import com.valsanor.ptedu.ui.ViewElement;
import com.valsanor.ptedu.ui.adapter.HomeTopic;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.ApiResponse;
import com.valsanor.ptedu.service.result.callback.ResultCallback;
import com.valsanor.ptedu.main.view.HomeContentView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class HomeFragment extends BaseFragment {

    @MQBindElement(R.id.rv_home_list)
    ViewElement homeList;

    MQRefreshManager<HomeTopic> topicRefresher;

    /**
     * Runs at init and again in onUserVisible, so coming back to this tab restores its title and
     * shadow.
     */
    void initNavBar() {
        getBaseActivity().showNavBar("首页", false);
        getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onInit(MQElement element) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the RecyclerView take its size from its children instead of needing a
        // fixed size.
        layoutManager.setAutoMeasureEnabled(true);
        homeList.toRecycleView().setLayoutManager(layoutManager);

        // Page size is 10. The manager keeps the page counter that loadTopics reads through
        // getPage() and getPageSize().
        topicRefresher = $.createRefreshManager(HomeTopic.class, homeList, 10,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onLoadMore(MQRefreshManager manager) {
                        loadTopics(false);
                    }

                    @Override
                    public void onRefresh(MQRefreshManager manager) {
                        loadTopics(true);
                    }
                });

        MQElement header = $.element(new HomeContentView(getActivity()));
        // The header must be attached before the first loadTopics(true), because a reset load
        // reads it back from the adapter and calls reload on it.
        topicRefresher.getAdapter().setHeaderElement(header);
        topicRefresher.getAdapter().setType(0);
        topicRefresher.getAdapter().setHideType(true);
        loadTopics(true);
        initNavBar();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    /**
     * isReset is true for the first load and for pull-to-refresh, and false for load-more. A reset
     * also reloads the header content. The same flag goes to loadData or error, so the manager
     * knows whether to replace the list or append to it.
     */
    void loadTopics(boolean isReset) {
        if (isReset) {
            topicRefresher.getAdapter().getHeaderElement().toView(HomeContentView.class).reload();
        }

        AppServices.getInstance($).getTopicService()
                .fetchTopics("63",
                        topicRefresher.getPage(),
                        topicRefresher.getPageSize(),
                        new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.isSuccess()) {
                                    topicRefresher.loadData(isReset, response.getData(List.class));
                                } else {
                                    topicRefresher.error(isReset);
                                }
                            }
                        });
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNavBar();
    }
}
