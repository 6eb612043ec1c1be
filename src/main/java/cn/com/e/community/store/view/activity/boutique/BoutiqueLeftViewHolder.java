/*
 * Holds one left category row's text view, kept as the row's tag for reuse.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.widget.TextView;

// 目录Item
 public final class BoutiqueLeftViewHolder {
	    TextView text;
	  }
