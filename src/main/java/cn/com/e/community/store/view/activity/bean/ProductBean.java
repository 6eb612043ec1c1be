package cn.com.e.community.store.view.activity.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Stored in table product; CollectProductBean rows point here through their productId column,
 * which refers to this row's id.
 */
@Table(name = "product")
public class ProductBean extends BaseEntity {

    /**
     * goodsid is a plain column; links from collect_product use id, not this value.
     */
    @Column
    private String goodsid;

    @Column
    private String goodsname;

    @Column
    private String goodssubhead;

    @Column
    private String goodsmk;

    @Column
    private String goodsgg;

    /**
     * Prices, stock count and status are all strings stored as text; parse before comparing or
     * adding, since "10" sorts before "9" as text.
     */
    @Column
    private String goodsprice;

    /**
     * zkgoodsprice is a separate column from goodsprice; neither is derived from the other here.
     */
    @Column
    private String zkgoodsprice;

    @Column
    private String goodscnt;

    @Column
    private String goodsstatus;

    @Column
    private String goodsjpic;

    /**
     * goodzippic, without the s, names both the field and its column; renaming it changes the
     * column.
     */
    @Column
    private String goodzippic;

    /**
     * @return the goodsid
     */
    public String getGoodsid() {
        return goodsid;
    }

    /**
     * @param goodsid the goodsid to set
     */
    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * @return the goodsname
     */
    public String getGoodsname() {
        return goodsname;
    }

    /**
     * @param goodsname the goodsname to set
     */
    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    /**
     * @return the goodssubhead
     */
    public String getGoodssubhead() {
        return goodssubhead;
    }

    /**
     * @param goodssubhead the goodssubhead to set
     */
    public void setGoodssubhead(String goodssubhead) {
        this.goodssubhead = goodssubhead;
    }

    /**
     * @return the goodsmk
     */
    public String getGoodsmk() {
        return goodsmk;
    }

    /**
     * @param goodsmk the goodsmk to set
     */
    public void setGoodsmk(String goodsmk) {
        this.goodsmk = goodsmk;
    }

    /**
     * @return the goodsgg
     */
    public String getGoodsgg() {
        return goodsgg;
    }

    /**
     * @param goodsgg the goodsgg to set
     */
    public void setGoodsgg(String goodsgg) {
        this.goodsgg = goodsgg;
    }

    /**
     * @return the goodsprice
     */
    public String getGoodsprice() {
        return goodsprice;
    }

    /**
     * @param goodsprice the goodsprice to set
     */
    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    /**
     * @return the zkgoodsprice
     */
    public String getZkgoodsprice() {
        return zkgoodsprice;
    }

    /**
     * @param zkgoodsprice the zkgoodsprice to set
     */
    public void setZkgoodsprice(String zkgoodsprice) {
        this.zkgoodsprice = zkgoodsprice;
    }

    /**
     * @return the goodscnt
     */
    public String getGoodscnt() {
        return goodscnt;
    }

    /**
     * @param goodscnt the goodscnt to set
     */
    public void setGoodscnt(String goodscnt) {
        this.goodscnt = goodscnt;
    }

    /**
     * @return the goodsstatus
     */
    public String getGoodsstatus() {
        return goodsstatus;
    }

    /**
     * @param goodsstatus the goodsstatus to set
     */
    public void setGoodsstatus(String goodsstatus) {
        this.goodsstatus = goodsstatus;
    }

    /**
     * @return the goodsjpic
     */
    public String getGoodsjpic() {
        return goodsjpic;
    }

    /**
     * @param goodsjpic the goodsjpic to set
     */
    public void setGoodsjpic(String goodsjpic) {
        this.goodsjpic = goodsjpic;
    }

    /**
     * @return the goodzippic
     */
    public String getGoodzippic() {
        return goodzippic;
    }

    /**
     * @param goodzippic the goodzippic to set
     */
    public void setGoodzippic(String goodzippic) {
        this.goodzippic = goodzippic;
    }

}
