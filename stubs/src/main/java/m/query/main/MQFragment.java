/* Stand-in for the MQuery framework (m.query): the page base. It inflates onLayout(), binds the @MQBindElement fields,
   calls onInit, then onUserVisible each time the page shows (on resume, its tab chosen, its parent shown again). */
package m.query.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import m.query.annotation.MQBindElement;

public abstract class MQFragment extends Fragment {
    public MQManager $;
    boolean shown;

    public abstract int onLayout();

    public abstract void onInit(MQElement root);

    public void onUserVisible() {
    }

    public void onFirstUserVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        $ = ((MQActivity) context).$;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(onLayout(), container, false);
        for (Class<?> type = getClass(); type != MQFragment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                MQBindElement bind = field.getAnnotation(MQBindElement.class);
                if (bind != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, field.getType().getConstructor(View.class).newInstance(root.findViewById(bind.value())));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit($.element(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userVisible(true);
        }
    }

    void userVisible(boolean children) {
        Fragment parent = getParentFragment();
        if (!isResumed() || isHidden() || parent != null && parent.isHidden()) {
            return;
        }
        if (!shown) {
            shown = true;
            onFirstUserVisible();
        }
        onUserVisible();
        if (children) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof MQFragment) {
                    ((MQFragment) child).userVisible(true);
                }
            }
        }
    }
}
