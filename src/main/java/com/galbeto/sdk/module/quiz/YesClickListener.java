/*
 * Answers Yes: the top card leaves to the right and a Yes is counted.
 */
package com.galbeto.sdk.module.quiz;

import com.galbeto.sdk.ui.widget.cardstack.CardStackCard;

class YesClickListener extends AnswerClickListener {

    YesClickListener(QuizCardsFragment owner) {
        super(owner, CardStackCard.RIGHT, QuizAnswers.YES);
    }
}
