package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

/**
 * Response listing promoted apps, each with a name, an image, a description, a star value held as
 * a String, and separate iOS and Android download URLs.
 */
public class AppAdsDomain extends HttpResultDomain {

    public Data data;

    public static class Data {
        public List<AppEntity> app_list;
    }

    public static class AppEntity {
        public String app_name;
        public String app_img;
        public String description;
        public String star;
        public String ios_download_url;
        public String android_download_url;
    }

}
