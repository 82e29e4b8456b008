/*
 * Builds the home feed: a pull-to-refresh RecyclerView whose GoodsAdapter holds sections for ads,
 * types, coupons, gifts, activities, featured goods and a paged goods list. No requests are sent
 * from here; the fragment asks the Main activity for ads, home data and goods pages, and Main
 * passes results back through showAds, handleResponse and handleError. The page, isRefresh and
 * hasMore fields carry paging state between loadPage, the refresh callbacks and the goods
 * response. A home response also refreshes TypeCache and stores the server's message ids in
 * preferences, and those ids drive the message icon.
 */
package com.selnovia.wanyemarket.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.http.request.cart.AddCartRequest;
import com.selnovia.wanyemarket.http.request.home.GoodsListRequest;
import com.selnovia.wanyemarket.http.request.home.HomeRequest;
import com.selnovia.wanyemarket.http.response.home.GoodsListResponse;
import com.selnovia.wanyemarket.http.response.home.HomeResponse;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.GoodsFooter;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingLayout;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.Request;
import org.cj.util.PreferenceUtil;

public class HomeFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.Delegate, BGARefreshLayout.MoveEventListener {
    BGARefreshLayout refreshLayout;
    RecyclerView recyclerView;
    GoodsAdapter goodsAdapter;
    LoadingLayout loadingControl;
    TextView cityText;
    LinearLayout topLayout, searchLayout;
    int halfWidth;
    List<Good> goodsList = new ArrayList<>();

    /**
     * page is the last goods page requested, with pageSize items per page. isRefresh makes the
     * next goods response replace the list instead of extending it, and hasMore turns off loading
     * more once an empty page arrives.
     */
    int page = 1;
    int pageSize = 10;
    boolean isRefresh = true;
    boolean hasMore = true;

    private MessagePoint localPoint = new MessagePoint(), netPoint = new MessagePoint();
    /**
     * Stays false until the first home response fills netPoint, so onResume does not compare
     * against empty server ids.
     */
    private boolean pointsLoaded = false;

    /**
     * Receives actions from GoodsAdapter rows. For what 21, a logged-in user gets msg.obj added to
     * the cart for the activity's county id; anyone else is sent to Login. Every message is
     * reported as handled.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast happens before the switch, so any message sent here must carry a Good or
            // null in obj.
            Good goods = (Good) msg.obj;
            switch (msg.what) {
                // 添加到购物车
                case 21:
                    if (((Main) getActivity()).isLogin()) {
                        ((Main) getActivity()).sendRequest(new AddCartRequest(goods, ((Main) getActivity()).getCountyId()), -1);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_recycler_refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setMoveEventListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_news);
        // Keeps up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        goodsAdapter = new GoodsAdapter(getActivity(), messageHandler);
        recyclerView.setAdapter(goodsAdapter);
        topLayout = (LinearLayout) view.findViewById(R.id.layout_1);
        searchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        topLayout.setBackgroundColor(getResources().getColor(R.color.red_tg));
		LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);
        loadingControl = new LoadingLayout(parentLayout, new RetryListener() {
            @Override
            public void onRetry() {
                // A retry reloads everything without showing the loading view again.
                refreshData(false);
            }
        });
        cityText.setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        halfWidth = ApiSession.getInstance().getScreenWidth() / 2;
        // The initial load shows the loading view until handleResponse calls showContent or
        // handleError shows the error.
        setCityName(((Base) getActivity()).getCounty().getCity_name());
        refreshData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first home response there are no server ids to compare with.
        if (pointsLoaded) {
            updateMessageIcon();
        }
    }

    // Switches the message icon depending on whether the locally read ids match the server's
    private void updateMessageIcon() {
        // Compares the locally read ids with netPoint: local "3","4" against net "3","4" shows
        // news_1, and any mismatch shows information1.
        try {
            localPoint.setMes1_id((String) PreferenceUtil.getInstance().get("POINT_LOCAL1",
                    ""));
            localPoint.setMsg2_id((String) PreferenceUtil.getInstance().get("POINT_LOCAL2",
                    ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localPoint != null && netPoint != null) {
            if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
                    && localPoint.getMsg2_id().equals(
                    netPoint.getMsg2_id())) {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
            } else {
                getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
            }
        }
    }

    /**
     * 处理 网络请求回来的结果
     */
    public void handleResponse(Request request, String json) throws Exception {
        if (request instanceof HomeRequest) {
            HomeResponse resp = new HomeResponse();
            resp.parse(json);
            // Code "2" sends the user to city selection. Nothing else in the response is applied,
            // so refreshing is not ended and the content view is not shown.
            if (resp.getCode().equals("2")) {
                ((Main) getActivity()).chooseCity();
            } else {
                // Each section goes to the adapter as null when its server list is empty.
                TypeObj type = null;
                if (resp.getTypes().size() > 0) {
                    type = new TypeObj(resp.getTypes());
                }
                goodsAdapter.setTypes(type);

				CardCoponsObj cardCoponsObj = null;
                if (resp.getCardCoupons().size() > 0) {
                    cardCoponsObj = new CardCoponsObj(resp.getCardCoupons());
                }

				GiftsObj giftsObj = null;
                if (resp.getGifts().size() > 0) {
                    giftsObj = new GiftsObj(resp.getGifts());
                }

				ActivityObj activityObj = null;
                if (resp.getActivities().size() > 0) {
                    activityObj = new ActivityObj(resp.getActivities());
                }

                Goods goodsObj = null;
                if (resp.getGoods().size() > 0) {
                    goodsObj = new Goods(resp.getGoods());
                }

                goodsAdapter.setCardCoupons(cardCoponsObj);
                goodsAdapter.setGifts(giftsObj);
                goodsAdapter.setActivities(activityObj);
                goodsAdapter.setGoods(goodsObj);
                // The footer is added only when the paged goods list already holds items.
                if (goodsList.size() > 0) {
                    goodsAdapter.setFooter(new GoodsFooter());
                }
                goodsAdapter.notifyDataSetChanged();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
				((Main) getActivity()).updateSetting(resp.getSetting());
                // The cache is cleared every time and refilled only when the type list is
                // non-empty, so an empty list leaves the cache empty for the next
                // TypeCache.getTypes call.
                TypeCache.clear(getActivity());
                if (resp.getTypes().size() != 0) {
					TypeCache.saveTypes(getActivity(), resp.getTypes());
                }

                // The server ids are saved under POINT_NET1 and POINT_NET2, the same keys
                // ClassifyFragment reads for its dot.
                netPoint = resp.getMessagePoint();
                pointsLoaded = true;
                try {
                    PreferenceUtil.getInstance().put("POINT_NET1", netPoint.getMes1_id());
                    PreferenceUtil.getInstance().put("POINT_NET2", netPoint.getMsg2_id());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                updateMessageIcon();

                loadingControl.showContent();
            }
        } else if (request instanceof GoodsListRequest) {
            GoodsListResponse resp = new GoodsListResponse();
            resp.parse(json);
            refreshLayout.endLoadingMore();
            // In refresh mode the list is replaced. Otherwise the page is appended, and an empty
            // page ends loading more and shows the "no more goods" toast.
            if (isRefresh) {
                goodsList.clear();
            } else {
				if (resp.getGoods().size() == 0) {
					hasMore = false;
					((Main) getActivity()).showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
				}
			}
            // The page is appended even when it is empty: a second page of 10 after a first page
            // of 10 gives 20 items.
            goodsList.addAll(resp.getGoods());
			goodsAdapter.setGoodsList(goodsList);
			goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles every failed request, including a load-more page, and always switches the feed to
     * the error view.
     */
    public void handleError(Request request, Throwable error) {
        refreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
        loadingControl.showError();
    }

    public void setCityName(String cityName) {
        cityText.setText(cityName);
    }

    public String getCityName() {
        return cityText.getText().toString();
    }

    /**
     * Page 1 resets isRefresh and hasMore; later pages leave them as onBeginLoadingMore set them.
     * The request goes out through Main.loadGoods.
     */
    public void loadPage(int page) {
        this.page = page;
        if (page == 1) {
            isRefresh = true;
            hasMore = true;
        }
        ((Main) getActivity()).loadGoods(page, pageSize);
    }

    /**
     * 设置广告
     */
    public void showAds(List<Ad> ads) {
        // An empty ad list clears the ad section by passing null rather than an empty wrapper.
        AdObj adObj = new AdObj();
        adObj.setAds(ads);
        if (ads.size() == 0) {
			goodsAdapter.setAds(null);
        } else {
			goodsAdapter.setAds(adObj);
        }
        // Scrolls the feed back to its first item whenever ads arrive.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Requests ads, home data and the first goods page together, and shows the loading view only
     * when asked.
     */
    public void refreshData(boolean showLoading) {
        if (showLoading) {
            loadingControl.showLoading();
        }

        ((Main) getActivity()).requestAds();
        ((Main) getActivity()).requestHomeData();
        page = 1;
        loadPage(page);
        isRefresh = true;
    }

    // 下拉刷新 调用
    @Override
    public void onBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((Main) getActivity()).requestAds();
        ((Main) getActivity()).requestHomeData();
        // Does the same reload as refreshData without the loading view; the refresh layout's own
        // indicator stays until a response ends it.
        page = 1;
        loadPage(page);
        isRefresh = true;
    }

    @Override
    public boolean onBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When more pages may exist, the next page is requested in append mode, so page 3 becomes
        // page 4. The return value tells the refresh layout whether loading started. hasMore turns
        // false only after an empty page, so the final request always comes back empty.
        if (hasMore) {
            isRefresh = false;
            page = page + 1;
            loadPage(page);
        }

        return hasMore;
    }

    @Override
    public void onMoved(BGARefreshLayout refreshLayout, int movedDis) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.tv_city:
                ((Main) getActivity()).chooseCity();
                break;
            // Search here always opens goods filtering, unlike ClassifyFragment, which picks the
            // target by tab.
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }
}
