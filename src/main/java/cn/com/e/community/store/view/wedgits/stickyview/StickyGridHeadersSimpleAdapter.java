package cn.com.e.community.store.view.wedgits.stickyview;

/**
 * 带分组标题的网格适配器: 条目的getHeaderId相同则属于同一分组, getHeaderView提供该分组的标题视图。
 * 即StickyGridHeaders库(com.tonicartos:stickygridheaders)的StickyGridHeadersSimpleAdapter。
 */
public interface StickyGridHeadersSimpleAdapter extends
		com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
}
