package com.syvero.toon.common.toontnp.company;

/**
 * A colleague group (department) of an organisation: its id, its name and its company.
 */
public class OrgGroupEntity {
    private String groupId;
    private String groupName;
    private long comId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }
}
