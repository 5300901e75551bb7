/*
 * Builds the subscription switches and saves each toggle. onViewCreated observes two streams and
 * then starts the load. The subscriptions stream passes each map to fill, which rebuilds every
 * row. The save-result stream hides the progress and, on failure, reloads, so fill puts the
 * switches back to their stored state. Each toggle shows the progress and sends 1 or 0 through
 * updateUserSubscription.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.allator.R;
import com.allator.logic.VmUser;

import java.util.Map;

/**
 * The user's subscriptions: for each group, one switch per entry, on when its value is not 0.
 * Toggling a switch saves it at once.
 */
public class SettingsFragment extends BaseFragment {
    private VmUser vmUser;
    private LinearLayout layoutSubscriptions;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        vmUser = new ViewModelProvider(this).get(VmUser.class);
        layoutSubscriptions = view.findViewById(R.id.layoutSubscriptions);

        Toolbar toolbar = view.findViewById(R.id.toolbarSettings);
        toolbar.setNavigationOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vmUser.getSubscriptionsLife().observe(getViewLifecycleOwner(), subscriptions -> {
            parentActivity.hideProgress();
            fill(subscriptions);
        });
        // A refused change is reported and the switches are reloaded from the backend.
        vmUser.getSubscriptionResLife().observe(getViewLifecycleOwner(), result -> {
            parentActivity.hideProgress();
            // A result of 1 means the change was stored; any other result shows the server's error
            // text, or the changes_not_stored string when there is none.
            if (result.getResult() != 1) {
                parentActivity.showError(result.getError() != null ? result.getError() : getString(R.string.changes_not_stored), true);
                vmUser.loadUserSubscriptions();
            }
        });
        parentActivity.showProgress();
        vmUser.loadUserSubscriptions();
    }

    private void fill(Map<String, Map<String, Integer>> subscriptions) {
        // Clearing first makes each update replace the rows instead of adding to them.
        layoutSubscriptions.removeAllViews();
        if (subscriptions == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Map.Entry<String, Map<String, Integer>> group : subscriptions.entrySet()) {
            // A group whose value is null is skipped, with no header row.
            if (group.getValue() == null) continue;
            boolean first = true;
            for (Map.Entry<String, Integer> entry : group.getValue().entrySet()) {
                View row = inflater.inflate(R.layout.item_subscription, layoutSubscriptions, false);
                // The group's name heads its first switch.
                TextView textViewGroup = row.findViewById(R.id.textViewSubscriptionGroup);
                textViewGroup.setText(group.getKey());
                // For example, a group with three entries gives three rows, and only the first
                // shows the group name.
                textViewGroup.setVisibility(first ? View.VISIBLE : View.GONE);
                first = false;

                SwitchCompat switchSubscription = row.findViewById(R.id.switchSubscription);
                switchSubscription.setText(entry.getKey());
                // A null or 0 value shows off; any other value, such as 2, shows on. The null
                // check comes first so that unboxing cannot fail.
                switchSubscription.setChecked(entry.getValue() != null && entry.getValue() != 0);
                String groupName = group.getKey();
                String key = entry.getKey();
                // The listener is attached after setChecked, so filling in the state does not send
                // a save.
                switchSubscription.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    parentActivity.showProgress();
                    // Sends 1 for on and 0 for off, which fill reads back the same way.
                    vmUser.updateUserSubscription(groupName, key, isChecked ? 1 : 0);
                });
                layoutSubscriptions.addView(row);
            }
        }
    }
}
