/*
 * A generic factory passed to ConvenientBanner.setPages, which hands it to the pager adapter.
 */
package tw.solvetro.android.view;

/**
 * 为轮播的每一页创建一个 Holder。
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
