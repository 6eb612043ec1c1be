/*
 * A row of the xUtils "collect_product" table for a saved product. Several columns are named
 * unlike their fields, so queries written against the table must use the column names. The product
 * link is stored as a foreign key to a CachedBean row.
 */
package cn.com.e.community.store.view.activity.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;

/**
 * 申明:封装收藏商品列表的Bean类
 * 
 */
@Table(name = "collect_product")
public class CartGoods extends BaseEntity{
	/**
	 * Saved under the column "sqId", not "productName".
	 */
	@Column(column = "sqId")
	private String productName;
	/**
	 * Stored as the "productId" column, which holds the referenced CachedBean's id.
	 */
	@Foreign(column="productId",foreign="id")
	private CachedBean product;
	@Column
	private String brand;
	/**
	 * Saved in the "collectiontime" column as a java.sql.Date.
	 */
	@Column(column = "collectiontime")
	private Date collectTime;
	@Column
	private String imageUrl;
	/**
	 * Saved in the "goodsid" column.
	 */
	@Column(column = "goodsid")
	private String specDesc;
	public final String getProductName() {
		return productName;
	}

	public final void setProduct(CachedBean product) {
		this.product = product;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final void setCollectTime(Date collectTime) {
		this.collectTime = collectTime;
	}

	public final Date getCollectTime() {
		return collectTime;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final CachedBean getProduct() {
		return product;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getSpecDesc() {
		return specDesc;
	}

	public final void setSpecDesc(String specDesc) {
		this.specDesc = specDesc;
	}

}
