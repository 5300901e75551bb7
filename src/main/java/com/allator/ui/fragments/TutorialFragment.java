package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allator.R;

/**
 * One page of the tutorial. The "num" argument is the 1-based page number and picks the page's
 * text from R.array.tutorial_texts; the title above the pager is the activity's.
 */
public class TutorialFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        int num = getArguments() != null ? getArguments().getInt("num", 1) : 1;
        String[] texts = getResources().getStringArray(R.array.tutorial_texts);
        TextView textView = view.findViewById(R.id.textViewTutorial);
        textView.setText(texts[Math.max(0, Math.min(num, texts.length) - 1)]);
        return view;
    }
}
