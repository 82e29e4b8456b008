/*
 * Screen shown after a successful withdrawal, with one button that opens the withdrawal records
 * page in IBrowser. The AccountInfo comes from the arguments bundle, and its id goes into the
 * page's query string along with the session id and client type.
 */
package com.selnovia.wanyemarket.ui.me.vip.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.ui.web.IBrowser;

public class  TxInfoFragment extends Fragment implements View.OnClickListener {
AccountInfo accountInfo;
    public static  TxInfoFragment newInstance(AccountInfo accountInfo){
        Bundle bundle = new Bundle();
        bundle.putSerializable(AccountInfo.class.getName(), accountInfo);
        TxInfoFragment fragment=new TxInfoFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_account_txinfo,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button1).setOnClickListener(this);
        // Read when the view is created, so accountInfo is set before any click can reach onClick.
        accountInfo=(AccountInfo)getArguments().getSerializable(AccountInfo.class.getName());


    }

	@Override
	public void onClick(View v) {
		// Unlike the menu link in Tx, this URL also carries the account id as id, followed by sid
		// and c_s from ApiSession.
		startActivity(new Intent(getActivity(), IBrowser.class).putExtra("TITLE", getString(R.string.vip_txjl))
				.putExtra("URL", "yh_vip_zh_jy_1_0.html?id=" + accountInfo.getId() + "&sid=" + ApiSession.getInstance().getSessionId() + "&c_s="
						+ ApiSession.getInstance().getClientType()));
	}
}
