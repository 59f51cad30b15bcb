package com.valneria.vkan.domain;

import com.valneria.vkan.domain.share.ShareDomain;

import java.util.ArrayList;

/**
 * V30/Main/invitePoster: the poster images, and the share whose url goes into the QR code.
 */
public class PosterResult {

    private ArrayList<String> img_array;
    private ShareDomain share;

    public ArrayList<String> getImg_array() {
        return img_array;
    }

    public ShareDomain getShare() {
        return share;
    }
}
