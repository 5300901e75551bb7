/*
 * Plays a five-wheel spin and then shows the outcome passed in through the "gift" and "error"
 * arguments. onCreateView loads the images with Glide. When all five wheel images are ready,
 * driveWheel starts 150 ms later, spinning the wheels and fading the sun. When the first wheel's
 * rotation ends, it sets animEnded and calls tryToStopWheel, which shows success, failure or the
 * error. The get button asks VmTransactions for the gift's transaction, and onEvent navigates to
 * bonusDetailsFragment when the matching event carries a bundle. onDestroyView cancels any work
 * still pending on mHandler.
 */
package com.allator.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allator.R;
import com.allator.data.beans.BonusDetails;
import com.allator.data.beans.BonusTransaction;
import com.allator.data.beans.Gift;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmTransactions;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.GlideApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyFragment extends BaseFragment {
        private static final String TAG = "com.allator.ui.fragments.LuckyFragment";

        @BindView(R.id.imageViewSun)        ImageView imageViewSun;
        @BindView(R.id.imageViewGift)       ImageView imageViewGift;
        @BindView(R.id.imageViewRepeat)     ImageView imageViewRepeat;
        @BindViews({R.id.imageViewWheel_1, R.id.imageViewWheel_2, R.id.imageViewWheel_3, R.id.imageViewWheel_4, R.id.imageViewWheel_5})
        ImageView[] imageViewWheels;
        @BindView(R.id.layoutSuccess)       View layoutSuccess;
        @BindView(R.id.layoutFail)          View layoutFail;
        @BindView(R.id.rootLayout)          View rootLayout;
        @BindView(R.id.imageViewBg)         ImageView imageViewBg;

        @BindView(R.id.textViewWait)        TextView textViewWait;
        @BindView(R.id.textViewSuccess)     TextView textViewSuccess;

        private Unbinder unbinder;
        private BaseActivity parentActivity;
        private NavController navController;

        private BonusDetails bonusDetails;
        private BonusTransaction transaction;
        private Gift gift;    //Null on error
        private String error;

        private int bonusId;

        /**
         * Both arrays are indexed in step with imageViewWheels, so each needs at least as many
         * entries as there are bound wheels. Wheel 0 gets lucky_1 and rotation1, and wheel 4 gets
         * lucky_5 and rotation5.
         */
        int[] luckyIds = {R.drawable.lucky_1, R.drawable.lucky_2, R.drawable.lucky_3, R.drawable.lucky_4, R.drawable.lucky_5};
        int[] rots = {R.anim.rotation1, R.anim.rotation2, R.anim.rotation3, R.anim.rotation4, R.anim.rotation5};
        /**
         * Set to the number of wheels for each created view. It only reaches 0 when every wheel
         * image has loaded.
         */
        private volatile int counter = 5;
        /**
         * Set when the first wheel's animation ends and reset by driveWheel. tryToStopWheel shows
         * a result only while it is true.
         */
        private volatile boolean animEnded;

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
            View view = layoutInflater.inflate(R.layout.fragment_lucky_wheel, viewGroup, false);
            unbinder = ButterKnife.bind(this, view);
            parentActivity = (BaseActivity) getActivity();
            gift = getArguments().getParcelable("gift");
            error = getArguments().getString("error");
            // Posted again in onResume, so the navigation bar is hidden each time this screen
            // comes back.
            EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
            navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);

            // Animates the layout changes made during this frame, such as hiding imageViewGift
            // below.
            TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);
            GlideApp.with(this)
                    .load(R.drawable.lucky_sun)
                    .into(imageViewSun);

            // Reset from the bound array each time the view is created, so a recreated view counts
            // its own loads from the start.
            counter = imageViewWheels.length;
            int i = 0;
            for (ImageView imageView: imageViewWheels) {
                GlideApp.with(this)
                        .load(luckyIds[i])
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed load leaves counter above zero, so driveWheel runs only
                                // after every wheel image has loaded.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                counter--;
                                // With five wheels, the fifth ready image takes counter from 1 to
                                // 0 and schedules the spin 150 ms later on mHandler.
                                if (counter == 0) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            driveWheel();
                                        }
                                    }, 150);
                                }
                                // Returning false lets Glide still set the drawable on the
                                // ImageView.
                                return false;
                            }
                        })
                        .into(imageView);
                i++;
            }
            // Stays hidden until showSuccess makes it visible.
            imageViewGift.setVisibility(View.GONE);
            GlideApp.with(this)
                    .load(R.drawable.lucky_bg)
                    .into(imageViewBg);

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        }

        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BaseEvent baseEvent) {
            switch (baseEvent.getType()) {
                case LOAD_BONUS_TRANSACTION:
                    // Without a bundle nothing is navigated. In both cases the progress is hidden
                    // below.
                    if (baseEvent.getBundle() != null) {
                        BonusDetailsFragment.FROM_LUCKY = true;
                        navController.navigate(R.id.bonusDetailsFragment, baseEvent.getBundle());
                    }
                    break;
            }
            // Runs for every event this fragment receives, whatever its type.
            parentActivity.hideProgress();
        }

    private void showSuccess() {
            textViewWait.setVisibility(View.GONE);
            imageViewSun.setVisibility(View.GONE);
            imageViewGift.setVisibility(View.VISIBLE);
            layoutSuccess.setVisibility(View.VISIBLE);
            // Needs gift to be non-null; tryToStopWheel calls this only inside its gift != null
            // branch, with a non-zero id.
            textViewSuccess.setText(String.format(getString(R.string.lucky_success_text), gift.getTitle()));
    }

    private void showFail() {
            textViewWait.setVisibility(View.GONE);
            imageViewSun.setVisibility(View.GONE);
            imageViewRepeat.setVisibility(View.VISIBLE);
            layoutFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Clears every pending runnable (null token) before the views are unbound. Without this, a
        // delayed driveWheel or a queued tryToStopWheel could run against views that unbind has
        // set to null.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.imageViewBack, R.id.textViewBack})
        public void onBack() {
            // Looks the controller up again from the activity instead of reusing the one stored in
            // onCreateView.
            navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
            navController.popBackStack();
    }

    @OnClick(R.id.textViewGet)
    public void getGift() {
        VmTransactions vmTransactions = new ViewModelProvider(this).get(VmTransactions.class);
        // Reads gift, so this assumes a gift was passed in. onEvent navigates when a
        // LOAD_BONUS_TRANSACTION event with a bundle arrives.
        vmTransactions.loadTransactionBonus(gift.getTransactionId());
    }

        private void driveWheel() {
            animEnded = false;
            textViewWait.setVisibility(View.VISIBLE);
            int i = 0;
            for (ImageView wheel: imageViewWheels) {
                // Wheel i uses rots[i], so each wheel spins with its own animation resource.
                Animation rotation = AnimationUtils.loadAnimation(getContext(), rots[i]);
                rotation.setInterpolator(new AccelerateDecelerateInterpolator());
                wheel.setAnimation(rotation);
                i++;
            }

            // Only the first wheel has a listener, so the outcome appears when its rotation ends,
            // whatever the other four are still doing.
            imageViewWheels[0].getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animEnded = true;
                    tryToStopWheel();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {  }
            });

            Animation fade = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
            fade.setInterpolator(new AccelerateDecelerateInterpolator());
            imageViewSun.setAnimation(fade);

            // The animations were only attached with setAnimation above; they are started here,
            // together with the sun's fade.
            for (ImageView wheel: imageViewWheels) {
                wheel.getAnimation().start();
            }
            fade.start();
        }

        private void tryToStopWheel() {
            // Posting to mHandler runs the decision after the animation callback has returned, and
            // it lets onDestroyView cancel the decision.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (animEnded) {
                        // There are three outcomes: a gift is present, only an error is present,
                        // or neither is present, which falls back to the fail layout.
                        if (gift != null) {
                            TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);
                            // A gift with id 0 counts as a loss and shows the fail layout; any
                            // other id shows success.
                            if (gift.getId() == 0) showFail();
                            else showSuccess();
                        }
                        else if (error != null) {
                            // With no gift but an error, the activity shows the error and the
                            // waiting text is hidden, and neither result layout becomes visible.
                            parentActivity.showError(error, true);
                            textViewWait.setVisibility(View.GONE);
                        }
                        else showFail();
                    }
                }
            });
        }
    }
