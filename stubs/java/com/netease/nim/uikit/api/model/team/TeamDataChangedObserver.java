// Stand-in for NetEase's UI kit: TeamDataChangedObserver, told when teams change or one is removed
// (registered through NimUIKit.getTeamChangedObservable()).
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamDataChangedObserver {

    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
