/*
 * Contract constants for the attention demo table: provider authority, content URI, item MIME
 * type, table and column names, the create statement and a column list. The nested class only
 * holds constants, and its constructor throws, so it is never instantiated.
 */
package cn.com.e.community.store.engine.provider;

import android.content.ContentResolver;
import android.net.Uri;

public class DataBaseManager {

	    public static final String AUTHORITY = "cn.com.e.community.manage.provider";

	    private static final String SLASHTEXT = "/";
	    public static final String CONTENT_URI_PREFIX = "content://";
	    
	    /**
	   	 * 浏览Demo数据
	   	 */
	  public static class AttentionDemo {
	  		public static final String CATEGORY = "attentionDemo";

	  		public static final String TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE+"/vnd.19e.attentionDemo";

	  		public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + AUTHORITY + SLASHTEXT + CATEGORY);

	  		public static final String TABLE_NAME = "attention_info_setting";

	  		public static final String CREAT_TIME = "createTime";
	  		public static final String LONGITUDE = "longitude"; // 经度
	  		public static final String LATITUDE = "latitude"; // 纬度
	  		public static final String SITE_ADDRESS_PROVINCE = "siteAddressProvince";
	  		public static final String SITE_ADDRESS_DISTRICT = "siteAddressDistrict";
	  		public static final String SITE_ADDRESS_CITY = "siteAddressCity";

	  		/**
	  		 * Only four columns are created; the province and district names above are not part of
	  		 * this table. createTime is the primary key, so two rows cannot share a creation time.
	  		 */
	  		public static final String ATTENTION_DEMO_CREATE_TABLE_SQL = 
	  		"create table if not exists "
	  				+ TABLE_NAME
	  				+ "("
	  				+ CREAT_TIME + " text PRIMARY KEY,"
	  				+ LONGITUDE + " text,"
	  				+ LATITUDE + " text,"
	  				+ SITE_ADDRESS_CITY + " text"
	  				+ ")";

	  		/**
	  		 * Lists the same four columns in the same order as the create statement, usable as a
	  		 * query projection.
	  		 */
	  		public static final String[] ATTENTION_TABLE_VALUE = {
	  		CREAT_TIME, LONGITUDE, LATITUDE,
	  				SITE_ADDRESS_CITY};

	  		protected AttentionDemo() {
	  			throw new UnsupportedOperationException();
	  		}
	  	}
}
