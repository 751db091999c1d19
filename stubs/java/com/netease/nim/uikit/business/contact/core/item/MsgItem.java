// Stand-in for NetEase's UI kit: MsgItem, a message search hit (item type 4) with its session's contact.
package com.netease.nim.uikit.business.contact.core.item;

import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

public class MsgItem extends AbsContactItem {

    private final IContact contact;
    private final MsgIndexRecord record;
    private final boolean querySession;

    /** querySession: the hit stands for one message of its session (its row shows the time). */
    public MsgItem(IContact contact, MsgIndexRecord record, boolean querySession) {
        this.contact = contact;
        this.record = record;
        this.querySession = querySession;
    }

    public IContact getContact() {
        return contact;
    }

    public MsgIndexRecord getRecord() {
        return record;
    }

    public boolean isQuerySession() {
        return querySession;
    }

    @Override
    public int getItemType() {
        return TYPE_MSG;
    }
}
