/*
 * Withdrawal form for the VIP balance. Its AccountInfo comes from the arguments bundle, and the
 * amount field is prefilled with the whole balance. onClick validates the amount, works out the
 * fee and payout, and asks for confirmation. On confirm the host activity submits a
 * WithdrawRequest. Tx forwards the result back to onResponse, which asks Tx to show
 * TxInfoFragment.
 */
package com.selnovia.wanyemarket.ui.me.vip.exchange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.user.WithdrawRequest;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.html.ScaleSpan;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import org.cj.http.protocol.Request;

public class TxFragment extends Fragment implements View.OnClickListener {
    TextView balanceTextView;
    EditText amountEditText;
    TextView remarkTextView;

    /**
     * Balance as a string. It fills both the balance label and the amount field, and is parsed for
     * the checks in onClick.
     */
    String vipBalance = "";

    AccountInfo accountInfo;
    /**
     * Passes the account info through the arguments bundle, keyed by the class name, so the
     * fragment can read it back after being recreated.
     */
    public static TxFragment newInstance(AccountInfo accountInfo){
        Bundle bundle = new Bundle();
        bundle.putSerializable(AccountInfo.class.getName(), accountInfo);
        TxFragment fragment=new TxFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.view_account_tx,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountInfo=(AccountInfo)getArguments().getSerializable(AccountInfo.class.getName());
        balanceTextView = (TextView) view.findViewById(R.id.textView);
        remarkTextView = (TextView) view.findViewById(R.id.textView1);
        amountEditText = (EditText) view.findViewById(R.id.editText);
        vipBalance = accountInfo.getAccount().getVip_hb();
        balanceTextView.setText(vipBalance);
        amountEditText.setText(vipBalance);
        // The cursor is put after the prefilled text. A balance of "120.50" gives selection 6.
        amountEditText.setSelection(vipBalance.length());
        view.findViewById(R.id.button1).setOnClickListener(this);
        // The remark text includes VipN and is rendered as HTML, with ScaleSpan handling custom
        // tags.
        remarkTextView.setText(Html.fromHtml(getString(R.string.tx_remark, accountInfo.getAccount().getVipN()), null, new ScaleSpan()));
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {
        ((Tx) getActivity()).hideSoftInput();
        // Checks run in this order: empty or not a number, not positive, balance below VipN, over
        // the balance, not above 5. Empty or non-numeric text, such as a lone dot, asks for the
        // amount again.
        float amount;
        try {
            amount = Float.parseFloat(amountEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            ((Base) getActivity()).showMessage(R.string.INPUT_DH_JE);
            return;
        }
        if (amount <= 0.0f) {
            ((Base) getActivity()).showMessage(R.string.amout_must_big_0);
            return;
        }
        float balance=Float.valueOf(vipBalance);
        // This is a check on the balance, not on the amount. With VipN "100" and a balance of 80,
        // a dialog shows the limit whatever amount was typed.
        if (balance<Float.parseFloat(accountInfo.getAccount().getVipN())) {

            new ConfirmDialog(getActivity(),
                    getString(R.string.TX_NEED_LIMIT,accountInfo.getAccount().getVipN()), null, true).show();
            return;
        }
        if(amount>balance){
            ((Base) getActivity()).showMessage(R.string.out_of_sum);
            return;
        }
        // Amounts of 5 or less are refused. At exactly 5, the fee of 5 would leave a payout of 0.
        if (amount <= 5.0f) {
            ((Base) getActivity()).showMessage(getString(R.string.TX_NEED_OVER_5));
            return;

        }
        // Fee: 5 below 1000, otherwise 0.5% of the amount
        float fee = amount < 1000.0f ? 5.0f : amount * 5.0f / 1000.0f;
        float payout = amount - fee;

        // The dialog shows both the amount and the payout. Nothing is sent until the user
        // confirms.
        new ConfirmDialog(getActivity(), getString(R.string.TX_TIP, amount, payout), new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(boolean isSubmit, Bundle data) {
                if (isSubmit) {
                    ((Base) getActivity()).submitRequest(new WithdrawRequest(amountEditText.getText().toString().trim()));
                }
            }
        }, true).show();
    }

    /**
     * Called by Tx after a successful withdrawal. It replaces this form with the info screen.
     */
    public void onResponse(Request request, String rawData) throws Exception {
        ((Tx)getActivity()).showTxInfoFragment();
    }


    public void onFailure(Request request, Throwable error) {

    }
}
