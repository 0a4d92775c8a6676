/*
 * Shows a paged article list with a HomeContentView header above it. onInit sets up the
 * RecyclerView and creates a refresh manager with a page size of 10. Pull-to-refresh and load-more
 * both route into loadTopics, which requests one page from the content manager using the refresh
 * manager's current page and size. The result, or an error, goes back to the refresh manager. The
 * nav bar title and shadow are applied on init and again each time the tab becomes visible.
 */
package com.mimevan.shufa.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.shufa.R;
import com.mimevan.shufa.core.ManagerFactory;
import com.mimevan.shufa.core.action.ActionResult;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.main.view.HomeContentView;
import com.mimevan.shufa.ui.ElementWrapper;
import com.mimevan.shufa.ui.adapter.TopicAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class HomeFragment extends BaseFragment {

    @MQBindElement(R.id.rv_home_list)
    ElementWrapper topicList;

    /**
     * Owns the TopicAdapter and the paging state. It is created in onInit, so loadTopics must not
     * run before onInit.
     */
    MQRefreshManager<TopicAdapter> refreshManager;

    void updateNavBar() {
        getBaseActivity().showNavBar("首页", false);
        getBaseActivity().getNavBar().showShadow();
    }

   /**
    * When refresh is true, the header view is reloaded before the request, and the same flag is
    * passed on to loadData or error, so the manager can tell a reload from an appended page.
    */
   void loadTopics(boolean refresh) {
       if (refresh) {
           refreshManager.getAdapter().getHeaderElement().toView(HomeContentView.class).reload();
       }

       // Page index and page size come from the refresh manager, so the request always matches the
       // paging state the manager keeps.
       ManagerFactory.get($).content().getArticles("115", refreshManager.getPage(), refreshManager.getPageSize(), new ActionListener() {
           @Override
           public void onResult(ActionResult response) {
               if (response.isSuccess()) {
                   refreshManager.loadData(refresh, response.getData(List.class));


               } else {
                   refreshManager.error(refresh);
               }
           }
       });
   }

    @Override
    public void onInit(MQElement e) {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the linear layout size itself to its content.
        manager.setAutoMeasureEnabled(true);

        topicList.toRecycleView().setLayoutManager(manager);

        // Page size is 10. A pull calls loadTopics(true) and reaching the end calls
        // loadTopics(false).
        refreshManager = $.createRefreshManager(TopicAdapter.class, topicList, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager m) {
                loadTopics(false);
            }

            @Override
            public void onRefresh(MQRefreshManager m) {
                loadTopics(true);
            }
        });


        MQElement headerElement = $.element(new HomeContentView(getActivity()));
        // loadTopics(true) below reads this header back to reload it, so it must be set first.
        refreshManager.getAdapter().setHeaderElement(headerElement);
        refreshManager.getAdapter().setType(0);
        refreshManager.getAdapter().setHideType(true);

        // Loads the first page and reloads the header.
        loadTopics(true);

        updateNavBar();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // TipsFragment hides the activity's shared nav bar shadow, so the title and shadow are set
        // again whenever this tab returns.
        updateNavBar();
    }
}
