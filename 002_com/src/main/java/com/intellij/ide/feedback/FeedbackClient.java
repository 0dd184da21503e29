package com.intellij.ide.feedback;

import com.intellij.ide.session.ApplicationContext;

/** The application side of the feedback flow. */
public class FeedbackClient extends ApplicationContext {
}
