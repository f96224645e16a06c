/*
 * Hosts the repair and maintenance screen as a fragment container. initView reads the Building
 * from the launching intent and caches the support FragmentManager. logic then places a
 * RepairDriveFragment carrying that Building into fragmentview_fl, and startFragment swaps later
 * fragments in on the back stack. The return icon and the back key both pop that stack first, and
 * once it is empty they open MainActivity with SHOW_REPAIR. initView must run before logic or
 * startFragment, since both use fm.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.fragment.fcm.RepairDriveFragment;

/**
 * 功能描述：
 * 维修维护
 */
public class RepairDriveActivity extends BaseActivity {

    /**
     * Taken from the serializable "Building" extra, so the launching intent must carry extras with
     * that key.
     */
    private Building building;

    @Override
    public int setMyContentView() {
        return R.layout.fcm_activity_repairdrive_layout;
    }

    @Override
    public void initView() {
        setReturn_ivOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RepairDriveActivity.this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    RepairDriveActivity.this.getSupportFragmentManager().popBackStack();
                } else {
                    fadeStartActivity(new Intent(RepairDriveActivity.this, MainActivity.class).putExtra("args", MainActivity.SHOW_REPAIR));
                }
            }
        });
        building = (Building) this.getIntent().getExtras().getSerializable("Building");
        fm = this.getSupportFragmentManager();
    }

    @Override
    public void logic() {
        // If the container already holds a fragment, for example one restored by the framework
        // after recreation, adding another would stack a second RepairDriveFragment over it.
        if (fm.findFragmentById(R.id.fragmentview_fl) != null) {
            return;
        }
        RepairDriveFragment rdf = new RepairDriveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Building", building);
        rdf.setArguments(bundle);
        fm.beginTransaction().add(R.id.fragmentview_fl, rdf).commit();
    }

    public void startFragment(Fragment f) {
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations are enter and exit for this transaction, then popEnter and popExit
        // for when it is popped off the back stack.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragmentview_fl, f);
        // This back stack entry is what lets the return icon and the back key step back to the
        // previous fragment instead of leaving for MainActivity.
        transaction.addToBackStack(null);

        transaction.commit();
    }

    private FragmentManager fm;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                fadeStartActivity(new Intent(this, MainActivity.class).putExtra("args", MainActivity.SHOW_REPAIR));
            }
        }
        return false;
    }
}
