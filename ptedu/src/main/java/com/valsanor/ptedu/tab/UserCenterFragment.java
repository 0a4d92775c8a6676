/*
 * Runs the personal center tab. It fills the profile header, gold, score and VIP rows from the
 * status service and the user session, and wires each row to a screen, dialog or analytics event.
 * onInit stores the session, registers the click handlers through init, and draws the header
 * through updateUserInfo. Separately, it asks the status service whether to hide the account-only
 * boxes, using initShow. updateUserInfo runs again each time the tab becomes visible and picks one
 * of three header states: the reviewVistor layout, the signed-out vistor layout, or the loaded
 * profile.
 */
package com.valsanor.ptedu.tab;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.ptedu.R;
import com.valsanor.ptedu.ui.ViewElement;
import com.valsanor.ptedu.ui.launcher.CollectionLauncher;
import com.valsanor.ptedu.ui.launcher.DeleteUserLauncher;
import com.valsanor.ptedu.ui.launcher.ExchangeLauncher;
import com.valsanor.ptedu.ui.launcher.LoginLauncher;
import com.valsanor.ptedu.ui.launcher.PlayHistoryLauncher;
import com.valsanor.ptedu.ui.launcher.RechargeLauncher;
import com.valsanor.ptedu.ui.launcher.TaskLauncher;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.ApiResponse;
import com.valsanor.ptedu.service.result.callback.ResultCallback;
import com.valsanor.ptedu.service.module.impl.UserSession;
import com.valsanor.ptedu.data.entity.UserProfile;
import com.valsanor.ptedu.data.entity.UserStatus;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

/**
 * 个人中心
 */
public class UserCenterFragment extends BaseFragment {

    // 视图
    // 1、个人信息
    @MQBindElement(R.id.iv_avatar)
    ViewElement avatarImage;
    @MQBindElement(R.id.tv_user_name)
    ViewElement userNameText;
    @MQBindElement(R.id.tv_user_descript)
    ViewElement userDescriptText;
    /**
     * Each header state sets this row's click handler: a no-op in reviewVistor, opening login in
     * vistor, and a no-op lambda once the profile loads.
     */
    @MQBindElement(R.id.rl_user_info)
    ViewElement userInfoAction;
    // 2、用户VIP与资源币
    @MQBindElement(R.id.ll_vip)
    ViewElement vipBox;
    @MQBindElement(R.id.iv_vip)
    ViewElement vipIcon;
    @MQBindElement(R.id.tv_vip)
    ViewElement vipText;
    /**
     * Hidden together with the action boxes when initShow gets isVisitor true.
     */
    @MQBindElement(R.id.ll_resource_coin_box)
    ViewElement resourceCoinBox;
    @MQBindElement(R.id.tv_my_score)
    ViewElement myScoreText;

    // 用户正常视图列表
    @MQBindElement(R.id.ll_action_box)
    ViewElement boxAction;

    @MQBindElement(R.id.ll_action_task)
    ViewElement taskAction;

    @MQBindElement(R.id.ll_action_change)
    ViewElement changeAction;

    @MQBindElement(R.id.ll_action_coin_recharge)
    ViewElement coinRechargeAction;

    @MQBindElement(R.id.rl_action_myresource)
    ViewElement myResourceAction;

    @MQBindElement(R.id.rl_action_lesson_play_history)
    ViewElement lessonPlayHistoryAction;

    @MQBindElement(R.id.rl_action_kefu)
    ViewElement kefuAction;

    // 收藏
    @MQBindElement(R.id.rl_action_collect)
    ViewElement collectAction;

    // 我的金币
    @MQBindElement(R.id.tv_my_gold_num)
    ViewElement myGoldNumText;
    @MQBindElement(R.id.rl_action_my_gold)
    ViewElement myGoldAction;

    // 清除缓存
    @MQBindElement(R.id.tv_app_cache)
    ViewElement appCacheText;
    @MQBindElement(R.id.rl_clear_cache)
    ViewElement clearCacheAction;

    // 版本信息
    @MQBindElement(R.id.tv_app_version)
    ViewElement appVersionText;

    // 收藏
    @MQBindElement(R.id.ll_action_collection)
    ViewElement collectionAction;

    // 分享应用
    @MQBindElement(R.id.rl_share_app)
    ViewElement shareAppAction;

    // 应用评价
    @MQBindElement(R.id.rl_store_review)
    ViewElement storeReviewAction;

    // 注销登录
    @MQBindElement(R.id.rl_log_out)
    ViewElement logOutAction;

    // 注销操作视图
    @MQBindElement(R.id.ll_logout_box)
    ViewElement logoutBox;

    // 注销账号操作视图
    @MQBindElement(R.id.ll_delete_user_box)
    ViewElement deleteUserBox;

    // 注销用户账号
    @MQBindElement(R.id.rl_delete_user)
    ViewElement deleteUserAction;

    /**
     * Read inside click handlers and status callbacks for login checks, logout and profile
     * loading. It is assigned first in onInit because updateUserInfo's callbacks depend on it.
     */
    UserSession account;

    @Override
    public void onInit(MQElement element) {
        account = AppServices.getInstance($).getUserSession();
        init();
        updateUserInfo();

        AppServices.getInstance($).getStatusService().fetchStatus(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // isVisitor starts true, so a failed status request hides the account-only boxes.
                // It becomes false only when the request succeeds and isValid() returns false. For
                // example, a successful response with isValid() true calls initShow(true), and all
                // four boxes go GONE.
                boolean isVisitor = true;
                if (response.isSuccess()) {
                    UserStatus status = response.getData(UserStatus.class);
                    if (!status.isValid()) {
                        isVisitor = false;
                    }
                }
                initShow(isVisitor);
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
        updateUserInfo();
    }

    void initShow(boolean isVisitor) {
        // All four boxes follow one rule: GONE when isVisitor is true, VISIBLE otherwise. Its only
        // caller here is the status callback in onInit.
        logoutBox.visible(isVisitor ? View.GONE : View.VISIBLE);
        deleteUserBox.visible(isVisitor ? View.GONE : View.VISIBLE);

        boxAction.visible(isVisitor ? View.GONE : View.VISIBLE);
        resourceCoinBox.visible(isVisitor ? View.GONE : View.VISIBLE);
    }

    void init() {
        // 获取版本信息
        appVersionText.text("V" + $.appVersion());

        // 注销登录
        logOutAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The event is logged on every tap, before the login check, so taps while signed
                // out are counted too.
                AppServices.getInstance($).getAnalytics().logEvent("22", "点击我的页面接错账号绑定");
                // 退出登录
                if (account.isLoggedIn()) {
                    // Only a signed-in account sees the confirm dialog. Confirming logs out and
                    // then redraws the header through updateUserInfo. The cancel listener does
                    // nothing.
                    $.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            account.logout();
                            updateUserInfo();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });

                } else {
                    $.toast("账号已登出");
                }
            }
        });

        // 注销账号
        deleteUserAction.click(this::onDeleteUserClick);

        // 金币任务
        taskAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The task screen opens only when checkLogin returns true. The same gate guards
                // recharge, exchange, collection, my resources and account deletion.
                if (account.checkLogin()) {
                    TaskLauncher.launch(getBaseActivity());
                }
            }
        });

        // 充值
        coinRechargeAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Logged before the login gate, so the count includes taps that never reach the
                // recharge screen.
                AppServices.getInstance($).getAnalytics().logEvent("18", "点击我的页面充值");
                if (account.checkLogin()) {
                    RechargeLauncher.launch(getBaseActivity());
                }
            }
        });

        // 我的金币
        myGoldAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // My gold opens the same recharge screen as the recharge row, under its own event
                // code.
                AppServices.getInstance($).getAnalytics().logEvent("23", "点击我的页面我的金币");
                if (account.checkLogin()) {
                    RechargeLauncher.launch(getBaseActivity());
                }
            }
        });

        // 兑换
        changeAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.getInstance($).getAnalytics().logEvent("17", "点击我的页面兑换");
                if (account.checkLogin()) {
                    ExchangeLauncher.launch(getBaseActivity());
                }
            }
        });

        // 收藏
        collectionAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // This collection entry is login-gated. collectAction below opens the same screen
                // without checking login.
                if (account.checkLogin()) {
                    CollectionLauncher.launch(getBaseActivity());
                }
            }
        });

        // 我的资源列表
        myResourceAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Logs the same event code and text as the exchange row and opens the same
                // exchange screen.
                AppServices.getInstance($).getAnalytics().logEvent("17", "点击我的页面兑换");
                if (account.checkLogin()) {
                    ExchangeLauncher.launch(getBaseActivity());
                }
            }
        });

        // 观看历史
        lessonPlayHistoryAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.getInstance($).getAnalytics().logEvent("19", "点击我的页面观看历史");
                // Play history opens without a login check.
                PlayHistoryLauncher.launch(getBaseActivity());
            }
        });

        // 客服
        kefuAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.getInstance($).getAnalytics().logEvent("21", "点击我的页面在线客服");
                AppServices.getInstance($).getKefu().startChat();
            }
        });

        // 收藏功能
        collectAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                CollectionLauncher.launch(getBaseActivity());
            }
        });

        // 清除缓存
        clearCacheAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The size label is refreshed before the dialog appears. After confirming, the
                // cache is cleared and the size read again, so the label shows what is left.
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

        // 分享应用
        shareAppAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The share result is ignored.
                AppServices.getInstance($).getActions().shareApp(new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {

                    }
                });
            }
        });

        // 应用商店评价
        storeReviewAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Builds a market URI from the app's own package name. FLAG_ACTIVITY_NEW_TASK
                // starts the store view in its own task.
                Uri uri = Uri.parse("market://details?id=" + $.packageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseActivity().startActivityAnimate(intent);
            }
        });
    }

    /**
     * Header used when the status call fails or reports isValid() true. It shows zero gold and
     * zero score, the logo avatar, a fixed title and the welcome text, and tapping the header does
     * nothing.
     */
    void reviewVistor() {
        userDescriptText.visible(View.VISIBLE);
        vipBox.visible(View.GONE);
        myGoldNumText.text("0个");
        myScoreText.text("剩余0个资源币");

        avatarImage.image(R.mipmap.logo_cirle);
        userNameText.text("个人中心");
        userDescriptText.text($.stringResId(R.string.my_welcome));
        userInfoAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
            }
        });
    }

    /**
     * Signed-out header. It has the same zeroed counters as reviewVistor, but with the default
     * avatar and bind text, and tapping the header opens login.
     */
    void vistor() {
        // 填充个人信息
        userDescriptText.visible(View.VISIBLE);
        vipBox.visible(View.GONE);
        myGoldNumText.text("0个");
        myScoreText.text("剩余0个资源币");

        avatarImage.image(R.mipmap.avatar_default);
        userNameText.text("登录/注册账号");
        userDescriptText.text($.stringResId(R.string.my_binddesp));
        userInfoAction.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                LoginLauncher.launch(getBaseActivity());
            }
        });
    }

    /**
     * Target of the delete-account row's method reference. The deletion flow opens only when
     * checkLogin returns true.
     */
    private void onDeleteUserClick(MQElement element) {
        if (account.checkLogin()) {
            DeleteUserLauncher.open($);
        }
    }

    public void updateUserInfo() {
        // Returns without doing anything while the bound view fields are still null.
        if (userNameText != null) {
            // The cache size is re-read on every call, so it is refreshed each time the tab is
            // shown.
            appCacheText.text($.util().cache().getTotalCacheSize($.getContext()));
            // 判断异常状态
            AppServices.getInstance($).getStatusService().fetchStatus(new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    // The || short-circuits, so getData is read only from a successful response. A
                    // failed call, or a successful one with isValid() true, both lead to
                    // reviewVistor. Only success with isValid() false goes on to the login check.
                    if (response.isSuccess() == false || response.getData(UserStatus.class).isValid()) {
                        reviewVistor();
                    } else {
                        // 判断用户是否已经登录
                        if (!account.isLoggedIn()) {
                            vistor();
                        } else {
                            // 加载已登录的用户信息
                            account.loadProfile(new ResultCallback() {
                                @Override
                                public void onResult(ApiResponse response) {
                                    if (response.isSuccess()) {
                                        // Signed-in users get no description line. Its text is
                                        // still set, so it is ready if it is shown again.
                                        userDescriptText.visible(View.GONE);
                                        userDescriptText.text($.stringResId(R.string.user_description));
                                        vipBox.visible(View.VISIBLE);

                                        UserProfile profile = account.getProfile();
                                        // The avatar is loaded with Glide, center-cropped, and
                                        // then cut to a circle by MQCircleTransform.
                                        RequestOptions option = new RequestOptions()
                                                .centerCrop().transform(new MQCircleTransform());
                                        $.imageRequestManager().load(profile.getAvatarUrl())
                                                .apply(option).into(avatarImage.toImageView());

                                        userNameText.text(profile.getNickname());
                                        // Replaces the header tap with a no-op once the profile is
                                        // shown.
                                        userInfoAction.click(element -> { });

                                        // Numbers are placed into fixed Chinese phrases. For
                                        // example, a gold count of 5 becomes "5个", and a score of
                                        // 12 becomes "剩余12个资源币".
                                        myGoldNumText.text(profile.getGoldCount() + "个");
                                        myScoreText.text("剩余" + profile.getScore() + "个资源币");
                                        // The VIP flag picks both the icon and the caption string
                                        // resource.
                                        if (profile.isVip()) {
                                            vipIcon.image(R.mipmap.icon_yes_vip);
                                            vipText.text($.stringResId(R.string.vip_description));
                                        } else {
                                            vipIcon.image(R.mipmap.icon_no_vip);
                                            vipText.text($.stringResId(R.string.vip_kt_description));
                                        }

                                        // The VIP box gets its click handler only in this
                                        // signed-in branch, and it opens the exchange screen.
                                        vipBox.click(new MQOnClickListener() {
                                            @Override
                                            public void onClick(MQElement element) {
                                                ExchangeLauncher.launch(getBaseActivity());
                                            }
                                        });
                                    } else if (response.isFailure()) {
                                        $.alert(response.getMessage());
                                    } else {
                                        vistor();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds nothing beyond the base behaviour. Refreshing on visibility is done in onUserVisible.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }
}
