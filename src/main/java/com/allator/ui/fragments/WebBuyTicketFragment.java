/*
 * Shows a toolbar and a WebView, loads the "url" argument into the WebView, and pops the
 * navigation back stack when the toolbar's navigation icon is tapped. With no arguments or no
 * "url", the page stays blank.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import com.allator.R;

/**
 * The cinema's ticket page for the "url" argument, opened inside the app.
 */
public class WebBuyTicketFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_web_buy_ticket, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbarWeb);
        // Back goes through the activity's nav host, so it returns to the screen that opened this
        // page.
        toolbar.setNavigationOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack());

        WebView webView = view.findViewById(R.id.webViewTicket);
        // Ticket pages need scripts and storage; links stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // A missing url leaves the WebView empty instead of loading anything.
        if (url != null) webView.loadUrl(url);
        return view;
    }
}
