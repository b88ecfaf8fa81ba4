package com.by.mobis.sdk;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The server's answers, read by Gson.
 */
public class Models {

    /**
     * One credited offer: the amount of currency and the title of the offer that earned it.
     */
    public static class BMReward {
        public int amount;
        public String title;
    }

    public static class OffersResult {
        public String currency;
        public String all_task_title;
        public String extra_task_title;
        public String bottom_text;
        public int mode;
        public int callback;
        public List<OfferItem> data;

        public static class OfferItem {
            public String title;
            public String description;
            public int price;
            public String icon;
            public String package_name;
            public int type;
            public String url;
            public String key_word;
            public String task_title;
            public String task_description;
            public String developer_name;

            /**
             * The icon once OfferAdapter has loaded it; the server does not send it.
             */
            public transient Bitmap loadedIcon;
        }
    }
}
