/*
 * Holds a single boolean enabled flag, written through setEnabled.
 */
package cn.com.dravevio.store.engine.bean;

public final class EnabledHolder
{
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	private boolean enabled;
}
