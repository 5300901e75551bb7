/*
 * Wraps the platform date picker in a DialogFragment. onCreateDialog reads the start time and the
 * receiver from the arguments, and the picker's callback formats the chosen day and sends it with
 * result code 0. Arguments must be set before the dialog is shown, because requireArguments throws
 * when they are missing.
 */
package com.allator.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker. Arguments: "date" (milliseconds to start from; 0 starts from today) and "receiver"
 * (a ResultReceiver). The picked date is sent as "date" in the form "dd.MM.yyyy".
 */
public class DatePickerDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        long millis = args.getLong("date");
        ResultReceiver receiver = args.getParcelable("receiver");

        Calendar calendar = Calendar.getInstance();
        // With 0 the calendar keeps the current moment from getInstance, so the picker opens on
        // today.
        if (millis != 0) calendar.setTimeInMillis(millis);

        // The platform class is fully qualified because this class has the same simple name.
        return new android.app.DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based, like Calendar.set, so month index 2 prints as 03.
            // The time of day left in the calendar is dropped by the pattern.
            picked.set(year, month, dayOfMonth);
            Bundle result = new Bundle();
            // With Locale.US the digits stay ASCII whatever the device locale is.
            result.putString("date", new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(picked.getTime()));
            // When there is no receiver, the picked date is dropped.
            if (receiver != null) receiver.send(0, result);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
