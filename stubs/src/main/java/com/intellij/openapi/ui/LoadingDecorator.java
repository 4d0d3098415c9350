// Stand-in for the host IDE's class of the same name: shows a loading text over a content while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the label at once above the content, ignoring startDelayMs, unlike the IDE's delayed
 * overlay.
 */
public class LoadingDecorator {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JLabel loadingLabel = new JLabel();

    public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
        panel.add(content, BorderLayout.CENTER);
        panel.add(loadingLabel, BorderLayout.NORTH);
        loadingLabel.setVisible(false);
    }

    public void setLoadingText(String text) {
        loadingLabel.setText(text);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void startLoading(boolean takeSnapshot) {
        loadingLabel.setVisible(true);
    }

    public void stopLoading() {
        loadingLabel.setVisible(false);
    }

    public boolean isLoading() {
        return loadingLabel.isVisible();
    }
}
