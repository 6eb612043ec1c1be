/*
 * Empty interface with no members, usable only as a type tag.
 */
package cn.com.e.community.store.engine.utils;

public interface Marker
{
}
