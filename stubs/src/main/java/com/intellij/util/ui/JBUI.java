// Stand-in for the host IDE's class of the same name: insets and borders (unscaled here).
package com.intellij.util.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
    private JBUI() {
    }

    public static JBInsets emptyInsets() {
        return JBInsets.emptyInsets();
    }

    public static JBInsets insets(int top, int left, int bottom, int right) {
        return new JBInsets(top, left, bottom, right);
    }

    /** The stand-in host draws unscaled. */
    public static int scale(int size) {
        return size;
    }

    public static JBInsets insets(int topBottom, int leftRight) {
        return new JBInsets(topBottom, leftRight, topBottom, leftRight);
    }

    public static JBInsets insetsTop(int top) {
        return new JBInsets(top, 0, 0, 0);
    }

    public static JBInsets insetsBottom(int bottom) {
        return new JBInsets(0, 0, bottom, 0);
    }

    public static final class Borders {
        private Borders() {
        }

        public static Border empty() {
            return BorderFactory.createEmptyBorder();
        }

        public static Border empty(int offset) {
            return BorderFactory.createEmptyBorder(offset, offset, offset, offset);
        }

        public static Border customLine(Color color) {
            return BorderFactory.createLineBorder(color);
        }

        public static Border customLine(Color color, int top, int left, int bottom, int right) {
            return BorderFactory.createMatteBorder(top, left, bottom, right, color);
        }

        public static JBEmptyBorder empty(int topBottom, int leftRight) {
            return new JBEmptyBorder(topBottom, leftRight, topBottom, leftRight);
        }

        public static JBEmptyBorder empty(int top, int left, int bottom, int right) {
            return new JBEmptyBorder(top, left, bottom, right);
        }

        public static JBEmptyBorder empty(java.awt.Insets insets) {
            return new JBEmptyBorder(insets);
        }

        public static JBEmptyBorder emptyTop(int top) {
            return new JBEmptyBorder(top, 0, 0, 0);
        }

        public static Border emptyRight(int right) {
            return BorderFactory.createEmptyBorder(0, 0, 0, right);
        }
    }

    public static final class Panels {
        private Panels() {
        }

        public static BorderLayoutPanel simplePanel() {
            return new BorderLayoutPanel();
        }
    }

    /** A panel with a BorderLayout, filled side by side. */
    public static class BorderLayoutPanel extends javax.swing.JPanel {
        public BorderLayoutPanel() {
            super(new java.awt.BorderLayout());
        }

        public BorderLayoutPanel addToTop(java.awt.Component component) {
            add(component, java.awt.BorderLayout.NORTH);
            return this;
        }

        public BorderLayoutPanel addToLeft(java.awt.Component component) {
            add(component, java.awt.BorderLayout.WEST);
            return this;
        }
    }

    public static final class CurrentTheme {
        private CurrentTheme() {
        }

        /** The licence dialog's colours. */
        public static final class LicenseDialog {
            /**
             * These getters give fixed AWT colours here, whereas the IDE's CurrentTheme reads
             * named theme colours that follow the light or dark look.
             */
            public static Color getWaitingLabelColor() {
                return Color.gray;
            }

            public static Color getTermsAndConditionsForeground() {
                return Color.darkGray;
            }

            public static final class LicenseServer {
                public static Color getSeparatorColor() {
                    return Color.lightGray;
                }
            }

            public static final class LicenseList {
                public static Color getSeparatorColor() {
                    return Color.lightGray;
                }

                public static Color getLicenseIdColor() {
                    return Color.gray;
                }

                public static Color getLicenseDetailsColor() {
                    return Color.gray;
                }
            }
        }

        public static final class Popup {
            private Popup() {
            }

            public static final class Selection {
                /**
                 * Both values are fixed at 8 here, whereas the IDE reads them from the current
                 * theme and uses 8 only as a default.
                 */
                public static final java.util.function.Supplier<Integer> ARC = () -> 8;
                public static final java.util.function.Supplier<Integer> LEFT_RIGHT_INSET = () -> 8;

                private Selection() {
                }
            }
        }
    }
}
