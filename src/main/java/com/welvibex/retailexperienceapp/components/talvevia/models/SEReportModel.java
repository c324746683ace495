/*
 * Pairs an id with an option string for a report call. Its JSON key is literally "m_id", unlike
 * the "_id" used by the other models, so the two are not interchangeable.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SEReportModel
{
    @SerializedName("m_id")
    private String m_id;
    @SerializedName("option")
    private String option;

    public String getM_id()
    {
        return m_id;
    }

    public String getOption()
    {
        return option;
    }

    public void setM_id(String m_id)
    {
        this.m_id = m_id;
    }

    public void setOption(String option)
    {
        this.option = option;
    }
}
