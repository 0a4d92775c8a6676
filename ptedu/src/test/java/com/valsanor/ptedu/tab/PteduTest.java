/*
 * Drives MainActivity through AppTest against a backend whose JSON data the tests edit. It checks
 * each tab's loading, paging and pull-to-refresh, tip sharing, and collecting behind login. It
 * also checks the user center for a visitor, known, unknown and frozen tokens, and the
 * under-review config. launch takes a stored token and a tab index, await waits for a condition,
 * and click returns the intent that a click started.
 */
package com.valsanor.ptedu.tab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valsanor.ptedu.R;
import com.valsanor.ptedu.main.MainActivity;
import com.valsanor.ptedu.service.module.impl.UserSession;
import com.valsanor.ptedu.ui.adapter.HomeTopic;
import com.valsanor.ptedu.ui.adapter.TemplateItem;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import apptest.AppTest;

/** Drives the app from its start. */
public class PteduTest extends AppTest<MainActivity> {

    public PteduTest() {
        super(MainActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsEachTabWithItsTitle() throws Exception {
        launch("", 0);
        // Each tab title is paired with a text that must appear once that tab is shown.
        visitTabs(new String[] {"首页", "PPT模板", "PPT小技巧", "个人中心"}, "1100", "PPT入门第1课", "模板1", "对齐", "登录/注册账号");
    }

    @Test
    public void homeListPagesAtTheEndAndRefreshesOnPull() throws Exception {
        launch("", 0);
        HomeFragment home = page(HomeFragment.class);
        HomeTopic adapter = home.topicRefresher.getAdapter();
        ViewGroup header = (ViewGroup) adapter.getHeaderElement().toView(View.class);
        RecyclerView list = home.homeList.toRecycleView();
        // The first page and both header lines must be in before paging is tried.
        await(() -> adapter.getItemCount() == 11 && header.getChildCount() == 2);
        // Scrolling to the last row loads the next page, which adds two items.
        list.scrollToPosition(10);
        await(() -> adapter.getItemCount() == 13);
        assertEquals("PPT入门第12课", adapter.getItem(12).get("title"));

        JsonObject data = backend.data.getAsJsonObject("ptedu");
        // Duplicating the first header entry must make the next pull show three header lines,
        // which shows that the header reloads too.
        data.getAsJsonArray("header").add(data.getAsJsonArray("header").get(0));
        SwipeRefreshLayout refresh = pull(list);
        // After the pull the list is back to its first page of 11.
        await(() -> adapter.getItemCount() == 11 && header.getChildCount() == 3 && !refresh.isRefreshing());
        // Removes that list from the backend data; whatever the refresh then gets, the 11 items
        // already shown must stay.
        data.getAsJsonObject("lists").remove("63");
        pull(list);
        await(() -> !refresh.isRefreshing());
        assertEquals(11, adapter.getItemCount());
    }

    @Test
    public void templatesShowTwoToARowTwentyAPage() {
        launch("", 1);
        TemplateFragment templates = page(TemplateFragment.class);
        TemplateItem adapter = templates.templateRefresher.getAdapter();
        RecyclerView grid = templates.templateList.toRecycleView();
        // Two laid-out cells are needed before their positions can be compared.
        await(() -> adapter.getItemCount() == 20 && grid.getChildCount() > 1);
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The same top and a left edge past half the width mean the first two cells share a row.
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getWidth() / 2);
        // Scrolling to the last of the first 20 loads the next page, which adds 2.
        grid.scrollToPosition(19);
        await(() -> adapter.getItemCount() == 22);
    }

    @Test
    public void tipsShowAsCardsAndShareAndCollectTheTopOne() throws Exception {
        launch("", 2);
        TipsFragment tips = page(TipsFragment.class);
        await(() -> tips.cardAdapter != null);
        // shared reads the chooser's text: the top tip's title, a newline, then its content.
        assertEquals("对齐\n按住Shift拖动，保持水平或垂直。", shared(click("iv_share")));
        click("iv_collection");
        // Without a token the collect click must show no toast; the sleep and idle let any posted
        // reply arrive before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // With a stored token the same click reaches the backend and marks the icon collected.
        login("token-ptedu");
        click("iv_collection");
        await(() -> "技巧收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_jiqiao_collection_yes, shadowOf(this.<ImageView>view("iv_collection").getDrawable()).getCreatedFromResId());
        // Collecting must log an analytics event whose id is 301.
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(log -> log.msg.startsWith("301 ")));
    }

    void assertOpens(String title, String row) {
        // Clicks the row and checks the title extra of the PageActivity intent it started.
        assertEquals(title, click(row).getStringExtra("title"));
    }

    @Test
    public void headerShowsVisitorUserUnknownTokenAndError() {
        launch("", 3);
        // A visitor sees the login prompt as the name, with the action and logout boxes still
        // shown.
        await(() -> "登录/注册账号".equals(text("tv_user_name")) && shown("ll_action_box") && shown("ll_logout_box"));
        assertOpens("登录/注册", "rl_user_info");

        comeBack("token-ptedu", "小演");
        // With token-ptedu the header must show coins, score and the VIP prompt.
        assertEquals("8个 剩余3个资源币 开通VIP，解锁全部模板", text("tv_my_gold_num") + " " + text("tv_my_score") + " " + text("tv_vip"));
        assertTrue(shown("ll_vip") && !shown("tv_user_descript"));
        assertOpens("兑换", "ll_vip");

        // An unknown token shows the visitor name again and hides the VIP row.
        comeBack("unknown", "登录/注册账号");
        assertFalse(shown("ll_vip"));

        login("token-frozen");
        // Leaving and reopening the tab reloads the header; a frozen token must raise an alert
        // with the backend's message.
        tab(0);
        tab(3);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("账号已被冻结", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void headerUnderReviewHidesTheAccountAndCoins() {
        // Setting valid in the config data puts the app under review before launch.
        backend.data.getAsJsonObject("ptedu").getAsJsonObject("config").addProperty("valid", true);
        launch("token-ptedu", 3);
        await(() -> "个人中心".equals(text("tv_user_name")));
        assertEquals("欢迎来到个人中心", text("tv_user_descript"));
        assertFalse(shown("ll_action_box") || shown("ll_resource_coin_box") || shown("ll_logout_box") || shown("ll_delete_user_box"));
    }

    @Test
    public void rowsOpenTheirScreensBehindTheLoginCheckAndClearTheCache() throws Exception {
        launch("", 3);
        clearCache();
        String[] rows = {"ll_action_task", "ll_action_coin_recharge", "rl_action_my_gold", "ll_action_change", "ll_action_collection",
                "rl_action_myresource", "rl_delete_user", "rl_action_lesson_play_history", "rl_action_kefu", "rl_action_collect"};
        String[] user = {"金币任务", "充值", "充值", "兑换", "我的收藏", "兑换", "注销账号", "观看历史", "在线客服", "我的收藏"};
        for (int i = 0; i < rows.length; i++) {
            // With no token the first seven rows open the login screen; the last three open their
            // own screens.
            assertOpens(i < 7 ? "登录/注册" : user[i], rows[i]);
        }
        click("rl_log_out");
        assertEquals("账号已登出", ShadowToast.getTextOfLatestToast());

        comeBack("token-ptedu", "小演");
        for (int i = 0; i < rows.length; i++) {
            assertOpens(user[i], rows[i]);
        }
        // Store review opens the market link for this package.
        assertEquals("market://details?id=com.valsanor.ptedu", click("rl_store_review").getDataString());
        assertEquals("PPT教程 market://details?id=com.valsanor.ptedu", shared(click("rl_share_app")));
        assertEquals("V1.0.0", text("tv_app_version"));

        // Logging out with a token asks for confirmation, then the token must be empty and the
        // visitor name must return.
        click("rl_log_out");
        confirm();
        await(() -> "登录/注册账号".equals(text("tv_user_name")));
        assertEquals("", UserSession.token(activity));
        // Event 22 must appear exactly twice in the analytics log by the end.
        assertEquals(2, ShadowLog.getLogsForTag("analytics").stream().filter(log -> log.msg.startsWith("22 ")).count());
    }
}
