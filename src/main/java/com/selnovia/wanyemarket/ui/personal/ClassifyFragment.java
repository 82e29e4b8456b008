/*
 * Hosts a header (city, message dot, scan, search) above a radio group that switches between a
 * CategoryFragment and a ShopFragment inside R.id.content. Each child is created on its first
 * selection, and one transaction hides both and shows the chosen one; after a state restore the
 * children are found again by tag instead. Setting the city marks needReload, and on resume or
 * unhide reload then refreshes the city text, the categories and, if visible, the shop list.
 * Network results reach the shop pane through handleResponse and handleError.
 */
package com.selnovia.wanyemarket.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.shop.ShopSearch;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.Request;
import org.cj.util.PreferenceUtil;
import org.xml.sax.SAXException;

public class ClassifyFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	CategoryFragment categoryFragment;

	ShopFragment shopFragment;

	TextView cityText;

	TextView titleText;

	boolean needReload = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_classfy, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// After a restore the child fragment manager already holds the children, so they are
		// looked up by tag here; otherwise onCheckedChanged would add second copies.
		if (savedInstanceState != null) {
			restoreChildFragments();
		}

		// Must be found here because onResume calls updateMessageDot, which uses it.
		messageDot = (ImageView) view.findViewById(R.id.message_point);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		cityText.setOnClickListener(this);
		view.findViewById(R.id.bt_msg).setOnClickListener(this);
		view.findViewById(R.id.bt_scan).setOnClickListener(this);
		view.findViewById(R.id.layout_search).setOnClickListener(this);

		titleText = (TextView) view.findViewById(R.id.tv_title);
		((RadioGroup) view.findViewById(R.id.radioGroup1))
				.setOnCheckedChangeListener(this);
		((RadioButton) view.findViewById(R.id.radio0)).setChecked(true);
		// setCityName also sets needReload, so the first onResume after this runs reload and
		// refreshes the categories.
		setCityName(((Base) getActivity()).getCounty().getCity_name());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_msg:
				startActivity(new Intent(getActivity(), AYMessage.class));
				break;
			case R.id.tv_city:
				((Main) getActivity()).chooseCity();
				break;
			case R.id.layout_search:
				// The search target follows the selected tab: goods filtering for categories, and
				// shop search with the activity's current location for shops.
				if (((RadioButton) getView().findViewById(R.id.radio0)).isChecked()) {
					startActivity(new Intent(getActivity(), FilterSearch.class));
				} else {
					startActivity(new Intent(getActivity(), ShopSearch.class)
							.putExtra(LatLng.class.getName(), ((Main) getActivity()).getLatLng()));
				}
				break;
			case R.id.bt_scan:
				startActivity(new Intent(getActivity(), CaptureActivity.class));
				break;
		}
	}

	public String getCityName() {
		return cityText.getText().toString();
	}

	public void setNeedReload(boolean needReload) {
		this.needReload = needReload;
	}

	public void setCityName(String cityName) {
		cityText.setText(cityName);
		needReload = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMessageDot();
		if (needReload) {
			reload();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (needReload) {
				reload();
			}
		}
	}

	/**
	 * The flag is cleared first, and the city text is taken from the activity's county. A hidden
	 * shop pane is skipped because selecting its tab calls refreshShops anyway.
	 */
	public void reload() {
		needReload = false;
		cityText.setText(((Base) getActivity()).getCounty().getCity_name());
		if (categoryFragment != null) {
			categoryFragment.reloadCategories();
		}
		if (shopFragment != null) {
			if (shopFragment.isVisible()) {
				shopFragment.refreshShops();
			}
		}
	}

	private MessagePoint localPoint;

	private MessagePoint netPoint = new MessagePoint();

	private ImageView messageDot;

	// Shows the dot while the locally read message ids differ from the server's
	private void updateMessageDot() {
		// Both points are rebuilt from preferences on each call, so the dot follows ids stored by
		// other screens: local "5","7" against net "6","7" shows the dot.
		localPoint = new MessagePoint();
		netPoint = new MessagePoint();
		try {
			localPoint.setMes1_id((String) PreferenceUtil.getInstance().get("POINT_LOCAL1",
					""));
			localPoint.setMsg2_id((String) PreferenceUtil.getInstance().get("POINT_LOCAL2",
					""));

			netPoint.setMes1_id((String) PreferenceUtil.getInstance().get("POINT_NET1", ""));
			netPoint.setMsg2_id((String) PreferenceUtil.getInstance().get("POINT_NET2", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (localPoint != null && netPoint != null) {
			if (localPoint.getMes1_id().equals(netPoint.getMes1_id())
					&& localPoint.getMsg2_id().equals(
							netPoint.getMsg2_id())) {
				messageDot.setVisibility(View.GONE);
			} else {
				messageDot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hiding every existing child before showing the selected one keeps only one pane visible.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		hideFragments(ft);

		switch (checkedId) {
			case R.id.radio0:
				if (categoryFragment == null) {
					categoryFragment = new CategoryFragment();

					ft.addToBackStack(null);

					ft.add(R.id.content, categoryFragment,
							CategoryFragment.class.getName());
				}
				ft.show(categoryFragment);
				titleText.setText("要买什么？");
				break;
			case R.id.radio1:
				if (shopFragment == null) {
					shopFragment = new ShopFragment();

					ft.addToBackStack(null);
					Bundle bundle = new Bundle();
					// The location is passed only when the shop pane is first created; later
					// selections call refreshShops instead.
					bundle.putParcelable(LatLng.class.getName(),
							((Main) getActivity()).getLatLng());
					shopFragment.setArguments(bundle);
					ft.add(R.id.content, shopFragment,
							ShopFragment.class.getName());
				} else {
					shopFragment.refreshShops();
				}

				titleText.setText("寻找商铺");
				ft.show(shopFragment);
				break;
		}

		// Commits even if the activity has already saved its state, in which case this switch can
		// be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (categoryFragment != null) {
			ft.hide(categoryFragment);
		}
		if (shopFragment != null) {
			ft.hide(shopFragment);
		}
	}

	public void handleResponse(Request request, String json) throws DecodeMessageException, ParserConfigurationException,
			IOException,
			ServerErrorException, SAXException, SessionTimeoutException {
		if (shopFragment != null) {
			shopFragment.handleResponse(request, json);
			// A response just delivered to the shop pane stands in for a pending reload.
			needReload = false;
		}
	}

	public void handleError(Request request, Throwable error) {
		if (shopFragment != null) {
			shopFragment.handleError(request, error);
		}
	}

	void restoreChildFragments() {
		if (shopFragment == null) {
			// These tags match the ones used when the children were added in onCheckedChanged.
			shopFragment = (ShopFragment) getChildFragmentManager()
					.findFragmentByTag(ShopFragment.class.getName());
		}
		if (categoryFragment == null) {
			categoryFragment = (CategoryFragment) getChildFragmentManager()
					.findFragmentByTag(CategoryFragment.class.getName());
		}
	}
}
