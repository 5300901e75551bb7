/*
 * Shows a two-column grid of offers loaded through VmOffers and opens cinemaDetailsFragment for
 * the tapped offer. onCreateView binds the views and builds an adapter over offerList, whose
 * ResultReceiver callback gets the tapped position as resultCode. After the first layout pass it
 * scrolls once to the offset stored under "cPosition". onResume observes the cinema LiveData and
 * asks the view model to load, replacing the list contents only when a non-empty list arrives. The
 * offset is stored before navigating to details and removed when leaving by the back button.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Offer;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmOffers;
import com.allator.ui.adapters.OffersGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CinemaFragment extends BaseFragment {

    private final static String TAG = CinemaFragment.class.getName();

    @BindView(R.id.recyclerViewOffers)
    RecyclerView recyclerViewOffers;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    private OffersGridAdapter offerAdapter;
    /**
     * The adapter holds this same list instance, so it is only ever changed in place and followed
     * by a notify call.
     */
    private List<Offer> offerList;

    private NavController navController;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_cinema, container, false);
        unbinder = ButterKnife.bind(this, root);
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        offerList = new ArrayList<>();

        // onReceiveResult runs through mHandler, and resultCode is used directly as an index into
        // offerList.
        offerAdapter = new OffersGridAdapter(offerList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_CINEMA);
                // Saves the current scroll offset so that the layout listener can restore it when
                // this view is recreated on return from the details screen.
                Utils.storeInt(getContext(), "cPosition", scrollView.getScrollY());
                Bundle bnd = new Bundle();
                // For example, tapping the third tile sends resultCode 2, and
                // offerList.get(2).getId() becomes the "offerId" argument of the details screen.
                bnd.putInt("offerId", offerList.get(resultCode).getId());
                navController.navigate(R.id.cinemaDetailsFragment, bnd);
            }
        });
        // Two columns, vertical, not reversed.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

        recyclerViewOffers.setLayoutManager(glm);
        recyclerViewOffers.setAdapter(offerAdapter);

        // Posted on the default bus for whichever subscriber manages the navigation bar.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));

        // The saved offset is read only once layout has happened, because a scroll requested
        // before layout would have no content height to move through.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int pos = Utils.loadInt(getContext(), "cPosition");
                // The scroll runs 200 ms later, and only if the fragment is still visible at that
                // moment.
                scrollView.postDelayed(new Runnable() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void run() {
                        if (isVisible())
                            scrollView.smoothScrollTo(0, pos);
                    }
                }, 200);
                // Removing itself makes the restore happen on the first global layout only; later
                // layout passes do not scroll again.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // Scoped to this fragment, so each resume gets the same VmOffers instance as long as the
        // fragment lives.
        VmOffers vmOffers = new ViewModelProvider(this).get(VmOffers.class);

        vmOffers.getCinemaLife().observe(this, offers -> {
            Log.i(TAG, "loaded");
            // An empty result keeps whatever offers are already shown, and the progress indicator
            // is hidden in both cases.
            if (offers.size() > 0) {
                offerList.clear();
                offerList.addAll(offers);
                offerAdapter.notifyDataSetChanged();
            }
            parentActivity.hideProgress();
        });

        vmOffers.loadOffers(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; onCreateView binds a fresh set when the view is recreated.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // Removing the key means the next visit to this fragment does not restore the old scroll
        // offset.
        Utils.removeKey(getContext(), "cPosition");
        navController.popBackStack();
    }

    @OnClick(R.id.imageButtonSearch)
    public void onSearch() {
        navController.navigate(R.id.searchFragment);
    }
}
