package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.BalanceListModel;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.e;

public class BalanceListAdapter extends e<BalanceListModel> {

    public BalanceListAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 a(ViewGroup viewGroup, int viewType) {
        return new BalanceViewHolder(viewGroup);
    }

    public class BalanceViewHolder extends a_2 {
        private TextView balanceChangeView = null;
        private TextView balanceMoneyView = null;
        private TextView createTimeView = null;
        private TextView balanceLaterView = null;

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_balance);

            balanceChangeView = (TextView) c(R.id.balance_change);
            balanceMoneyView = (TextView) c(R.id.balance_money);
            createTimeView = (TextView) c(R.id.create_time);
            balanceLaterView = (TextView) c(R.id.balance_later);
        }

        // Receives this row's item from the adapter
        @Override
        public void b(Object o) {
            bindData((BalanceListModel) o);
        }

        public void bindData(BalanceListModel balanceListModel) {
            balanceChangeView.setText(balanceListModel.getBalance_change());
            balanceMoneyView.setText(balanceListModel.getChange_type() + " " + balanceListModel.getBalance_money());
            createTimeView.setText(balanceListModel.getCreate_time());
            balanceLaterView.setText(A().getString(R.string.label_withdraw_balance, balanceListModel.getBalance_later()));
        }
    }

}
