/*
 * A fragment base that gives every subclass a do-nothing click handler to override.
 */
package com.selvolio.ifiretreasure.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

}
