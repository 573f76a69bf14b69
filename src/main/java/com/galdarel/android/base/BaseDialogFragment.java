/*
 * Gives subclasses an empty onClick, so a fragment set as a listener does nothing until it
 * overrides it.
 */
package com.galdarel.android.base;

import android.app.DialogFragment;
import android.view.View;

/**
 * A framework DialogFragment (shown through getFragmentManager()) that listens to clicks.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
