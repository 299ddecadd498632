/*
 * Overlay with the quiz's stored Yes, No and Skip counts. They are read from QuizAnswers when the
 * view is built, so they cover answers counted up to then. OK asks the app's overlay manager to
 * hide this fragment.
 */
package com.galbeto.sdk.module.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.fragment.AppFragment;

/** The quiz's results, shown over the screen: how many statements got Yes, No and Skip. OK closes it. */
public class QuizResultFragment extends AppFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_quiz_result, container, false);
        ((TextView) view.findViewById(R.id.quiz_result_text)).setText(getString(R.string.quiz_result,
                QuizAnswers.count(getContext(), QuizAnswers.YES), QuizAnswers.count(getContext(), QuizAnswers.NO),
                QuizAnswers.count(getContext(), QuizAnswers.SKIP)));
        view.findViewById(R.id.quiz_result_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Hiding goes through the overlay manager that showed this fragment.
        getApp().getOverlayManager().hide(this);
    }
}
