package cn.brivavex.c.sdj;

/**
 * 首页各Fragment的基类, 即frame.ui.BaseFragment(此名字供本包的Fragment使用)
 */
public abstract class BaseFragment extends cn.brivavex.c.sdj.frame.ui.BaseFragment {
}
