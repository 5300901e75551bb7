/*
 * Runs the login form. onCreateView inflates the layout, binds the two text fields, puts a Russian
 * phone-number mask on the phone field and pre-fills it from the long "msisdn" argument. Tapping
 * the register button runs enter, which checks the code and the phone, shows progress and passes
 * both to the VmUser view model. When a SEND_CODE event arrives, onEvent hides that progress and
 * either shows the error from the bundle or sends FBAEnum.REG and leaves the unauthorized screens.
 * back pops one screen after hiding the keyboard.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.FBAEnum;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.logic.VmUser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class LoginFragment extends BaseFragment {
    /**
     * ButterKnife.bind fills these in onCreateView and unbinder.unbind sets them to null in
     * onDestroyView, so they can be used only between those two calls.
     */
    @BindView(R.id.editTextPhone)   EditText editTextPhone;
    @BindView(R.id.editTextCode)    EditText editTextCode;

    /**
     * Starts as the "msisdn" argument, and enter overwrites it with the digits parsed from the
     * phone field; 0 means no number.
     */
    private long msisdn;
    private View view;
    private Unbinder unbinder;
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        view = layoutInflater.inflate(R.layout.fragment_login, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        // getArguments() must be non-null here or this throws; a missing key gives 0, which leaves
        // the phone field empty.
        msisdn = getArguments().getLong("msisdn");
        MaskImpl mask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER);
        MaskFormatWatcher watcher = new MaskFormatWatcher(mask);
        watcher.installOn(editTextPhone);
        // The mask watcher installed above formats the plain digits as they are set.
        if (msisdn != 0) editTextPhone.setText(msisdn + "");
        return view;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.getType() == EventEnum.SEND_CODE) {
            parentActivity.hideProgress();
            // A non-null bundle marks failure: its "error" string is shown if there is one, and
            // otherwise only the progress goes away.
            if (baseEvent.getBundle() != null) {
                String error = baseEvent.getBundle().getString("error");
                if (error != null) parentActivity.showMessage(getString(R.string.error), error);
            } else {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.REG);
                // Pops everything up to and including unauthorizedFragment, so pressing back does
                // not return to the login screens.
                navController.popBackStack(R.id.unauthorizedFragment, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.buttonReg)
    public void enter() {
        Utils.hideKeyboardFrom(getContext(), editTextCode);
        String code = editTextCode.getText().toString();
        String phone = editTextPhone.getText().toString();

        // A code shorter than five characters is rejected before any phone parsing happens.
        if (code.length() < 5) {
            parentActivity.showMessage( getString(R.string.notify), getString(R.string.please_enter_code));
            return;
        }

        // With 3 characters or fewer, msisdn keeps its argument value; either way it is checked
        // against 0.
        if (phone.length() > 3) {
            // Drops the first three characters and then keeps only the digits, so a field reading
            // "+7 (912) 345-67-89" becomes "9123456789".
            phone = phone.substring(3, phone.length());
            phone = phone.replaceAll("[^0-9]", "");
            if (phone.length() > 0) {
                msisdn = Long.valueOf(phone);
            }
        }

        if (msisdn == 0) {
            parentActivity.showMessage( getString(R.string.notify), getString(R.string.no_tel));
            return;
        }


        parentActivity.showProgress();
        // The view model is scoped to this fragment, and onEvent hides the progress shown above.
        VmUser vmUser = new ViewModelProvider(this).get(VmUser.class);
        vmUser.login(msisdn, code, null);
    }


    @OnClick(R.id.imageViewBack)
    public void back() {
        Utils.hideKeyboardFrom(getContext(), editTextPhone);
        Utils.hideKeyboardFrom(getContext(), editTextCode);
        // The pop runs 100 ms later on mHandler, after both keyboard-hide calls have been made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navController.popBackStack();
            }
        }, 100);
    }
}
