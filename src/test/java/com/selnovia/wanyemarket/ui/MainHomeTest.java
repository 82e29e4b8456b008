package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Main's home tab against the server stand-in: the feed, its paging, the county choice, the cart button, errors. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainHomeTest {
    Main main;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    /** The feed's rows: a section's text, or a good's name and price. */
    private List<String> rows(boolean goodsOnly) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycle_news);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_good_name);
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_good_price)).getText());
            } else if (!goodsOnly) {
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    private void awaitGoods(int count) {
        await(() -> rows(true).size() == count && !shown(R.id.tv_loading));
    }

    private BGARefreshLayout refreshLayout() {
        return (BGARefreshLayout) main.findViewById(R.id.bga_recycler_refresh);
    }

    private View cartButton(String good) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycle_news);
        for (int i = 0; ; i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_good_name);
            if (name != null && name.getText().toString().equals(good)) {
                return list.getChildAt(i).findViewById(R.id.bt_add_cart);
            }
        }
    }

    @Test
    public void startShowsLoadingThenFeedOfChosenCounty() {
        TestShop.chooseCounty("420115");
        // The server answers only after the lock is released.
        synchronized (TestShop.server) {
            start();
            assertTrue(shown(R.id.tv_loading));
        }
        awaitGoods(10);
        List<String> rows = rows(false);
        assertEquals("广告： 江夏新店开业、生鲜满减", rows.get(0));
        assertEquals("分类： 生鲜果蔬、粮油副食、休闲零食、酒水饮料", rows.get(1));
        assertEquals("卡券： 满50减10券、生鲜8折卡", rows.get(2));
        assertEquals("礼品： 新人大礼包、积分换购", rows.get(3));
        assertEquals("活动： 周末特惠、限时秒杀", rows.get(4));
        assertEquals("推荐： 花生油、绿豆、土鸡蛋", rows.get(5));
        assertEquals("红富士苹果 ¥4.00", rows(true).get(0));
        assertEquals("生抽酱油 ¥17.50", rows(true).get(9));
        assertTrue(cartButton("生抽酱油").isShown());
        assertEquals(R.mipmap.information1, shadowOf(main.findViewById(R.id.bt_msg).getBackground()).getCreatedFromResId());
        assertEquals("粮油副食", TypeCache.getTypes(main).get(1).getName());
        assertEquals(3, TypeCache.getTypes(main).get(1).getClasses().size());
    }

    @Test
    public void loadMoreAppendsNextPageUntilEmptyAndPullReplacesGoods() {
        TestShop.chooseCounty("420115");
        start();
        awaitGoods(10);
        refreshLayout().beginLoadingMore();
        awaitGoods(17);
        assertEquals("苏打饼干 ¥20.00", rows(true).get(10));
        assertEquals("绿豆 ¥29.00", rows(true).get(16));

        refreshLayout().beginLoadingMore();
        await(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17, rows(true).size());

        View refresh = refreshLayout();
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 150, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
        }
        awaitGoods(10);
        assertEquals("红富士苹果 ¥4.00", rows(true).get(0));
    }

    @Test
    public void countyNotServedAsksCountyAndReloadsForThePick() {
        // A first start has no county yet, which the server does not serve.
        start();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.tab_classify).performClick();
        ListView counties = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, counties.getCount());
        assertEquals("武汉市 江夏区", counties.getItemAtPosition(0));
        assertEquals("", main.homeFragment.getCityName());
        counties.performItemClick(null, 1, 1);

        main.findViewById(R.id.tab_home).performClick();
        awaitGoods(4);
        assertEquals("黄陂豆丝 ¥12.00", rows(true).get(0));
        assertEquals("420116", ((County) MyApplication.getInstance().getCache("COUNTY")).getId());
        assertEquals("武汉市", main.homeFragment.getCityName());
        assertEquals("武汉市", main.classifyFragment.getCityName());
    }

    @Test
    public void cartButtonOpensLoginSignedOutAndAddsToCartSignedIn() {
        TestShop.chooseCounty("420115");
        start();
        awaitGoods(10);
        cartButton("香蕉").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());

        TestShop.signIn();
        cartButton("香蕉").performClick();
        await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray cart = TestShop.server.findUser(TestShop.TEL).getAsJsonArray("cart");
        assertEquals(1, cart.size());
        JsonObject line = cart.get(0).getAsJsonObject();
        assertEquals("g3 420115 1", line.get("goods_id").getAsString() + " " + line.get("county_id").getAsString()
                + " " + line.get("num").getAsInt());
    }

    @Test
    public void serverDownShowsErrorViewWhoseRetryLoadsOnceServerIsBack() throws Exception {
        TestShop.chooseCounty("420115");
        TestShop.stopServer();
        start();
        await(() -> shown(R.id.bt_retry));
        assertFalse(shown(R.id.bga_recycler_refresh));

        TestShop.startServer();
        main.findViewById(R.id.bt_retry).performClick();
        awaitGoods(10);
        assertFalse(shown(R.id.bt_retry));
    }
}
