/*
 * Adds back navigation and the filter-search title to the base screen; getLayoutId is not
 * overridden, so the base class's layout is used.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/** The goods filter search: a titled screen with back navigation. */
public class FilterSearch extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_filter_search);
    }
}
