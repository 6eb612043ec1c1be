/*
 * Maps one row of the collect_product table through xUtils annotations. The row holds plain string
 * columns, a java.sql.Date, and a foreign link whose productId column refers to a ProductBean's
 * id.
 */
package cn.com.e.community.store.view.activity.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;

@Table(name = "collect_product")
public class CollectProductBean extends BaseEntity {

    @Column
    private String sqId;

    @Column
    private String userloginid;

    @Column
    private String status;

    @Column
    private Date collectiontime;

    /**
     * goodsid is a column of its own beside the product link, so the two are set independently and
     * nothing here keeps them equal.
     */
    @Column
    private String goodsid;

    /**
     * The product is not stored as columns of this table; its reference is kept in productId and
     * matched against the id column of the product table.
     */
    @Foreign(column = "productId", foreign = "id")
    private ProductBean product;

    public String getSqId() {
        return sqId;
    }

    public void setSqId(String sqId) {
        this.sqId = sqId;
    }

    public String getUserloginid() {
        return userloginid;
    }

    public void setUserloginid(String userloginid) {
        this.userloginid = userloginid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCollectiontime() {
        return collectiontime;
    }

    public void setCollectiontime(Date collectiontime) {
        this.collectiontime = collectiontime;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
