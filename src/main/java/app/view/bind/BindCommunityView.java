/*
 * Declares a refreshable, keyword-searchable community list: getBindCommunity fetches by keyword,
 * and setBindCommunityList displays the result.
 */
package app.view.bind;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

public interface BindCommunityView {

    void getBindCommunity(String keyWord);

    void initListView();

    void initMaterialRefresh();

    void autoRefresh();

    void finishRefresh();

    void toBind();

    void showMsg(String msg);

    void setBindCommunityList(List<BindCommunityBean> bindCommunityBeanList);

}
