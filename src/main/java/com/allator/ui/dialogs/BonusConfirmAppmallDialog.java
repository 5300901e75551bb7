package com.allator.ui.dialogs;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allator.R;
import com.allator.Utils;

/**
 * Asks for the code that activates a paid bonus. Arguments: "price" (points paid), "fromInfoDesk"
 * (whether the code comes from the info desk or from the shop) and "receiver" (a ResultReceiver).
 * OK sends the typed text to the receiver as "code" (possibly empty) and closes the dialog; cancel
 * runs the cancel listener.
 */
public class BonusConfirmAppmallDialog extends DialogFragment {
    private View.OnClickListener cancelListener;

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, so long texts wrap instead of squeezing the buttons.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bonus_confirm, container, false);
        Bundle args = requireArguments();
        int price = args.getInt("price");
        ResultReceiver receiver = args.getParcelable("receiver");

        TextView textViewPrice = view.findViewById(R.id.textViewDialogPrice);
        textViewPrice.setText(getString(R.string.dialog_price, price, Utils.getBalls(getContext(), price)));
        TextView textViewInfo = view.findViewById(R.id.textViewDialogDescription);
        textViewInfo.setText(args.getBoolean("fromInfoDesk") ? R.string.confirm_code_info_desk : R.string.confirm_code_shop);
        EditText editTextCode = view.findViewById(R.id.editTextDialogCode);

        view.findViewById(R.id.buttonDialogOk).setOnClickListener(v -> {
            Utils.hideKeyboardFrom(getContext(), editTextCode);
            Bundle result = new Bundle();
            result.putString("code", editTextCode.getText().toString().trim());
            if (receiver != null) receiver.send(0, result);
            dismiss();
        });
        view.findViewById(R.id.buttonDialogCancel).setOnClickListener(v -> {
            Utils.hideKeyboardFrom(getContext(), editTextCode);
            if (cancelListener != null) cancelListener.onClick(v);
            else dismiss();
        });
        return view;
    }
}
