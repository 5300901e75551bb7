package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.allator.data.events.BaseEvent;
import com.allator.ui.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. Subclasses call super.onCreateView first, which sets parentActivity;
 * mHandler runs on the main thread. The fragment is subscribed to EventBus from onCreateView
 * until its view is destroyed, so events posted while a request runs reach onEvent.
 */
public class BaseFragment extends Fragment {
    protected BaseActivity parentActivity;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = (BaseActivity) getActivity();
        // Before the subclass sends its first request, so a quick answer is not lost. Answers from
        // other threads reach the main thread after the views are bound; the only sticky events,
        // EXIT and PUSH, are handled by no fragment.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Events of this app; screens override it for the types they handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }
}
