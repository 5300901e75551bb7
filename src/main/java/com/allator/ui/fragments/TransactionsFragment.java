/*
 * Lists the user's point transactions. onViewCreated observes the view model's list and copies
 * each update into the transactions list that the nested adapter reads. It then starts the load
 * with the progress shown, and the observer hides it. The adapter binds each row's title,
 * formatted date and signed amount, followed by the word Utils.getBalls gives for that amount.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.Utils;
import com.allator.data.beans.Transaction;
import com.allator.logic.VmTransactions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's point transactions: title, date and the signed amount, e.g. "+50 баллов".
 */
public class TransactionsFragment extends BaseFragment {
    private VmTransactions vmTransactions;
    /**
     * Shared with the adapter, which keeps this same list, so it is refilled in place.
     */
    private final List<Transaction> transactions = new ArrayList<>();
    private TransactionsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        vmTransactions = new ViewModelProvider(this).get(VmTransactions.class);

        Toolbar toolbar = view.findViewById(R.id.toolbarTransactions);
        toolbar.setNavigationOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack());

        adapter = new TransactionsAdapter(transactions);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewTransactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each update replaces the whole list; a null list leaves it empty.
        vmTransactions.getTransactionsLife().observe(getViewLifecycleOwner(), list -> {
            parentActivity.hideProgress();
            transactions.clear();
            if (list != null) transactions.addAll(list);
            adapter.notifyDataSetChanged();
        });
        parentActivity.showProgress();
        vmTransactions.loadTransactions();
    }

    /**
     * Reads the list it was given directly, without copying it, so changes show after
     * notifyDataSetChanged.
     */
    static class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {
        private final List<Transaction> list;
        /**
         * One formatter per adapter, giving day, month, four-digit year and 24-hour time in the
         * device's default locale.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

        TransactionsAdapter(List<Transaction> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Transaction transaction = list.get(position);
            holder.textViewTitle.setText(transaction.getTitle());
            // A transaction without a date shows an empty date line rather than failing.
            holder.textViewDate.setText(transaction.getDate() != null ? dateFormat.format(transaction.getDate()) : "");
            int amount = transaction.getAmount();
            // Only positive amounts get a "+"; a negative one already prints its "-", and zero
            // gets no sign. For example, 50 gives "+50 " and -20 gives "-20 ", then the word for
            // that amount follows.
            holder.textViewAmount.setText((amount > 0 ? "+" : "") + amount + " "
                    + Utils.getBalls(holder.itemView.getContext(), amount));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Finds the three text views once per row view, so binding a recycled row does not search
         * the layout again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView textViewTitle;
            final TextView textViewDate;
            final TextView textViewAmount;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewTitle = itemView.findViewById(R.id.textViewTransactionTitle);
                textViewDate = itemView.findViewById(R.id.textViewTransactionDate);
                textViewAmount = itemView.findViewById(R.id.textViewTransactionAmount);
            }
        }
    }
}
