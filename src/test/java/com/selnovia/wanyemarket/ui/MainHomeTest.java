/*
 * Robolectric tests of Main's home feed against ShopServer. The tall w360dp-h2000dp configuration
 * lets the RecyclerView lay out every row the tests read. setUp starts the server and chooses
 * county 420115, and start() then builds Main. rows walks the laid-out children: goods become
 * "name price" strings and, unless goodsOnly, other rows add their whole text, so indexes in
 * rows(false) match child positions. awaitGoods waits for a goods count with the loading view
 * gone, and cartButton finds a good's add-to-cart button through that index.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainHomeTest {
    Main main;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.chooseCounty("420115");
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

    private List<String> rows(boolean goodsOnly) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycle_news);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_good_name);
            // Rows without tv_good_name are read as a TextView as a whole.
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

    private View cartButton(String good) {
        // An index from rows(false) is a child index because both walk the same children. A good
        // that isn't there gives -1, getChildAt returns null and the lookup throws.
        return ((RecyclerView) main.findViewById(R.id.recycle_news)).getChildAt(rows(false).indexOf(good))
                .findViewById(R.id.bt_add_cart);
    }

    @Test
    public void startShowsLoadingThenTheFeed() {
        synchronized (TestShop.server) { // delays the replies
            start();
            // The loading check must stay inside the block; once it exits, replies flow and the
            // feed replaces the loading view.
            assertTrue(shown(R.id.tv_loading));
        }
        // The first page holds 10 goods; rows 0, 1, 2 and 5 come from the other feed sections.
        awaitGoods(10);
        List<String> rows = rows(false);
        assertEquals("广告： 江夏新店开业、生鲜满减", rows.get(0));
        assertEquals("分类： 生鲜果蔬、粮油副食、休闲零食、酒水饮料", rows.get(1));
        assertEquals("卡券： 满50减10券、生鲜8折卡", rows.get(2));
        assertEquals("推荐： 花生油、绿豆、土鸡蛋", rows.get(5));
        assertEquals("红富士苹果 ¥4.00", rows(true).get(0));
        assertTrue(cartButton("生抽酱油 ¥17.50").isShown());
    }

    @Test
    public void loadMoreAppendsNextPageUntilEmpty() {
        start();
        awaitGoods(10);
        BGARefreshLayout refresh = (BGARefreshLayout) main.findViewById(R.id.bga_recycler_refresh);
        refresh.beginLoadingMore();
        // The second page adds 7 goods, 17 in all. The third request returns none, which shows the
        // toast and leaves the count at 17.
        awaitGoods(17);
        refresh.beginLoadingMore();
        await(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17, rows(true).size());
    }

    @Test
    public void countyNotServedAsksForOneAndLoadsIt() {
        // County 420117 replaces the setUp choice; it isn't served, so Main asks for a county in a
        // dialog.
        TestShop.chooseCounty("420117");
        start();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Switching tab leaves the county dialog as the latest dialog, which the list below is
        // read from.
        main.findViewById(R.id.tab_classify).performClick();
        ListView counties = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, counties.getCount());
        assertEquals("武汉市 江夏区", counties.getItemAtPosition(0));
        // Picking position 1 selects the second served county, whose feed has 4 goods.
        counties.performItemClick(null, 1, 1);

        main.findViewById(R.id.tab_home).performClick();
        awaitGoods(4);
        assertEquals("黄陂豆丝 ¥12.00", rows(true).get(0));
        // Both fragments report the new county's city, so the choice reached both.
        assertEquals("武汉市", main.homeFragment.getCityName());
        assertEquals("武汉市", main.classifyFragment.getCityName());
    }

    private int messageIcon() {
        View icon = main.findViewById(R.id.bt_msg);
        // 0 when no background is set; otherwise the drawable resource it was created from,
        // compared with mipmap ids below.
        return icon.getBackground() == null ? 0 : shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingMessagesShowsThemRead() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // information1 appears once the messages have loaded. After AYMessage runs and Main pauses
        // and resumes, the icon must be news_1.
        await(() -> messageIcon() == R.mipmap.information1);
        main.findViewById(R.id.bt_msg).performClick();
        Robolectric.buildActivity(AYMessage.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.pause().resume();
        assertEquals(R.mipmap.news_1, messageIcon());
    }

    @Test
    public void cartButtonNeedsSignInThenAddsToCart() {
        start();
        awaitGoods(10);
        cartButton("香蕉 ¥8.00").performClick();
        // settle(0) only flushes the looper, which is enough for the click to start Login while no
        // user is signed in.
        TestShop.settle(0);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestShop.signIn();
        cartButton("香蕉 ¥8.00").performClick();
        await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The server holds one cart line with the good's id, the current county and quantity 1.
        assertEquals("[{\"goods_id\":\"g3\",\"county_id\":\"420115\",\"num\":1}]",
                TestShop.server.findUser(TestShop.TEL).get("cart").toString());
    }

    @Test
    public void serverDownShowsErrorThenRetryLoads() throws Exception {
        // Stopping the server started in setUp makes the first load fail, so the retry button
        // shows in place of the refresh layout.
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
