/*
 * Builds the home screen: a collapsing promo header above three horizontal strips of bonuses,
 * offers and cinema offers, each filled from a ViewModel's LiveData. onCreateView wires adapters
 * whose ResultReceiver callbacks turn taps into navigation. onViewCreated registers the observers,
 * then starts the loads through init, either at once or when the start state reports READY or
 * DONE. The promo observer fires the offers load, and the offers strip is filled only after both
 * offers and places have arrived. Scroll offsets of each strip and of the page are saved as stored
 * ints on a tap or when the view is destroyed, and replayed after a short delay once data is
 * shown.
 */
package com.allator.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.Bonus;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Offer;
import com.allator.data.beans.Place;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.logic.VmBonus;
import com.allator.logic.VmBonuses;
import com.allator.logic.VmMain;
import com.allator.logic.VmOffers;
import com.allator.logic.VmPlaces;
import com.allator.logic.VmStart;
import com.allator.ui.adapters.BonusesAdapterMain;
import com.allator.ui.adapters.OffersAdapter;
import com.allator.ui.components.AppBarStateChangeListener;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.BonusAppmallDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BottomNavFragment for parentActivity, mHandler and the base onEvent, none of which are
 * declared here.
 */
public class MainFragment extends BottomNavFragment
{
    private static final String TAG = MainFragment.class.getName();
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.recyclerViewBonus) RecyclerView recyclerViewBonus;
    @BindView(R.id.recyclerViewOffers) RecyclerView recyclerViewOffers;
    @BindView(R.id.recyclerViewCinema) RecyclerView recyclerViewCinema;
    @BindView(R.id.layoutTitleBonus) View layoutTitleBonus;
    @BindView(R.id.layoutTitleOffers) View layoutTitleOffers;
    @BindView(R.id.layoutTitleCinema) View layoutTitleCinema;
    @BindView(R.id.textViewDate) TextView textViewDate;
    @BindView(R.id.textViewLucky) TextView textViewLucky;
    @BindView(R.id.imageViewPromo) ImageView imageViewPromo;
    @BindView(R.id.textViewSubtitle) TextView textViewSubtitle;
    @BindView(R.id.layoutInfo) View layoutInfo;
    @BindView(R.id.imageViewLogo) ImageView imageViewLogo;
    @BindView(R.id.scrollView) NestedScrollView scrollView;

    /**
     * Set in onCreateView and released in onDestroyView; the bound views may be touched only
     * between those two calls.
     */
    private Unbinder unbinder;
    private VmBonuses vmBonuses;
    private BonusesAdapterMain bonusesAdapter;
    /**
     * Adapters are rebuilt on every onCreateView over the lists below, so observers must edit
     * those same list objects in place and then call notifyDataSetChanged.
     */
    private OffersAdapter offerAdapter, cinemasAdapter;
    private List<Bonus> bonusList;
    private List<Offer> offerList, cinemaList;
    /**
     * Filled by the places observer and never cleared; a later places load overwrites entries with
     * the same id and keeps the others.
     */
    private Map<Integer, Place> placesById = new HashMap<>();
    /**
     * Countdown of the two loads that tryPopulateOffers waits for, the offers list and the places
     * map. It reaches 0 only after the offers observer and the places observer have each called
     * tryPopulateOffers once.
     */
    private int loaded = 2, luckyPrice;
    private VmPlaces vmPlaces;
    private VmOffers vmOffers;
    private NavController navController;
    /**
     * Set by the promo observer and null when there is no promo; the offers observer and the
     * header clicks branch on it.
     */
    private Offer promo;
    private VmMain vmMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before any @BindView field is used below, or those fields are still
        // null.
        unbinder = ButterKnife.bind(this, root);
        bonusList = new ArrayList<>();
        offerList = new ArrayList<>();
        cinemaList = new ArrayList<>();

        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        // The fragment instance can outlive its view, so the countdown is reset here; without this
        // a second view would start at a spent value and never fill the offers strip.
        loaded = 2;

        // The adapter reports taps through resultCode: a negative code opens the full bonus list,
        // a non-negative code with no bundle is an index into bonusList, and a bundle carries a
        // place id under "place".
        bonusesAdapter = new BonusesAdapterMain(bonusList, new ResultReceiver(mHandler)
        {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                // The strip's accumulated offset is saved before navigating so the bonus observer
                // can scroll back to it when this screen returns.
                Utils.storeInt(getContext(), "bmPosition", bonusScrollX);
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_BONUS);
                if (resultCode < 0)
                    navController.navigate(R.id.bonusesFragment);
                else if (resultData == null)
                {
                    // bonusList no longer holds the lucky bonus, so resultCode indexes the list as
                    // the adapter shows it; code 0 is the first visible bonus.
                    Bonus bonus = bonusList.get(resultCode);
                    Bundle bundle = new Bundle();
                    bundle.putInt("bonusId", bonus.getId());
                    navController.navigate(R.id.bonusDetailsFragment, bundle);
                }
                else
                {
                    // The observer is attached before loadPlace so the loaded place is delivered
                    // here and then opened, once: the first place drops every tap's observer.
                    vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
                        vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("place", place);
                        bundle.putBoolean("fromMap", false);
                        navController.navigate(R.id.placeDetailsFragment, bundle);
                    });
                    String placeId = resultData.getString("place");
                    vmPlaces.loadPlace(placeId);
                }
            }
        });
        // Same resultCode protocol as the bonus strip; indexes refer to offerList after the promo
        // is removed and the trailing entry is appended.
        offerAdapter = new OffersAdapter(offerList, new ResultReceiver(mHandler)
        {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);
                Utils.storeInt(getContext(), "omPosition", offersScrollX);
                if (resultCode < 0)
                    navController.navigate(R.id.offersFragment);
                else if (resultData == null)
                {
                    Bundle bundle = new Bundle();
                    Offer offer = offerList.get(resultCode);
                    bundle.putInt("offerId", offer.getId());
                    navController.navigate(R.id.offerDetailsFragment, bundle);
                }
                else
                {
                    // Same observe-then-load order as the bonus strip, so the place is opened only
                    // once it has loaded.
                    vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
                        vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("place", place);
                        bundle.putBoolean("fromMap", false);
                        navController.navigate(R.id.placeDetailsFragment, bundle);
                    });
                    String placeId = resultData.getString("place");
                    vmPlaces.loadPlace(placeId);
                }
            }
        });
        // The cinema strip has only two cases: a negative code opens the cinema list and any other
        // code indexes cinemaList; a bundle is never read.
        cinemasAdapter = new OffersAdapter(cinemaList, new ResultReceiver(mHandler)
        {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_CINEMA);
                Utils.storeInt(getContext(), "cmPosition", cinemaScrollX);
                if (resultCode < 0)
                    navController.navigate(R.id.cinemaFragment);
                else
                {
                    Bundle bundle = new Bundle();
                    Offer offer = cinemaList.get(resultCode);
                    bundle.putInt("offerId", offer.getId());
                    navController.navigate(R.id.cinemaDetailsFragment, bundle);
                }
            }
        });
        // Each RecyclerView gets its own LayoutManager instance because one manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewBonus.setLayoutManager(linearLayoutManager);
        recyclerViewBonus.setAdapter(bonusesAdapter);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewOffers.setLayoutManager(linearLayoutManager);
        recyclerViewOffers.setAdapter(offerAdapter);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCinema.setLayoutManager(linearLayoutManager);
        recyclerViewCinema.setAdapter(cinemasAdapter);

        // Only the fully collapsed and fully expanded states change anything; in between, the info
        // block and logo tint keep their last setting.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                if (state == State.COLLAPSED)
                {
                    layoutInfo.setVisibility(View.GONE);
                    imageViewLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
                if (state == State.EXPANDED)
                {
                    layoutInfo.setVisibility(View.VISIBLE);
                    imageViewLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
            }
        });
        // Each scroll adds its dx, so the field holds the strip's total offset in pixels;
        // scrolling right 120 then left 40 leaves 80.
        recyclerViewBonus.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                bonusScrollX += dx;
            }
        });
        recyclerViewCinema.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                cinemaScrollX += dx;
            }
        });
        recyclerViewOffers.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                offersScrollX += dx;
            }
        });
        // Tracks the page's latest vertical offset, which onDestroyView saves under "my".
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                mainScrollY = scrollY;
            }
        });

        // restore scroll
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Reads the page offset saved by onDestroyView on the previous view of this
                // fragment.
                int scrollY = Utils.loadInt(getContext(), "my");
                // The scroll is delayed 500 ms so the strips can fill first, and it is skipped if
                // the fragment is no longer visible by then.
                scrollView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isVisible())
                        {
                            mainScrollY = 0;
                            // smoothScrollBy reports the new offset back through the scroll
                            // listener above, which sets mainScrollY again from 0.
                            scrollView.smoothScrollBy(0, scrollY, 500);
                        }
                    }
                }, 500);
                // Removing the listener limits the restore to the first layout pass; otherwise
                // each later layout would scroll by the saved amount again.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return root;
    }

    /**
     * Pixel offsets fed by the scroll listeners; each strip value is stored on a tap in that strip
     * and replayed after its data loads.
     */
    int bonusScrollX = 0, cinemaScrollX = 0, offersScrollX = 0, mainScrollY = 0;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Bonuses, places and main ViewModels are scoped to this fragment, so they are recreated
        // with it.
        vmBonuses = new ViewModelProvider(this).get(VmBonuses.class);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);
        vmMain = new ViewModelProvider(this).get(VmMain.class);
        // Offers are scoped to the activity, so their LiveData can still hold a value from an
        // earlier view and deliver it as soon as this observer is attached.
        vmOffers = new ViewModelProvider(parentActivity).get(VmOffers.class);
        vmBonuses.getBonusesLife().observe(getViewLifecycleOwner(), new Observer<List<Bonus>>()
        {
            @Override
            public void onChanged(List<Bonus> bonuses)
            {
                // Cleared on every update so a reload replaces the strip rather than adding to it.
                bonusList.clear();
                if (bonuses != null && bonuses.size() > 0)
                {
                    bonusList.addAll(bonuses);
                    // An empty Bonus is appended at the end of the strip before the lucky scan
                    // runs.
                    bonusList.add(new Bonus());
                    boolean found = false;
                    int idx = 0;
                    // Finds the first bonus of type 3, keeps its price for onLucky and stores it
                    // under "luckyPrice"; idx ends at that bonus's position.
                    for (Bonus temp : bonusList)
                    {
                        if (temp.getBonusTypeId() == 3)
                        {
                            found = true;
                            luckyPrice = temp.getPrice();
                            Utils.storeInt(getContext(), "luckyPrice", luckyPrice);
                            break;
                        }
                        idx++;
                    }
                    // The lucky bonus is shown through textViewLucky instead of as a strip item;
                    // with none found, that button is hidden.
                    if (found)
                        bonusList.remove(idx); // remove lucky
                    else
                        textViewLucky.setVisibility(View.GONE);

                    bonusesAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A null or empty result hides the whole bonus section, including the lucky
                    // button.
                    recyclerViewBonus.setVisibility(View.GONE);
                    layoutTitleBonus.setVisibility(View.GONE);
                    textViewLucky.setVisibility(View.GONE);
                }
                // restore position
                int bonusPosition = Utils.loadInt(getContext(), "bmPosition");
                // Same restore as the other strips: bonusScrollX is zeroed, then scrollBy re-adds
                // the offset through onScrolled; a saved 300 gives bonusScrollX 300 when the strip
                // can scroll that far.
                if (bonusPosition > 0)
                {
                    bonusScrollX = 0;
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recyclerViewBonus.scrollBy(bonusPosition, 0);
                        }
                    }, 400);
                }
            }
        });

        // Each call counts toward the offers strip's readiness through tryPopulateOffers, whatever
        // the list holds.
        vmOffers.getOffersLife().observe(getViewLifecycleOwner(), new Observer<List<Offer>>()
        {
            @Override
            public void onChanged(List<Offer> offers)
            {
                Log.i(TAG, "loaded");
                // An empty list leaves offerList untouched; it still counts down loaded, so the
                // empty strip is hidden.
                if (offers.size() > 0)
                {
                    offerList.clear();
                    offerList.addAll(offers);

                    // With a promo, the offer with the same id is removed so it is not shown
                    // twice; only the first match is removed.
                    if (promo != null)
                    {
                        int idx = 0, toRemove = -1;
                        for (Offer offer : offerList)
                        {
                            if (promo.getId() == offer.getId())
                            {
                                toRemove = idx;
                                break;
                            }
                            idx++;
                        }
                        if (toRemove >= 0)
                            offerList.remove(toRemove);
                    }
                    else
                    {
                        // With no promo, the header is collapsed and held there: dragging it and
                        // nested scrolling of the page are both disabled.
                        appbar.setExpanded(false);
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback()
                        {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout)
                            {
                                return false;
                            }
                        });
                        scrollView.setNestedScrollingEnabled(false);
                    }
                }
                tryPopulateOffers();
            }
        });

        vmOffers.getCinemaLife().observe(getViewLifecycleOwner(), new Observer<List<Offer>>()
        {
            @Override
            public void onChanged(List<Offer> offers)
            {
                // An empty list hides the cinema section; a non-empty one replaces cinemaList and
                // ends it with an empty Offer.
                if (offers.size() > 0)
                {
                    cinemaList.clear();
                    cinemaList.addAll(offers);
                    cinemaList.add(new Offer()); // add see more
                    cinemasAdapter.notifyDataSetChanged();
                }
                else
                {
                    layoutTitleCinema.setVisibility(View.GONE);
                    recyclerViewCinema.setVisibility(View.GONE);
                }

                // restore position
                int cinemaPosition = Utils.loadInt(getContext(), "cmPosition");
                // Restores the cinema strip's saved offset the same way as the bonus strip, after
                // a 400 ms delay.
                if (cinemaPosition > 0)
                {
                    cinemaScrollX = 0;
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recyclerViewCinema.scrollBy(cinemaPosition, 0);
                        }
                    }, 400);
                }
            }
        });

        // Places fill placesById so tryPopulateOffers can look up place titles for offers.
        vmPlaces.getPlacesLife().observe(getViewLifecycleOwner(), new Observer<List<Place>>()
        {
            @Override
            public void onChanged(List<Place> places)
            {
                Log.i(TAG, "loaded");
                // Entries are keyed by place id, so a repeated id keeps the last place in the
                // list.
                for (Place place : places)
                    placesById.put(place.getId(), place);
                tryPopulateOffers();
            }
        });

        // The offers are loaded once the promo is known, so the strip can leave it out.
        vmMain.getPromoLife().observe(getViewLifecycleOwner(), offer -> {
            this.promo = offer;
            // Runs on every promo emission, so each new promo value reloads the offers, and promo
            // is set first so the offers observer can filter against it.
            vmOffers.loadOffers(1);
            if (promo != null)
            {
                // The promo image is loaded with no disk cache, so each view creation fetches it
                // again.
                GlideApp.with(this).load(promo.getImagePromo()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewPromo);
                textViewSubtitle.setText(promo.getTitle());
                // Dates are shown with the day number and the full Russian month name, joined into
                // one range.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", new Locale("ru"));
                String from = sdf.format(promo.getPeriodFrom());
                String to = sdf.format(promo.getPeriodTo());
                textViewDate.setText(String.format("с %s по %s", from, to));
            }
            else
                GlideApp.with(this).load(R.drawable.bonus_title).into(imageViewPromo);
        });

        // Any place published by vmMain opens its details at once.
        vmMain.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("place", place);
            bundle.putBoolean("fromMap", false);
            navController.navigate(R.id.placeDetailsFragment, bundle);
        });

        // init must run only once the activity has started; otherwise it waits for the start
        // state.
        if (parentActivity.isStarted())
            init();
        else
        {
            VmStart vmStart = new ViewModelProvider(parentActivity).get(VmStart.class);
            vmStart.getStartLife().observe(getViewLifecycleOwner(), state -> {
                // The started flag guards against a second init when the start LiveData emits
                // again or redelivers its value.
                if (parentActivity.isStarted())
                    return;
                switch (state)
                {
                    case READY:
                    case DONE:
                    {
                        // The flag is set before init so later emissions return at the guard
                        // above.
                        parentActivity.setStarted(true);
                        init();
                    }
                    break;
                }
            });
        }
    }

    /**
     * Starts every load this screen observes but the offers, which wait for the promo offer; each
     * result arrives through the observers registered in onViewCreated.
     */
    public void init()
    {
        vmMain.loadPromoOffer();
        vmOffers.loadOffers(2);
        vmBonuses.loadBonuses();
        vmPlaces.loadPlaces(0);
    }

    private void tryPopulateOffers()
    {
        // Called once by the offers observer and once by the places observer; only the call that
        // brings loaded to 0 fills the strip, and any later call takes it below 0, so this view
        // fills the strip once.
        loaded--;
        if (loaded == 0)
        {
            // With no offers, the offers section is hidden instead of showing only the trailing
            // entry.
            if (offerList.size() == 0)
            {
                recyclerViewOffers.setVisibility(View.GONE);
                layoutTitleOffers.setVisibility(View.GONE);
            }
            else
            {
                for (Offer offer : offerList)
                {
                    // Place titles are copied onto each offer from placesById, which is why the
                    // places had to arrive first.
                    Place place = placesById.get(offer.getPlaceId());
                    // Offers whose place id is not in placesById keep their place title as it was.
                    if (place != null)
                        offer.setPlaceTitle(place.getTitle());
                }
                // The empty trailing Offer is added only here, after the titles are set, so it is
                // skipped by the loop above.
                offerList.add(new Offer()); // add see more
                offerAdapter.notifyDataSetChanged();

                // restore position
                int offersPosition = Utils.loadInt(getContext(), "omPosition");
                // A saved offset above 0 is replayed 400 ms later; offersScrollX is zeroed so
                // onScrolled rebuilds it from the scroll.
                if (offersPosition > 0)
                {
                    offersScrollX = 0;
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recyclerViewOffers.scrollBy(offersPosition, 0);
                        }
                    }, 400);
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The page offset is saved before unbinding so the next onCreateView can restore it.
        Utils.storeInt(getContext(), "my", mainScrollY);
        unbinder.unbind();
    }

    @OnClick(R.id.layoutTitleCinema)
    public void onCinema()
    {
        // Header taps on each strip title open the matching full list, the same targets as a
        // negative resultCode.
        navController.navigate(R.id.cinemaFragment);
    }

    @OnClick(R.id.layoutTitleOffers)
    public void onOffers()
    {
        navController.navigate(R.id.offersFragment);
    }

    @OnClick(R.id.layoutTitleBonus)
    public void onBonuses()
    {
        navController.navigate(R.id.bonusesFragment);
    }

    @OnClick(R.id.layoutInfo)
    public void onPromo()
    {
        // A tap on the info block does nothing until a promo has loaded.
        if (promo != null)
        {
            Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.PROMO);
            Bundle bundle = new Bundle();
            bundle.putInt("offerId", promo.getId());
            navController.navigate(R.id.offerDetailsFragment, bundle);
        }
    }

    @OnClick(R.id.imageViewMore)
    public void onMore()
    {
        if (promo != null)
        {
            // Unlike onPromo, this passes the whole promo offer as a Parcelable under "offer"
            // rather than its id.
            Bundle bundle = new Bundle();
            bundle.putParcelable("offer", promo);
            navController.navigate(R.id.offerDetailsFragment, bundle);
        }
    }

    @OnClick(R.id.textViewLucky)
    public void onLucky()
    {
        // A null AUTH_KEY sends the user to the unauthorized screen instead of the dialog.
        if (UserInfo.AUTH_KEY == null)
            navController.navigate(R.id.unauthorizedFragment);
        else
        {
            // luckyPrice picks both the plural form and the number shown; with 5 the plural rule
            // for 5 is used and 5 is put into the text.
            String ball = getResources().getQuantityString(R.plurals.ball, luckyPrice, luckyPrice);
            String description = String.format(getString(R.string.lucky_pay_text), ball);
            BonusAppmallDialog dialog = new BonusAppmallDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("price", luckyPrice);
            bundle.putString("caption", null);
            bundle.putString("description", description);
            bundle.putString("okTitle", getString(R.string.confirm));
            bundle.putString("cancelTitle", getString(R.string.cancel));
            dialog.setArguments(bundle);
            dialog.setOkListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Progress shown here is hidden in onEvent, which runs hideProgress for every
                    // event this fragment receives.
                    parentActivity.showProgress();
                    // VmBonus is taken from this fragment's scope, so the same instance is reused
                    // for repeated confirmations.
                    VmBonus viewModel = new ViewModelProvider(MainFragment.this).get(VmBonus.class);
                    viewModel.loadLuckyBonus();
                    dialog.dismiss();
                }
            });
            dialog.setCancelListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show(getChildFragmentManager(), "1");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event)
    {
        // EventBus calls only this override, so the top bar's LOAD_ACCOUNT redraw is passed on.
        super.onEvent(event);
        switch (event.getType())
        {
            // The lucky result arrives with its bundle: an "error" string shows an error,
            // otherwise the same bundle is passed to the lucky screen.
            case LOAD_FORTUNE:
            {
                String err = event.getBundle().getString("error");
                if (err != null)
                    parentActivity.showError(err, true);
                else
                    navController.navigate(R.id.luckyFragment, event.getBundle());
            }
            break;
        }
        // Runs after every event type, not only LOAD_FORTUNE, so any event clears a progress
        // indicator that is showing.
        parentActivity.hideProgress();
    }
}
