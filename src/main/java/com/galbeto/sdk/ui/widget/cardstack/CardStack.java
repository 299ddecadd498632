package com.galbeto.sdk.ui.widget.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, one per adapter item, the first item on top. The card below the top one shows
 * through, lowered by the stack margin. Discarding the top card slides it away and fades it out;
 * the listener hears of it once it is gone.
 */
public class CardStack extends FrameLayout {

    private static final int VISIBLE_CARDS = 2;

    private final List<CardStackCard> cards = new ArrayList<>();
    private Adapter adapter;
    private CardStackListener listener;
    private int cardLayout;
    private int stackMargin;
    private int animationDuration = 300;
    /** Adapter position of the top card. */
    private int top;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStackMargin(int margin) {
        stackMargin = margin;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setCardLayout(int layoutResId) {
        cardLayout = layoutResId;
    }

    public void setCardStackListener(CardStackListener listener) {
        this.listener = listener;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cards.clear();
        top = 0;
        fill();
    }

    /**
     * Sends the top card away in the direction (CardStackCard.LEFT, RIGHT or UP) and brings up the
     * next one. False when no card is left.
     */
    public boolean discardTop(int direction) {
        if (cards.isEmpty()) {
            return false;
        }
        final CardStackCard card = cards.remove(0);
        final int position = top++;
        float distance = listener != null ? listener.distance : getWidth();
        card.animate()
                .translationX(direction == CardStackCard.LEFT ? -distance : direction == CardStackCard.RIGHT ? distance : 0)
                .translationY(direction == CardStackCard.UP ? -distance : 0)
                .alpha(0)
                .setDuration(animationDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(card);
                        if (listener != null) {
                            listener.onCardDismissed(position, card);
                        }
                    }
                });
        fill();
        return true;
    }

    /** A card still on its way out when the stack leaves the screen is not reported. */
    @Override
    protected void onDetachedFromWindow() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        super.onDetachedFromWindow();
    }

    /** Adds the cards that should be showing under the top one, each lower than the one above. */
    private void fill() {
        while (cards.size() < VISIBLE_CARDS && top + cards.size() < adapter.getCount()) {
            int position = top + cards.size();
            CardStackCard card = new CardStackCard(getContext(), cardLayout);
            adapter.getView(position, card.getContent(), card);
            cards.add(card);
            addView(card, 0);
        }
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).setTranslationY(i * stackMargin);
        }
    }
}
