/*
 * Gives each xUtils table class an integer primary key, marked with @Id and readable only through
 * getId.
 */
package cn.com.e.community.store.view.activity.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 申明:封装表结构操作的父类
 *
 */
public abstract class BaseEntity {
	@Id
	private int id;
	public final int getId() {
		return id;
	}

}
