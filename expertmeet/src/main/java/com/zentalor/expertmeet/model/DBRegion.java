/*
 * Mutable region row. All five fields have setters, but only RegionId and RegionName have getters,
 * so ParentId, RegionType and AgencyId can be written here yet not read back through this class.
 */
package com.zentalor.expertmeet.model;

/**
 * 地区表 ztm_region 的一行
 */
public class DBRegion {

    private int RegionId;

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    private int ParentId;

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    private String RegionName;

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    private int RegionType;

    public void setRegionType(int regionType) {
        RegionType = regionType;
    }

    private int AgencyId;

    public void setAgencyId(int agencyId) {
        AgencyId = agencyId;
    }
}
