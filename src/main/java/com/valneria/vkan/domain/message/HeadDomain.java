/*
 * Groups an icon id, a name, a count, a Class<T> token and a rel string, all set once by the
 * single constructor. Its first argument, headIng, is stored in headImg.
 */
package com.valneria.vkan.domain.message;

public class HeadDomain<T> {
    public String   name;
    public int   count;
    public int headImg;
    public String rel;
    public Class<T> clazz;

    public HeadDomain(int headIng, String name, int count, Class<T> clazz, String rel) {
        this.headImg = headIng;
        this.name = name;
        this.count = count;
        this.clazz = clazz;
        this.rel = rel;
    }
}
