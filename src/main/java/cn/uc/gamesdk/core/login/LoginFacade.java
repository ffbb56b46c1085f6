/*
 * Runs the SDK login flow. login2 refuses to start while a login or prompt is already active,
 * clears any earlier successful session, and loginSwitch picks type 6, 3 or 1 from stored
 * preferences and account stores. Types 6 and 3 either open a login view or start an automatic
 * login on a new thread; processAutoLoginResult handles the result. It may block on loginLock
 * until the countdown from startLoginingPromptTimer ends or cancelAutoLoginElapse runs, then sends
 * login callbacks or falls back to manual login. State is shared through static fields and
 * GlobalVars flags, and the callbacks handed to SessionManager lead back into this class.
 */
package cn.uc.gamesdk.core.login;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.base.LoginConfig;
import cn.uc.gamesdk.core.base.SwitchConfig;
import cn.uc.gamesdk.core.common.LogConstants;
import cn.uc.gamesdk.core.common.LoginCallbacks;
import cn.uc.gamesdk.core.common.Toaster;
import cn.uc.gamesdk.core.config.AccountCache;
import cn.uc.gamesdk.core.config.GameDataCache;
import cn.uc.gamesdk.core.config.LoginPrompt;
import cn.uc.gamesdk.core.config.SessionManager;
import cn.uc.gamesdk.core.cache.PaymentConfigCache;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.pref.LoginPrefs;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.ui.LoadingView;
import cn.uc.gamesdk.core.ui.ViewRouter;
import cn.uc.gamesdk.core.ui.setting.AutoLoginSetting;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.LoginVo;
import cn.uc.gamesdk.global.UniversalCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *         登录门面类
 */
public class LoginFacade {

    private static final String TAG = "LoginFacade";

    /**
     * True when no auto-login countdown is pending. startLoginingPromptTimer sets it false when it
     * starts a countdown, and the timer task or cancelAutoLoginElapse sets it back to true.
     * processAutoLoginResult waits on loginLock only while it is false.
     */
    private static boolean autoLoginReady = true;
    /**
     * Null means no countdown is scheduled. The timer and its task are created inside a runnable
     * posted to the global handler, and cancelAutoLoginElapse clears both.
     */
    private static Timer elapseTimer = null;
    private static TimerTask elapseTask = null;

    /**
     * Installed as SessionManager.loginFailedCallback before a ticket auto-login. It ignores code
     * and data and reopens ticket manual login through switchToManualLogin(3).
     */
    private static UniversalCallback<Object> ticketFallbackCallback = new UniversalCallback<Object>() {

        @Override
        public void callback(Integer code, Object data) {
            // ticket登录失败处理
            switchToManualLogin(3);
        }
    };

    /**
     * Installed as SessionManager.loginFailedCallback before a uc auto-login. It ignores its
     * arguments and reopens manual login through switchToManualLogin(6).
     */
    private static UniversalCallback<Object> ucFallbackCallback = new UniversalCallback<Object>() {

        @Override
        public void callback(Integer code, Object data) {
            // uc登录失败处理
            switchToManualLogin(6);
        }

    };

    /**
     * Read by processAutoLoginResult once the background request has returned, and reset to false
     * at its end. Each auto-login thread also clears it before sending the request, so only an
     * abort set while the request is running takes effect.
     */
    private static boolean loginAborted = false;
    /**
     * Monitor shared by the background login thread, which waits on it, and autoLoginCallback,
     * which notifies it when the countdown ends or is cancelled.
     */
    private static Object loginLock = new Object();
    /**
     * 自动登录回调
     */
    private static UniversalCallback<Boolean> autoLoginCallback = null;

    /**
     * Handed to SessionManager together with the fallback callbacks. Its arguments are ignored and
     * the game-not-open view is opened on the main handler.
     */
    private static UniversalCallback<Object> gameNotOpenCallback = new UniversalCallback<Object>() {

        @Override
        public void callback(Integer code, Object data) {
            // 游戏未开服时，直接显示UI
            showGameNotOpen();
        }
    };

    /**
     * Handed to SessionManager with the other callbacks. It ignores its arguments and opens the
     * alpha-code view on the main handler.
     */
    private static UniversalCallback<Object> alphaCodeCallback = new UniversalCallback<Object>() {

        @Override
        public void callback(Integer code, Object data) {
            // 需要验证内测激活码回调
            showAlphaCode();
        }
    };

    /**
     * 登录入口
     */
    public static void login2() {

        // The earlier successful session, sid and caches are dropped only when the in-progress
        // guards below will let this call through.
        if (GlobalVars.loginSucceeded && !GlobalVars.isInLogining && !GlobalVars.isPrompting) {
            GlobalVars.currentSid = "";
            GlobalVars.loginSucceeded = false;
            SessionManager.clear();
            AccountCache.clear();
            GameDataCache.reset();
        }

        // A second call during a running flow is dropped with only a debug log; no login callback
        // is sent for it.
        if (GlobalVars.isInLogining) {
            SdkLogger.debug(TAG, "login", "aborted: already in logining");
            return;
        }
        if (GlobalVars.isPrompting) {
            SdkLogger.debug(TAG, "login", "aborted: already in prompting");
            return;
        }
        // 记录正在登录状态
        GlobalVars.isInLogining = true;
        loginSwitch();
    }

    /**
     * 设置是否取消登录
     * @param loginAborted：true 取消登录
     */
    public static synchronized void setLoginAborted(boolean loginAborted) {
        // Setting the flag before an auto-login thread starts has no effect, because that thread
        // clears it first.
        LoginFacade.loginAborted = loginAborted;
    }

    /**
     * 在自动登录成功后调用，处理 未开服或内测
     * @return {@code true } 成功处理；{@code false} 不作处理
     */
    private static boolean handleNotOpenOrAlpha(SdkResult autoLoginResponse) {
        SdkLogger.debug(TAG, "processPageJump", "在自动登录中，处理未开服，内测页面跳转");
        if (null == autoLoginResponse) {
            SdkLogger.error(TAG, "processPageJump",
                    "INNER", "autoLoginResponse == null", null,
                    3, LogConstants.DEFAULT_MODULE);
            return false;
        }

        // The response data is cast straight to JSONObject, so any other non-null type throws
        // ClassCastException here.
        JSONObject detail = (JSONObject) autoLoginResponse.getData();
        if (null == detail) {
            return false;
        }
        // isAlpha is read first but used only when the game is open, so the not-open view takes
        // priority over the alpha-code view.
        int isAlpha = detail.optInt("isAlpha", 0);
        if (!SessionManager.getOpenStatus(autoLoginResponse).open) {
            // 游戏未开服
            LoginPrompt.hide();
            // The flag is set here on the calling thread and set again by the runnable that
            // showGameNotOpen posts.
            GlobalVars.isAlphaOrNotOpen = true;
            showGameNotOpen();
            // Returning true makes processAutoLoginResult skip the welcome prompt and the 0 and
            // -600 callbacks.
            return true;
        }
        if (1 == isAlpha) {
            //需要验证内测激活码
            LoginPrompt.hide();
            GlobalVars.isAlphaOrNotOpen = true;
            showAlphaCode();
            return true;
        }
        return false;
    }

    /**
     * 取消自动登录倒计时并且使登录可用
     */
    public static synchronized void cancelAutoLoginElapse() {
        // 取消自动登录倒计时
        SdkLogger.debug(TAG, "cancelAutoLoginElapse", " 取消自动登录倒计时 ");

        // The task is cancelled whenever it exists, but both references are nulled only when the
        // timer is non-null.
        if (null != elapseTask) {
            elapseTask.cancel();
        }
        if (null != elapseTimer) {
            elapseTimer.cancel();
            elapseTask = null;
            elapseTimer = null;
        }
        // If processAutoLoginResult has not yet installed autoLoginCallback, firing does nothing.
        // The later check of autoLoginReady then finds it true, so no wait starts.
        autoLoginReady = true;
        fireAutoLoginCallback();
    }

    /**
     * 日志上报自动登录结果
     */
    private static void reportAutoLoginResult(SdkResult autoLoginResponse) {
        // Only code 1 counts as success; every other code, including 12 and 13, is counted as a
        // failure.
        switch (autoLoginResponse.getCode()) {
            case 1:
                // SUCCESS
                SdkLogger.count("autoLogin_succ", "", "");
                break;
            default:
                SdkLogger.count("autoLOGIN_fail", "", "");
                break;
        }
        // The "cost" event pairs with the "enter" event logged in ucAutoLogin; the ticket path
        // logs no "enter".
        SdkLogger.event("autoLogin_duration", "cost", "");
    }

    /**
     * 触发自动登录回调，唤醒等待中的自动登录后续处理线程
     */
    public static void fireAutoLoginCallback() {
        // The installed callback ignores -2 and true and only notifies loginLock. Nulling it makes
        // the wake-up one-shot, so the second call from the timer task through
        // cancelAutoLoginElapse is a no-op.
        if (null != autoLoginCallback) {
            autoLoginCallback.callback(-2, true);
            autoLoginCallback = null;
        }
    }

    /**
     * 根据不同的用户界面模式，选择不同的方式，进入登录界面
     */
    private static void enterLoginView(int loginViewType) {
        // Widget mode nests a Bundle inside an Intent inside another Bundle and passes it to the
        // SDK callback listener with code 0. Only widget mode passes loginViewType;
        // ViewRouter.open("login") receives no type.
        if (LoginConfig.isUsingLoginWidget()) {
            SdkLogger.debug(TAG, "enterWidget", "登录进入“简版”登录界面");
            // 回调Activity层，由Activity统一调用 “简版” 登录界面
            Bundle wrapper = new Bundle();
            wrapper.putString("from", "core");
            wrapper.putInt("activity_work_type", 5);
            wrapper.putInt("login_view_type", loginViewType);
            Intent intent = new Intent();
            intent.putExtra("data", wrapper);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle data = new Bundle();
            data.putParcelable("intent", intent);
            CoreDispatcher.getInstance().getSdkCallbackListener().callback(0, data);
        } else {
            SdkLogger.debug(TAG, "enterWidget", "登录进入“标准版”登录界面");
            ViewRouter.open("login");
        }
    }

    /**
     * 自动登录后的处理
     */
    private static void processAutoLoginResult(final int loginViewType, final SdkResult autoLoginResponse) {
        SdkLogger.debug(TAG, "processAutoLoginResult", "process autoLogin result");
        // A fresh callback replaces any earlier one on each result, so fireAutoLoginCallback wakes
        // only the thread handling the current result.
        autoLoginCallback = new UniversalCallback<Boolean>() {

            @Override
            public void callback(Integer code, Boolean result) {
                releaseLoginLock(code, result);
            }

            public void releaseLoginLock(Integer code, Boolean result) {
                synchronized (loginLock) {
                    // notify wakes one waiter; only the background login thread waits on this
                    // lock.
                    loginLock.notify();
                }
            }
        };

        if (null != autoLoginResponse) {
            if (GlobalVars.loginSucceeded) {
                synchronized (loginLock) {
                    // The wait has no timeout. It ends on notify, and an interrupt is logged and
                    // the flow goes on as if the countdown had ended.
                    if (!autoLoginReady) {
                        // 登录倒计时的时间未到，线程阻塞，等待响应
                        try {
                            loginLock.wait();
                        } catch (InterruptedException e) {
                            SdkLogger.error(TAG, "autoLoginFurtherTreatment", "INNER",
                                    "线程等待操作失败", e, 3, LogConstants.DEFAULT_MODULE);
                        }
                    }
                    // If aborted, a successful background login is discarded: sid, ucid and
                    // success flag are reset, session and account cache are cleared, no login
                    // callback is sent, and the flow ends with its loading view and prompt gone.
                    if (!loginAborted) {
                        // 登录正常逻辑
                        LoadingView.hide();
                        // The loading view is hidden at once, while its release is posted to the
                        // global handler.
                        GlobalVars.globalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingView.release();
                            }
                        });

                        // When the game is open and needs no alpha code, the caller receives 0
                        // with the server message and then -600. LoginCallbacks.finish runs in
                        // both cases.
                        if (!handleNotOpenOrAlpha(autoLoginResponse)) {
                            // 切换登录提示框状态，并回调登录退出
                            changeToWelcomePrompt();

                            LoginCallbacks.send(0, autoLoginResponse.getMessage());
                            LoginCallbacks.send(-600, "登录退出");
                        }
                        LoginCallbacks.finish();
                    } else {
                        // 用户取消登录，后台登录成功的处理：重置登录信息
                        GlobalVars.currentSid = "";
                        GlobalVars.ucid = 0;
                        GlobalVars.loginSucceeded = false;
                        // 清除所有登录信息
                        SessionManager.clear();
                        AccountCache.clear();
                        LoadingView.release();
                        LoginPrompt.hide();
                        LoginCallbacks.finish();
                    }
                    // The result is reported while loginLock is still held, for both the normal
                    // and the aborted success.
                    reportAutoLoginResult(autoLoginResponse);
                }
            } else {
                // 登录失败处理
                if (!loginAborted) {
                    LoadingView.hide();
                    GlobalVars.globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingView.release();
                        }
                    });
                    // Type 3 treats every failure code the same way: a toast (fixed text for 13
                    // and 12, the server message otherwise), the manual-login flag, and ticket
                    // manual login.
                    if (loginViewType == 3) {
                        if (autoLoginResponse.getCode() == 13) {
                            Toaster.show("您登录过于频繁，请重新登录！");
                            LoginPrefs.setManualLoginRequired(true);
                            switchToManualLogin(loginViewType);
                        } else if (autoLoginResponse.getCode() == 12) {
                            Toaster.show("验证码错误，请重新登录！");
                            LoginPrefs.setManualLoginRequired(true);
                            switchToManualLogin(loginViewType);
                        } else {
                            Toaster.show(autoLoginResponse.getMessage());
                            LoginPrefs.setManualLoginRequired(true);
                            switchToManualLogin(loginViewType);
                        }
                    } else {
                        //登录失败处理
                        if (autoLoginResponse.getCode() == 13) {
                            Toaster.show("您登录过于频繁，请重新登录！");
                            LoginPrefs.setManualLoginRequired(true);
                            switchToManualLogin(loginViewType);
                        } else if (autoLoginResponse.getCode() == 12) {
                            Toaster.show("验证码错误，请重新登录！");
                            LoginPrefs.setManualLoginRequired(true);
                            switchToManualLogin(loginViewType);
                        }
                    }
                }
                reportAutoLoginResult(autoLoginResponse);
            }
        } else {
            // 未知异常
            SdkLogger.error(TAG, "autoLoginFurtherTreatment", "unknown"
                    , "未知异常", null,
                    3, LogConstants.DEFAULT_MODULE);
        }
        // This also runs on the null-response path, so every result leaves loginAborted false.
        loginAborted = false;
    }

    /**
     * ticket手动登录
     *
     * @param loginViewType
     */
    private static void ticketManualLogin(final int loginViewType) {
        SdkLogger.debug(TAG, "ticketManualLogin", "ticketManualLogin手动登录");
        SdkLogger.event("lw.mobi.init.pv", "S", "");

        // Both manual paths need the ucid URL. When it is empty, -10 is sent, no view opens and
        // the login flow ends.
        String gateUrl = HostConfig.get("ucid");
        // When the url is empty, no view opens and LoginCallbacks.finish ends the flow.
        if (StringUtils.isEmpty(gateUrl)) {
            SdkLogger.warn(TAG, "ticketManualLogin",
                    "登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
            LoginCallbacks.send(
                    -10,
                    "初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
            LoginCallbacks.finish();
        } else {
            // 进入登录界面
            enterLoginView(loginViewType);
        }

    }

    /**
     * 切换到手动登录
     *
     * @param loginViewType
     */
    private static void switchToManualLogin(int loginViewType) {
        SdkLogger.debug(TAG, "switchToManualLogin", "转换为手动登录，显示登录界面");

        // Only 6 and 3 are handled; any other value, such as 1, does nothing.
        switch (loginViewType) {
            case 6:
                ucManualLogin();
                break;
            case 3:
                ticketManualLogin(loginViewType);
                break;
        }
    }

    /**
     * 判断类型，调用登录
     */
    private static void loginSwitch() {
        SdkLogger.debug(TAG, "loginSwitch", "根据登录类型调用登录");

        // A preset defaultUcid skips type selection and auto-login. ucManualLogin copies a cached
        // ucid into defaultUcid, so after one uc manual login, later calls take this branch while
        // that value stays set.
        if (StringUtils.isNotEmpty(GlobalVars.defaultUcid)) {
            ucManualLogin();
        } else {
            int lastType = chooseLoginType();
            // chooseLoginType returns only 6, 3 or 1, so this switch covers every result.
            switch (lastType) {
                case 6:
                    SdkLogger.event("lw.uc.init.login", "S", "");
                    loginWithUcAccount();
                    break;
                case 3:
                    SdkLogger.event("lw.mobi.init.login", "S", "");
                    loginWithTicket();
                    break;
                case 1:
                    SdkLogger.event("lw.mobi.init.login", "S", "");
                    showMobileLoginView();
                    break;
            }
        }
    }

    /**
     * 判断本次登录所使用的类型
     *
     * @return 登录类型
     */
    private static int chooseLoginType() {
        // Example: on a first login with a ticket-store time of 100 and a uc-store time of 200,
        // the result is 6. With the times reversed and sms codes enabled, the result is 3 if the
        // ticket store holds any account and 1 otherwise. Type 1 is reachable only on a first
        // login.
        boolean firstLogin = isFirstLogin();
        boolean disableSmsCode = SwitchConfig.isEnabled("disableSmsCode");
        int result = 6;

        if (firstLogin) {
            // 首次登录，access数据为空
            if (isLastUCLoginInDb()) {
                // 上一次为 UC账号登录
                result = 6;
            } else if (!disableSmsCode) {
                if (PaymentConfigCache.ticketStore()
                        .getAccounts().size() > 0) {
                    // 首次登录，即判断通行证是否登录。
                    // 若有登录过的账号，则使用此账号登录
                    result = 3;
                } else {
                    // 若无登录过的通行证账号，则显示登录界面
                    result = 1;
                }
            } else {
                // 短信通行证被屏蔽
                result = 6;
            }
        } else {
            // 非首次登录，需要判断缓存时的账号类型
            if (isLastTicketLoginInPref()) {
                // 上次为 通行证账号登录
                result = 3;
            } else {
                // 上次非有效的 通行证账号登录
                result = 6;
            }
        }

        SdkLogger.debug(TAG, "getLastType", "判断本次登录所使用的类型 = " + result);
        return result;
    }

    private static void loginWithUcAccount() {
        SdkLogger.debug(TAG, "login", "调用UC账号登录");
        // Auto-login runs only when manual login is not forced and auto-login is enabled;
        // otherwise the manual view opens.
        if (!LoginPrefs.isManualLoginRequired() && LoginPrefs.isAutoLoginEnabled()) {
            ucAutoLogin();
        } else {
            ucManualLogin();
        }
    }

    private static void showMobileLoginView() {
        SdkLogger.event("lw.mobi.init.pv", "S", "");
        // Unlike the two manual paths, this opens the view without checking the ucid url.
        enterLoginView(1);
    }

    private static void loginWithTicket() {
        SdkLogger.debug(TAG, "tickeLogin", "调用ticket登录");
        // Same gate as loginWithUcAccount, leading to the ticket auto-login or ticket manual-login
        // path.
        if (!LoginPrefs.isManualLoginRequired() && LoginPrefs.isAutoLoginEnabled()) {
            ticketAutoLogin();
        } else {
            ticketManualLogin(3);
        }
    }

    /**
     * 判断数据库中上一次是否为UC账号登录，条件为上次通行证登录时间小于UC登录时间
     *
     * @return {@code true } 最近一次为UC账号登录；{@code false} 否
     */
    private static boolean isLastUCLoginInDb() {
        // The comparison is strict, so equal times, including two stores that both report 0, give
        // false and fall through to the sms-code branch.
        boolean checkResult = (PaymentConfigCache.ticketStore().getLastLoginTime()
                < PaymentConfigCache.ucStore().getLastLoginTime());
        SdkLogger.debug(TAG, "isLastUCLoginInDb", "判断数据库中保存的上一次是否为uc登录:" + checkResult);
        return checkResult;
    }

    /**
     * 判断是否为ticket登录
     *
     * @return {@code true } 上次登录为 通行证账号登录；{@code false} 上次为 UC账号登录
     */
    private static boolean isLastTicketLoginInPref() {
        // Any stored type other than 3 counts as not ticket, which makes chooseLoginType return 6.
        boolean isLoginTicket = 3 == LoginPrefs.getLastAccountType();

        SdkLogger.debug(TAG, "isLastTicketLoginInPref",
                "判断首选项中保存的上一次登录是否为ticket登录 " + isLoginTicket);
        return isLoginTicket;
    }

    /**
     * 首次登录（判断access中是否为空）
     *
     * @return {@code true} 首次登录，access数据为空；{@code false} 非首次登录
     */
    private static boolean isFirstLogin() {
        // An empty account stored for the last account type counts as a first login.
        String account = LoginPrefs.getAccount(LoginPrefs.getLastAccountType());
        boolean firstLogin = StringUtils.isEmpty(account);

        SdkLogger.debug(TAG, "isFirstLogin", "判断是否为首次登录 isFirstLogin=" + firstLogin);
        return firstLogin;
    }

    private static void ticketAutoLogin() {
        SdkLogger.debug(TAG, "ticketAutoLogin", "ticketAutoLogin自动登录");
        final int accountType = LoginPrefs.getLastAccountType();
        String account = LoginPrefs.getAccount(accountType);
        // A missing account or ticket forces manual login, so later calls skip auto-login until
        // that flag is cleared.
        if (StringUtils.isNotEmpty(account)) {
            final String ticket = PaymentConfigCache.ticketStore().getTicket(account);
            if (StringUtils.isNotEmpty(ticket)) {
                // The callbacks are installed before the request, so SessionManager can reach them
                // while the login runs.
                SessionManager.loginFailedCallback = ticketFallbackCallback;
                SessionManager.gameNotOpenCallback = gameNotOpenCallback;
                SessionManager.alphaCodeCallback = alphaCodeCallback;
                // The loading view, prompt and countdown start on the calling thread before the
                // request thread starts.
                LoadingView.show(GlobalVars.context);
                LoginPrompt.showLogining(account);
                startLoginingPromptTimer();
                final LoginVo loginVo = new LoginVo();
                loginVo.setAccount(account);
                loginVo.setAccountType(accountType);
                loginVo.setTicket(ticket);
                loginVo.setLoginFrom(1);
                GlobalVars.isLoginInteractionMode = false;
                // The request and any wait on loginLock run on this new thread, so the caller of
                // login2 is never blocked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginAborted = false;
                        processAutoLoginResult(3,
                                SessionManager.login(loginVo));
                    }
                }).start();
            } else {
                SdkLogger.debug(TAG, "ticketAutoLogin", "ticket为空时，强制进入手动登录界面");
                LoginPrefs.setManualLoginRequired(true);
                switchToManualLogin(3);
            }
        } else {
            SdkLogger.debug(TAG, "ticketAutoLogin", "防止第一次登录，未注册账号的情况下登录，再次弹出登录页面");
            LoginPrefs.setManualLoginRequired(true);
            // 转向手动登录流程
            switchToManualLogin(3);
        }
    }

    private static void ucManualLogin() {
        SdkLogger.debug(TAG, "ucManualLogin", "ucManualLogin手动登录");
        SdkLogger.event("lw.uc.init.pv", "S", "");

        // Same empty-url handling as ticketManualLogin: -10, then finish, and no view opens.
        String gateUrl = HostConfig.get("ucid");
        if (StringUtils.isEmpty(gateUrl)) {
            SdkLogger.warn(TAG, "login(gameuser)", "登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
            LoginCallbacks.send(-10, "初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
            LoginCallbacks.finish();
        } else {
            // A cached ucid fills defaultUcid only when defaultUcid is still empty, so a preset
            // value is kept.
            String cachedUcid = LoginPrefs.getCachedUcid();
            if (StringUtils.isNotEmpty(cachedUcid) && StringUtils.isEmpty(GlobalVars.defaultUcid)) {
                // 缓存用户的UCID
                GlobalVars.defaultUcid = cachedUcid;
            }
            enterLoginView(6);
        }
    }

    /**
     * 应用UC账号自动登录
     */
    private static void ucAutoLogin() {
        SdkLogger.debug(TAG, "ucAutoLogin", "自动登录");
        final int accountType = LoginPrefs.getLastAccountType();
        String account = LoginPrefs.getAccount(accountType);
        if (StringUtils.isNotEmpty(account)) {
            // An invalid stored account forces manual login rather than sending a request.
            if (SessionManager.isInvalidAccount(account)) {
                // 无效的账号处理
                LoginPrefs.setManualLoginRequired(true);
                switchToManualLogin(6);
            } else {
                // An empty password for the account also forces manual login.
                final String password = SessionManager.getPassword(account, accountType);
                if (StringUtils.isNotEmpty(password)) {
                    SessionManager.loginFailedCallback = ucFallbackCallback;
                    SessionManager.gameNotOpenCallback = gameNotOpenCallback;
                    SessionManager.alphaCodeCallback = alphaCodeCallback;
                    SdkLogger.event("autoLogin_duration", "enter", "");
                    LoadingView.show(GlobalVars.context);
                    // Type 1 shows the prompt without a name; other types show the text before the
                    // first '#', so "abc#123" shows "abc".
                    if (accountType == 1) {
                        LoginPrompt.showLogining();
                        startLoginingPromptTimer();
                    } else {
                        LoginPrompt.showLogining(account.split("#")[0]);
                        startLoginingPromptTimer();
                    }
                    GlobalVars.isLoginInteractionMode = false;
                    final LoginVo loginVo = new LoginVo();
                    loginVo.setAccount(account);
                    loginVo.setAccountType(accountType);
                    loginVo.setPassword(password);
                    // Unlike the ticket path, this request carries a password, with
                    // remember-password set and security type 1.
                    loginVo.setRememberPwd(true);
                    loginVo.setSecurityType(1);
                    loginVo.setLoginFrom(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the flag here drops any abort left from before this request
                            // started.
                            loginAborted = false;
                            processAutoLoginResult(6,
                                    SessionManager.login(loginVo));
                        }
                    }).start();
                } else {
                    LoginPrefs.setManualLoginRequired(true);
                    switchToManualLogin(6);
                }
            }
        } else {
            LoginPrefs.setManualLoginRequired(true);
            switchToManualLogin(6);
        }
    }

    /**
     * 启动loginingPrompt的倒计时定时器
     */
    private static synchronized void startLoginingPromptTimer() {
        // 启动loginingPrompt的倒计时定时器
        SdkLogger.debug(TAG, "startLoginingPromptTimer", " 启动 LoginingPrompt 倒计时");

        // A countdown runs only when user change is disabled and the delay is positive. For
        // example, 5 seconds schedules the task after 5000 ms; 0 or less marks auto-login ready at
        // once.
        boolean isEnableUserChange = GlobalVars.gameParam
                .getFeatureSwitch().isEnableUserChange();
        final int elapseSeconds = AutoLoginSetting.getElapseSeconds();
        if (!isEnableUserChange && elapseSeconds > 0) {
            autoLoginReady = false;
            // The timer is created inside a posted runnable, so elapseTimer can still be null
            // right after this method returns.
            GlobalVars.globalHandler.post(new Runnable() {

                @Override
                public void run() {
                    elapseTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The task marks auto-login ready, wakes the waiting thread, and then
                            // cancels its own timer through cancelAutoLoginElapse.
                            autoLoginReady = true;
                            fireAutoLoginCallback();
                            // 倒计时结束，停止计时线程
                            cancelAutoLoginElapse();
                        }
                    };
                    elapseTimer = new Timer();
                    elapseTimer.schedule(elapseTask, elapseSeconds * 1000);
                }
            });
        } else {
            SdkLogger.debug(TAG, "startLoginingPromptTimer",
                    String.format("无效的倒计时时长，autoLoginElapse = <%d>s", elapseSeconds));
            autoLoginReady = true;
        }
    }

    /**
     * 切换登录提示框状态
     */
    private static void changeToWelcomePrompt() {
        SdkLogger.debug(TAG, "changeToWelcomePrompt", "将loginingPrompt变为welcomePrompt");
        // The account type comes from preferences but the name comes from GlobalVars.ucAccount.
        // Type 0 shows the text before '#', type 3 shows the full name, and any mismatch is logged
        // and the prompt dismissed.
        final int accountType = LoginPrefs.getLastAccountType();
        String account = GlobalVars.ucAccount;
        if (1 == accountType) {
            LoginPrompt.showWelcome();
        } else if (accountType == 0
                && StringUtils.isNotEmpty(account)) {
            LoginPrompt.showWelcome(account.split("#")[0]);
        } else if (3 == accountType
                && StringUtils.isNotEmpty(account)) {
            LoginPrompt.showWelcome(account);
        } else {
            SdkLogger.error(TAG, "changeToWelcomePrompt",
                    "unknown",
                    "账户类型和账户信息对应不上，accountType == " + accountType + "， account == " + account,
                    null, 3, LogConstants.DEFAULT_MODULE);
            LoginPrompt.dismiss();
        }
    }

    private static void showGameNotOpen() {
        // The flags are set and the view opened on the global handler, so callers on the login
        // thread do not touch the UI directly.
        GlobalVars.globalHandler.post(new Runnable() {

            @Override
            public void run() {
                GlobalVars.isAlphaOrNotOpen = true;
                GlobalVars.isLoginInteractionMode = true;
                ViewRouter.open("game_not_open");
            }
        });
    }

    private static void showAlphaCode() {
        // Same pattern as showGameNotOpen, but it opens the alpha-code view.
        GlobalVars.globalHandler.post(new Runnable() {

            @Override
            public void run() {
                GlobalVars.isAlphaOrNotOpen = true;
                GlobalVars.isLoginInteractionMode = true;
                ViewRouter.open("alpha_code");
            }
        });
    }
}
