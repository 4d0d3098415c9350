package com.dialog.actions;

import com.dialog.plugin.core.licensing.LinkAction;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A banner of the licence dialog: a text and the links under it. */
public class Environment {
  private final String text;
  private final List<Pair<String, Consumer<LinkAction>>> actions = new ArrayList<>();

  public Environment(String text) {
    this.text = text;
  }

  public Environment withAction(String name, Consumer<LinkAction> action) {
    actions.add(new Pair<>(name, action));
    return this;
  }

  public String getText() {
    return text;
  }

  public List<Pair<String, Consumer<LinkAction>>> getActions() {
    return actions;
  }

  /** The user may close the banner. */
  public boolean isDismissible() {
    return true;
  }
}
