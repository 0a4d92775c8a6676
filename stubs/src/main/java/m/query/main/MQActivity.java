/* Stand-in for the MQuery framework (m.query): the activity base. It holds `$`, which its pages share, and opens the
   loading indicator that $.closeLoading() closes. */
package m.query.main;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class MQActivity extends FragmentActivity {
    public final MQManager $ = new MQManager(this);

    public void openLoading() {
        $.closeLoading();
        $.loading = ProgressDialog.show(this, null, "加载中…");
    }
}
