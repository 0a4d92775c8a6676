/* Stand-in for the MQuery framework (m.query): pages a list. A pull on the list's SwipeRefreshLayout starts again at
   page 1 and calls onRefresh; reaching the end of the list while more may come moves to the next page and calls
   onLoadMore; a page shorter than the page size means no more. */
package m.query.manager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class MQRefreshManager<T extends MQRecyclerViewAdapter> {
    public interface MQRefreshListener {
        void onLoadMore(MQRefreshManager manager);

        void onRefresh(MQRefreshManager manager);
    }

    final T adapter;
    final int pageSize;
    final SwipeRefreshLayout refreshLayout;
    int page = 1;
    boolean loading;
    boolean hasMore;

    public MQRefreshManager(T adapter, RecyclerView list, int pageSize, MQRefreshListener listener) {
        this.adapter = adapter;
        this.pageSize = pageSize;
        list.setAdapter(adapter);
        refreshLayout = list.getParent() instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) list.getParent() : null;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> {
                page = 1;
                listener.onRefresh(this);
            });
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    loading = true;
                    page++;
                    listener.onLoadMore(MQRefreshManager.this);
                }
            }
        });
    }

    public T getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Shows a page that came: a refresh replaces the list, a load appends to it. */
    public void loadData(boolean refresh, List list) {
        if (refresh) {
            adapter.datas.clear();
        }
        adapter.addDatas(list);
        adapter.notifyDataSetChanged();
        hasMore = list.size() >= pageSize;
        end();
    }

    /** Ends the pending refresh or load; a failed load steps the page back. */
    public void error(boolean refresh) {
        if (!refresh) {
            page--;
        }
        end();
    }

    void end() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
