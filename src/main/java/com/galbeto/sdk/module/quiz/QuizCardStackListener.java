package com.galbeto.sdk.module.quiz;

import com.galbeto.sdk.events.NextStepEvent;
import com.galbeto.sdk.ui.widget.cardstack.CardStackCard;
import com.galbeto.sdk.ui.widget.cardstack.CardStackListener;

class QuizCardStackListener
        extends CardStackListener {
    final QuizCardsFragment owner;

    QuizCardStackListener(QuizCardsFragment owner, int distance) {
        super(distance);
        this.owner = owner;
    }

    @Override
    public void onCardDismissed(int position, CardStackCard card) {
        this.owner.progressBar.setProgress(1 + position);
        if (1 + position == this.owner.cardStack.getAdapter().getCount()) {
            this.owner.getEventBus().post(new NextStepEvent());
            this.owner.showResults();
        }
    }
}
