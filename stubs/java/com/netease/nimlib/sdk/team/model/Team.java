// Stand-in for NetEase's IM SDK: a team (group chat) as the current account sees it.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getIntroduce();

    /** The app keeps its commune id here. */
    String getExtension();

    String getCreator();

    int getMemberCount();

    /** Whether the current account is a member. */
    boolean isMyTeam();
}
