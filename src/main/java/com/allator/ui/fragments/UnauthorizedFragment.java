/*
 * Collects a name and a phone on a masked field, checks both, and asks VmUser to register; the
 * observer set up in onViewCreated hides the progress and, on result 1, opens loginFragment with
 * the phone as a long "msisdn". The msisdn field carries the number read at register time to that
 * observer. The enter button skips the request and passes whatever readPhone returns, which is 0
 * for an incomplete number. The binding lives from onCreateView to onDestroyView, and the
 * listeners and hideKeyboard use it only while the view exists.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.allator.R;
import com.allator.Utils;
import com.allator.databinding.FragmentRegGetcodeBinding;
import com.allator.logic.VmUser;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

/**
 * Sign-up screen for guests: name and phone. Registering asks the backend to send an SMS code and
 * then opens loginFragment with the phone as "msisdn"; the enter link opens loginFragment at once
 * for users who already have an account.
 */
public class UnauthorizedFragment extends BaseFragment {
    private FragmentRegGetcodeBinding binding;
    private NavController navController;
    private VmUser vmUser;
    /**
     * Written by register just before the request and read by the register observer, so login gets
     * the number that was sent even if the field changes during the request.
     */
    private long msisdn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentRegGetcodeBinding.inflate(inflater, container, false);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // The ViewModel comes from this fragment's own store, so register results reach only this
        // screen.
        vmUser = new ViewModelProvider(this).get(VmUser.class);

        // Same phone mask as the login screen: "+7 (912) 345-67-89".
        new MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(binding.editTextPhone);

        binding.imageViewBack.setOnClickListener(v -> {
            hideKeyboard();
            navController.popBackStack();
        });
        binding.imageButtonSearch.setOnClickListener(v -> navController.navigate(R.id.searchFragment));
        binding.buttonEnter.setOnClickListener(v -> {
            hideKeyboard();
            // No validation here: a phone with fewer than ten digits reaches loginFragment as 0.
            openLogin(readPhone());
        });
        binding.buttonReg.setOnClickListener(v -> register());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Result 1 means the SMS code was sent; otherwise its error is shown.
        vmUser.getRegisterLife().observe(getViewLifecycleOwner(), result -> {
            parentActivity.hideProgress();
            // Opens login with the saved field rather than a fresh readPhone, keeping the number
            // sent to the backend.
            if (result.getResult() == 1) openLogin(msisdn);
            else parentActivity.showError(result.getError() != null ? result.getError() : getString(R.string.request_to_developer), true);
        });
    }

    private void register() {
        hideKeyboard();
        String name = binding.editTextName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected like an empty one.
        if (name.length() == 0) {
            parentActivity.showMessage(getString(R.string.notify), getString(R.string.reg_enter_name));
            return;
        }
        msisdn = readPhone();
        // 0 is readPhone's value for too few digits, e.g. "+7 (916) 12" gives 0 and no request is
        // made.
        if (msisdn == 0) {
            parentActivity.showMessage(getString(R.string.notify), getString(R.string.no_tel));
            return;
        }
        // The progress shown here is hidden again by the register observer when any result
        // arrives.
        parentActivity.showProgress();
        vmUser.register(name, String.valueOf(msisdn));
    }

    /**
     * The typed number without the "+7" and the mask's signs, e.g. "+7 (912) 345-67-89" gives
     * 9123456789; 0 when fewer than ten digits were typed.
     */
    private long readPhone() {
        String phone = binding.editTextPhone.getText().toString();
        // Text of three characters or fewer is empty or only the mask's prefix, so there is no
        // number to read.
        if (phone.length() <= 3) return 0;
        // Dropping the first three characters removes "+7 " so the country digit 7 is not counted
        // among the ten digits.
        phone = phone.substring(3).replaceAll("[^0-9]", "");
        return phone.length() >= 10 ? Long.parseLong(phone) : 0;
    }

    private void openLogin(long phone) {
        Bundle bundle = new Bundle();
        bundle.putLong("msisdn", phone);
        navController.navigate(R.id.loginFragment, bundle);
    }

    private void hideKeyboard() {
        Utils.hideKeyboardFrom(getContext(), binding.editTextName);
        Utils.hideKeyboardFrom(getContext(), binding.editTextPhone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no reference to the destroyed view tree; it is inflated
        // again on the next onCreateView.
        binding = null;
    }
}
