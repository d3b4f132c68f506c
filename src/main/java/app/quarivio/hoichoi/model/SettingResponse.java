/*
 * Gson target for the setting reply. The "data" object maps to Data, which holds links, a website
 * title and the popup fields. Every Data field is a String or a boxed Integer, so a key missing
 * from the JSON reads as null, and callers must check a field before using it.
 */
package app.quarivio.hoichoi.model;

import com.google.gson.annotations.SerializedName;

public class SettingResponse
{
    @SerializedName("data")
    private Data data;

    public Data getData() {return data;}

    public static class Data
    {
        @SerializedName("billing_link")
        private String billingLink;
        @SerializedName("new_connection_link")
        private String newConnectionLink;
        @SerializedName("contact_us")
        private String contactUs;
        @SerializedName("official_website_title")
        private String officialWebsiteTitle;
        @SerializedName("official_website_url")
        private String officialWebsiteUrl;
        @SerializedName("request_url")
        private String requestUrl;
        /**
         * Integer, not int, so an absent popup_status is null rather than 0; unboxing it without a
         * check throws NullPointerException.
         */
        @SerializedName("popup_status")
        private Integer popupStatus;
        @SerializedName("popup_image_url")
        private String popupImageUrl;
        @SerializedName("popup_click_link")
        private String popupClickLink;

        public String getBillingLink() {return billingLink;}
        public String getNewConnectionLink() {return newConnectionLink;}
        public String getContactUs() {return contactUs;}
        public String getOfficialWebsiteTitle() {return officialWebsiteTitle;}
        public String getOfficialWebsiteUrl() {return officialWebsiteUrl;}
        public String getRequestUrl() {return requestUrl;}
        public Integer getPopupStatus() {return popupStatus;}
        public String getPopupImageUrl() {return popupImageUrl;}
        public String getPopupClickLink() {return popupClickLink;}
    }
}
