/*
 * One line item of an order, used as the element type of OrderDetailBean's orderlist. It holds
 * amounts as String and double, counts and status as int, and a list of piclist items, each read
 * and written through direct getters and setters with no derived values.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, changing this class's fields changes the derived
 * serialization id. An OrderDetailBean stream that contains these items then no longer reads back.
 */
public class Orderlist implements Serializable {

    /**
     * commodityPrice and youhuiprice are Strings, while goodsprice, goodsallprice and zkgoodsprice
     * are double. Mixing them in arithmetic needs parsing first.
     */
    private String commodityPrice;
    /**
     * Stored, not computed. With goodsprice 2.5 and goodscnt 4 this still holds whatever was last
     * set, not 10.0, and nothing recomputes it when either of those changes.
     */
    private double goodsallprice;
    /**
     * Defaults to 0, so an unset count reads the same as a real zero.
     */
    private int goodscnt;
    private String goodsgg;
    private String goodsid;
    private String goodsmk;
    private String goodsname;
    private double goodsprice;
    /**
     * An int status that defaults to 0 and is stored without any range check.
     */
    private int goodsstatus;
    private String goodssubhead;
    private String gtype;
    private String marketingDescribe;
    private String youhuiprice;
    private double zkgoodsprice;
    /**
     * Its element type is the piclist class of this package. Serializing an Orderlist that holds
     * this list needs that type to be serializable too.
     */
    private List<piclist> piclist;

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public double getGoodsallprice() {
        return goodsallprice;
    }

    public int getGoodscnt() {
        return goodscnt;
    }

    public String getGoodsgg() {
        return goodsgg;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsmk() {
        return goodsmk;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public double getGoodsprice() {
        return goodsprice;
    }

    public int getGoodsstatus() {
        return goodsstatus;
    }

    public String getGoodssubhead() {
        return goodssubhead;
    }

    public String getGtype() {
        return gtype;
    }

    public String getMarketingDescribe() {
        return marketingDescribe;
    }

    public String getYouhuiprice() {
        return youhuiprice;
    }

    public double getZkgoodsprice() {
        return zkgoodsprice;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public List<piclist> getPiclist() {
        return piclist;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public void setGoodsallprice(double goodsallprice) {
        this.goodsallprice = goodsallprice;
    }

    public void setGoodscnt(int goodscnt) {
        this.goodscnt = goodscnt;
    }

    public void setGoodsgg(String goodsgg) {
        this.goodsgg = goodsgg;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setGoodsmk(String goodsmk) {
        this.goodsmk = goodsmk;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setGoodsprice(double goodsprice) {
        this.goodsprice = goodsprice;
    }

    public void setGoodsstatus(int goodsstatus) {
        this.goodsstatus = goodsstatus;
    }

    public void setGoodssubhead(String goodssubhead) {
        this.goodssubhead = goodssubhead;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }

    public void setMarketingDescribe(String marketingDescribe) {
        this.marketingDescribe = marketingDescribe;
    }

    public void setYouhuiprice(String youhuiprice) {
        this.youhuiprice = youhuiprice;
    }

    public void setZkgoodsprice(double zkgoodsprice) {
        this.zkgoodsprice = zkgoodsprice;
    }

    /**
     * The fully qualified parameter type names the same piclist class as the field's element type.
     * The caller's list reference is kept, not copied.
     */
    public void setPiclist(List<cn.brivavex.c.sdj.mvp.model.piclist> piclist) {
        this.piclist = piclist;
    }
}
