/*
 * Shows the details of one bonus and takes the user through paying for it (or starting a lucky
 * draw), entering a confirmation code, and finally showing the activation code as text, barcode
 * and QR with a clock that ticks every second. onResume starts the loading. When a user id is set
 * it asks for the user's transactions, whose LOAD_MY_BONUSES event records paid bonus ids and then
 * loads the details. Otherwise it loads the details directly. Each details emission triggers a
 * place load, and the place answer fills the screen. Payment and activation requests go through
 * VmBonus; their results arrive as EventBus events in onEvent, which move the act state that onPay
 * consults. Barcode, QR and timer work runs off the main thread, posts back through mHandler, and
 * is cancelled in onDestroyView.
 */
package com.allator.ui.fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.BonusDetails;
import com.allator.data.beans.BonusResult;
import com.allator.data.beans.BonusTransaction;
import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.Place;
import com.allator.data.beans.UserInfo;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmBonus;
import com.allator.logic.VmPlaces;
import com.allator.logic.VmTransactions;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.components.AppBarStateChangeListener;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.BonusAppmallDialog;
import com.allator.ui.dialogs.BonusConfirmAppmallDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusDetailsFragment extends BaseFragment {
    /**
     * Payment state that onPay switches on. NONE starts payment, ACT_NEED reopens the
     * confirmation-code dialog, and ACTIVATED makes the pay button do nothing.
     */
    private enum ACT {NONE, ACT_NEED, ACTIVATED}

    /**
     * Static, so it is shared by every instance. onBack reads it and resets it to false.
     */
    public static boolean FROM_LUCKY;
    private static final String TAG = "com.allator.ui.fragments.BonusDetailsFragment";
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.textViewPlaceTitle)
    TextView textViewPlaceTitle;
    @BindView(R.id.textViewPlaceTitle2)
    TextView textViewPlaceTitle2;
    @BindView(R.id.textViewActInfo)
    TextView textViewActInfo;
    @BindView(R.id.textViewActivatedDate)
    TextView textViewActivatedDate;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewPrice)
    TextView textViewPrice;
    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.textViewPay)
    TextView textViewPay;
    @BindView(R.id.textViewVercode)
    TextView textViewVercode;
    @BindView(R.id.textViewTime)
    TextView textViewTime;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewToolbarTitle)
    TextView textViewToolbarTitle;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R.id.imageViewBar)
    ImageView imageViewBar;
    @BindView(R.id.imageViewQr)
    ImageView imageViewQr;
    @BindView(R.id.imageButtonMap)
    ImageView imageButtonMap;
    @BindView(R.id.layoutVercode)
    View layoutVercode;
    @BindView(R.id.layoutQr)
    View layoutQr;
    @BindView(R.id.layoutTitle)
    View layoutTitle;
    @BindView(R.id.layoutPlaceInfo)
    View layoutPlaceInfo;
    @BindView(R.id.layoutAfterPay)
    View layoutAfterPay;
    /**
     * Released in onDestroyView before the other view cleanup runs.
     */
    private Unbinder unbinder;

    private VmBonus vmBonus;
    private VmTransactions vmTransactions;
    private VmPlaces vmPlaces;
    private NavController navController;
    private int bonusId;
    /**
     * Replaced on every emission of the bonus LiveData, including null ones. Null until the first
     * details arrive.
     */
    private BonusDetails bonusDetails;

    /**
     * Set only by setConfirmCodeEnteredUI (ACTIVATED) and setConfirmCodeNotEnteredUI (ACT_NEED).
     */
    private ACT act = ACT.NONE;
    private BaseActivity parentActivity;
    private Bitmap barImage;
    private Bitmap qrImage;
    /**
     * These futures are kept only so that onDestroyView can cancel the barcode, QR and clock
     * tasks.
     */
    private Future qrFuture;
    private Future barFuture;
    private Future timerFuture;
    private ScheduledExecutorService timer;
    /**
     * Bonus ids taken from the LOAD_MY_BONUSES event. Being a set, repeated ids collapse into one
     * entry. If it contains the shown bonus, fillUI ends in the code-needed state.
     */
    private HashSet<Integer> paidIds = new HashSet<>();
    /**
     * Present only when the arguments carry no non-zero bonusId. It decides which state fillUI
     * shows first.
     */
    private BonusTransaction transaction;
    /**
     * Reread from storage on every onResume, so the lucky price text follows the stored value.
     */
    private int luckyPrice;
    private Place place;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bonus_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        parentActivity = (BaseActivity) getActivity();

        // A bonusId of 0 counts as absent. The transaction argument must then exist, because its
        // bonus id is read without a null check.
        bonusId = getArguments().getInt("bonusId");
        if (bonusId == 0) {
            transaction = getArguments().getParcelable("transaction");
            bonusId = transaction.getBonusId();
        }

        // All three view models are scoped to this fragment, so they outlive a recreated view.
        vmBonus = new ViewModelProvider(this).get(VmBonus.class);
        vmTransactions = new ViewModelProvider(this).get(VmTransactions.class);
        vmPlaces = new ViewModelProvider(this).get(VmPlaces.class);

        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        // Shows the toolbar title only while the app bar is collapsed and hides it again when it
        // is fully expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state.equals(State.COLLAPSED)) {
                    textViewToolbarTitle.setVisibility(View.VISIBLE);
                    // Before the details arrive, the collapsed toolbar falls back to the
                    // transaction title, or stays empty when opened by bonus id.
                    textViewToolbarTitle.setText(bonusDetails != null ? bonusDetails.getPlaceTitle() : transaction != null ? transaction.getTitle() : "");
                }
                if (state.equals(State.EXPANDED)) {
                    textViewToolbarTitle.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again by the place callback in fillUI or at the end of onEvent.
        parentActivity.showProgress();
        luckyPrice = Utils.loadInt(getContext(), "luckyPrice");
        // Clears earlier observers first, so repeated resumes on the same view lifecycle don't
        // stack callbacks that would each call fillUI.
        vmBonus.getBonusLife().removeObservers(getViewLifecycleOwner());
        vmBonus.getBonusLife().observe(getViewLifecycleOwner(), bonusDetails -> {
            this.bonusDetails = bonusDetails;
            if (bonusDetails != null) {
                fillUI(bonusDetails);
            }
        });
        // When a user id is set, details are not requested here. The LOAD_MY_BONUSES branch of
        // onEvent records paid ids first and then requests them, so paidIds is filled before
        // fillUI checks it.
        if (UserInfo.USER_ID != 0) {
            vmTransactions.loadTransactionBonuses(0);
        } else {
            vmBonus.loadBonusDetails(bonusId);
        }
    }

    private void fillUI(BonusDetails bonusDetails) {
        // The screen is filled only when the place load answers. A null place hides the map
        // button, and this callback is what ends the progress started in onResume. It replaces
        // the observer of earlier details.
        vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
        vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
            this.place = place;
            // Without an image URL the title image keeps whatever it showed before.
            if (bonusDetails.getImage() != null) {
                Glide.with(this).load(bonusDetails.getImage()).into(imageViewTitle);
            }
            textViewTitle.setText(bonusDetails.getTitle());
            // An open-ended period shows the formatted start date followed by " - " and nothing
            // else. Without a start date the date text is left untouched.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            if (bonusDetails.getPeriodFrom() != null){
                textViewDate.setText(String.format("%s - %s", sdf.format(bonusDetails.getPeriodFrom()), bonusDetails.getPeriodTo() == null ? "" : sdf.format(bonusDetails.getPeriodTo())));
            }
            textViewPlaceTitle.setText(bonusDetails.getPlaceTitle());
            // The HTML is rendered first, and Linkify then adds links for bare URLs, phone numbers
            // and similar text. LinkMovementMethod makes those links respond to taps.
            textViewText.setText(Html.fromHtml(bonusDetails.getText()));
            textViewText.setMovementMethod(LinkMovementMethod.getInstance());
            // Concatenating with an empty string turns the int into text. setText(int) would treat
            // the number as a string resource id.
            textViewPrice.setText("" + bonusDetails.getPrice());
            Linkify.addLinks(textViewText, Linkify.ALL);

            if (this.place == null){
                imageButtonMap.setVisibility(View.INVISIBLE);
            }

            // A transaction that was passed in decides the first state: activated greater than 0
            // shows the code, anything else asks for a code.
            if (transaction != null) {
                if (transaction.getActivated() > 0) {
                    setConfirmCodeEnteredUI(transaction.getTrNum());
                } else {
                    setConfirmCodeNotEnteredUI();
                }
            }
            // Type 4 opened without a transaction is the lucky draw. The pay text states the
            // stored lucky price as a quantity string, so a luckyPrice of 5 picks the plural form
            // for 5. In every other case the price view is shown.
            if (bonusDetails.getBonusTypeId() == 4 && transaction == null) {
                String plural = getResources().getQuantityString(R.plurals.ball, luckyPrice, luckyPrice);
                textViewPay.setText(String.format(getString(R.string.start_lucky), plural));
            } else {
                textViewPrice.setVisibility(View.VISIBLE);
            }
            textViewPay.setVisibility(View.VISIBLE);
            // Because this runs last, a hit here leaves act at ACT_NEED whatever the transaction
            // branch set.
            if (paidIds.contains(bonusDetails.getId())) {
                setConfirmCodeNotEnteredUI();
            }
            parentActivity.hideProgress();
        });
        // The answer arrives through the observer registered just above.
        vmPlaces.loadPlace(bonusDetails.getPlaceId());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Request results from the view models arrive here as events on the main thread. Each
        // branch reacts to one kind of event.
        switch (event.getType()) {
            case LOAD_BONUS:
                vmBonus.loadBonusDetails(bonusId);
                break;
            case BONUS_REQUEST:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CHANGE_BALL);
                handleRequested(event.getBundle());
                break;
            case BONUS_ACTIVATE:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.ACTIVATE);
                handleActivated(event.getBundle());
                break;
            case LOAD_MY_BONUSES:
                // Only the bonus ids are kept. The details are then requested, and their emission
                // leads to fillUI.
                List<BonusTransaction> transactions = event.getBundle().getParcelableArrayList("bonuses");
                for (BonusTransaction t : transactions) {
                    paidIds.add(t.getBonusId());
                }
                vmBonus.loadBonusDetails(bonusId);
                break;
            // A non-null error string is shown. Otherwise the event bundle is passed as the
            // arguments of the lucky screen.
            case LOAD_FORTUNE:
                String error = event.getBundle().getString("error");
                if (error != null){
                    parentActivity.showError(error, true);
                }else{
                    navController.navigate(R.id.luckyFragment, event.getBundle());
                }

                break;
        }
        // Runs after every event type, including ones with no case, so any progress shown for a
        // request is hidden.
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        // Pending image and clock tasks are interrupted, and the timer thread is stopped before
        // the bitmaps are recycled. Posted callbacks still check isVisible before touching views.
        unbinder.unbind();
        if (barFuture != null) barFuture.cancel(true);
        if (qrFuture != null) qrFuture.cancel(true);
        if (timerFuture != null) timerFuture.cancel(true);
        if (timer != null) timer.shutdownNow();
        recycleBar();
        recycleQR();
        super.onDestroyView();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // When the flag is set, the back stack is popped through luckyFragment inclusive, so the
        // lucky screen is skipped as well.
        if (FROM_LUCKY){
            FROM_LUCKY = false;
            navController.popBackStack(R.id.luckyFragment, true);
        }else {
            navController.popBackStack();
        }

    }

    @OnClick(R.id.imageButtonMap)
    public void gotoMap(){
        Bundle args = new Bundle();
        args.putParcelable("place", place);
        navController.navigate(R.id.mapFragment, args);
    }

    @OnClick(R.id.btBuy)
    public void onPay() {
        if (UserInfo.AUTH_KEY != null) {
            if (act == ACT.NONE) {
                performPay();
            } else if (act == ACT.ACT_NEED) {
                showConfirmDialog();
            }
        } else {
            navController.navigate(R.id.unauthorizedFragment);
        }
    }

    @OnClick(R.id.buttonShops)
    public void onPlace(){
        if (place != null) {
            String placeTitle = bonusDetails.getPlaceTitle();
            vmPlaces.getPlaceLife().observe(getViewLifecycleOwner(), place -> {
                Bundle args = new Bundle();
                args.putParcelable("place", place);
                args.putBoolean("fromMap", false);
                vmPlaces.getPlaceLife().removeObservers(getViewLifecycleOwner());
                navController.navigate(R.id.placeDetailsFragment, args);
            });
            vmPlaces.loadPlace(placeTitle);
        }
    }

    /**
     * Does nothing until the details have arrived. The result of every request made here comes
     * back as a BONUS_REQUEST event, except the lucky draw, which comes back as LOAD_FORTUNE.
     */
    private void performPay() {
        if (bonusDetails != null) {
            // Only free bonuses of type below 3 skip the dialog. For example, price 0 with type 2
            // is requested at once, while price 0 with type 3, or any paid bonus, goes to the
            // dialog.
            if (bonusDetails.getPrice() == 0 && bonusDetails.getBonusTypeId() < 3) {
                parentActivity.showProgress();
                vmBonus.requestBonus(bonusDetails.getId());
            } else {
                boolean isLucky = bonusDetails.getBonusTypeId() == 4;
                String plural = getResources().getQuantityString(R.plurals.ball, luckyPrice, luckyPrice);
                String luckyDescription = String.format(getString(R.string.lucky_pay_text), plural);
                BonusAppmallDialog dialog = new BonusAppmallDialog();
                Bundle args = new Bundle();
                // A lucky draw costs the stored lucky price and has no caption. Other bonuses use
                // their own price and the pay caption.
                args.putInt("price", isLucky ? luckyPrice : bonusDetails.getPrice());
                args.putString("caption", isLucky ? null : getString(R.string.do_pay));
                args.putString("description", isLucky ? luckyDescription : getString(R.string.pay_info));
                args.putString("okTitle", getString(R.string.confirm));
                args.putString("cancelTitle", getString(R.string.cancel));
                dialog.setArguments(args);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        parentActivity.showProgress();
                        // The type is read again when the button is tapped. Progress is shown
                        // before the request, and the dialog closes afterwards.
                        if (bonusDetails.getBonusTypeId() == 4) {
                            vmBonus.loadLuckyBonus();
                        } else {
                            vmBonus.requestBonus(bonusDetails.getId());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getChildFragmentManager(), "1");
            }
        }
    }

    /**
     * Result 1 means the bonus was granted. If it is already activated, the code is shown at once.
     * Otherwise a paid_<id> flag is stored and the code dialog opens. Any exception, such as a
     * missing bonusResult, is printed and ignored.
     */
    private void handleRequested(Bundle bundle) {
        try {
            BonusResult bonusResult = bundle.getParcelable("bonusResult");
            if (bonusResult.getResult() == 1) {
                if (bonusResult.getActivated() == 1) {
                    setConfirmCodeEnteredUI(bonusResult.getTransactionNum());
                } else {
                    Utils.storeBoolean(getContext(), "paid_" + bonusDetails.getId(), true);
                    showConfirmDialog();
                }
            } else {
                parentActivity.showError(getString(R.string.bonus_not_paid), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the code is shown and the paid_<id> flag stored by handleRequested is removed. On
     * failure the screen goes back to asking for the code.
     */
    private void handleActivated(Bundle bundle) {
        try {
            BonusResult bonusResult = bundle.getParcelable("bonusResult");
            if (bonusResult.getResult() == 1) {
                setConfirmCodeEnteredUI(bonusResult.getTransactionNum());
                Utils.removeKey(getContext(), "paid_" + bonusDetails.getId());
            } else {
                setConfirmCodeNotEnteredUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the bitmap and then clears the field, so a second call does nothing. The lock is
     * the fragment itself, shared with recycleQR.
     */
    private synchronized void recycleBar() {
        if (barImage != null) {
            barImage.recycle();
        }
        barImage = null;
    }

    private synchronized void recycleQR() {
        if (qrImage != null) {
            qrImage.recycle();
        }
        qrImage = null;
    }

    /**
     * Switches to the activated layout, shows the code, draws it as a barcode and a QR off the
     * main thread, and starts a clock that updates every second. It may be called more than once;
     * each call replaces the timer.
     */
    private void setConfirmCodeEnteredUI(final String transactionNum) {
        act = ACT.ACTIVATED;
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy в HH:mm");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
        TransitionManager.beginDelayedTransition((ViewGroup) layoutTitle);
        layoutPlaceInfo.setVisibility(View.GONE);
        layoutAfterPay.setVisibility(View.VISIBLE);
        textViewActInfo.setText(getString(R.string.activated));
        textViewPay.setVisibility(View.GONE);
        layoutVercode.setVisibility(View.VISIBLE);
        textViewVercode.setText("" + transactionNum);
        // The activation time comes from the passed transaction when it has one, otherwise from
        // the current moment.
        textViewActivatedDate.setText(sdf.format(transaction != null && transaction.getActivatedTime() != null ? transaction.getActivatedTime() : new Date()));
        textViewTime.setText(sdf2.format(new Date()));
        textViewPlaceTitle2.setText(bonusDetails != null ? bonusDetails.getPlaceTitle() : "");
        GlideApp.with(this).load(R.drawable.bg_accent_gradient).into(imageViewTitle);
        // Two threads let the barcode and the QR be encoded in parallel. shutdown below lets both
        // submitted tasks finish and then ends the pool.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        // A barcode is only drawn for purely numeric transaction numbers
        if (transactionNum.replaceAll("[^0-9]", "").length() == transactionNum.length()) {
            // For example "A17" strips to "17"; lengths 3 and 2 differ, so only the QR is drawn.
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    MultiFormatWriter mfw = new MultiFormatWriter();
                    try {
                        // Both sizes are pixel dimensions from resources. The bitmap is copied
                        // pixel by pixel from the encoded matrix.
                        int w = getResources().getDimensionPixelSize(R.dimen.bar_width);
                        int h = getResources().getDimensionPixelSize(R.dimen.bar_height);
                        BitMatrix bitMatrix = mfw.encode(transactionNum, BarcodeFormat.CODE_128, w, h);
                        // RGB_565 is enough for pure black and white pixels and uses half the
                        // memory of ARGB_8888.
                        barImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                        for (int w1 = 0; w1 < w; w1++) {
                            for (int h1 = 0; h1 < h; h1++) {
                                barImage.setPixel(w1, h1, (bitMatrix.get(w1, h1) ? Color.BLACK : Color.WHITE));
                            }
                        }
                        // Views may only be touched on the main thread. If the fragment is no
                        // longer visible, the bitmap is recycled instead of shown.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isVisible()) {
                                    layoutQr.setVisibility(View.VISIBLE);
                                    imageViewBar.setImageBitmap(barImage);
                                } else {
                                    recycleBar();
                                }
                            }
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            barFuture = executor.submit(r);
        }
        final Runnable r2 = new Runnable() {
            @Override
            public void run() {
                MultiFormatWriter mfw = new MultiFormatWriter();
                try {
                    int size = getResources().getDimensionPixelSize(R.dimen.qr_size);
                    // The QR is square, and it is drawn for any code, numeric or not.
                    BitMatrix bitMatrix = mfw.encode(transactionNum, BarcodeFormat.QR_CODE, size, size);
                    qrImage = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                    for (int w = 0; w < size; w++) {
                        for (int h = 0; h < size; h++) {
                            qrImage.setPixel(w, h, (bitMatrix.get(w, h) ? Color.BLACK : Color.WHITE));
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both image tasks make the same QR/barcode container visible, so
                            // whichever finishes first reveals it.
                            if (isVisible()) {
                                layoutQr.setVisibility(View.VISIBLE);
                                imageViewQr.setImageBitmap(qrImage);
                            } else {
                                recycleQR();
                            }
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        qrFuture = executor.submit(r2);
        executor.shutdown();
        // Stops any clock from an earlier call, so two timers never write the time at once.
        if (timer != null) timer.shutdownNow();
        timer = Executors.newSingleThreadScheduledExecutor();
        // Starts with no delay and repeats every second. The time is read on the timer thread, but
        // it is formatted and shown on the main thread.
        timerFuture = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                final Date now = new Date();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            textViewTime.setText(sdf2.format(now));
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Used after a payment that still needs a code and after a cancelled or failed code entry. It
     * expects bonusDetails to be loaded.
     */
    private void setConfirmCodeNotEnteredUI() {
        act = ACT.ACT_NEED;
        TransitionManager.beginDelayedTransition((ViewGroup) layoutTitle);
        layoutPlaceInfo.setVisibility(View.GONE);
        layoutAfterPay.setVisibility(View.VISIBLE);
        textViewActInfo.setText(getString(R.string.activate_need));
        textViewPay.setText(getString(R.string.enter_confirm_code));
        textViewPlaceTitle2.setText(bonusDetails.getPlaceTitle());
    }

    private void showConfirmDialog() {
        final String infoDesk1 = getString(R.string.infoDesk1);
        final String infoDesk2 = getString(R.string.infoDesk2);
        // The key is the place title with spaces removed, lowercased with a Russian locale. For
        // example "A B" becomes "ab". A missing title uses the second info-desk string, so
        // fromInfoDesk comes out true.
        String key = (bonusDetails.getPlaceTitle() == null ? infoDesk2 : bonusDetails.getPlaceTitle().replace(" ", "")).toLowerCase(new Locale("ru"));
        final BonusConfirmAppmallDialog dialog = new BonusConfirmAppmallDialog();
        Bundle args = new Bundle();
        args.putInt("price", bonusDetails.getPrice());
        args.putBoolean("fromInfoDesk", key.equals(infoDesk1) || key.equals(infoDesk2));
        // The dialog reports through this receiver, whose Handler is bound to the thread that
        // creates it. A non-empty code starts activation, whose result returns as a BONUS_ACTIVATE
        // event; an empty or missing code returns to the code-needed state.
        args.putParcelable("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                final String code = resultData.getString("code");
                if (code != null && code.length() > 0) {
                    parentActivity.showProgress();
                    vmBonus.activateBonus(bonusId, code);
                } else {
                    setConfirmCodeNotEnteredUI();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfirmCodeNotEnteredUI();
                dialog.dismiss();
            }
        });
        dialog.setArguments(args);
        // Not cancelable by back or outside taps, so only its own buttons or the receiver close
        // the flow.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "3");
    }

}
