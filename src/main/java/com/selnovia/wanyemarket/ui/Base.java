/*
 * Base activity that places each subclass layout inside a shared parent layout with a toolbar. It
 * offers helpers that read the application singleton (user, county, city, token) and preferences
 * (address). It hides the soft keyboard when a touch lands outside the focused EditText, pauses
 * Glide loads while lists scroll, and reports resume and pause to Umeng. checkIdentityAndBank and
 * checkBankStatus gate an action on the cached user's auth and bank statuses. When both are
 * complete the VerifyCallback runs at once. Otherwise a request is sent, and AuthCheckCallback or
 * BankCheckCallback later runs the action or prompts the user.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.protocol.request.common.LoadingProtocol;
import com.selnovia.wanyemarket.protocol.request.common.ProgressProtocol;
import com.selnovia.wanyemarket.protocol.request.common.PushRegisterProtocol;
import com.selnovia.wanyemarket.net.request.user.AuthBankProtocol;
import com.selnovia.wanyemarket.net.request.user.AuthInfoRequest;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.PreferenceUtil;

/**
 * Activity基类
 */
public class Base extends BaseAppCompatFragmentActivity {

    /**
     * Assigned in initView; initBackNavigation and initWebViewBackNavigation dereference it, so
     * they must be called after initView.
     */
    protected Toolbar toolbar;
    View contentView;

    /**
     * Inflates activity_parent as the root. When getLayoutId is not -1, it appends the subclass
     * layout to the LinearLayout with id parent, filling both width and height.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle bundle) {
        //根布局
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_parent, null));

        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // Clears the built-in title; setTitle and setTitleText write into the toolbar's own
        // TextView instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getLayoutId() != -1) {
            View child = LayoutInflater.from(this).inflate(getLayoutId(), null);
            LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
            parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * getCountyId and both query builders call getId on this result, so the application must hold
     * a county before they are used.
     */
    public County getCounty() {
        return ((MyApplication) org.cj.MyApplication.getInstance()).getCounty();
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isLogin() {
        return ((MyApplication) MyApplication.getInstance()).isLogin();
    }

    /**
     * Hook for the button wired by setRightTextButton; it is empty, so a subclass overrides it
     * only when it shows that button.
     */
    protected void onRightTextClick() {

    }

    /**
     * Hook for the button wired by setRightImageButton; it is empty unless a subclass overrides
     * it.
     */
    protected void onRightImageClick() {

    }

    public User getUser() {
        return ((MyApplication) MyApplication.getInstance()).getUser();
    }

    public String getCountyId() {
        return getCounty().getId();
    }

    /**
     * Returns the address stored under "ADDRESS", or null when reading fails; the exception is
     * printed, not thrown.
     */
    public Address getAddress() {
        Address address = null;
        try {
            address = (Address) PreferenceUtil.getInstance().getObject("ADDRESS", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Writes under the key getAddress reads; on an IOException the trace is printed and the
     * address is not saved.
     */
    public void saveAddress(Address address) {
        try {
            PreferenceUtil.getInstance().putObject("ADDRESS", address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public City getCity() {
        return ((MyApplication) MyApplication.getInstance()).getCity();
    }

    public IdentityInfo getIdentityInfo() {
        return ((MyApplication) MyApplication.getInstance()).getIdentityInfo();
    }

    public String getToken() {
        return ((MyApplication) MyApplication.getInstance()).getToken();
    }

    /**
     * Writes into the toolbar TextView rather than the activity title; -1 leaves the current text
     * unchanged.
     */
    @Override
    public void setTitle(int resId) {
        if (resId != -1) {
            TextView textView = ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView));
            textView.setText(resId);
        }
    }

    /**
     * Same TextView as setTitle, but it takes text directly and has no -1 check.
     */
    public void setTitleText(String s) {
        TextView textView = ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView));
        textView.setText(s);
    }

    /**
     * Subclasses return their layout resource; the default -1 makes initView add no child.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * Empty, so a request failure causes no action unless a subclass overrides this.
     */
    @Override
    public void onRequestFailure(Throwable e) {

    }

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        //此方法与MobclickAgent.onResume(this)配合使用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back arrow goes through finishActivity, so a subclass that overrides finishActivity
     * changes what it does.
     */
    public void initBackNavigation() {
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * The back arrow steps back through the web view's history first and finishes only when none
     * is left; it calls finish directly, not finishActivity.
     */
    public void initWebViewBackNavigation(final CustomWebView webView) {
        toolbar.setNavigationIcon(R.drawable.rect_button_back_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    //返回上个页面
    protected void finishActivity() {
        finish();
    }

    /**
     * Joins session id, client type and county id. For example, sid abc, client type 2 and county
     * 10 give sid=abc&c_s=2&county_id=10.
     */
    public String buildSidQuery() {
        return "sid=" + ApiSession.getInstance().getSessionId()
                + "&c_s=" + ApiSession.getInstance().getClientType()
                + "&county_id=" + getCountyId();
    }

    /**
     * Builds the same string as buildSidQuery, in the same order.
     */
    public String buildCommonQuery() {
        return "sid=" + ApiSession.getInstance().getSessionId()
                + "&c_s=" + ApiSession.getInstance().getClientType()
                + "&county_id=" + getCountyId();
    }

    /**
     * The button is made visible and wired to onRightImageClick whatever resId is; -1 only keeps
     * the current image.
     */
    public ImageButton setRightImageButton(int resId) {
        ImageButton rightImg = (ImageButton) findViewById(R.id.right2);
        rightImg.setVisibility(View.VISIBLE);
        if (resId != -1) {
            rightImg.setImageResource(resId);
        }
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageClick();
            }
        });
        return rightImg;
    }

    /**
     * Unlike setRightImageButton, -1 hides the button, and this call then attaches no listener.
     */
    public Button setRightTextButton(int resId) {
        Button button = (Button) findViewById(R.id.right);
        if (resId != -1){
            button.setVisibility(View.VISIBLE);
            button.setText(resId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTextClick();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
        return button;
    }

    /**
     * 判断点击位置是否在当前获得焦点的EditText之外
     *
     * @param v 当前获得焦点的View
     * @param event 触摸事件
     * @return 焦点在EditText上且点击位置在其区域之外时返回true
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText counts; any other view, or no focus, returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Edges are exclusive. With left 100 and width 200, right is 300, and a touch at x 100
            // or x 300 counts as outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false; // 点击EditText的事件，忽略它。
            } else {
                return true; // 点击在EditText区域之外
            }
        }
        return false; // 焦点不在EditText上
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture can hide the keyboard, and it then takes the normal
        // super dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// MotionEvent.ACTION_DOWN当前手势的点下操作
            // 获取当前得到焦点的View
            View v = getCurrentFocus();
            // 判定是否需要隐藏
            if (isTouchOutsideEditText(v, event)) {
                // 隐藏键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // v is a non-null EditText here, because isTouchOutsideEditText returned true.
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window and then to onTouchEvent if no view consumed them,
        // bypassing the superclass dispatchTouchEvent.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    /**
     * 在ListView或者GridView上设置此属性，在滑动的时候不加载Image.
     *
     * @param absListView
     */
    public void setImageLoadOnScroll(AbsListView absListView) {
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads resume only when scrolling stops; touch scrolling and flinging both pause
                // them.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(Base.this).resumeRequests();
                } else {
                    Glide.with(Base.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void requestSilently(){
        // Passes -1, the same value requestConditional passes when showProgress is false.
        request(new LoadingProtocol(), -1);
    }

    public void requestConditional(boolean showProgress){
        // For example, true passes 0 and false passes -1.
        request(new ProgressProtocol(), showProgress ? 0 : -1);
    }

    /**
     * 注册推送
     */
    public void registerPush() {
        // A cached id under "PUSH_CID" is used first; the JPush registration id is asked for only
        // when it is empty, and it is not written back here.
        String pushCId = (String) org.cj.MyApplication.getInstance().getValue("PUSH_CID", "");
        if (TextUtils.isEmpty(pushCId)) {
            pushCId = JPushInterface.getRegistrationID(getApplicationContext());
        }
        // Registration is sent only with a non-empty id and a logged-in user; otherwise nothing is
        // sent.
        if (!TextUtils.isEmpty(pushCId) && isLogin()) {
            request(new PushRegisterProtocol(pushCId), -1);
        }
    }

    /**
     * 检查个人信息和银行卡信息
     * @param callback 信息齐全时执行
     * @param name 缺失信息名称，消息内容以此描述
     * @return 信息当前是否齐全
     */
    public boolean checkIdentityAndBank(VerifyCallback callback, String name) {
        // Reads the user the callbacks cache under "USR". Its auth and bank info are dereferenced
        // directly, so both must already be set.
        User user = (User) MyApplication.getInstance().getObject("USR");
        int authStatus = Integer.parseInt(user.getAuthInfo().getStatus());
        int bankStatus = Integer.parseInt(user.getBankInfo().getStatus());
        // Auth 1 with bank 3 runs the callback now and returns true. Auth 0 sends the auth request
        // and returns false. Auth 1 with bank 2 goes to checkBankStatus, which sends the bank
        // request and returns false.
        if (bankStatus == 3 && authStatus == 1) {
            callback.onVerified();
        } else {
            if (authStatus != 1) {
                AuthInfoRequest request = new AuthInfoRequest();
                // The action then runs only from AuthCheckCallback, after a fresh auth status of 1
                // and a passing bank check; otherwise the user gets a dialog.
                requestWithCallback(request, new AuthCheckCallback(this, request, user, callback, name), 0);
                return false;
            } else {
                return checkBankStatus(user, callback, name);
            }
        }

        // Reached only after the callback has already run.
        return true;
    }

    /**
     * Called here and from AuthCheckCallback. On status 3 it returns true without calling the
     * callback, leaving that to the caller; otherwise BankCheckCallback decides later.
     */
    boolean checkBankStatus(User user, VerifyCallback callback, String name) {
        int bankStatus = Integer.parseInt(user.getBankInfo().getStatus());
        if (bankStatus != 3) {
            AuthBankProtocol bankRequest = new AuthBankProtocol();
            requestWithCallback(bankRequest, new BankCheckCallback(this, bankRequest, user, callback ,name), 0);
            return false;
        }
        return true;
    }

    /**
     * Supplied to checkIdentityAndBank and carried by both check callbacks until the statuses
     * allow the action to run.
     */
    public interface VerifyCallback {
        void onVerified();
    }
}
