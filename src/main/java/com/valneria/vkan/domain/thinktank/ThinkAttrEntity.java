package com.valneria.vkan.domain.thinktank;

/**
 * One purchasable option: id, price, description, a magazine id and a lifetime, all Strings, plus
 * an Albums block with a count, a description, a picture and a need_address flag string.
 */
public class ThinkAttrEntity {

    public String id;
    public String price;
    public String description;
    public String fee_magazine_id;
    public Albums albums;
    public String lifetime;

    public static class Albums {
        public String counting;
        public String desc;
        public String picture;
        public String need_address;
    }
}
