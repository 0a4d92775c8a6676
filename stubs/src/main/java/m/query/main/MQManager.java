/* Stand-in for the MQuery framework (m.query): `$`, the helpers that an activity and its pages call. */
package m.query.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import m.query.manager.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import m.query.module.alert.MQAlert;

public class MQManager {
    final FragmentActivity activity;
    Dialog loading;

    MQManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public MQElement element(View view) {
        return new MQElement(view);
    }

    public <T extends MQRecyclerViewAdapter> MQRefreshManager<T> createRefreshManager(Class<T> adapterClass, MQElement list, int pageSize,
                                                                                      MQRefreshManager.MQRefreshListener listener) {
        try {
            return new MQRefreshManager<>(adapterClass.getConstructor(Context.class).newInstance(activity), list.toRecycleView(), pageSize, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void confirm(String message, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> ok.onClick())
                .setNegativeButton("取消", (dialog, which) -> cancel.onClick())
                .show();
    }

    public void alert(String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }

    public void closeLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public String appVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(packageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String packageName() {
        return activity.getPackageName();
    }

    public Context getContext() {
        return activity;
    }

    public String stringResId(int id) {
        return activity.getString(id);
    }

    public RequestManager imageRequestManager() {
        return Glide.with(activity);
    }

    public MQUtil util() {
        return new MQUtil();
    }
}
