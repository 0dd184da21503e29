package com.intellij.ide.feedback;

import com.intellij.ide.session.ClientInfo;

/** The client that sends feedback. */
public class FeedbackReporter extends ClientInfo {
}
