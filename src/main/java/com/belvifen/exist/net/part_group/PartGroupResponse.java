package com.belvifen.exist.net.part_group;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * Part group names as [id, name] pairs. The answer is a bare array, which PartGroupReader wraps.
 */
public class PartGroupResponse extends BaseResponse {
    private String[][] groups;

    public String[][] getGroups() {
        return groups;
    }

    public void setGroups(String[][] groups) {
        this.groups = groups;
    }
}
