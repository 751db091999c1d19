// Stand-in for NetEase's UI kit: TextQuery, the (trimmed) text a contact search looks for.
package com.netease.nim.uikit.business.contact.core.query;

public class TextQuery {

    public final String text;

    public TextQuery(String text) {
        this.text = text == null ? "" : text.trim();
    }
}
