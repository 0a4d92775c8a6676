/*
 * Robolectric tests that start MainActivity and check each tab in turn: home list paging and
 * pull-to-refresh, tip cards with share and collect, the personal-center header for visitor,
 * logged-in, unknown-token, frozen and under-review users, and the rows that open screens. The
 * tests change backend.data to steer the replies, and wait on conditions with await.
 */
package com.mimevan.shufa.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mimevan.shufa.R;
import com.mimevan.shufa.core.manager.impl.UserManager;
import com.mimevan.shufa.main.MainActivity;
import com.mimevan.shufa.ui.adapter.TopicAdapter;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import apptest.AppTest;
import m.query.manager.MQRefreshManager;

/** Drives the app from its start. */
public class ShufaTest extends AppTest<MainActivity> {

    public ShufaTest() {
        super(MainActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsEachTabWithItsTitle() throws Exception {
        launch("", 0);
        visitTabs(new String[] {"首页", "技巧", "个人中心"}, "100", "楷书入门第1课", "执笔", "登录/注册账号");
    }

    @Test
    public void homeListPagesAtTheEndRefreshesOnPullAndEndsOnError() throws Exception {
        launch("", 0);
        HomeFragment home = page(HomeFragment.class);
        MQRefreshManager<TopicAdapter> manager = home.refreshManager;
        TopicAdapter adapter = manager.getAdapter();
        ViewGroup header = (ViewGroup) adapter.getHeaderElement().toView(View.class);
        RecyclerView list = home.topicList.toRecycleView();
        // 11 rows are the header row plus a first page of 10; the header holds two entries.
        await(() -> adapter.getItemCount() == 11 && header.getChildCount() == 2);
        // Reaching the last row loads page 2, which brings the remaining 2 items, so the 12th
        // lesson sits at position 12 behind the header.
        list.scrollToPosition(10);
        await(() -> adapter.getItemCount() == 13);
        assertEquals("楷书入门第12课", adapter.getItem(12).get("title"));

        JsonObject data = backend.data.getAsJsonObject("shufa");
        // Duplicating the first header entry makes a refreshed header show 3 lines, which proves
        // the pull reloaded the header too.
        data.getAsJsonArray("header").add(data.getAsJsonArray("header").get(0));
        SwipeRefreshLayout refresh = pull(list);
        // The refresh resets the list to its first page, 11 rows again.
        await(() -> adapter.getItemCount() == 11 && header.getChildCount() == 3 && !refresh.isRefreshing());

        // With the "115" list gone the next list requests fail, and the rows already shown stay.
        data.getAsJsonObject("lists").remove("115");
        pull(list);
        await(() -> !refresh.isRefreshing());
        assertEquals(11, adapter.getItemCount());
        // Backend.answer is synchronized on the backend, so holding that lock keeps the page-2
        // request pending while the page reads 2; once it is released the request fails and the
        // page drops back to 1.
        synchronized (backend) {
            list.scrollToPosition(10);
            await(() -> manager.getPage() == 2);
        }
        await(() -> manager.getPage() == 1);
    }

    int collectIcon() {
        // Tells the collected and uncollected icons apart by the resource id the drawable was
        // created from.
        return shadowOf(this.<ImageView>view("iv_collection").getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tipsShowAsCardsAndShareAndCollectTheTopOne() throws Exception {
        launch("", 1);
        // A dialog shows and the card box stays hidden until the tips arrive; then both flip.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown("rl_jiqiao_box"));
        await(() -> shown("rl_jiqiao_box"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Sharing the top card gives its title and content joined by a newline.
        assertEquals("执笔\n指实掌虚，腕平掌竖。", shared(click("iv_share")));
        click("iv_collection");
        Thread.sleep(500);
        // Running the main looper's pending work means any toast from the click would already be
        // posted, so its absence shows that nothing was collected while logged out.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_jiqiao_collection_no, collectIcon());

        login("token-shufa");
        click("iv_collection");
        await(() -> "技巧收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_jiqiao_collection_yes, collectIcon());
        // Collecting also writes a "statistics" log line starting with "301 ".
        assertTrue(ShadowLog.getLogsForTag("statistics").stream().anyMatch(log -> log.msg.startsWith("301 ")));

        RecyclerView cards = view("cv_main");
        int y = cards.getHeight() / 2;
        // Drags at mid-height from the left edge to the right edge in steps of an eighth of the
        // width, so x = 0, w/8 and so on up to w, then lifts at the right edge. That carries the
        // top card past the swipe threshold, so card 1 comes on top.
        for (int x = 0, action = MotionEvent.ACTION_DOWN; x <= cards.getWidth(); x += cards.getWidth() / 8, action = MotionEvent.ACTION_MOVE) {
            cards.dispatchTouchEvent(MotionEvent.obtain(0, x, action, x, y, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(0, cards.getWidth(), MotionEvent.ACTION_UP, cards.getWidth(), y, 0));
        await(() -> ((CardStackLayoutManager) cards.getLayoutManager()).getTopPosition() == 1);
        assertEquals("运笔\n藏锋起笔，回锋收笔。", shared(click("iv_share")));
        click("iv_collection");
        // collects lists both tip ids in the order they were collected, "1" then "2".
        await(() -> backend.data.getAsJsonObject("shufa").getAsJsonObject("users").getAsJsonObject("token-shufa").get("collects").toString().equals("[\"1\",\"2\"]"));
    }

    /**
     * Clicks the row and checks the class of the started intent against the named screen in
     * ui.activity.
     */
    void assertOpens(String screen, String row) {
        assertEquals("com.mimevan.shufa.ui.activity." + screen + "Activity", click(row).getComponent().getClassName());
    }

    @Test
    public void headerShowsVisitorUserUnknownTokenAndError() {
        launch("", 2);
        await(() -> "登录/注册账号".equals(text("tv_user_name")) && shown("ll_action_box") && shown("ll_resource_coin_box"));
        assertOpens("Login", "rl_user_info");

        comeBack("token-shufa", "墨香");
        assertEquals("12个 剩余5个资源币 VIP会员，尊享全部课程", text("tv_my_gold_num") + " " + text("tv_my_score") + " " + text("tv_vip"));
        assertTrue(shown("ll_vip") && shown("ll_logout_box") && !shown("tv_user_descript"));
        assertOpens("Exchange", "ll_vip");

        // The backend has no user for this token and answers 401, so the header falls back to the
        // visitor view with no VIP or logout rows.
        comeBack("unknown", "登录/注册账号");
        assertFalse(shown("ll_vip") || shown("ll_logout_box"));

        // The data gives this user an error, so the backend replies code 1 with its message, which
        // shows in an alert once tab 2 loads again.
        login("token-frozen");
        tab(0);
        tab(2);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("账号已被冻结", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void headerUnderReviewHidesTheAccountAndCoins() {
        // Set before launch so that the first config read already sees review.
        backend.data.getAsJsonObject("shufa").getAsJsonObject("config").addProperty("review", true);
        launch("token-shufa", 2);
        await(() -> "个人中心".equals(text("tv_user_name")));
        assertEquals("欢迎来到个人中心", text("tv_user_descript"));
        assertFalse(shown("ll_action_box") || shown("ll_resource_coin_box") || shown("ll_logout_box"));
    }

    @Test
    public void rowsOpenTheirScreensBehindTheLoginCheckAndClearTheCache() throws Exception {
        launch("", 2);
        clearCache();
        // The first six rows need login, so a visitor gets the login screen; the last four open
        // their screens directly.
        String[] rows = {"ll_action_task", "ll_action_coin_recharge", "rl_action_my_gold", "ll_action_change", "ll_action_collection",
                "rl_action_myresource", "rl_action_lesson_play_history", "rl_action_kefu", "rl_action_collect", "rl_delete_account"};
        // The screen each row opens when logged in.
        String[] user = {"Task", "CoinRecharge", "CoinRecharge", "Exchange", "Collection", "Exchange", "PlayHistory", "Chat", "Collection", "DeleteAccount"};
        for (int i = 0; i < rows.length; i++) {
            assertOpens(i < 6 ? "Login" : user[i], rows[i]);
        }
        // With no token, logging out toasts at once; logged in, it asks for confirmation first.
        click("rl_log_out");
        assertEquals("账号已登出", ShadowToast.getTextOfLatestToast());

        comeBack("token-shufa", "墨香");
        for (int i = 0; i < rows.length; i++) {
            assertOpens(user[i], rows[i]);
        }
        assertEquals("market://details?id=com.mimevan.shufa", click("rl_store_review").getDataString());
        assertEquals("书法 market://details?id=com.mimevan.shufa", shared(click("rl_share_app")));
        assertEquals("V1.0.0", text("tv_app_version"));

        click("rl_log_out");
        confirm();
        await(() -> "登录/注册账号".equals(text("tv_user_name")));
        // After logout the stored token is gone, so token gives "".
        assertEquals("", UserManager.token(activity));
        assertEquals(2, ShadowLog.getLogsForTag("statistics").stream().filter(log -> log.msg.startsWith("22 ")).count());
    }
}
