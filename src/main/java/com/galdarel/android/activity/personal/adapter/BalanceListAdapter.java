/*
 * Adapts balance-change records to item_balance rows. The EasyRecyclerView base adapter asks
 * OnCreateViewHolder for a holder and passes each item to setData, which delegates to bindData.
 * Each holder looks up its four text views once, then only sets text on every bind.
 */
package com.galdarel.android.activity.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.BalanceListModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BalanceListAdapter extends RecyclerArrayAdapter<BalanceListModel> {

    public BalanceListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BalanceViewHolder(viewGroup);
    }

    public class BalanceViewHolder extends BaseViewHolder<BalanceListModel> {
        private TextView balanceChangeView = null;
        private TextView balanceMoneyView = null;
        private TextView createTimeView = null;
        private TextView balanceLaterView = null;

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_balance);

            balanceChangeView = (TextView) $(R.id.balance_change);
            balanceMoneyView = (TextView) $(R.id.balance_money);
            createTimeView = (TextView) $(R.id.create_time);
            balanceLaterView = (TextView) $(R.id.balance_later);
        }

        // Receives this row's item from the adapter
        @Override
        public void setData(BalanceListModel o) {
            bindData(o);
        }

        /**
         * Every field is rewritten on each bind, so recycled rows show nothing from their earlier
         * item. The money line joins the change type and the amount with a space: type 'X' and
         * '10.00' give 'X 10.00'. The later balance goes through the label_withdraw_balance
         * format.
         */
        public void bindData(BalanceListModel balanceListModel) {
            balanceChangeView.setText(balanceListModel.getBalance_change());
            balanceMoneyView.setText(balanceListModel.getChange_type() + " " + balanceListModel.getBalance_money());
            createTimeView.setText(balanceListModel.getCreate_time());
            balanceLaterView.setText(getContext().getString(R.string.label_withdraw_balance, balanceListModel.getBalance_later()));
        }
    }

}
