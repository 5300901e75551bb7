package com.allator.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allator.R;

/**
 * Message dialog. Arguments: "caption" and "description" (either may be null, which hides it),
 * "okTitle" and "cancelTitle" (optional button texts). The OK button runs the OK listener, or
 * just closes the dialog when none is set. The cancel button shows only with a cancel listener or
 * a "cancelTitle", and runs the listener or closes the dialog.
 */
public class AppmallDialog extends DialogFragment {
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    protected int getLayoutId() {
        return R.layout.dialog_appmall;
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
        View view = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        setText(view.findViewById(R.id.textViewDialogCaption), args.getString("caption"));
        setText(view.findViewById(R.id.textViewDialogDescription), args.getString("description"));

        TextView buttonOk = view.findViewById(R.id.buttonDialogOk);
        if (args.getString("okTitle") != null) buttonOk.setText(args.getString("okTitle"));
        buttonOk.setOnClickListener(v -> {
            if (okListener != null) okListener.onClick(v);
            else dismiss();
        });

        TextView buttonCancel = view.findViewById(R.id.buttonDialogCancel);
        String cancelTitle = args.getString("cancelTitle");
        if (cancelTitle != null) buttonCancel.setText(cancelTitle);
        buttonCancel.setVisibility(cancelListener != null || cancelTitle != null ? View.VISIBLE : View.GONE);
        buttonCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            else dismiss();
        });
        return view;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
