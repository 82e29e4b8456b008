/*
 * Hosts three tab fragments in one frame and serves as their network hub. The fragments call
 * requestAds, requestHomeData, loadGoods and chooseCity, which send with code -1, and onResponse
 * and onFailure route each reply by request class back to the home or category fragment. The
 * bottom RadioGroup drives onCheckedChanged, which creates a tab's fragment on its first show and
 * hides the others in a single transaction. Choosing a county runs from CountyRequest to a list
 * dialog to setCounty, which caches the county and reloads the home tab.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.http.request.cart.AddCartRequest;
import com.selnovia.wanyemarket.http.request.home.AdRequest;
import com.selnovia.wanyemarket.http.request.home.CountyRequest;
import com.selnovia.wanyemarket.http.request.home.GoodsListRequest;
import com.selnovia.wanyemarket.http.request.home.HomeRequest;
import com.selnovia.wanyemarket.http.response.home.AdResponse;
import com.selnovia.wanyemarket.http.response.home.CountyResponse;
import com.selnovia.wanyemarket.net.BaseParser;
import com.selnovia.wanyemarket.net.request.shop.ShopListRequest;
import com.selnovia.wanyemarket.ui.personal.ClassifyFragment;
import com.selnovia.wanyemarket.ui.personal.HomeFragment;
import com.selnovia.wanyemarket.ui.personal.PersonalFragment;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.cj.MyApplication;
import org.cj.http.protocol.Request;
import org.cj.util.PreferenceUtil;

/**
 * The launcher: the home, category and me tabs under a bottom bar. It sends the tabs' requests
 * and hands the replies and errors back to them, and lets the user choose the county.
 */
public class Main extends Base implements RadioGroup.OnCheckedChangeListener {
    /**
     * These stay null until their tab is first chosen; classifyFragment and personalFragment are
     * checked for null below, while homeFragment is used directly because initView checks the home
     * tab first.
     */
    HomeFragment homeFragment;
    ClassifyFragment classifyFragment;
    PersonalFragment personalFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // There is no toolbar on this screen; the listener is attached before the home button is
        // checked, so that check reaches onCheckedChanged and creates the home fragment.
        toolbar.setVisibility(View.GONE);
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three tabs go through one transaction so the chosen one is shown and the rest hidden
        // together; each field receives the fragment found or made, or null for a tab never shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        homeFragment = (HomeFragment) showTab(ft, HomeFragment.class, checkedId == R.id.tab_home);
        classifyFragment = (ClassifyFragment) showTab(ft, ClassifyFragment.class, checkedId == R.id.tab_classify);
        personalFragment = (PersonalFragment) showTab(ft, PersonalFragment.class, checkedId == R.id.tab_me);
        // Committing now instead of later means personalFragment exists by the next line; allowing
        // state loss lets a switch after the state is saved go through without an exception.
        ft.commitNowAllowingStateLoss();
        if (checkedId == R.id.tab_me) {
            // The me tab reloads the user each time it is chosen.
            personalFragment.refreshUserInfo();
        }
    }

    /** Adds the tab's fragment by its class name on its first show; shows or hides it later. */
    private Fragment showTab(FragmentTransaction ft, Class<? extends Fragment> tab, boolean show) {
        // The tag is the class's full name, so a fragment the fragment manager restores after
        // recreation is found again instead of being added twice.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.getName());
        // A tab that was never shown and is not being shown is left absent, and null is returned
        // for it.
        if (fragment == null && show) {
            fragment = Fragment.instantiate(this, tab.getName());
            ft.add(R.id.main_frame, fragment, tab.getName());
        } else if (fragment != null) {
            if (show) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On coming back to this screen, the me tab reloads the user only when it is the one on
        // screen.
        if (personalFragment != null && personalFragment.isVisible()) {
            personalFragment.refreshUserInfo();
        }
    }

    public void requestAds() {
        // Ads, home data and the goods list are all requested for the current county, so changing
        // the county changes what they return.
        sendRequest(new AdRequest(getCountyId()), -1);
    }

    public void requestHomeData() {
        sendRequest(new HomeRequest(getCountyId()), -1);
    }

    /** page is the 1-based position of the page's first good. */
    public void loadGoods(int page, int pageSize) {
        sendRequest(new GoodsListRequest(getCountyId(), page, pageSize), -1);
    }

    /** Asks the served counties; the user picks one from a list. */
    public void chooseCity() {
        // The reply comes back through onResponse, which opens the county dialog.
        sendRequest(new CountyRequest(), -1);
    }

    /**
     * Writes each entry to the preferences in map order; an IOException stops the loop and leaves
     * earlier entries already written.
     */
    public void updateSetting(Map<String, String> setting) throws IOException {
        for (Map.Entry<String, String> entry : setting.entrySet()) {
            PreferenceUtil.getInstance().put(entry.getKey(), entry.getValue());
        }
    }

    public LatLng getLatLng() {
        // Builds a map point from the current county's latitude and longitude.
        return new LatLng(getCounty().getLat(), getCounty().getLng());
    }

    private void showCounties(final List<County> counties) {
        // Each dialog row shows the city name, a space, then the county name, e.g. county "B" of
        // city "A" reads "A B"; the array order matches the list, so the clicked index picks the
        // same county.
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getCity_name() + " " + counties.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.home_choose_county)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCounty(counties.get(which));
                    }
                }).show();
    }

    /** Makes the county the app's, kept for the next start, and reloads the tabs for it. */
    private void setCounty(County county) {
        // The county goes into the "COUNTY" cache; the home tab gets the new city name and a
        // refresh, and the category tab gets the name only if it was ever created.
        MyApplication.getInstance().putCache("COUNTY", county);
        homeFragment.setCityName(county.getCity_name());
        homeFragment.refreshData(true);
        if (classifyFragment != null) {
            classifyFragment.setCityName(county.getCity_name());
        }
    }

    @Override
    public void onResponse(Request request, String response) throws Exception {
        // Replies are routed by request class; a class not listed here is dropped without any
        // call.
        if (request instanceof HomeRequest || request instanceof GoodsListRequest) {
            homeFragment.handleResponse(request, response);
            // A fresh home reply also reloads the category tab while that tab is on screen.
            if (request instanceof HomeRequest && classifyFragment != null && classifyFragment.isVisible()) {
                classifyFragment.reload();
            }
        } else if (request instanceof AdRequest) {
            AdResponse ads = new AdResponse();
            ads.parse(response);
            homeFragment.showAds(ads.getAds());
        } else if (request instanceof AddCartRequest) {
            // The plain parser's result is not kept; the toast appears only if parse returns
            // without throwing.
            new BaseParser().parse(response);
            showToast(R.string.home_cart_added);
        } else if (request instanceof CountyRequest) {
            CountyResponse counties = new CountyResponse();
            counties.parse(response);
            showCounties(counties.getCounties());
        } else if (request instanceof ShopListRequest) {
            classifyFragment.handleResponse(request, response);
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        // Ad failures go to the home tab along with home and goods failures; county, cart and any
        // other failures fall through to the base class.
        if (request instanceof HomeRequest || request instanceof GoodsListRequest || request instanceof AdRequest) {
            homeFragment.handleError(request, error);
        } else if (request instanceof ShopListRequest) {
            classifyFragment.handleError(request, error);
        } else {
            super.onFailure(request, error);
        }
    }
}
