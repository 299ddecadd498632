package com.galbeto.sdk.module.quiz;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeto.sdk.ArrayResources;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.events.NextStepEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.galbeto.sdk.ui.widget.cardstack.CardStack;
import com.galbeto.sdk.ui.widget.cardstack.CardStackListener;

import java.util.Random;

public class QuizCardsFragment
        extends BaseFragment
{
    View.OnClickListener closeListener = new CloseClickListener(this);

    View.OnClickListener noListener = new NoClickListener(this);

    View.OnClickListener yesListener = new YesClickListener(this);

    View.OnClickListener skipListener = new SkipClickListener(this);

    private Toolbar quizToolbar;
    ProgressBar progressBar;
    CardStack cardStack;
    private ImageButton closeButton;
    private ImageButton yesButton;
    private ImageButton noButton;
    private TextView skipButton;
    private CardStackListener cardStackListener = new QuizCardStackListener(this, 300);

    @Override
    protected int getLayoutResId()
    {
        return LayoutResources.fragment_quiz_cards;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getApp().getUiController().hideNavigation();
        bindViews();
    }

    private void bindViews()
    {
        this.quizToolbar = ((Toolbar)getView().findViewById(ResourceIds.quiz_dummy_toolbar));
        this.progressBar = ((ProgressBar)getView().findViewById(ResourceIds.quiz_progressbar));
        this.closeButton = ((ImageButton)getView().findViewById(ResourceIds.btn_quiz_close));
        this.yesButton = ((ImageButton)getView().findViewById(ResourceIds.btn_quiz_yes));
        this.noButton = ((ImageButton)getView().findViewById(ResourceIds.btn_quiz_no));
        this.skipButton = ((TextView)getView().findViewById(ResourceIds.btn_quiz_skip));
        this.closeButton.setOnClickListener(this.closeListener);
        this.yesButton.setOnClickListener(this.yesListener);
        this.noButton.setOnClickListener(this.noListener);
        this.skipButton.setOnClickListener(this.skipListener);
        this.cardStack = ((CardStack)getView().findViewById(ResourceIds.card_container));
        this.cardStack.setStackMargin(0);
        this.cardStack.setAnimationDuration(500);
        this.cardStack.setCardLayout(LayoutResources.quiz_card_layout);
        this.cardStack.setCardStackListener(this.cardStackListener);
        QuizTextAdapter adapter = new QuizTextAdapter(this, getContext());
        String[] quizTexts = getResources().getStringArray(ArrayResources.quiz_texts);
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            adapter.add(quizTexts[random.nextInt(quizTexts.length)]);
        }
        this.cardStack.setAdapter(adapter);
        this.progressBar.setMax(adapter.getCount());
    }

    @Override
    protected boolean hasOwnToolbar()
    {
        return true;
    }

    @Override
    protected boolean isFullScreen()
    {
        return true;
    }

    @Override
    public boolean hideNavigationTabs()
    {
        return true;
    }

    @Override
    public Toolbar getToolbar()
    {
        return this.quizToolbar;
    }

    @Override
    protected GATracking.Pages getTrackingPage()
    {
        return GATracking.Pages.QUIZ;
    }

    public void showResults()
    {
        QuizResultFragment resultFragment = new QuizResultFragment();
        getApp().getOverlayManager().show(resultFragment, null);
    }

    @Override
    public boolean onBackPressed()
    {
        getEventBus().post(new NextStepEvent());
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.quizToolbar = null;
        this.progressBar = null;
        this.cardStack = null;
        this.yesButton = null;
        this.noButton = null;
        this.skipButton = null;
    }
}
