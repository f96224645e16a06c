/*
 * Base for the app's fragments. onCreateView inflates the layout whose id getFragmentid returns,
 * stores it in mainview, and only then calls init, so subclasses look up views with findView
 * inside init. setOnclick routes clicks to the fragment's own onClick. The ChangeActivity
 * overloads build an intent into gointent and pass it to a private check. That check starts the
 * activity only for Power.base or a granted Permission; otherwise it shows a toast. A single
 * progress dialog is tracked at a time.
 */
package com.selvolio.ifiretreasure.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.view.CustomProgressDialog;

import java.io.Serializable;

/**
 * Fragment基类，提供控件事件绑定与带权限检查的Activity跳转功能
 *
 */
public abstract class Base_Fragment extends Fragment implements View.OnClickListener, Serializable {
    private static final long serialVersionUID = 2;
    protected View mainview;
    private LayoutInflater inflater;
    protected Intent gointent;
    private CustomProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // A null parent means the root element's parent-dependent layout attributes are not
        // applied against container.
        mainview = inflater.inflate(getFragmentid(), null);
        // init must run after mainview is assigned. findView on a null mainview would throw.
        init();
        return mainview;
    }

    protected abstract void init();

    protected abstract int getFragmentid();

    protected View findView(int id) {
        return mainview.findViewById(id);
    }

    /**
     *
     * 通用控件绑定事件的方法
     */
    protected void setOnclick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     *
     * startActivity的封装方法，封装之后提供1.Activity之间跳转用的Class的包装 2.权限控制功能
     */
    protected void ChangeActivity(int power, Class<?> ActivityClass) {
        // A null class falls back to LoginActivity with Power.base, so that jump skips the
        // permission check entirely.
        if (ActivityClass == null) {
            gointent = new Intent(getActivity(), LoginActivity.class);
            ChangeActivity(Power.base);
        } else {
            gointent = new Intent(getActivity(), ActivityClass);
            ChangeActivity(power);
        }
    }

    protected void ChangeActivity(int power, Class<?> ActivityClass, Bundle bundle) {
        if (ActivityClass == null) {
            gointent = new Intent(getActivity(), LoginActivity.class);
            gointent.putExtra("bundle", bundle);
            ChangeActivity(Power.base);
        } else {
            gointent = new Intent(getActivity(), ActivityClass);
            gointent.putExtra("bundle", bundle);
            ChangeActivity(power);
        }
    }

    /**
     *
     * 真正处理Activity切换的方法
     */
    private void ChangeActivity(int power) {
        // Power.base short-circuits the test, so Permission.ishaspermission is consulted only for
        // other values.
        if (power == Power.base || Permission.ishaspermission(power)) {
            if (gointent != null) {
                startActivity(gointent);
            }
        } else if (IFireApplication.user == null) {
            toast("用户未登录，请登录");
        } else {
            toast("抱歉! 您没有此操作权限");
        }

    }

    public void toast(String str) {
        // Needs the fragment attached to an activity. getActivity() returns null once it is
        // detached.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showProgressDialog(String msg, DialogInterface.OnCancelListener cancel) {
        // Dismissing any earlier dialog first keeps exactly one on screen, rather than leaving an
        // unreachable one showing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CustomProgressDialog(getActivity(), msg);
        dialog.setOnCancelListener(cancel);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void permissiongone(int target, View v) {
        // Hides the view with GONE, so it also gives up its layout space.
        if (Permission.ishaspermission(target)) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public void permissionenable(int target, View v) {
        if (Permission.ishaspermission(target)) {
            v.setEnabled(true);
        } else {
            v.setEnabled(false);
        }
    }
}
