package com.galbeto.sdk.module.quiz;

import android.view.View;

import com.galbeto.sdk.events.NextStepEvent;

class CloseClickListener
        implements View.OnClickListener {
    final QuizCardsFragment owner;

    CloseClickListener(QuizCardsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.getEventBus().post(new NextStepEvent());
    }
}
