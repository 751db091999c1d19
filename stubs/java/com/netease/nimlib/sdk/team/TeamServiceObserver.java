// Stand-in for NetEase's IM SDK: observer of team changes (the UI kit forwards them to its own observers).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamServiceObserver {
    /** Teams created or changed (members added), and the current account's teams after a login. */
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);
}
