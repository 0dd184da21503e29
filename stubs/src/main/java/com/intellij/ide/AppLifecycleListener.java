// Stand-in for the IDE platform's application lifecycle listener topic.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

/**
 * Declares no callbacks, unlike the platform's listener.
 */
public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);
}
