/*
 * Plays the maintenance-role guide animation. startAnimation blocks ViewPager swiping and, after
 * 500 ms, triggers a handler that turns on fill-after and moves right_iv. When that move ends,
 * top_iv and bottom_iv start their moves together. When top_iv's move ends, the host activity's
 * judgeUserAuthority is called with 1, 4 and the maintenance MainActivity, and swiping is
 * unlocked. onResume calls restoreViewAnim, which clears fill-after so the images can return to
 * their layout positions before the sequence runs again.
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
import com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity;

/**
 * ClassName: MaintenanceFragment <br>
 * @Description: 维修人员的Fragment<br>
 */
public class MaintenanceFragment extends BaseFragment {
    private ImageView right_iv;  // 向右移动
    private ImageView top_iv;  // 向上移动
    private ImageView bottom_iv;  // 向下移动

    /**
     * All three are loaded in onCreate. Fill-after is switched on per run in the handler and off
     * in restoreViewAnim.
     */
    private Animation rightAnimation;
    private Animation topAnimation;
    private Animation bottomAnimation;
    
    /**
     * Posting this task only sends message 0, so the animation work happens in handleMessage.
     */
    private Runnable timerTask;
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        rightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_right);
        topAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_top);
        bottomAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom);
        rightAnimation.setAnimationListener(new Animation.AnimationListener() {  // 设置动画监听

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Only the right animation's end starts the vertical pair, which keeps the three moves
            // in order.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 从左向右动画完成之后，开始从中心向上移动和向下移动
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
            
            // bottomAnimation has no listener, so the end of the top move alone leads on. The
            // arguments are passed to the activity unchanged.
            @Override
            public void onAnimationEnd(Animation animation) {
                ((AppGuidanceActivity)getActivity()).judgeUserAuthority(1, 4, MainActivity.class, null);
                ((AppGuidanceActivity)getActivity()).canSlideViewPager();
            }
        });
        
        // 计时器消息处理，启动动画
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Fill-after keeps each image at its end position once its move is over, until
                // restoreViewAnim turns it off.
                rightAnimation.setFillAfter(true);
                topAnimation.setFillAfter(true);
                bottomAnimation.setFillAfter(true);
                right_iv.startAnimation(rightAnimation);
            }
        };
        timerTask = new Runnable() {    
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
    }
    
    /**
     * This field is assigned in onCreate, so startAnimation needs onCreate to have run first.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_maintenance_layout, null);
        right_iv = (ImageView) rootView.findViewById(R.id.right_iv);
        top_iv = (ImageView) rootView.findViewById(R.id.top_iv);
        bottom_iv = (ImageView) rootView.findViewById(R.id.bottom_iv);
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Clearing fill-after on resume means a page returned to shows the images at their layout
        // positions.
        restoreViewAnim();
    }
    
    // 延时启动动画，期间禁止滑动
    public void startAnimation() {
        ((AppGuidanceActivity)getActivity()).cannotSlideViewPager();
        // The delay is 500 ms. The host must be an AppGuidanceActivity and the views must already
        // come from onCreateView, or handleMessage cannot start right_iv.
        handler.postDelayed(timerTask, 500); 
    }
    
    /**
     * The null checks let this run before onCreate or onCreateView without failing.
     */
    public void restoreViewAnim() {
        if(rightAnimation != null) {
            rightAnimation.setFillAfter(false);
        }
        if(topAnimation != null) {
            topAnimation.setFillAfter(false);
        }
        if(bottomAnimation != null) {
            bottomAnimation.setFillAfter(false);
        }
        if(rootView != null) {
            // The redraw lets the cleared fill-after take effect on screen.
            rootView.invalidate();
        }
    }
}
