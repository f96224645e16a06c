/*
 * Runs the first guidance page. On the first resume it shows and starts the logo frame animation,
 * blocks ViewPager swiping through the host AppGuidanceActivity and posts a delayed task. After
 * 2220 ms that task sends a message to mHandler, which reveals the left and right slide hints with
 * translate animations and starts their frame animations. When the left translate ends, swiping is
 * allowed again. The views come from onCreateView, so the message must not arrive before it has
 * run.
 */
package com.selvolio.ifiretreasure.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.AppGuidanceActivity;

/**
 * ClassName: AppGuidanceFragment <br>
 * 
 * @Description: 应用引导的Fragment<br>
 */
public class AppGuidanceFragment extends BaseFragment {
    private RelativeLayout slide_look_left_rl;  // 左滑提示布局
    private ImageView slide_look_left_iv;  // 左滑提示
    /**
     * This value is the hint ImageView's background cast to AnimationDrawable. The layout must
     * give that view such a background, or the cast throws.
     */
    private AnimationDrawable slide_guide_leftAnim;  // 左滑动画

    private RelativeLayout slide_look_right_rl;  // 右滑提示布局
    private ImageView slide_look_right_iv;  // 右滑提示
    private AnimationDrawable slide_guide_rightAnim;  // 右滑动画
    
    private Animation maintenanceLeftTranslateAnim;  // 维修人员左滑动画
    /**
     * This animation has no listener, so only the left animation's end decides when swiping is
     * unlocked.
     */
    private Animation proprietorRightTranslateAnim;  // 业主右滑动画
    
    private ImageView loganim_iv;  // 初始图标
    private AnimationDrawable loganim;  // 初始图标动画
    
    /**
     * The flag is cleared after the first onResume, so later resumes of the same instance neither
     * replay the logo nor block swiping again.
     */
    private boolean isFlag = true;  // 是否第一次进入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 动画
        maintenanceLeftTranslateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.guidance_maintenance_translate_left);
        proprietorRightTranslateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.guidance_proprietor_translate_right);
        
        // The host must be an AppGuidanceActivity for the cast in onAnimationEnd to succeed.
        maintenanceLeftTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                ((AppGuidanceActivity)getActivity()).canSlideViewPager();
            }
        });
    }
    
    /**
     * The message content is ignored, so any message starts both hints. It relies on the views and
     * drawables bound in onCreateView.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            slide_look_left_rl.setVisibility(View.VISIBLE);
            // setAnimation attaches the animation so it runs when the newly visible layout is
            // drawn, rather than starting it at once.
            slide_look_left_rl.setAnimation(maintenanceLeftTranslateAnim);
            
            slide_look_right_rl.setVisibility(View.VISIBLE);
            slide_look_right_rl.setAnimation(proprietorRightTranslateAnim);
            
            slide_guide_leftAnim.start();  // 左滑动画启动
            slide_guide_rightAnim.start();  // 右滑动画启动
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appguidance_layout, null);
        slide_look_left_rl = (RelativeLayout) rootView.findViewById(R.id.slide_look_left_rl);
        slide_look_left_iv = (ImageView) rootView.findViewById(R.id.slide_look_left_iv);
        // The left frame animation is only fetched here and is started later by mHandler.
        slide_guide_leftAnim = (AnimationDrawable) slide_look_left_iv.getBackground();
        
        slide_look_right_rl = (RelativeLayout) rootView.findViewById(R.id.slide_look_right_rl);
        slide_look_right_iv = (ImageView) rootView.findViewById(R.id.slide_look_right_iv);
        slide_guide_rightAnim = (AnimationDrawable) slide_look_right_iv.getBackground();
        
        loganim_iv = (ImageView) rootView.findViewById(R.id.loganim_iv);
        loganim = (AnimationDrawable) loganim_iv.getBackground();
        
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // On the first pass swiping is blocked before the delay begins, so the user cannot leave
        // the page until the left translate finishes.
        if (isFlag) {
            loganim_iv.setVisibility(View.VISIBLE);
            ((AppGuidanceActivity)getActivity()).cannotSlideViewPager();// 初始时不能滑动ViewPager
            loganim.start();
            
            // The runnable only forwards to handleMessage through an empty message 0. The delay is
            // 2220 ms from this resume.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2220);
            isFlag = false;
        }
    }
}
