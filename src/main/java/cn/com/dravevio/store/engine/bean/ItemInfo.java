/*
 * Mutable holder for an item's quantity, title, subtitle and image URL. Each value is set and read
 * through plain accessors with no checks, so quantity may be zero or negative and the strings may
 * be null.
 */
package cn.com.dravevio.store.engine.bean;

public final class ItemInfo
{
	private int quantity;
	private String title;
	private String subtitle;
	private String imageUrl;

	public final int getQuantity()
	{
		return quantity;
	}

	public final void setQuantity(int value)
	{
		quantity = value;
	}

	public final void setTitle(String value)
	{
		title = value;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setSubtitle(String value)
	{
		subtitle = value;
	}

	public final String getSubtitle()
	{
		return subtitle;
	}

	public final void setImageUrl(String value)
	{
		imageUrl = value;
	}
}
