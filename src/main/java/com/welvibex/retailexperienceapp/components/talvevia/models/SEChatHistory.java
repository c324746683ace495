package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the admin chat history: the messages of the page and the total message count.
 */
public class SEChatHistory {
    /**
     * Total over all pages, so it can exceed data.size(); Gson leaves it 0 when the field is
     * absent.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("data")
    private List<SEChatMessage> data;

    public int getCount() {
        return count;
    }

    public List<SEChatMessage> getData() {
        return data;
    }
}
