/*
 * Lists shops for the county held by the Main activity, asking from the LatLng passed in the
 * fragment arguments. The list and its adapter are built in onViewCreated, and a request goes out
 * at once through Main. Results come back through handleResponse, which parses the JSON and
 * replaces the adapter data, or through handleError, which hands the failure to Main. The fragment
 * must be attached to Main, because every call casts its activity.
 */
package com.selnovia.wanyemarket.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.net.request.shop.ShopListRequest;
import com.selnovia.wanyemarket.net.response.shop.ShopListResponse;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.BaseListAdapter;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.Request;

/**
 * The shops of the chosen county, asked from the position given as the LatLng argument.
 */
public class ShopFragment extends Fragment {
    /**
     * Read once from the arguments and reused by every refresh, so the position does not change
     * while the fragment lives.
     */
    private LatLng latLng;
    /**
     * Starts with no data; only handleResponse fills it.
     */
    private BaseListAdapter shopAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is used without a check, so the fragment must be created with arguments
        // that hold the position under LatLng's class name.
        latLng = getArguments().getParcelable(LatLng.class.getName());
        ListView shopList = (ListView) view.findViewById(R.id.lv_shops);
        // While the adapter has no rows, tv_empty shows in place of the list.
        shopList.setEmptyView(view.findViewById(R.id.tv_empty));
        shopAdapter = new BaseListAdapter(getActivity(), null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one and inflates item_shop only for
                // new rows.
                View row = convertView == null ? inflater.inflate(R.layout.item_shop, parent, false) : convertView;
                Shop shop = (Shop) getItem(position);
                ((TextView) row.findViewById(R.id.tv_name)).setText(shop.getName());
                ((TextView) row.findViewById(R.id.tv_address)).setText(shop.getAddress());
                return row;
            }
        };
        shopList.setAdapter(shopAdapter);
        // The first load starts as soon as the view exists; later loads call refreshShops again.
        refreshShops();
    }

    /**
     * The county id is read from Main at each call, while the position is always the one from the
     * arguments.
     */
    public void refreshShops() {
        ((Main) getActivity()).sendRequest(new ShopListRequest(((Main) getActivity()).getCountyId(), latLng), -1);
    }

    public void handleResponse(Request request, String json) throws DecodeMessageException, ServerErrorException,
            SessionTimeoutException {
        ShopListResponse response = new ShopListResponse();
        // If parsing throws, control leaves before setData, so the list keeps its previous rows.
        response.parse(json);
        shopAdapter.setData(response.getShops());
    }

    public void handleError(Request request, Throwable error) {
        ((Main) getActivity()).handleException(error);
    }
}
