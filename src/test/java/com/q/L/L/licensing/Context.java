/*
 * A DialogContext over the single product PX. addProblem stores a task's licence, clearProblems
 * resets it, and getFileStatus reports it. press starts a daemon thread that watches for dialogs
 * and clicks one of their plain JButtons on the event thread. find walks a component tree and
 * collects the components of a given type.
 */
package com.q.L.L.licensing;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.LicenseTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/** A licensing dialog over one product: its tasks, and the licence the last applied task gave. */
class Context implements DialogContext {
  final Account product = new Account("PX", "Product X");
  private final List<LicenseTask<?>> tasks;
  /**
   * volatile makes a licence written on one thread, such as the dialog's, visible to a reader on
   * another.
   */
  volatile LicenseInfo license;

  Context(LicenseTask<?>... tasks) {
    this.tasks = List.of(tasks);
  }

  public Account getFile() {
    return product;
  }

  public LicenseType getScope() {
    return LicenseType.LICENSE;
  }

  public Account getParentFile() {
    return null;
  }

  public Collection<Account> getFiles() {
    return List.of(product);
  }

  public AccountStatus getFileStatus(Account account) {
    return new AccountStatus(account, license != null, true, license);
  }

  public boolean hasProblems(Account account) {
    return !tasks.isEmpty();
  }

  public Collection<LicenseTask<?>> getProblems(Account account) {
    return tasks;
  }

  public String getDisplayName(Account account) {
    return account.getName();
  }

  public AccountStatus addProblem(Account account, LicenseTask<?> task) {
    // Each applied task replaces the previous licence with its own, which may be null.
    license = task.getLicense();
    return getFileStatus(account);
  }

  public void clearProblems(Account account) {
    license = null;
  }

  public void updateInBackground(boolean initial) {
  }

  public String getName() {
    return "Licences";
  }

  /**
   * Presses the button of that index (from the end when negative) in each dialog that shows (again while it shows)
   * until that many closed.
   */
  static List<Window> press(int index, int dialogs) {
    // A copy-on-write list lets the caller read the claimed windows while the presser thread
    // appends to it.
    List<Window> pressed = new CopyOnWriteArrayList<>();
    Thread presser = new Thread(() -> {
      long end = System.currentTimeMillis() + 20000;
      // The loop runs until the requested number of dialogs are claimed and none of them still
      // shows, or until 20 s pass.
      while ((pressed.size() < dialogs || pressed.stream().anyMatch(Window::isShowing)) && System.currentTimeMillis() < end) {
        for (Window window : Window.getWindows()) {
          // A showing dialog is clicked if it is already claimed or if slots remain. Once the
          // count is reached, further dialogs are left alone.
          if (window instanceof Dialog && window.isShowing() && (pressed.contains(window) || pressed.size() < dialogs)) {
            if (!pressed.contains(window)) {
              pressed.add(window);
            }
            // The click runs on the event thread and repeats every sweep while the dialog still
            // shows.
            SwingUtilities.invokeLater(() -> {
              List<JButton> buttons = find(window, JButton.class, new ArrayList<>()).stream()
                  .filter(button -> button.getClass() == JButton.class).toList();
              // A negative index counts from the end: -1 with three buttons gives 3 + (-1) = 2,
              // the last one.
              buttons.get(index < 0 ? buttons.size() + index : index).doClick();
            });
          }
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    presser.setDaemon(true);
    presser.start();
    return pressed;
  }

  static <T> List<T> find(Container container, Class<T> type, List<T> found) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      } else if (child instanceof Container inner) {
        find(inner, type, found);
      }
    }
    return found;
  }
}
