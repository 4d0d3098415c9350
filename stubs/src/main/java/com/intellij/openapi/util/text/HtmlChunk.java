// Stand-in for the host IDE's class of the same name: a piece of HTML, raw text or an element with children.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public class HtmlChunk {
    private final String tag;
    private final String text;
    private final StringBuilder attributes = new StringBuilder();
    private final List<HtmlChunk> children = new ArrayList<>();

    private HtmlChunk(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public static HtmlChunk raw(String html) {
        return new HtmlChunk(null, html);
    }

    public static HtmlChunk tag(String name) {
        return new HtmlChunk(name, null);
    }

    public static HtmlChunk div() {
        return tag("div");
    }

    public static HtmlChunk div(String style) {
        return div().attr("style", style);
    }

    public static HtmlChunk html() {
        return tag("html");
    }

    public static HtmlChunk body() {
        return tag("body");
    }

    /**
     * Adds the attribute to this chunk and returns it, whereas the IDE's HtmlChunk is immutable
     * and returns a new element; wrapWith here likewise changes the given parent.
     */
    public HtmlChunk attr(String name, String value) {
        attributes.append(' ').append(name).append("=\"").append(value).append('"');
        return this;
    }

    public HtmlChunk addRaw(String html) {
        children.add(raw(html));
        return this;
    }

    public HtmlChunk wrapWith(HtmlChunk parent) {
        parent.children.add(this);
        return parent;
    }

    @Override
    public String toString() {
        if (tag == null) {
            return text == null ? "" : text;
        }
        StringBuilder html = new StringBuilder("<").append(tag).append(attributes).append('>');
        children.forEach(html::append);
        return html.append("</").append(tag).append('>').toString();
    }
}
