// Stand-in for the host IDE's class of the same name: a plain list.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
