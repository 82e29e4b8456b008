/*
 * Shows the VIP red-packet balance and its running total, fetching account info again on each
 * resume. The two values come from the account's vip_hb and vip_hb_lj strings, parsed as floats
 * and formatted with Formatters.decimalFormat. Click sends one button to a web page of records,
 * and the other to the Tx withdraw screen, but only after an identity and bank check passes.
 */
package com.selnovia.wanyemarket.ui.me.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.Formatters;
import com.selnovia.wanyemarket.net.request.user.AccountInfoRequest;
import com.selnovia.wanyemarket.net.response.account.AccountInfoResponse;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.cj.http.protocol.Request;

public class VipActivity extends Base {
    private TextView hbTextView, hbTotalTextView;
    private AccountInfo accountInfo = new AccountInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_red_packet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackNavigation();
        setTitleText(getString(R.string.viphb));
        hbTextView = (TextView) findViewById(R.id.textView1_1);
        hbTotalTextView = (TextView) findViewById(R.id.textView1_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume means the balance is current again after returning from Tx.
        sendRequest(new AccountInfoRequest(), -1);
    }

    @Override
    public void onResponse(Request request, String rawData) throws Exception {
        super.onResponse(request, rawData);
        if (request instanceof AccountInfoRequest) {
            AccountInfoResponse response = new AccountInfoResponse();
            response.parse(rawData);
            accountInfo = response.getAccountInfo();
            showAccountInfo(accountInfo);
        }
    }

    private void showAccountInfo(AccountInfo accountInfo) {
        // Both values arrive as strings. A value that is not numeric makes Float.parseFloat throw
        // NumberFormatException, which leaves onResponse.
        hbTextView.setText(getString(R.string.vip_1_s, Formatters.decimalFormat.format(Float.parseFloat(accountInfo.getAccount().getVip_hb()))));
        hbTotalTextView.setText(getString(R.string.vip_lj_1_s, Formatters.decimalFormat.format(Float.parseFloat(accountInfo.getAccount().getVip_hb_lj()))));
    }

    /**
     * Dispatches on the view id. An id other than the two buttons does nothing.
     */
    public void Click(View v) {
        switch (v.getId()) {

            case R.id.imagebutton1_2:
                // IBrowser gets a title and a relative page name through the TITLE and URL extras.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "VIP红包记录").putExtra("URL", "yh_vip_zh_jy_1_0.html?"));
                break;
            case R.id.imagebutton2_2:
                // Tx is started only from onVerified, so the screen opens only when
                // checkIdentityAndBank reports success. The deposit button text is passed along
                // with the check.
                checkIdentityAndBank(new VerifyCallback() {
                    @Override
                    public void onVerified() {
                        startActivity(new Intent(VipActivity.this, Tx.class));
                    }
                }, getString(R.string.button_deposit));
                break;

        }
    }
}
