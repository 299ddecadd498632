package com.galbeto.sdk.module.quiz;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps of the quiz: whether it has been shown, and how many statements got each answer. */
public final class QuizAnswers {

    static final String YES = "yes";
    static final String NO = "no";
    static final String SKIP = "skip";

    private static final String PREFERENCES = "quiz";
    private static final String SHOWN = "shown";

    private QuizAnswers() {
    }

    /** True the first time only: the quiz is then marked shown and its answers start from zero. */
    public static boolean showFirstTime(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getBoolean(SHOWN, false)) {
            return false;
        }
        preferences.edit().clear().putBoolean(SHOWN, true).apply();
        return true;
    }

    static void add(Context context, String answer) {
        preferences(context).edit().putInt(answer, count(context, answer) + 1).apply();
    }

    static int count(Context context, String answer) {
        return preferences(context).getInt(answer, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
