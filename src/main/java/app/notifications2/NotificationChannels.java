/*
 * Gson model with one switch per notification channel, each read from the JSON key named in its
 * @SerializedName. The fields are boxed Booleans, so a key that is absent from the JSON leaves its
 * field null rather than false.
 */
package app.notifications2;

import com.google.gson.annotations.SerializedName;

public class NotificationChannels {
    @SerializedName("chats")
    public Boolean chats;

    /**
     * May return null, and unboxing that straight into a boolean throws NullPointerException; the
     * same holds for every getter here.
     */
    public Boolean getChats() {
        return chats;
    }

    public void setChats(Boolean chats) {
        this.chats = chats;
    }

    @SerializedName("discussions")
    public Boolean discussions;

    public Boolean getDiscussions() {
        return discussions;
    }

    public void setDiscussions(Boolean discussions) {
        this.discussions = discussions;
    }

    @SerializedName("promotions")
    public Boolean promotions;

    public Boolean getPromotions() {
        return promotions;
    }

    public void setPromotions(Boolean promotions) {
        this.promotions = promotions;
    }

    @SerializedName("quotations")
    public Boolean quotations;

    public Boolean getQuotations() {
        return quotations;
    }

    public void setQuotations(Boolean quotations) {
        this.quotations = quotations;
    }

    @SerializedName("whatsapp")
    public Boolean whatsapp;

    public Boolean getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(Boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
