/*
 * Shows one of two texts from the service data on a screen with a toolbar. onCreateView reads the
 * "about" flag, creates the view model and sets the toolbar. onViewCreated subscribes to the
 * service-data LiveData, shows progress and starts loadServiceData. Each emission hides the
 * progress and renders the chosen field through Html.fromHtml; the back arrow pops the navigation
 * back stack.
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
import androidx.navigation.Navigation;

import com.allator.R;
import com.allator.logic.VmCommon;

/**
 * The mall's about text ("about" true) or the club's ("about" false), from the service data. The
 * text may hold HTML; its links open in the browser.
 */
public class AboutFragment extends BaseFragment {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so each instance of the screen gets
     * its own.
     */
    private VmCommon vmCommon;
    /**
     * True selects the mall's text, false the club's; it picks the toolbar title and the
     * service-data field.
     */
    private boolean about;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call sets parentActivity, which the observer and onViewCreated use later.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // With no arguments or no "about" key this is true; only an explicit false shows the club
        // text.
        about = getArguments() == null || getArguments().getBoolean("about", true);
        vmCommon = new ViewModelProvider(this).get(VmCommon.class);

        Toolbar toolbar = view.findViewById(R.id.toolbarAbout);
        toolbar.setTitle(about ? R.string.xl_about : R.string.xl_club);
        toolbar.setNavigationOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textViewAbout = view.findViewById(R.id.textViewAbout);
        // Without this movement method, links from Html.fromHtml would show but not react to taps.
        textViewAbout.setMovementMethod(LinkMovementMethod.getInstance());
        // The observer is registered before the load starts, so the first emission is caught. It
        // is tied to the view lifecycle, so it stops at onDestroyView.
        vmCommon.getSdLife().observe(getViewLifecycleOwner(), sd -> {
            parentActivity.hideProgress();
            String text = sd == null ? null : (about ? sd.getAbout() : sd.getAboutClub());
            // A null result or null field gives empty text rather than the word null.
            textViewAbout.setText(text != null ? Html.fromHtml(text) : "");
        });
        parentActivity.showProgress();
        vmCommon.loadServiceData();
    }
}
