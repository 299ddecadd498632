/*
 * Answers Skip: the top card leaves upward and a Skip is counted.
 */
package com.galbeto.sdk.module.quiz;

import com.galbeto.sdk.ui.widget.cardstack.CardStackCard;

class SkipClickListener extends AnswerClickListener {

    SkipClickListener(QuizCardsFragment owner) {
        super(owner, CardStackCard.UP, QuizAnswers.SKIP);
    }
}
