/*
 * Adds a price line to the message dialog. The parent inflates the layout from getLayoutId and
 * sets up caption, description and buttons; this class then fills the price view from the "price"
 * argument.
 */
package com.allator.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allator.R;
import com.allator.Utils;

/**
 * Asks to confirm spending points. Takes the AppmallDialog arguments plus "price", shown large
 * above the text, e.g. "50 баллов".
 */
public class BonusAppmallDialog extends AppmallDialog {

    @Override
    protected int getLayoutId() {
        // This layout must contain every view the parent looks up, plus textViewDialogPrice;
        // otherwise findViewById returns null and setText throws.
        return R.layout.dialog_bonus;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent runs first, so the inflated view exists before the price view is looked up in
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Missing arguments, or a missing "price" key, both give 0.
        int price = getArguments() != null ? getArguments().getInt("price") : 0;
        TextView textViewPrice = view.findViewById(R.id.textViewDialogPrice);
        // The format string gets the number and the result of Utils.getBalls for the same number.
        textViewPrice.setText(getString(R.string.dialog_price, price, Utils.getBalls(getContext(), price)));
        return view;
    }
}
