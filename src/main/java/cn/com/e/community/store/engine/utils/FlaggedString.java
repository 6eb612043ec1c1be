/*
 * Holds a string value plus a boolean that only the two-argument constructor sets, always to true
 * whatever byte is passed.
 */
package cn.com.e.community.store.engine.utils;

public final class FlaggedString {
	private String value;
	private boolean flag = false;
	public FlaggedString(String value){
		this.value = value;
	}
	public FlaggedString(String value, byte flag) {
		this.value = value;
		this.flag = true;
	}
}
