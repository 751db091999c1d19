// Stand-in for NetEase's IM SDK: teams, their members and join applications.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {
    /** The current account creates the team and is its first member; members join it directly. */
    InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                  String postscript, List<String> members);

    /** The teams the current account is a member of. */
    List<Team> queryTeamListBlock();

    /** Null if there is no such team. */
    Team queryTeamBlock(String tid);

    /** Code 404 if there is no such team. */
    InvocationFuture<Team> searchTeam(String tid);

    /** Sends an ApplyJoinTeam system message to the owner; 404 no such team, 809 already a member. */
    InvocationFuture<Team> applyJoinTeam(String tid, String postscript);

    InvocationFuture<Void> passApply(String tid, String account);

    InvocationFuture<Void> rejectApply(String tid, String account, String reason);
}
