package com.galbeto.sdk.events;

/** The quiz is over (answered, closed or left with back): the app moves on to the home screen. */
public class NextStepEvent {
}
