package com.galbeto.sdk.module.quiz;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.galbeto.sdk.R;

/** The quiz's statements, each shown on a card (quiz_card_layout) in its quiz_question text. */
class QuizTextAdapter extends ArrayAdapter<String> {

    QuizTextAdapter(QuizCardsFragment owner, Context context) {
        super(context, R.layout.quiz_card_layout, R.id.quiz_question);
    }
}
