/*
 * Gathers a site's name, address, owner, dates, building and product type lists, project type and
 * site id into one serializable object; each method reads or writes one field with no checks.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;
import java.util.List;

public class SiteRequest implements Serializable {
    private SiteAddress address;
    /**
     * Both lists start null and stay null until a setter runs, so readers must handle null as well
     * as an empty list.
     */
    private List<String> buildingTypes = null;
    private String endDate;
    private String name;
    private SiteOwner owner;
    private List<String> productType = null;
    /**
     * A plain String, unlike SiteDetails, which binds its projectType key to a ProjectBuildingType
     * object.
     */
    private String projectType;
    private String siteId;
    private String startDate;

    public SiteAddress getAddress() {
        return address;
    }

    public List<String> getBuildingTypes() {
        return buildingTypes;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public SiteOwner getOwner() {
        return owner;
    }

    public List<String> getProductType() {
        return productType;
    }

    public String getProjectType() {
        return projectType;
    }

    /**
     * getSiteAddress and setSiteAddress act on the same address field as getAddress and
     * setAddress, so whichever setter ran last wins.
     */
    public SiteAddress getSiteAddress() {
        return address;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setAddress(SiteAddress address) {
        this.address = address;
    }

    public void setBuildingTypes(List<String> buildingTypes) {
        this.buildingTypes = buildingTypes;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(SiteOwner owner) {
        this.owner = owner;
    }

    public void setProductType(List<String> productType) {
        this.productType = productType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setSiteAddress(SiteAddress address) {
        this.address = address;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
