/*
 * Lists today's sessions of an offer and opens the web purchase page for the session the user
 * picks. The OfferDetails arrive serialized in the arguments under "offerDetails". Each schedule
 * string is parsed into millis, and every session not on today's day of the year, or with zero
 * millis, is removed before the list reaches SeansAdapter. The adapter reports a pick through a
 * ResultReceiver whose result code is the position. That position selects the session id placed
 * into the offer's buy URL.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.CinemaScheduleItem;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.OfferDetails;
import com.allator.ui.adapters.SeansAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class BuyTicketFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.BuyTicketFragment";
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private SeansAdapter seansAdapter;
    private NavController navController;
    private OfferDetails offerDetails;

    /**
     * Parses schedule entries written as year-month-day hour:minute:second into epoch millis.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    /**
     * This is the offer's schedule list, filtered in place; the adapter and the purchase callback
     * both index into this same list, so positions refer only to the kept sessions.
     */
    private List<CinemaScheduleItem> items;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_buy_ticket, container, false);
        unbinder = ButterKnife.bind(this, v);

        offerDetails = (OfferDetails) getArguments().getSerializable("offerDetails");
        textViewTitle.setText(offerDetails.getTitle());
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        items = offerDetails.getSchedule();

        DateTime currentTime = new DateTime(System.currentTimeMillis());

        if(items!=null) {
            // An explicit iterator is needed because removing from a list inside a for-each loop
            // throws ConcurrentModificationException.
            for(Iterator<CinemaScheduleItem> iterator = items.iterator(); iterator.hasNext();) {
                CinemaScheduleItem item = iterator.next();
                try {
                    item.setMillis(sdf.parse(item.getDateTime()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Zero millis counts as an unusable time and the item goes. Otherwise only the day
                // of the year is compared with today's, so a session at 18:30 today stays and one
                // tomorrow is removed.
                if (item.getMillis() != 0) {
                    DateTime sessionTime= new DateTime(item.getMillis());
                    if (currentTime.getDayOfYear() != sessionTime.getDayOfYear())
                        iterator.remove();
                } else {
                    iterator.remove();
                }
            }
            // The receiver posts its callback through mHandler, so the navigation below runs on
            // that handler's thread.
            seansAdapter = new SeansAdapter(items, new ResultReceiver(mHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // An analytics event for the ticket tap is sent before navigating.
                    Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.TICKET);
                    // The result code is the chosen position, and the first {id} in the buy URL
                    // becomes that session's id; for example, a/{id}/b with id 42 gives a/42/b.
                    // The braces are escaped because replaceFirst takes a regex.
                    String url = offerDetails.getBuyurl().replaceFirst("\\{id\\}", items.get(resultCode).getId() + "");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    navController.navigate(R.id.webBuyTicketFragment, bundle);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(seansAdapter);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.imageButtonBack)
    public void onBack() {
        navController.popBackStack();
    }
}
