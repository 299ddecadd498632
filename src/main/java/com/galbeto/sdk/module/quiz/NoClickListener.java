/*
 * Answers No: the top card leaves to the left and a No is counted.
 */
package com.galbeto.sdk.module.quiz;

import com.galbeto.sdk.ui.widget.cardstack.CardStackCard;

class NoClickListener extends AnswerClickListener {

    NoClickListener(QuizCardsFragment owner) {
        super(owner, CardStackCard.LEFT, QuizAnswers.NO);
    }
}
