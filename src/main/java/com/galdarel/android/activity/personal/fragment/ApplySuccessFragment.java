/*
 * Shows the screen after a successful application, with one button that opens PosterActivity and
 * closes the current activity.
 */
package com.galdarel.android.activity.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdarel.android.R;
import com.galdarel.android.activity.personal.PosterActivity;
import com.galdarel.android.base.BaseFragment;

public class ApplySuccessFragment extends BaseFragment {

    public static ApplySuccessFragment newInstance() {
        return new ApplySuccessFragment();
    }

    private Button inviteButton = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apply_success, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        inviteButton = root.findViewById(R.id.invite_btn);
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.invite_btn: {
                PosterActivity.start(getContext());
                // Finishing right after starting PosterActivity closes the activity that hosts
                // this fragment, so Back from the poster screen does not return here.
                getActivity().finish();
                break;
            }
        }
    }
}
