/*
 * Shows an offer's details page: trailer, title, HTML description, today's showtimes and, once
 * full details arrive, country, age, director, duration, cast, rating and year. onResume shows
 * progress, observes VmOffer's offer LiveData and asks it to load the offer by the id from the
 * arguments. Each emission and each OfferDetailsEvent stores the details and redraws through
 * fillUI, but only the event path sets loaded, which gates the extra fields. The buy button hands
 * the stored details to the ticket screen.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.CinemaScheduleItem;
import com.allator.data.beans.OfferDetails;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.data.events.OfferDetailsEvent;
import com.allator.logic.VmOffer;
import com.allator.ui.activities.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class CinemaDetailsFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.CinemaDetailsFragment";

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.youtubeView)
    View youtubeView;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewInfo)
    TextView textViewInfo;
    @BindView(R.id.spinnerDay)
    TextView spinnerDay;
    @BindView(R.id.textViewPlan)
    TextView textViewPlan;
    @BindView(R.id.textViewBuyTicket)
    TextView textViewBuyTicket;

    @BindView(R.id.rootLayout)
    View rootLayout;

    @BindView(R.id.layoutCountry) View layoutCountry;
    @BindView(R.id.layoutAge) View layoutAge;
    @BindView(R.id.layoutDirector) View layoutDirector;
    @BindView(R.id.layoutDuration) View layoutDuration;
    @BindView(R.id.layoutRoles) View layoutRoles;
    @BindView(R.id.layoutRating) View layoutRating;
    @BindView(R.id.layoutYear) View layoutYear;

    @BindView(R.id.textViewCountry)
    TextView textViewCountry;
    @BindView(R.id.textViewAge)
    TextView textViewAge;
    @BindView(R.id.textViewDirector)
    TextView textViewDirector;
    @BindView(R.id.textViewDuration)
    TextView textViewDuration;
    @BindView(R.id.textViewRoles)
    TextView textViewRoles;
    @BindView(R.id.textViewRating)
    TextView textViewRating;
    @BindView(R.id.textViewYear)
    TextView textViewYear;

    private Unbinder unbinder;
    private NavController navController;
    /**
     * Taken from getActivity() in onCreateView and used for progress, errors, navigation lookup
     * and the trailer player view.
     */
    private BaseActivity parentActivity;
    private OfferDetails offerDetails;
    private VmOffer vmOffer;
    /**
     * Read from the arguments under "offerId" and passed to loadOfferDetails on every resume.
     */
    private int offerId;

    /**
     * Kept once created, so the player is initialized only on the first fillUI that has a trailer.
     */
    private YouTubePlayerListener youtubeListener;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    /**
     * Set only by an OfferDetailsEvent; until then fillUI leaves the country-to-year rows as laid
     * out.
     */
    private boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_cinema_details, container, false);
        unbinder = ButterKnife.bind(this, v);

        parentActivity = (BaseActivity) getActivity();
        offerId = getArguments().getInt("offerId");
        vmOffer = new ViewModelProvider(this).get(VmOffer.class);
        // The navigation bar is hidden while this screen is shown; BottomNavFragment posts
        // SHOW_NAVBAR again on its own resume.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An earlier resume's observer is dropped first.
        vmOffer.getOfferLife().removeObservers(getViewLifecycleOwner());
        // Each emission replaces the stored details, redraws the page and hides the progress shown
        // below.
        vmOffer.getOfferLife().observe(getViewLifecycleOwner(), offerDetails -> {
            this.offerDetails = offerDetails;
            fillUI(offerDetails);
            parentActivity.hideProgress();
        });
        parentActivity.showProgress();
        vmOffer.loadOfferDetails(offerId);
    }

    private void fillUI(OfferDetails offerDetails) {
        // The visibility and text changes made below are animated together as one transition on
        // the root layout.
        TransitionManager.beginDelayedTransition((ViewGroup) rootLayout);
        if(offerDetails.getTrailer()!=null&&offerDetails.getTrailer().length()>0) {
            youtubeView.setVisibility(View.VISIBLE);
            toolBar.setVisibility(View.GONE);
            // The player view is looked up on the activity, not on this fragment's view. Automatic
            // initialization is turned off so that initialize below runs with this listener.
            YouTubePlayerView youtubePlayerView = parentActivity.findViewById(R.id.youtube_player_view);
            youtubePlayerView.setEnableAutomaticInitialization(false);
            if(youtubeListener!=null) {
                // do nothing
            } else {
                youtubeListener = new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        super.onReady(youTubePlayer);
                        String url = offerDetails.getTrailer();
                        // The video id is whatever follows the first "=", e.g. watch?v=abc123
                        // gives abc123; without "=", indexOf returns -1 and the whole string is
                        // used.
                        String videoId = url.substring(url.indexOf("=") + 1);
                        // cueVideo loads the video at second 0 without starting playback.
                        youTubePlayer.cueVideo(videoId, 0);
                    }
                    @Override
                    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                        super.onError(youTubePlayer, error);
                        parentActivity.showError("\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u0442\u044c \u0432\u0438\u0434\u0435\u043e", false);
                    }
                };
                youtubePlayerView.initialize(youtubeListener, true);
            }
            getLifecycle().addObserver(youtubePlayerView);
        }
        // The buy button appears only when a buy link is present; the schedule code below can hide
        // it again.
        if(offerDetails.getBuylink()!=null&&offerDetails.getBuylink().length()>0) textViewBuyTicket.setVisibility(View.VISIBLE);

        textViewTitle.setText(offerDetails.getTitle());
        // The description is HTML; LinkMovementMethod makes its links tappable, and
        // Utils.addLinksKeepingHtml runs after the text is set.
        textViewInfo.setText(Html.fromHtml(offerDetails.getText()));
        textViewInfo.setMovementMethod(LinkMovementMethod.getInstance());
        Utils.addLinksKeepingHtml(textViewInfo);
        String val = "";
        // если есть список сеансов, показываем сеансы на сегодня, иначе ищем время начала в расписании по дням недели
        if(offerDetails.getSchedule()!=null&&offerDetails.getSchedule().size()!=0) {
            List<CinemaScheduleItem> items = offerDetails.getSchedule();
            if(items!=null&&items.size()>0) {
                DateTime currentTime = new DateTime(System.currentTimeMillis());
                for(CinemaScheduleItem item : items) {
                    try {
                        // The parsed time is stored on the item itself, and BuyTicketFragment
                        // parses the same entries again.
                        item.setMillis(sdf.parse(item.getDateTime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (item.getMillis() != 0) {
                        DateTime sessionTime= new DateTime(item.getMillis());
                        // показываем только сеансы текущего дня
                        if (currentTime.getDayOfYear() != sessionTime.getDayOfYear()) continue;
                        // Times are joined with a trailing space after each one.
                        val += sdf2.format(new Date(item.getMillis())) + " " ;
                    }
                }
                if(val.length()>0) {
                    // Cutting at the last space drops the trailing one, e.g. "18:30 21:00 "
                    // becomes "18:30 21:00".
                    val = val.substring(0, val.lastIndexOf(" "));
                    textViewPlan.setText(val);
                } else {
                    // With no session today, both the plan and the buy button are hidden.
                    textViewPlan.setVisibility(View.GONE);
                    textViewBuyTicket.setVisibility(View.GONE);
                }
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar numbers Sunday 1 to Saturday 7. Subtracting one and then moving Sunday from
            // 0 to 7 gives Monday 1 to Sunday 7 for Utils.getDay.
            int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if(currentDay == 0) currentDay = 7;
            String str = Utils.getDay(offerDetails, currentDay);
            List<String> forShow = new ArrayList<>();
            // The day's entry is split on commas into separate times.
            StringTokenizer tokenizer = new StringTokenizer(str, ",");
            while(tokenizer.hasMoreTokens()) forShow.add(tokenizer.nextToken());
            if(forShow.size()>0) {
                // Each token that parses as HH:mm overwrites the plan text, so the last parseable
                // time is the one shown; tokens that fail to parse are only logged.
                for(String k : forShow) {
                    try {
                        calendar.setTime(new Date(sdf2.parse(k).getTime()));
                        textViewPlan.setText(k);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                textViewBuyTicket.setVisibility(View.GONE);
                // Sunday goes back to 0, so currentDay is 0..6 here, both for the lookup and as
                // the with_day array index. The film starts on the first of the next six days that
                // has times; with none, the lookup comes back to today, which has none.
                if (currentDay == 7) currentDay = 0;
                int today = currentDay;
                // Example: on Saturday (6), with times only on Tuesday, currentDay goes 0, 1, 2
                // and stops at 2, so the plan reads the starts-with text followed by with_day[2].
                do currentDay = (currentDay + 1) % 7;
                while (currentDay != today && Utils.getDay(offerDetails, currentDay).length() == 0);
                if(Utils.getDay(offerDetails, currentDay).length()>0) {
                    textViewPlan.setText(getString(R.string.cinema_starts_with) + " " + getResources().getStringArray(R.array.with_day)[currentDay]);
                } else textViewPlan.setVisibility(View.GONE);
            }
        }
        // Each detail row shows its value, or its layout is hidden when the value is null, empty
        // or not positive.
        if(loaded)
        {
            if(offerDetails.getCountry()!=null&&offerDetails.getCountry().length()>0) textViewCountry.setText(offerDetails.getCountry());
            else layoutCountry.setVisibility(View.GONE);
            if(offerDetails.getAge() > 0) textViewAge.setText(offerDetails.getAge()+"");
            else layoutAge.setVisibility(View.GONE);
            if(offerDetails.getDirector() != null&&offerDetails.getDirector().length()>0) textViewDirector.setText(offerDetails.getDirector());
            else layoutDirector.setVisibility(View.GONE);
            // The duration number is shown with a fixed unit suffix appended.
            if(offerDetails.getDuration() > 0) textViewDuration.setText(offerDetails.getDuration() + " \u043c\u0438\u043d\u0443\u0442");
            else layoutDuration.setVisibility(View.GONE);
            if(offerDetails.getCast()!=null&&offerDetails.getCast().length()>0) textViewRoles.setText(offerDetails.getCast());
            else layoutRoles.setVisibility(View.GONE); // это роли
            if(offerDetails.getRating() > 0) textViewRating.setText(offerDetails.getRating()+"");
            else layoutRating.setVisibility(View.GONE);
            if(offerDetails.getYear() > 0) textViewYear.setText(offerDetails.getYear() + "");
            else layoutYear.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the event's details and marks them loaded before redrawing, so this path also fills
     * the country-to-year rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OfferDetailsEvent event) {
        offerDetails = event.offerDetails;
        loaded = true;
        fillUI(offerDetails);
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.imageButtonBack)
    public void onBack() {
        navController.popBackStack();
    }

    @OnClick(R.id.imageButtonMap)
    public void onMap() {

    }

    @OnClick(R.id.textViewBuyTicket)
    public void gotoBuy() {
        // Nothing happens before details arrive. Otherwise the whole OfferDetails is passed under
        // "offerDetails", the key BuyTicketFragment reads.
        if(offerDetails == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("offerDetails", offerDetails);
        navController.navigate(R.id.buyTicketFragment, bundle);
    }
}
