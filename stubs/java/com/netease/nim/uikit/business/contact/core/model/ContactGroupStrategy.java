// Stand-in for NetEase's UI kit: ContactGroupStrategy, the ordered groups of a contact list and which
// group each item belongs to (null: none).
package com.netease.nim.uikit.business.contact.core.model;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ContactGroupStrategy {

    /** A group: its key, sort order and title (an empty title shows no label row). */
    public static class Group {
        public final String key;
        public final int order;
        public final String title;

        Group(String key, int order, String title) {
            this.key = key;
            this.order = order;
            this.title = title;
        }
    }

    private final List<Group> groups = new ArrayList<>();

    public void add(String group, int order, String title) {
        groups.add(new Group(group, order, title));
    }

    /** The key of the item's group, or null when it belongs to none. */
    public abstract String belongs(AbsContactItem item);

    /** The groups by order. */
    public List<Group> getGroups() {
        List<Group> sorted = new ArrayList<>(groups);
        Collections.sort(sorted, new Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                return Integer.compare(a.order, b.order);
            }
        });
        return sorted;
    }
}
