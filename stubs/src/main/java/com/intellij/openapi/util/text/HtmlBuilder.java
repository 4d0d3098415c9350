// Stand-in for the host IDE's class of the same name: joins HTML chunks.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
    private final StringBuilder html = new StringBuilder();

    public HtmlBuilder append(HtmlChunk chunk) {
        html.append(chunk);
        return this;
    }

    public HtmlChunk wrapWith(HtmlChunk parent) {
        return HtmlChunk.raw(html.toString()).wrapWith(parent);
    }

    @Override
    public String toString() {
        return html.toString();
    }
}
