/* Stand-in for the MQuery framework (m.query): one view, with the calls that pages make on it. */
package m.query.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MQElement {
    public interface MQOnClickListener {
        void onClick(MQElement e);
    }

    final View view;

    public MQElement(View view) {
        this.view = view;
    }

    public void click(MQOnClickListener listener) {
        view.setOnClickListener(v -> listener.onClick(this));
    }

    public void text(String text) {
        toView(TextView.class).setText(text);
    }

    public void visible(int visibility) {
        view.setVisibility(visibility);
    }

    public void image(int resId) {
        toImageView().setImageResource(resId);
    }

    public <T extends View> T toView(Class<T> type) {
        return type.cast(view);
    }

    public ImageView toImageView() {
        return toView(ImageView.class);
    }

    public RecyclerView toRecycleView() {
        return toView(RecyclerView.class);
    }

    public RecyclerView toMQRecycleView() {
        return toRecycleView();
    }
}
