/*
 * Serializable value object for one goods line: id, name, quality, count, a commented flag, the
 * price and amount kept as strings, a picture, an action link, three sale-state int flags and an
 * order number.
 */
package com.valneria.vkan.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class GoodsInfoDomain implements Serializable{

    /**
     * A fixed id keeps saved instances readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    public int id;
	public String quality;
	public String name;
	public String amount;
	public int count;
	public int commented;
	public String price;
	public ImageDomain picture;
	public ActionDomain action;
    public int is_presale;
    public int is_stop_sales;
    public int is_stockout;
    public String orderno;


    @Override
    public String toString() {
        return "GoodsInfoDomain [id=" + id + ", quality=" + quality + ", name=" + name + ", amount=" + amount + ", count=" + count + ", commented="
                + commented + ", price=" + price + ", picture=" + picture + ", action=" + action + "]";
    }
	
	
}
