/*
 * Robolectric tests of Main's classify tab against the test server in county 420115. setUp waits
 * for four cached types before tapping the tab. radio0 shows types and their classes, and radio1
 * shows the county's shops. The tests check both lists and the screens opened from them. They also
 * check refreshes after a county change or a reselect, a network failure and the message dot.
 */
package com.selnovia.wanyemarket.ui.personal;

import static com.selnovia.wanyemarket.TestShop.await;
import static java.util.Arrays.asList;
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
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Main;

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
import java.util.List;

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
        // The lookup searches only ClassifyFragment's own view tree, found by its class-name tag.
        // Views of Main itself, such as the tab buttons, are not reached through it.
        return main.getSupportFragmentManager().findFragmentByTag(ClassifyFragment.class.getName())
                .getView().findViewById(id);
    }

    private List<String> rows(int id) {
        AbsListView list = (AbsListView) view(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter. A row with no tv_name child is read as a
            // TextView itself.
            View row = list.getAdapter().getView(i, null, list);
            View name = row.findViewById(R.id.tv_name);
            rows.add(((TextView) (name == null ? row : name)).getText().toString());
        }
        return rows;
    }

    private Intent click(int id) {
        view(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private void showShops(String... names) {
        click(R.id.radio1);
        await(() -> rows(R.id.lv_shops).equals(asList(names)));
    }

    @Test
    public void listsTypesAndOpensAClass() {
        assertEquals(asList("生鲜果蔬", "粮油副食", "休闲零食", "酒水饮料"), rows(R.id.listView1));
        assertEquals(asList("时令蔬菜", "肉禽蛋品"), rows(R.id.gridView1));
        ((AbsListView) view(R.id.listView1)).performItemClick(null, 1, 1);
        // Tapping type 1 swaps the grid to that type's classes.
        assertEquals(asList("食用油", "调味品"), rows(R.id.gridView1));
        ((AbsListView) view(R.id.gridView1)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(".ui.home.FilterSearch", intent.getComponent().getShortClassName());
        // The chosen class is passed as a serializable extra keyed by the Type.Class_ class name.
        assertEquals("调味品", ((Type.Class_) intent.getSerializableExtra(Type.Class_.class.getName())).getName());
    }

    @Test
    public void listsTheCountysShops() {
        showShops("江夏生鲜超市", "纸坊五金店", "藏龙岛水果行");
        // The types list is hidden while the shops are shown.
        assertFalse(view(R.id.listView1).isShown());
        // The first type is renamed on the server before the county changes. Seeing the new name
        // on radio0 afterwards shows that choosing a county fetches the types again.
        TestShop.server.data.getAsJsonArray("types").get(0).getAsJsonObject().addProperty("name", "新鲜果蔬");
        view(R.id.tv_city).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        await(() -> rows(R.id.lv_shops).equals(asList("前川粮油店", "盘龙城便利店")));
        click(R.id.radio0);
        assertEquals("新鲜果蔬", rows(R.id.listView1).get(0));
    }

    @Test
    public void shopsFailureShowsTheError() {
        // With the server stopped the request fails, and the error is shown as a toast.
        TestShop.stopServer();
        click(R.id.radio1);
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopsRefreshWhenChosenAgain() {
        showShops("江夏生鲜超市", "纸坊五金店", "藏龙岛水果行");
        // One shop is removed on the server, and choosing radio1 again lists only two. So the
        // shops are fetched each time radio1 is chosen.
        TestShop.server.data.getAsJsonArray("shops").remove(0);
        click(R.id.radio0);
        TestShop.settle(0);
        assertTrue(view(R.id.listView1).isShown());
        showShops("纸坊五金店", "藏龙岛水果行");
    }

    @Test
    public void searchFollowsTheListShown() {
        assertEquals(".ui.home.FilterSearch", click(R.id.layout_search).getComponent().getShortClassName());
        click(R.id.radio1);
        Intent intent = click(R.id.layout_search);
        assertEquals(".ui.shop.ShopSearch", intent.getComponent().getShortClassName());
        // The shop search receives a LatLng as a parcelable extra keyed by the LatLng class name.
        assertEquals(30.375, ((LatLng) intent.getParcelableExtra(LatLng.class.getName())).latitude, 1e-9);
    }

    @Test
    public void messageDotShowsWhileReadIdsDiffer() throws Exception {
        assertEquals(View.VISIBLE, view(R.id.message_point).getVisibility());
        // Once these values are stored, the dot hides on resume, so they must equal the ids the
        // screen compares them with.
        PreferenceUtil.getInstance().put("POINT_LOCAL1", "m12");
        PreferenceUtil.getInstance().put("POINT_LOCAL2", "n7");
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.message_point).getVisibility());
    }
}
