package com.galbeto.sdk.module.quiz;

import android.view.View;

/** Answers the top card's statement: the card leaves the stack in the answer's direction and the answer is counted. */
class AnswerClickListener implements View.OnClickListener {
    final QuizCardsFragment owner;
    private final int direction;
    private final String answer;

    AnswerClickListener(QuizCardsFragment owner, int direction, String answer) {
        this.owner = owner;
        this.direction = direction;
        this.answer = answer;
    }

    @Override
    public void onClick(View view) {
        if (owner.cardStack.discardTop(direction)) {
            QuizAnswers.add(owner.getContext(), answer);
        }
    }
}
