/*
 * Plays the proprietor-role guide animation. startAnimation blocks ViewPager swiping and, after
 * 500 ms, triggers a handler that sets fill-after and starts left_iv moving. When that move ends,
 * top_iv and bottom_iv move together. When the top move ends, judgeUserAuthority receives 2, 3 and
 * the proprietor MainActivity, and swiping is allowed again. onResume calls restoreViewAnim to
 * clear fill-after so the images can return to their starting places before another run.
 */
package com.selvolio.ifiretreasure.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.AppGuidanceActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity;

/**
 * ClassName: ProprietorFragment <br>
 * @Description: 业主的Fragment<br>
 */
public class ProprietorFragment extends BaseFragment {
    private ImageView left_iv;  // 向左移动
    private ImageView top_iv;  // 向上移动
    private ImageView bottom_iv;  // 向下移动

    /**
     * These are loaded in onCreate, with fill-after toggled per run rather than once.
     */
    private Animation leftAnimation;
    private Animation topAnimation;
    private Animation bottomAnimation;
    
    /**
     * The task only forwards to the handler with message 0.
     */
    private Runnable timerTask;
    /**
     * This handler is assigned in onCreate and must exist before startAnimation posts to it.
     */
    private Handler handler;
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        leftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_left);
        topAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_top);
        bottomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom);
        leftAnimation.setAnimationListener(new Animation.AnimationListener() {  // 设置动画监听

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The vertical pair waits for the left move, so the three moves play in sequence.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 向左动画完成之后，开始从中心向上移动和向下移动
                top_iv.startAnimation(topAnimation);
                bottom_iv.startAnimation(bottomAnimation);
            }
        });
        topAnimation.setAnimationListener(new Animation.AnimationListener() {  // 设置动画监听

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The bottom animation has no listener, so the top move's end alone triggers the
            // activity calls. The arguments are forwarded unchanged.
            @Override
            public void onAnimationEnd(Animation animation) {
                ((AppGuidanceActivity)getActivity()).judgeUserAuthority(2, 3, MainActivity.class, null);
                ((AppGuidanceActivity)getActivity()).canSlideViewPager();
            }
        });
        
        // 计时器消息处理，启动动画
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Fill-after holds each image at its end position until restoreViewAnim turns it
                // off.
                leftAnimation.setFillAfter(true);
                topAnimation.setFillAfter(true);
                bottomAnimation.setFillAfter(true);
                left_iv.startAnimation(leftAnimation);
            }
        };
        timerTask = new Runnable() {    
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_proprietor_layout, null);
        left_iv = (ImageView) rootView.findViewById(R.id.left_iv);
        top_iv = (ImageView) rootView.findViewById(R.id.top_iv);
        bottom_iv = (ImageView) rootView.findViewById(R.id.bottom_iv);
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes a page resumed after a run show its images in their original
        // places.
        restoreViewAnim();
    }

    // 延时启动动画，期间禁止滑动
    public void startAnimation() {
        ((AppGuidanceActivity) getActivity()).cannotSlideViewPager();
        // The 500 ms delay needs an AppGuidanceActivity host and views from onCreateView for
        // handleMessage to reach left_iv.
        handler.postDelayed(timerTask, 500);
    }
    
    /**
     * Each reference is null-checked, so this is harmless before onCreate or onCreateView has run.
     */
    public void restoreViewAnim() {
        if(leftAnimation != null) {
            leftAnimation.setFillAfter(false);
        }
        if(topAnimation != null) {
            topAnimation.setFillAfter(false);
        }
        if(bottomAnimation != null) {
            bottomAnimation.setFillAfter(false);
        }
        if(rootView != null) {
            // The redraw makes the cleared fill-after visible.
            rootView.invalidate();
        }
    }
}
