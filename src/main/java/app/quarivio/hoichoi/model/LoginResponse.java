/*
 * Gson target for the user_verification and user_online_status replies. The JSON "data" object
 * maps to Data, and a missing status or lineid stays null.
 */
package app.quarivio.hoichoi.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse
{
    @SerializedName("data")
    private Data data;

    public Data getData() {return data;}

    public static class Data
    {
        @SerializedName("status")
        private Integer status;
        @SerializedName("lineid")
        private String lineid;

        public Integer getStatus() {return status;}
        public String getLineid() {return lineid;}
    }
}
