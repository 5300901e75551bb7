/*
 * Runs a four-page introduction opened over MainActivity on first launch: a ViewPager of
 * TutorialFragment pages with a title line, a circle indicator, a skip link and a Begin button. On
 * each page change the title slides in from the side that matches the direction of travel, and the
 * controls switch so Begin appears only on the last page. Begin and skip just finish, returning to
 * MainActivity. Back also posts a sticky EXIT event that makes MainActivity finish.
 */
package com.allator.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allator.R;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.ui.components.BgSlideViewPager;
import com.allator.ui.fragments.TutorialFragment;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

public class TutorialActivity extends BaseActivity {

    @BindView(R.id.pager)
    BgSlideViewPager viewPager;

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.btnBegin)
    View btnBegin;
    @BindView(R.id.circleIndicator)
    CircleIndicator indicator;
    /**
     * Index of the previously selected page; the second listener compares it with the new page to
     * pick the animation direction.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        ButterKnife.bind(this);

        // Kept equal to the adapter's page count of 4.
        viewPager.setMaxPages(4);

        viewPager.setBackgroundAsset(R.raw.bg_tut);

        // Indexed directly by page position 0 to 3, so the array needs at least four entries.
        final String[] titles = this.getResources().getStringArray(R.array.tutorials);

        PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);

        // Both listeners run on every page change; this one sets the same title and visibility as
        // the second.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                textViewTitle.setText(titles[position]);
                btnBegin.setVisibility((position < 3) ? View.GONE : View.VISIBLE);
                indicator.setVisibility((position <= 2) ? View.VISIBLE : View.GONE);
            }

        });

        final Animation enterFromRight = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
        enterFromRight.setInterpolator(new AccelerateDecelerateInterpolator());
        // reset returns each animation to its start, since the same instance is reused on every
        // page change.
        enterFromRight.reset();

        final Animation enterFromLeft = AnimationUtils.loadAnimation(this, R.anim.enter_from_left);
        enterFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        enterFromLeft.reset();

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                textViewTitle.clearAnimation();
                // Moving forward, for example from page 1 to 2, enters from the right; moving back
                // enters from the left.
                textViewTitle.startAnimation((current < position) ? enterFromRight : enterFromLeft);
                textViewTitle.setText(titles[position]);
                // Begin appears only on the last page (index 3). The indicator and the skip link
                // show only on pages 0 to 2.
                btnBegin.setVisibility((position < 3) ? View.GONE : View.VISIBLE);
                indicator.setVisibility((position <= 2) ? View.VISIBLE : View.GONE);
                showSkipButton(position <= 2);

                // Updated only after the direction has been chosen.
                current = position;
            }

        });

        // ViewPager does not call onPageSelected for the initial page 0, so its title is set here.
        textViewTitle.setText(titles[0]);

        setFullScreen();

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = new TutorialFragment();
            // getItem runs when the adapter creates a page, which can come before that page is
            // shown; onPageSelected, which follows, sets the skip link again for the page shown.
            if (pos == 0 || pos == 1 || pos == 2) {
                showSkipButton(true);
            } else {
                showSkipButton(false);
            }

            Bundle args = new Bundle();
            // Pages receive a 1-based number, so position 0 becomes num 1.
            args.putInt("num", pos + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onBackPressed() {
        // The sticky EXIT reaches MainActivity when it resumes, and it finishes as well.
        EventBus.getDefault().postSticky(new BaseEvent(EventEnum.EXIT));
        finish();
    }

    @OnClick({R.id.btnBegin, R.id.textViewPass})
    public void next(View view) {
        finish();
    }

    public void showSkipButton(boolean show) {
        // INVISIBLE keeps the skip link's space in the layout, so the other controls do not shift.
        findViewById(R.id.textViewPass).setVisibility( show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setFullScreen() {
        // Immersive sticky mode hides the navigation bar; a swipe brings it back only briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
