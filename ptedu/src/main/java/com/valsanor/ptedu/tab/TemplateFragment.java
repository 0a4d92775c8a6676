/*
 * Shows templates in a two-column staggered grid with pull-to-refresh and paging. onInit sets the
 * nav bar and creates a refresh manager with a page size of 20, whose two callbacks both call
 * loadTemplates. It then installs the grid layout and starts the first load. Each load asks the
 * topic service for the manager's current page and passes the list, or an error, back with the
 * same reset flag.
 */
package com.valsanor.ptedu.tab;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valsanor.ptedu.R;
import com.valsanor.ptedu.ui.ViewElement;
import com.valsanor.ptedu.ui.adapter.TemplateItem;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.ApiResponse;
import com.valsanor.ptedu.service.result.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class TemplateFragment extends BaseFragment {
    @MQBindElement(R.id.rv_main)
    ViewElement templateList;

    MQRefreshManager<TemplateItem> templateRefresher;

    void showTemplateNavBar() {
        getBaseActivity().showNavBar("PPT模板", false);
        getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onInit(MQElement element) {
        showTemplateNavBar();
        // With a page size of 20, each load-more asks for the next 20 templates. The page number
        // comes from the manager, not from this class.
        templateRefresher = $.createRefreshManager(TemplateItem.class, templateList, 20,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onLoadMore(MQRefreshManager manager) {
                        loadTemplates(false);
                    }

                    @Override
                    public void onRefresh(MQRefreshManager manager) {
                        loadTemplates(true);
                    }
                });
        // Two columns, scrolling vertically. A staggered grid lets items of different heights sit
        // in their columns without gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateList.toMQRecycleView().setLayoutManager(layoutManager);
        loadTemplates(true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    /**
     * Unlike the home list there is no header to reload, so a reset only changes how loadData
     * treats the returned list: true replaces, false appends.
     */
    void loadTemplates(boolean isReset) {
        AppServices.getInstance($).getTopicService()
                .fetchTemplates("66", -1, templateRefresher.getPage(),
                        templateRefresher.getPageSize(),
                        new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.isSuccess()) {
                                    templateRefresher.loadData(isReset, response.getData(List.class));
                                } else {
                                    templateRefresher.error(isReset);
                                }
                            }
                        });
    }

    /**
     * Re-applies the title and shadow each time the tab is shown again.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        showTemplateNavBar();
    }
}
