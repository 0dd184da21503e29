// Stand-in for the IDE platform's list optimised for few elements: a plain list here.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
