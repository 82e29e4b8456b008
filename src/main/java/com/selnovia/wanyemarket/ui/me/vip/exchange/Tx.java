/*
 * Hosts the VIP withdrawal flow in one container. On creation it requests account info, and the
 * response places a TxFragment built from that info. A WithdrawRequest submitted from TxFragment
 * comes back through this activity, which forwards it to txFragment. On success the fragment calls
 * showTxInfoFragment to swap in TxInfoFragment. The menu item opens the withdrawal records page
 * with the session id and client type.
 */
package com.selnovia.wanyemarket.ui.me.vip.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.net.SimpleResultParser;
import com.selnovia.wanyemarket.net.request.user.AccountInfoRequest;
import com.selnovia.wanyemarket.net.request.user.WithdrawRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoResponse;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.Request;

public class Tx extends Base {

	private AccountInfo accountInfo = new AccountInfo();
	/**
	 * Assigned only when the AccountInfoRequest response arrives. In this code a WithdrawRequest
	 * is sent only from TxFragment, so txFragment is already set when that request's results are
	 * forwarded.
	 */
	TxFragment txFragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_framelayout;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initBackNavigation();

		setTitleText(getString(R.string.vip_tx));
		submitRequest(new AccountInfoRequest());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, 1, R.string.vip_txjl).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The records page gets the session id as sid and the client type as c_s in its query
		// string.
		startActivity(new Intent(Tx.this, IBrowser.class).putExtra("TITLE", getString(R.string.vip_txjl))
				.putExtra("URL", "yh_vip_zh_jy_1_0.html?&sid=" + ApiSession.getInstance().getSessionId() + "&c_s=" + ApiSession.getInstance().getClientType()));
		return super.onOptionsItemSelected(item);
	}

	public void showTxInfoFragment() {
		TxInfoFragment txInfoFragment = TxInfoFragment.newInstance(accountInfo);
		// The swap runs from a network callback, possibly after state has been saved.
		// commitAllowingStateLoss allows that instead of throwing IllegalStateException.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, txInfoFragment).commitAllowingStateLoss();

	}

	@Override
	public void onResponse(Request request, String rawData) throws Exception {
		super.onResponse(request, rawData);
		if (request instanceof WithdrawRequest) {
			// txFragment is told only after SimpleResultParser.parse returns. If parsing throws,
			// the exception leaves onResponse and the screen is not switched.
			new SimpleResultParser().parse(rawData);
			txFragment.onResponse(request,rawData);

		} else if (request instanceof AccountInfoRequest) {
			AccountInfoResponse response = new AccountInfoResponse();
			response.parse(rawData);
			// Kept in the field so showTxInfoFragment can later pass the same account info to
			// TxInfoFragment.
			accountInfo = response.getAccountInfo();
			txFragment = TxFragment.newInstance(accountInfo);
			getSupportFragmentManager().beginTransaction().replace(R.id.container, txFragment).commitAllowingStateLoss();

		}
	}

	@Override
	public void onFailure(Request request, Throwable error) {
		super.onFailure(request, error);
		if (request instanceof WithdrawRequest) {
			// Only withdraw failures are forwarded. Failures of other requests stop at the base
			// class.
			txFragment.onFailure(request, error);

		}
	}

}
