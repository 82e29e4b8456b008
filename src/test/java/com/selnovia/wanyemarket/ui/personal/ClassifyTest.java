package com.selnovia.wanyemarket.ui.personal;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.shop.ShopSearch;

import org.cj.util.PreferenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main's category tab against the server stand-in: types and classes, shops, its buttons, county change. */
@RunWith(AppTestRunner.class)
public class ClassifyTest {
    ActivityController<Main> controller;
    Main main;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.chooseCounty("420115");
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        await(() -> TypeCache.getTypes(main).size() == 4);
        main.findViewById(R.id.tab_classify).performClick();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private View view(int id) {
        return main.getSupportFragmentManager().findFragmentByTag(ClassifyFragment.class.getName())
                .getView().findViewById(id);
    }

    /** The rows of a list or grid as the user reads them: a shop's name, else the row's text. */
    private List<String> rows(int id) {
        AbsListView list = (AbsListView) view(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            rows.add((name == null ? (TextView) row : name).getText().toString());
        }
        return rows;
    }

    private void click(int listId, int position) {
        AbsListView list = (AbsListView) view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsTypesAndOpensAClass() {
        assertEquals(Arrays.asList("生鲜果蔬", "粮油副食", "休闲零食", "酒水饮料"), rows(R.id.listView1));
        assertEquals(Arrays.asList("时令蔬菜", "肉禽蛋品"), rows(R.id.gridView1));
        click(R.id.listView1, 1);
        assertEquals(Arrays.asList("食用油", "调味品"), rows(R.id.gridView1));
        click(R.id.gridView1, 1);
        Intent intent = next();
        assertEquals(FilterSearch.class.getName(), intent.getComponent().getClassName());
        assertEquals("调味品", ((Type.Class_) intent.getSerializableExtra(Type.Class_.class.getName())).getName());
    }

    @Test
    public void listsTheCountysShops() {
        view(R.id.radio1).performClick();
        await(() -> rows(R.id.lv_shops).size() == 3);
        assertEquals(Arrays.asList("江夏生鲜超市", "纸坊五金店", "藏龙岛水果行"), rows(R.id.lv_shops));
        assertFalse(view(R.id.listView1).isShown());
    }

    @Test
    public void shopsFailureShowsTheError() {
        TestShop.stopServer();
        view(R.id.radio1).performClick();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopsRefreshWhenChosenAgainWhileCategoriesStayAsLeft() {
        click(R.id.listView1, 1);
        view(R.id.radio1).performClick();
        await(() -> rows(R.id.lv_shops).size() == 3);
        TestShop.server.data.getAsJsonArray("shops").add(JsonParser.parseString(
                "{\"county_id\":\"420115\",\"name\":\"五里界菜场\",\"address\":\"江夏区五里界街\"}"));
        view(R.id.radio0).performClick();
        TestShop.settle(300);
        assertTrue(view(R.id.listView1).isShown());
        assertEquals(Arrays.asList("食用油", "调味品"), rows(R.id.gridView1));
        view(R.id.radio1).performClick();
        await(() -> rows(R.id.lv_shops).contains("五里界菜场"));
    }

    @Test
    public void searchAndButtonsOpenTheirScreens() {
        view(R.id.layout_search).performClick();
        assertEquals(FilterSearch.class.getName(), next().getComponent().getClassName());
        view(R.id.bt_msg).performClick();
        assertEquals(AYMessage.class.getName(), next().getComponent().getClassName());
        view(R.id.bt_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        view(R.id.radio1).performClick();
        view(R.id.layout_search).performClick();
        Intent intent = next();
        assertEquals(ShopSearch.class.getName(), intent.getComponent().getClassName());
        assertEquals(30.375, ((LatLng) intent.getParcelableExtra(LatLng.class.getName())).latitude, 1e-9);
    }

    @Test
    public void countyChangeShowsItsCityAndReloadsCategoriesAndShops() {
        JsonObject county = new JsonObject();
        county.addProperty("id", "420902");
        county.addProperty("name", "孝南区");
        county.addProperty("city_name", "孝感市");
        county.addProperty("served", true);
        TestShop.server.data.getAsJsonArray("counties").add(county);
        TestShop.server.data.getAsJsonArray("shops").add(JsonParser.parseString(
                "{\"county_id\":\"420902\",\"name\":\"孝感米酒坊\",\"address\":\"孝南区槐荫大道\"}"));
        TestShop.server.data.getAsJsonArray("types").remove(0);
        view(R.id.radio1).performClick();
        await(() -> rows(R.id.lv_shops).size() == 3);

        view(R.id.tv_city).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        await(() -> TypeCache.getTypes(main).size() == 3);
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_classify).performClick();

        assertEquals("孝感市", ((TextView) view(R.id.tv_city)).getText().toString());
        await(() -> rows(R.id.lv_shops).equals(Arrays.asList("孝感米酒坊")));
        assertEquals(Arrays.asList("粮油副食", "休闲零食", "酒水饮料"), rows(R.id.listView1));
    }

    @Test
    public void messageDotShowsWhileReadIdsDifferFromTheServers() throws Exception {
        assertEquals(View.VISIBLE, view(R.id.message_point).getVisibility());
        PreferenceUtil.getInstance().put("POINT_LOCAL1", "m12");
        PreferenceUtil.getInstance().put("POINT_LOCAL2", "n7");
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.message_point).getVisibility());
    }
}
