// Stand-in for NetEase's UI kit: ContactItem, a friend (item type 1) or team (item type 2) row.
package com.netease.nim.uikit.business.contact.core.item;

import com.netease.nim.uikit.business.contact.core.model.IContact;

public class ContactItem extends AbsContactItem {

    private final IContact contact;
    private final int itemType;

    public ContactItem(IContact contact, int itemType) {
        this.contact = contact;
        this.itemType = itemType;
    }

    public IContact getContact() {
        return contact;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** A plain IContact. */
    public static class Contact implements IContact {
        private final String id;
        private final int type;
        private final String name;

        public Contact(String id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }

        @Override
        public String getContactId() {
            return id;
        }

        @Override
        public int getContactType() {
            return type;
        }

        @Override
        public String getDisplayName() {
            return name;
        }
    }
}
