/*
 * Sends an invitation to a phone number. onCreateView sets a Russian phone mask on the input,
 * wires the back arrow and the invite button, and creates the user view model. onViewCreated
 * observes the invitation result. send checks and strips the number, shows progress and calls
 * sendInvite. The observer hides progress and fills the result text, which send hides while a
 * request runs.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.allator.R;
import com.allator.Utils;
import com.allator.logic.VmUser;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

/**
 * Invites a friend by phone number. The answer, or the backend's reason for refusing, is shown
 * under the button; a failed request arrives as a network error.
 */
public class InviteFragment extends BaseFragment {
    /**
     * Scoped to this fragment, so the invitation result LiveData lives as long as the screen.
     */
    private VmUser vmUser;
    private EditText editTextPhone;
    private TextView textViewResult;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Created here, before onViewCreated, because the observer there needs it.
        vmUser = new ViewModelProvider(this).get(VmUser.class);

        editTextPhone = view.findViewById(R.id.editTextInvitePhone);
        textViewResult = view.findViewById(R.id.textViewInviteResult);
        // The terminated mask formats the digits while they are typed, so send has to strip that
        // formatting again.
        new MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(editTextPhone);

        Toolbar toolbar = view.findViewById(R.id.toolbarInvite);
        toolbar.setNavigationOnClickListener(v -> {
            // The keyboard is hidden before popping, so it does not stay open over the previous
            // screen.
            Utils.hideKeyboardFrom(getContext(), editTextPhone);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack();
        });
        view.findViewById(R.id.buttonInvite).setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so a result that arrives after the view is destroyed does
        // not touch the released views.
        vmUser.getInviteLife().observe(getViewLifecycleOwner(), result -> {
            // Ends the progress that send started, whatever the result.
            parentActivity.hideProgress();
            textViewResult.setVisibility(View.VISIBLE);
            // Result 1 means the invitation went out; otherwise the backend's reason is shown.
            if (result.getResult() == 1) {
                // The message uses the field's current text, which may have changed since the
                // request went out.
                textViewResult.setText(getString(R.string.invite_sent, editTextPhone.getText().toString()));
            } else {
                // When the backend gives no reason, a general message is shown instead.
                textViewResult.setText(result.getError() != null ? result.getError() : getString(R.string.request_to_developer));
            }
        });
    }

    private void send() {
        Utils.hideKeyboardFrom(getContext(), editTextPhone);
        // "+7 (912) 345-67-89" gives 9123456789.
        String phone = editTextPhone.getText().toString();
        // The first three characters of the masked prefix are cut, then every non-digit is
        // removed. Text of three characters or fewer gives an empty string.
        phone = phone.length() > 3 ? phone.substring(3).replaceAll("[^0-9]", "") : "";
        // Fewer than ten digits shows a notice, and no request is sent.
        if (phone.length() < 10) {
            parentActivity.showMessage(getString(R.string.notify), getString(R.string.no_tel));
            return;
        }
        // The previous result is hidden while the new request runs.
        textViewResult.setVisibility(View.GONE);
        parentActivity.showProgress();
        vmUser.sendInvite(phone);
    }
}
