// Stand-in for the host IDE's class of the same name: message-bundle text helpers.
package com.intellij;

public final class BundleBase {
    private BundleBase() {
    }

    /** The stand-in host draws no mnemonics: the text as it is. */
    public static String replaceMnemonicAmpersand(String text) {
        return text;
    }
}
