/*
 * Drives the quiz card screen that follows the first login of an install. setUp submits the login
 * and waits until the QuizCardsFragment has built its card stack. Each test then clicks the quiz
 * buttons through the activity. Answers advance the fragment's progress bar, and in the first test
 * the fifth answer shows a results dialog over home with a count for each kind of answer; the
 * close button goes straight to home.
 */
package com.galbeto.sdk.module.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.home.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;

public class QuizTest extends AppTest {

    private QuizCardsFragment quiz;

    /** The first login of this install: the quiz comes before home. */
    @Before
    public void setUp() {
        t.submitLogin("anna@example.com", "anna123");
        // The card stack check makes the button clicks run only after the fragment has built its
        // cards, not as soon as the fragment appears.
        t.waitUntil(() -> t.shownFragment() instanceof QuizCardsFragment && ((QuizCardsFragment) t.shownFragment()).cardStack != null);
        quiz = (QuizCardsFragment) t.shownFragment();
    }

    @Test
    public void answersCountInTheProgressAndTheLastShowsTheResultsOverHome() {
        t.activity.findViewById(R.id.btn_quiz_yes).performClick();
        t.activity.findViewById(R.id.btn_quiz_no).performClick();
        t.activity.findViewById(R.id.btn_quiz_skip).performClick();
        // A skip counts toward progress like a yes or a no, so three clicks of any kind give
        // progress 3.
        t.waitUntil(() -> quiz.progressBar.getProgress() == 3);
        t.activity.findViewById(R.id.btn_quiz_yes).performClick();
        t.activity.findViewById(R.id.btn_quiz_yes).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof HomeFragment && t.activity.findViewById(R.id.quiz_result_text) != null);
        // Three yes, one no and one skip, matching the five clicks above in the order yes, no,
        // skip, yes, yes.
        assertEquals("Yes: 3\nNo: 1\nSkip: 1", ((TextView) t.activity.findViewById(R.id.quiz_result_text)).getText().toString());
        t.activity.findViewById(R.id.quiz_result_ok).performClick();
        t.waitUntil(() -> t.activity.findViewById(R.id.quiz_result_text) == null);
        // Asking for home again after the dialog is dismissed must still leave home shown, so the
        // finished quiz does not come back in front of it.
        t.app.getFragmentMediator().showHome();
        t.idle();
        assertTrue(t.shownFragment() instanceof HomeFragment);
    }

    @Test
    public void closeMovesOnToHome() {
        t.activity.findViewById(R.id.btn_quiz_close).performClick();
        t.waitUntil(() -> t.shownFragment() instanceof HomeFragment);
    }
}
