// Stand-in for NetEase's UI kit: IContact, a friend or a team as shown in contact lists and searches.
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {

    int FRIEND = 1;
    int TEAM = 2;

    /** The account of a friend, the id of a team. */
    String getContactId();

    /** FRIEND or TEAM. */
    int getContactType();

    String getDisplayName();
}
