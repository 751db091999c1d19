// Stand-in for NetEase's UI kit: AbsContactItem, one row of a contact list or search result. Item types:
// 1 friend, 2 team (ContactItem), 4 message hit (MsgItem), -1 group label (AbsContactItem.Label).
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {

    public static final int TYPE_LABEL = -1;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_TEAM = 2;
    public static final int TYPE_MSG = 4;

    public abstract int getItemType();

    /** A group title row. */
    public static class Label extends AbsContactItem {
        private final String text;

        public Label(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getItemType() {
            return TYPE_LABEL;
        }
    }
}
