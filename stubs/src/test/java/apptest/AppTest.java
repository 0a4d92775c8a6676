package apptest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the apps' tests share: the backend stand-in on the apps' port around each test, and an app from its start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest<A extends FragmentActivity> {
    final Class<A> main;
    protected Backend backend;
    HttpServer server;
    protected ActivityController<A> controller;
    protected A activity;

    protected AppTest(Class<A> main) {
        this.main = main;
    }

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Backend.defaults());
        server = backend.start(8090);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    protected void launch(String token, int tab) {
        login(token);
        controller = Robolectric.buildActivity(main).setup();
        activity = controller.get();
        tab(tab);
    }

    protected static void login(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    protected void tab(int index) {
        ((ViewGroup) view("ll_tabs")).getChildAt(index).performClick();
    }

    protected <T extends View> T view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    protected boolean shown(String id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and gives the screen that the tap started, if any. */
    protected Intent click(String id) {
        view(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String shared(Intent chooser) {
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    protected <T> T page(Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Chooses each tab in turn until it shows its content, checks its title and nav bar shadow (1 in shadows), saves its
     * screenshot under target/ and prints its texts.
     */
    protected void visitTabs(String[] titles, String shadows, String... contents) throws Exception {
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < titles.length; i++) {
            tab(i);
            String content = contents[i];
            await(() -> texts(screen).contains(" | " + content + " | "));
            LockSupport.parkNanos(500_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(titles[i], text("tv_nav_title"));
            assertEquals(shadows.charAt(i) == '1', shown("v_nav_shadow"));
            assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(page -> page.isVisible()).count());
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/tab" + i + ".png"));
            System.out.println(titles[i] + ":" + texts(screen));
        }
    }

    static String texts(View view) {
        String texts = view.isShown() && view instanceof TextView && ((TextView) view).length() > 0 ? " | " + ((TextView) view).getText() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** Pulls the list down from its top, as its SwipeRefreshLayout does. */
    protected static SwipeRefreshLayout pull(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        await(() -> !list.canScrollVertically(-1));
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return layout;
    }

    /** Comes back to the personal center from another screen, with this token stored. */
    protected void comeBack(String token, String name) {
        login(token);
        controller.pause().resume();
        await(() -> name.equals(text("tv_user_name")));
    }

    /** Clears the personal center's cache, which shows its size before and after. */
    protected void clearCache() throws Exception {
        Files.write(new File(activity.getCacheDir(), "image").toPath(), new byte[300 * 1024]);
        click("rl_clear_cache");
        assertTrue(text("tv_app_cache").endsWith("KB"));
        confirm();
        await(() -> "0B".equals(text("tv_app_cache")));
    }
}
