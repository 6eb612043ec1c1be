/*
 * Holds one lottery outcome: a win flag plus a count, a product name, a price and two image
 * references. Every value except the flag is kept as text.
 */
package cn.com.e.community.store.view.activity.bean;

public class LotteryBean {

	/**
	 * As a primitive boolean it reads false until set, and its getter uses the isX form instead of
	 * getX.
	 */
	private boolean lotteryStatus;//中奖状态

	/**
	 * Count and price are strings, so any parsing or arithmetic is left to callers, and each may
	 * be null until set.
	 */
	private String lotteryCount;// 数量

	private String lotteryProductImage;// 产品图片
	
	private String lotteryZipProductImage;// zip产品图片

	private String lotteryProductPrice;//产品价格

	private String lotteryProductName;// 产品名称

	public boolean isLotteryStatus() {
		return lotteryStatus;
	}

	public void setLotteryStatus(boolean lotteryStatus) {
		this.lotteryStatus = lotteryStatus;
	}

	public String getLotteryCount() {
		return lotteryCount;
	}

	public void setLotteryCount(String lotteryCount) {
		this.lotteryCount = lotteryCount;
	}

	public String getLotteryProductImage() {
		return lotteryProductImage;
	}

	public void setLotteryProductImage(String lotteryProductImage) {
		this.lotteryProductImage = lotteryProductImage;
	}

	public String getLotteryProductName() {
		return lotteryProductName;
	}

	public void setLotteryProductName(String lotteryProductName) {
		this.lotteryProductName = lotteryProductName;
	}

	public String getLotteryProductPrice() {
		return lotteryProductPrice;
	}

	public void setLotteryProductPrice(String lotteryProductPrice) {
		this.lotteryProductPrice = lotteryProductPrice;
	}

	public String getLotteryZipProductImage() {
		return lotteryZipProductImage;
	}

	public void setLotteryZipProductImage(String lotteryZipProductImage) {
		this.lotteryZipProductImage = lotteryZipProductImage;
	}

	
	
}
