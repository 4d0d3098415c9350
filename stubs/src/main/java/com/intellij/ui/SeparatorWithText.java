// Stand-in for the host IDE's class of the same name: a separator line with a caption.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SeparatorWithText extends JLabel {
    public SeparatorWithText() {
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, JBColor.gray));
    }

    public void setCaption(String caption) {
        setText(caption);
    }

    public void setCaptionCentered(boolean centered) {
        setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
    }
}
