/*
 * Holds one piece of styled text. Each setter returns the item so calls can be chained, and text
 * starts empty, so an item that was never set adds nothing.
 */
package cn.brivavex.c.sdj.view.span;

/**
 * 一段带样式的文字：颜色和是否加粗，由 SpanRenderer 拼接显示。
 */
public class SpanItem {

    CharSequence text = "";
    /** 0 表示不改颜色 */
    int color;
    boolean bold;

    public SpanItem setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SpanItem setColor(int color) {
        this.color = color;
        return this;
    }

    public SpanItem setBold(boolean bold) {
        this.bold = bold;
        return this;
    }
}
