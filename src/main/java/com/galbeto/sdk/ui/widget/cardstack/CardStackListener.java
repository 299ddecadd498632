package com.galbeto.sdk.ui.widget.cardstack;

/** Told when a card has left the stack. */
public abstract class CardStackListener {

    /** How far (px) a discarded card travels before it is gone. */
    final int distance;

    public CardStackListener(int distance) {
        this.distance = distance;
    }

    /** The card at this adapter position has left the stack. */
    public abstract void onCardDismissed(int position, CardStackCard card);
}
