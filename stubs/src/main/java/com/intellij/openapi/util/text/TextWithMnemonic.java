// Stand-in for the host IDE's class of the same name: a text whose '&' marks the mnemonic letter.
package com.intellij.openapi.util.text;

import java.awt.event.KeyEvent;

public final class TextWithMnemonic {
    private final String text;
    private final int mnemonicIndex;

    private TextWithMnemonic(String text, int mnemonicIndex) {
        this.text = text;
        this.mnemonicIndex = mnemonicIndex;
    }

    public static TextWithMnemonic parse(String text) {
        int index = text.indexOf('&');
        if (index < 0 || index == text.length() - 1) {
            return new TextWithMnemonic(text, -1);
        }
        return new TextWithMnemonic(text.substring(0, index) + text.substring(index + 1), index);
    }

    public String getText() {
        return text;
    }

    public int getMnemonicCode() {
        return mnemonicIndex < 0 ? 0 : KeyEvent.getExtendedKeyCodeForChar(text.charAt(mnemonicIndex));
    }
}
