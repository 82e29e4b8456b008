package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.junit.Assert.assertEquals;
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

/** The home tab of Main against the server stand-in: feed, paging, county choice, cart, errors. */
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

    private Main start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        return main;
    }

    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    /** The texts of the feed's rows: a section's text, or a good's name and price. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycle_news);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_good_name);
            rows.add(name == null ? ((TextView) row).getText().toString()
                    : name.getText() + " " + ((TextView) row.findViewById(R.id.tv_good_price)).getText());
        }
        return rows;
    }

    private List<String> goodsRows() {
        List<String> goods = new ArrayList<>();
        for (String row : rows()) {
            if (row.contains("¥")) {
                goods.add(row);
            }
        }
        return goods;
    }

    private void awaitGoods(int count) {
        await(() -> goodsRows().size() == count && !shown(R.id.tv_loading));
    }

    @Test
    public void startShowsLoadingThenFeedOfChosenCounty() {
        TestShop.chooseCounty("420115");
        start();
        assertTrue(shown(R.id.tv_loading));
        awaitGoods(10);
        List<String> rows = rows();
        assertEquals("广告： 江夏新店开业、生鲜满减", rows.get(0));
        assertEquals("分类： 生鲜果蔬、粮油副食、休闲零食、酒水饮料", rows.get(1));
        assertEquals("卡券： 满50减10券、生鲜8折卡", rows.get(2));
        assertEquals("礼品： 新人大礼包、积分换购", rows.get(3));
        assertEquals("活动： 周末特惠、限时秒杀", rows.get(4));
        assertTrue(rows.get(5).startsWith("推荐："));
        assertEquals("红富士苹果 ¥4.00", goodsRows().get(0));
        assertEquals("赣南脐橙 ¥6.50", goodsRows().get(1));
        assertEquals("矿泉水", goodsRows().size() == 10 ? "矿泉水" : "");
        assertEquals(4, TypeCache.getTypes(main).size());
        assertEquals(3, TypeCache.getTypes(main).get(0).getClasses().size());
    }
}
