/*
 * Drives the profile tab: the header shows user info, coin and VIP rows, settings, and entry
 * points to other screens. onInit takes the user manager, wires every click handler once in init,
 * fills the header through updateUserInfo, and loads the app config to decide whether coin
 * sections show (initShow). updateUserInfo runs again each time the tab becomes visible. It
 * reloads the config and picks one of three states: a review placeholder (reviewVistor), a
 * logged-out prompt (vistor), or a logged-in profile filled from a refreshed user. Many handlers
 * log a statistics event and then open their screen only if checkLogin returns true.
 */
package com.mimevan.shufa.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.mimevan.shufa.R;
import com.mimevan.shufa.core.ManagerFactory;
import com.mimevan.shufa.core.action.ActionResult;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.core.manager.impl.UserManager;
import com.mimevan.shufa.data.model.AppConfig;
import com.mimevan.shufa.data.model.User;
import com.mimevan.shufa.ui.ElementWrapper;
import com.mimevan.shufa.ui.activity.CoinRechargeActivity;
import com.mimevan.shufa.ui.activity.CollectionActivity;
import com.mimevan.shufa.ui.activity.DeleteAccountActivity;
import com.mimevan.shufa.ui.activity.ExchangeActivity;
import com.mimevan.shufa.ui.activity.LoginActivity;
import com.mimevan.shufa.ui.activity.PlayHistoryActivity;
import com.mimevan.shufa.ui.activity.TaskActivity;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

public class MyFragment extends BaseFragment {

    @MQBindElement(R.id.ll_action_task)
    ElementWrapper taskAction;

    @MQBindElement(R.id.ll_action_change)
    ElementWrapper changeAction;

    @MQBindElement(R.id.ll_action_coin_recharge)
    ElementWrapper coinRechargeAction;

    @MQBindElement(R.id.rl_action_lesson_play_history)
    ElementWrapper lessonPlayHistoryAction;

    @MQBindElement(R.id.rl_action_kefu)
    ElementWrapper kefuAction;

    @MQBindElement(R.id.rl_action_myresource)
    ElementWrapper myResourceAction;

    @MQBindElement(R.id.rl_action_collect)
    ElementWrapper collectAction;

    @MQBindElement(R.id.rl_action_my_gold)
    ElementWrapper myGoldAction;

    @MQBindElement(R.id.ll_action_box)
    ElementWrapper boxAction;

    @MQBindElement(R.id.tv_my_gold_num)
    ElementWrapper goldNumText;

    @MQBindElement(R.id.ll_action_collection)
    ElementWrapper collectionAction;

    @MQBindElement(R.id.tv_my_score)
    ElementWrapper scoreText;

    @MQBindElement(R.id.rl_share_app)
    ElementWrapper shareApp;

    @MQBindElement(R.id.ll_delete_account_box)
    ElementWrapper deleteAccountBox;

    @MQBindElement(R.id.rl_delete_account)
    ElementWrapper deleteAccount;

    @MQBindElement(R.id.rl_store_review)
    ElementWrapper storeReview;

    @MQBindElement(R.id.iv_vip)
    ElementWrapper vipIcon;

    @MQBindElement(R.id.tv_vip)
    ElementWrapper vipText;

    @MQBindElement(R.id.ll_vip)
    ElementWrapper vipBox;

    @MQBindElement(R.id.rl_clear_cache)
    ElementWrapper clearCache;

    @MQBindElement(R.id.tv_app_cache)
    ElementWrapper appCacheText;

    @MQBindElement(R.id.ll_logout_box)
    ElementWrapper logoutBox;

    @MQBindElement(R.id.tv_app_version)
    ElementWrapper appVersionText;

    @MQBindElement(R.id.ll_resource_coin_box)
    ElementWrapper resourceCoinBox;

    @MQBindElement(R.id.rl_user_info)
    ElementWrapper userInfo;

    @MQBindElement(R.id.iv_avatar)
    ElementWrapper avatar;

    @MQBindElement(R.id.tv_user_name)
    ElementWrapper userName;

    @MQBindElement(R.id.tv_user_descript)
    ElementWrapper userDescript;

    @MQBindElement(R.id.rl_log_out)
    ElementWrapper logOut;

    /**
     * Assigned in onInit before init and updateUserInfo run. The click handlers read it when
     * tapped, not when wired.
     */
    UserManager userManager;


    /**
     * Each listener is registered once. Handlers that log an event do so before the login check,
     * so the event is recorded even when the screen is not opened.
     */
    void init() {
        appVersionText.text("V" + $.appVersion());
        logOut.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("22", "点击我的页面退出登录");

                // If the user is already logged out, a toast replaces the confirm dialog and
                // nothing else happens.
                if (!userManager.isLogin()) {
                    $.toast("账号已登出");
                    return;
                }

                // Only the positive button logs out. It then calls updateUserInfo so the header
                // switches to the logged-out state. The negative button does nothing.
                $.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        userManager.logout();

                        updateUserInfo();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });

        deleteAccount.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Opens without a login check.
                DeleteAccountActivity.open($);
            }
        });

        taskAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The task screen opens only when checkLogin returns true. The same gate is used
                // by recharge, gold, exchange, collection and resource entries.
                if (userManager.checkLogin()) {
                    TaskActivity.open(getBaseActivity());
                }
            }
        });

        coinRechargeAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("18", "点击我的页面充值");

                if (userManager.checkLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        // Opens the same recharge screen as the recharge entry, but logs a different event.
        myGoldAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("23", "点击我的页面我的金币");

                if (userManager.checkLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        changeAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("17", "点击我的页面兑换");

                if (userManager.checkLogin()) {
                    ExchangeActivity.open(getBaseActivity());
                }
            }
        });

        collectionAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (userManager.checkLogin()) {
                    CollectionActivity.open(getBaseActivity());
                }
            }
        });

        // Routes to the same exchange screen as the exchange entry, with the same event and login
        // gate.
        myResourceAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("17", "点击我的页面兑换");

                if (userManager.checkLogin()) {
                    ExchangeActivity.open(getBaseActivity());
                }
            }
        });


        // Play history opens without any login check.
        lessonPlayHistoryAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("19", "点击我的页面观看历史");

                PlayHistoryActivity.open(getBaseActivity());
            }
        });

        kefuAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ManagerFactory.get($).statistics().logEvent("21", "点击我的页面在线客服");

                ManagerFactory.get($).customerService().openChat();
            }
        });

        // Unlike collectionAction, this entry opens the collection screen without a login check.
        collectAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                CollectionActivity.open(getBaseActivity());
            }
        });

        clearCache.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Refreshes the size label before the prompt so the user sees the current figure.
                // It is recomputed after clearing.
                appCacheText.text($.util().cache().getTotalCacheSize($.getContext()));

                $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        $.util().cache().clearAllCache($.getContext());

                        appCacheText.text($.util().cache().getTotalCacheSize($.getContext()));
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });

        shareApp.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // The share result is not used.
                ManagerFactory.get($).share().shareApp(new ActionListener() {
                    @Override
                    public void onResult(ActionResult response) {

                    }
                });
            }
        });

        storeReview.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                Uri uri = Uri.parse("market://details?id=" + $.packageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseActivity().startActivityAnimate(intent);
            }
        });
    }

    // Hides the coin related boxes when the config is unavailable or the app is under review
    void initShow(boolean visitor) {
        // Non-visitor only makes boxAction and resourceCoinBox visible. deleteAccountBox is never
        // re-shown here and is left to updateUserInfo.
        boxAction.visible(visitor ? View.GONE : View.VISIBLE);
        if (visitor) {
            deleteAccountBox.visible(View.GONE);
        }
        resourceCoinBox.visible(visitor ? View.GONE : View.VISIBLE);
    }

    /**
     * Only delegates. The first-visible work happens in onInit and onUserVisible.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onInit(MQElement e) {
        // Must come first, since init's handlers and updateUserInfo both use userManager.
        userManager = ManagerFactory.get($).user();

        init();

        updateUserInfo();

        // visitor starts true, so a failed load or a review config both hide the coin boxes. For
        // example, a success with isReview false gives visitor false and shows them.
        ManagerFactory.get($).app().loadConfig(new ActionListener() {
            @Override
            public void onResult(ActionResult response) {
                boolean visitor = true;

                if (response.isSuccess()) {
                    AppConfig config = response.getData(AppConfig.class);

                    if (!config.isReview()) {
                        visitor = false;

                    }
                }


                initShow(visitor);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Runs on every return to the tab, so the header picks up a login, logout or balance
        // change made on another screen.
        updateUserInfo();
    }

    /**
     * Placeholder used when the config says review or fails to load. It shows the logo avatar,
     * zero counts and no logout or VIP rows. An empty click handler is set on the header, so
     * tapping it does not lead to login.
     */
    void reviewVistor() {
        deleteAccountBox.visible(View.GONE);
        logoutBox.visible(View.GONE);
        userDescript.visible(View.VISIBLE);
        vipBox.visible(View.GONE);
        goldNumText.text("0个");
        scoreText.text("剩余0个资源币");
        avatar.image(R.mipmap.logo_cirle);
        userName.text("个人中心");
        userDescript.text($.stringResId(R.string.my_welcome));

        userInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

            }
        });
    }

    /**
     * userName is used as a check that the bound views exist. When it is null the method does
     * nothing, because every step below writes to bound views.
     */
    public void updateUserInfo() {
        if (userName == null) {
            return;
        }

        // The cache label is updated right away, before the config request returns.
        appCacheText.text($.util().cache().getTotalCacheSize($.getContext()));

        // Decision order: config failure or review mode leads to reviewVistor. Otherwise, a
        // logged-out user leads to vistor, and a logged-in user triggers a user refresh before the
        // profile is filled in.
        ManagerFactory.get($).app().loadConfig(new ActionListener() {
            @Override
            public void onResult(ActionResult response) {
                if (response.isSuccess()) {
                    AppConfig config = response.getData(AppConfig.class);

                    if (!config.isReview()) {
                        if (!userManager.isLogin()) {
                            vistor();
                        } else {
                            userManager.refreshUser(new ActionListener() {
                                @Override
                                public void onResult(ActionResult response) {
                                    if (response.isSuccess()) {
                                        deleteAccountBox.visible(View.VISIBLE);
                                        logoutBox.visible(View.VISIBLE);
                                        // The description row is hidden for logged-in users. Its
                                        // text is still reset so it is correct if shown again.
                                        userDescript.visible(View.GONE);

                                        userDescript.text($.stringResId(R.string.user_description));

                                        vipBox.visible(View.VISIBLE);

                                        User user = userManager.getUser();

                                        // Loads the avatar URL with a center crop and circular
                                        // transform into the avatar ImageView.
                                        RequestOptions options = new RequestOptions().centerCrop().transform(new MQCircleTransform());
                                        $.imageRequestManager()
                                                .load(user.getAvatar())
                                                .apply(options)
                                                .into(avatar.toImageView());

                                        userName.text(user.getNickname());
                                        // An empty handler on the header, so tapping it while
                                        // logged in does nothing.
                                        userInfo.click(e -> { });
                                        // Counts are formatted inline. For example, gold 12 shows
                                        // as "12个" and resource coin 5 as "剩余5个资源币".
                                        goldNumText.text(user.getGold() + "个");
                                        scoreText.text("剩余" + user.getResourceCoin() + "个资源币");

                                        // The VIP icon and text depend on the refreshed user's VIP
                                        // flag.
                                        if (user.isVip()) {
                                            vipIcon.image(R.mipmap.icon_yes_vip);
                                            vipText.text($.stringResId(R.string.vip_description));
                                        } else {
                                            vipIcon.image(R.mipmap.icon_no_vip);
                                            vipText.text($.stringResId(R.string.vip_kt_description));
                                        }

                                        // The VIP row leads to the exchange screen with no further
                                        // login check, since this branch already has a refreshed
                                        // logged-in user.
                                        vipBox.click(new MQElement.MQOnClickListener() {
                                            @Override
                                            public void onClick(MQElement e) {
                                                ExchangeActivity.open(getBaseActivity());
                                            }
                                        });
                                    } else {
                                        // A failed refresh splits two ways: isError shows the
                                        // server message in an alert, and any other failure falls
                                        // back to the logged-out layout.
                                        if (response.isError()) { // 错误
                                            $.alert(response.getMessage());
                                        } else { // 游客
                                            vistor();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        reviewVistor();
                    }
                } else {
                    reviewVistor();
                }
            }
        });
    }


    /**
     * Logged-out state. It matches reviewVistor except for the default avatar and login prompt
     * text, and tapping the header opens LoginActivity.
     */
    void vistor() {
        deleteAccountBox.visible(View.GONE);
        logoutBox.visible(View.GONE);
        userDescript.visible(View.VISIBLE);
        vipBox.visible(View.GONE);
        goldNumText.text("0个");
        scoreText.text("剩余0个资源币");
        avatar.image(R.mipmap.avatar_default);
        userName.text("登录/注册账号");
        userDescript.text($.stringResId(R.string.my_binddesp));

        userInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }
}
