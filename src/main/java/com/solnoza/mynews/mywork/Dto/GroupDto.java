/*
 * Holds one record of string fields (ids, names, a creation time and nimGroupId) together with a
 * boolean hasJoined. Each value can be read and written through its public field or its accessor,
 * with no checks.
 */
package com.solnoza.mynews.mywork.Dto;

public class GroupDto {

    public String communeId;
    public String communeName;
    /**
     * gmtCreate is kept as a raw String; any date parsing or comparison is left to callers.
     */
    public String gmtCreate;
    public String groupName;
    /**
     * hasJoined is a primitive boolean, so it is false until set. Its getter uses the isX form for
     * booleans, which gives the name isHasJoined.
     */
    public boolean hasJoined;
    public String id;
    public String nimGroupId;
    public String relationId;

    public String getCommuneId() {
        return communeId;
    }

    public String getCommuneName() {
        return communeName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getNimGroupId() {
        return nimGroupId;
    }

    public String getRelationId() {
        return relationId;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setCommuneId(String communeId) {
        this.communeId = communeId;
    }

    public void setCommuneName(String communeName) {
        this.communeName = communeName;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNimGroupId(String nimGroupId) {
        this.nimGroupId = nimGroupId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
