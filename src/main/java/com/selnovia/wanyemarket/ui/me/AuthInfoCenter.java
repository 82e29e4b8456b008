/*
 * Hosts one of two auth fragments in auth_content and makes a new fragment on each tab change.
 * Fragments send through sendRequest(Request), and every reply goes to whichever fragment is
 * current. Failures go first to the base class's handleException and then only to the bank page.
 * Picked images return through onActivityResult to the real-name page. The shared CountdownManager
 * is cleared on each tab switch and on destroy, and authData is the state both pages read through
 * getAuthData.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.auth.BankBindFragment;
import com.selnovia.wanyemarket.ui.me.auth.RealNameFragment;

import org.cj.http.protocol.Request;
import org.cj.timer.CountdownManager;

/**
 * Real-name authentication (tab 0) and bank card binding (tab 1), the tab chosen by the int extra
 * under this class's name; requests of the page showing are answered to it.
 */
public class AuthInfoCenter extends Base {
    /** The real-name authentication and bank card as last loaded here. */
    private final User authData = new User();
    /**
     * Set in the tab listener at the same moment the replacement is queued, so replies route to
     * the new page from then on.
     */
    private Fragment current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_info_center;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.auth_center_title);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.auth_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A page left during an SMS countdown must not get its ticks.
                CountdownManager.getInstance().register(null);
                // A new fragment is made on every switch, so going back to a tab starts that page
                // afresh and drops what was typed there.
                current = checkedId == R.id.auth_tab_real ? new RealNameFragment() : new BankBindFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.auth_content, current).commit();
            }
        });
        // setChecked, unlike RadioGroup.check, reports the change once.
        ((RadioButton) findViewById(getIntent().getIntExtra(AuthInfoCenter.class.getName(), 0) == 1 ? R.id.auth_tab_bank
                : R.id.auth_tab_real)).setChecked(true);
    }

    public void sendRequest(Request request) {
        // Every page sends with code 0; replies are routed by current, not by the code.
        sendRequest(request, 0);
    }

    public User getAuthData() {
        return authData;
    }

    /**
     * Checking the real-name button runs the tab listener, which swaps in a new real-name page.
     */
    public void toRealNameAuth() {
        ((RadioButton) findViewById(R.id.auth_tab_real)).setChecked(true);
    }

    @Override
    public void onResponse(Request request, String response) throws Exception {
        // A reply that arrives after a tab switch goes to the new page, whichever page sent it;
        // any page other than real-name is cast to the bank page.
        if (current instanceof RealNameFragment) {
            ((RealNameFragment) current).handleResponse(request, response);
        } else {
            ((BankBindFragment) current).handleResponse(request, response);
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        handleException(error);
        if (current instanceof BankBindFragment) {
            ((BankBindFragment) current).handleError(request, error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and results that come back while the bank page shows, are dropped.
        if (resultCode == RESULT_OK && current instanceof RealNameFragment) {
            ((RealNameFragment) current).handleImageResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so that the manager no longer points at a page of this screen once
        // it is destroyed.
        CountdownManager.getInstance().register(null);
        super.onDestroy();
    }
}
