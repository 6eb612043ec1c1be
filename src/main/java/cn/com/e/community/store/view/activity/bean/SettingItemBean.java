/*
 * Settings list entry with a title, subtitle, icon, URL, code, remark and an enabled flag. No
 * field has a start value, so the strings read null and isEnabled returns false until they are
 * set.
 */
package cn.com.e.community.store.view.activity.bean;

/**
 * 申明:我的设置项目的Bean
 * 
 */
public final class SettingItemBean{

    /** 是否可用 */
    private boolean enabled;
    
    /** 标题名称 */
    private String title;

    /**
     * icon and url are kept as raw strings; this class does not check or load them.
     */
    private String icon;
    
    private String url;
    
    private String code;
    
    private String remark;

    private String subtitle;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * False on a fresh item, because the boolean field defaults to false.
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	public final String getTitle() {
		return title;
	}
	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}
    
}
