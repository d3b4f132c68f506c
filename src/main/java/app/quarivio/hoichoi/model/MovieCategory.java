/*
 * Gson target for one movie_category entry; catId is a primitive int, so a missing "id" reads as 0
 * rather than null.
 */
package app.quarivio.hoichoi.model;

import com.google.gson.annotations.SerializedName;

public class MovieCategory
{
    @SerializedName("id")
    private int catId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_image")
    private String categoryImage;

    public int getCatId() {return catId;}
    public String getCategoryName() {return categoryName;}
    public String getCategoryImage() {return categoryImage;}
}
