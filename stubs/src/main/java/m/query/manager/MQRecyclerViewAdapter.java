/* Stand-in for the MQuery framework (m.query): the list adapter base. It holds the items and, above them, an optional
   header element; a subclass gives the item layout and fills it. */
package m.query.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;

public abstract class MQRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int HEADER = 1;

    protected final Context context;
    final List<T> datas = new ArrayList<>();
    MQElement headerElement;

    public MQRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public MQRecyclerViewAdapter(Context context, List<T> datas) {
        this(context);
        addDatas(datas);
    }

    protected abstract int onItemLayout();

    protected abstract void onBindItem(View view, T item);

    public void setHeaderElement(MQElement headerElement) {
        this.headerElement = headerElement;
        notifyDataSetChanged();
    }

    public MQElement getHeaderElement() {
        return headerElement;
    }

    public void addDatas(List<T> list) {
        datas.addAll(list);
    }

    /** The item at this list position, or null at the header or past the end. */
    public T getItem(int position) {
        int index = position - (headerElement == null ? 0 : 1);
        return index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return datas.size() + (headerElement == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return headerElement != null && position == 0 ? HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == HEADER ? headerElement.toView(View.class) : LayoutInflater.from(context).inflate(onItemLayout(), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != HEADER) {
            onBindItem(holder.itemView, getItem(position));
        }
    }
}
