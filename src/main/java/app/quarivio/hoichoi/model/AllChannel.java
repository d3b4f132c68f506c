/*
 * Holds one entry of the API's channel and movie lists as Gson fills it from JSON. Each field
 * takes the JSON key named in its @SerializedName, and a key missing from the reply leaves that
 * field null. The getters only read, and nothing sets the fields after parsing.
 */
package app.quarivio.hoichoi.model;

import com.google.gson.annotations.SerializedName;

/**
 * One channel or movie of the API's lists.
 */
public class AllChannel
{
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_icon")
    private String channelIcon;
    @SerializedName("channel_banner")
    private String channelBanner;
    @SerializedName("source_url")
    private String sourceUrl;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("description")
    private String description;
    /**
     * Compared, ignoring case, with "Menual" where images are loaded, to choose the image's base
     * address.
     */
    @SerializedName("input_type")
    private String inputType;

    public String getChannelName() {return channelName;}
    public String getChannelIcon() {return channelIcon;}
    public String getChannelBanner() {return channelBanner;}
    public String getSourceUrl() {return sourceUrl;}
    public String getCategoryName() {return categoryName;}
    public String getDescription() {return description;}
    public String getInputType() {return inputType;}
}
