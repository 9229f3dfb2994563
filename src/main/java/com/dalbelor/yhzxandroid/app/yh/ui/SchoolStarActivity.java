/*
 * Shows teacher stars and student stars as two ViewPager pages, with two radio buttons acting as
 * tabs and a bar under them that slides to the current tab. initViews sizes the bar to half the
 * screen width and checks the teacher tab, then setupViewPager builds the two fragments and
 * attaches the listeners. Swiping to a page moves the bar and checks the matching button through
 * MyOnPageChangeListener; button changes go to checkedListener. indicatorOffset keeps the bar's
 * last x position between animations.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.request.StarRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentSchoolStar;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校之星
 */
public class SchoolStarActivity extends BaseActivity {

    private RadioButton teacherButton, studentButton;
    /**
     * indicatorWidth is half the screen width, so each of the two tabs gets one bar length; for
     * example, a 1080-pixel screen gives a 540-pixel bar.
     */
    private int screenWidth, indicatorWidth;
    private TextView indicator;
    /**
     * X offset the bar was last moved to; each new animation starts from here.
     */
    private int indicatorOffset = 0;
    /**
     * Holds a view id of the checked radio button, not a page index; it starts as the teacher
     * button's id.
     */
    int checkedId = 0;
    ViewPager pager = null;
    private List<FragmentSchoolStar> fragments = new ArrayList<FragmentSchoolStar>();

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, SchoolStarActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_star);
        initViews();
    }

    private void initViews() {
        setHeaderTitle(R.string.school_star);

        teacherButton = (RadioButton) findViewById(R.id.btn_teacher_star);
        studentButton = (RadioButton) findViewById(R.id.btn_student_star);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        indicatorWidth = screenWidth / 2;
        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setBackgroundColor(getResources().getColor(R.color.bg_btn_press));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                indicatorWidth, 4);
        indicator.setLayoutParams(params);

        // 设置老师之星按钮为初次选中项
        teacherButton.setChecked(true);
        // The check happens before setupViewPager attaches checkedListener, so this first check
        // fires no listener.
        checkedId = R.id.btn_teacher_star;
        // Places the bar under the first tab; with the offset still 0 this animates from 0 to 0.
        moveIndicator(0);

        pager = (ViewPager)findViewById(R.id.viewPager);
        pager.setOffscreenPageLimit(1);

        setupViewPager();
    }

    /**
     * 根据进度条当前进度和移动位置创建动画,并且执行进度条移动动画
     *
     * @param position 被显示内容的索引
     */
    final void moveIndicator(int position) {
        TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
                indicatorWidth * position, 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter keeps the bar at the end point once the 150 ms run ends, because the animation
        // does not change the view's layout position.
        animation.setFillAfter(true);
        animation.setDuration(150);
        indicator.startAnimation(animation);
        // Stored right after starting, so the next move begins where this one ends.
        indicatorOffset = indicatorWidth * position;
    }

    /**
     * 设置哪一个按钮被选中
     *
     * @param tabIndex 选中按钮的索引<br/>
     *                 索引从0开始
     */
    public void checkTab(int tabIndex) {
        // Indexes other than 0 and 1 are ignored; checking a button here fires checkedListener
        // once it is attached.
        if (tabIndex == 0) {
            teacherButton.setChecked(true);
        } else if (tabIndex == 1) {
            studentButton.setChecked(true);
        }
    }

    public void setupViewPager() {
        fragments.add(FragmentSchoolStar.newInstance(StarRequest.StarType.teacher));
        fragments.add(FragmentSchoolStar.newInstance(StarRequest.StarType.student));
        teacherButton.setOnCheckedChangeListener(checkedListener);
        studentButton.setOnCheckedChangeListener(checkedListener);
        // The adapter keeps the same list object, so its page count follows that list's size.
        pager.setAdapter(new StarPagerAdapter(getSupportFragmentManager(),fragments));
        pager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that first selection calls neither
        // moveIndicator nor checkTab.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so this is
     * already set when setupViewPager attaches it.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new SchoolStarCheckListener(this);


    class StarPagerAdapter extends FragmentPagerAdapter{
        List<FragmentSchoolStar> fragments;
        public StarPagerAdapter(FragmentManager fm,List<FragmentSchoolStar> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Moves the bar, then checks the matching button, keeping both in step with the page
            // shown.
            moveIndicator(position);
            checkTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes and is consumed; repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
