/*
 * Drives the house listing screen, which has a rent/sale tab and city, community, room-type and
 * price filters. The presenter holds the filter values and paging fields. Each filter handler
 * changes one value and calls loadLeases, which asks the view to fetch with every current filter
 * at once. loadNextPage raises pageIndex and sets isLoadingMore, so loadLeases keeps the page and
 * onLeasesLoaded appends the rows and clears the flag. Every other load restarts at page 1 and
 * replaces the list. onCitiesLoaded builds a pinyin-sorted city list headed by "全部". Choosing a
 * city asks the view for that city's communities, and onCommunitiesLoaded shows them.
 */
package mvp.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mvp.view.LeaseView;

import tw.solvetro.android.app.AppState;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;
import tw.solvetro.android.view.PinyinComparator;

import wx.cust.android.R;

public class LeasePresenterImpl implements LeasePresenter {
    private LeaseView view;
    private CommunityModel communityModel;
    private CharacterParser characterParser;

    /**
     * True only until the first loadLeases call, which is the only one that calls showFirstLoad.
     */
    private boolean firstLoad;
    /**
     * Either "租售" or "转让". It decides which price table onPriceSelected uses and is passed as the
     * listing type.
     */
    private String dealType;
    /**
     * A page shorter than 10 rows switches load-more off in onLeasesLoaded.
     */
    private int pageSize;
    private int pageIndex;
    private String cityFilter;
    private String communityIdFilter;
    private String roomFilter;
    /**
     * The default range 0 to 999999 covers every rent price. The sale tab's "全部" widens the top to
     * 999999999.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * True from loadNextPage until the next onLeasesLoaded. It stops loadLeases resetting the page
     * and makes results append.
     */
    private boolean isLoadingMore;

    public LeasePresenterImpl(LeaseView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        characterParser = CharacterParser.getInstance();

        firstLoad = true;
        dealType = "";
        pageSize = 10;
        pageIndex = 1;
        cityFilter = "";
        communityIdFilter = "";
        roomFilter = "";
        minPrice = 0;
        maxPrice = 999999;

        // Overrides the empty value set above, so the screen starts in rent mode, matching tab 0
        // in onTabSelected.
        dealType = "租售";
    }

    @Override
    public void initLeaseView() {
        view.initHeader();
        view.initAreaLists();
        view.setLoadMoreEnabled(true);
        view.showPublishEntry();
        view.setupFilters();
        view.setDealType(dealType);
        view.initLeaseList();
        view.initFilterGrids();
        view.closeAllFilters();
        // The first fetch uses the default filters: every city, community and room type, with the
        // full rent price range.
        loadLeases();
    }

    @Override
    public void onTabSelected(int pos) {
        if (pos == 0) {
            view.setLeftTabColor(R.color.white);
            view.setLeftTabBackground(R.drawable.btn_aika_left_select);
            view.setRightTabColor(R.color.black);
            view.setRightTabBackground(R.drawable.btn_aika_right_unselect);
            dealType = "租售";
        } else {
            view.setLeftTabColor(R.color.black);
            view.setLeftTabBackground(R.drawable.btn_aika_left_unselect);
            view.setRightTabColor(R.color.white);
            view.setRightTabBackground(R.drawable.btn_aika_right_select);
            dealType = "转让";
        }
        view.setDealType(dealType);
        // Switching tabs resets the price range to the new mode's "全部" range and reloads. For
        // example, "转让" gives 0 to 999999999. City, community and room filters are kept.
        onPriceSelected("全部");
    }

    @Override
    public void onPublishClick() {
        if (AppState.getInstance().isLogin()) {
            view.openPublishPage();
        } else {
            view.navigateToLogin();
        }
    }

    @Override
    public void loadLeases() {
        if (firstLoad) {
            firstLoad = false;
            view.showFirstLoad();
        }
        if (!isLoadingMore) {
            // Any load not started by loadNextPage starts again from page 1, so filter changes
            // never keep a later page index.
            pageIndex = 1;
        }
        view.loadLeaseList(dealType, cityFilter, communityIdFilter, roomFilter, minPrice, maxPrice, pageIndex, pageSize);
    }

    @Override
    public void loadNextPage() {
        // The index is raised before loading. For example, with pageIndex 1, page 2 is requested
        // and its rows are appended.
        pageIndex++;
        isLoadingMore = true;
        loadLeases();
    }

    @Override
    public void onCitiesLoaded(List<CityBean> list) {
        List<CitySortModel> cityList = new ArrayList<>();

        // list must not be null here. Unlike the other callbacks, null is not replaced with an
        // empty list.
        for (int i = 0; i < list.size(); i++) {
            String city = list.get(i).City;
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(city);
            //汉字转换成拼音
            String pinyin = characterParser.getSpelling(city);
            // The first letter of the pinyin becomes the index letter. Names whose first letter is
            // not A–Z are added without a sort letter.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Cities whose pinyin starts with "zhongqing" are filed under "C" instead of "Z".
                if (pinyin.startsWith("zhongqing")) {
                    sortModel.setSortLetters("C");
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
            }
            cityList.add(sortModel);
        }

        // Sorting happens before "全部" is inserted, so that entry with "#" stays first whatever the
        // comparator does.
        Collections.sort(cityList, new PinyinComparator());

        CitySortModel cityAll = new CitySortModel();
        cityAll.setName("全部");
        cityAll.setSortLetters("#");
        cityList.add(0, cityAll);
        cityFilter = "";
        view.showCityList(cityList);
        // Since cityFilter was just cleared, this shows an empty community list and clears
        // communityIdFilter.
        onCommunitiesLoaded(null);
    }

    @Override
    public void onCommunitySelected(CommunityBean community) {
        if (community != null) {
            // "全部小区" is the id-less entry added by onCommunitiesLoaded. Choosing it removes the
            // community filter and shows the city name as the label. A null community only closes
            // the filter and reloads.
            if (community.getCommName().equals("全部小区")) {
                communityIdFilter = "";
                view.setCityLabel(cityFilter);
            } else {
                view.setCityLabel(community.getCommName());
                communityIdFilter = community.getId();
            }
        }
        view.closeAreaFilter();
        loadLeases();
    }

    @Override
    public void onPriceFilterOpened() {
        view.setPriceFilterColor(R.color.main_selected_color);
        view.setPriceFilterIcon(R.mipmap.drop_up);
        view.openPriceFilter();
    }

    @Override
    public void onPriceFilterClosed() {
        view.setPriceFilterColor(R.color.black);
        view.setPriceFilterIcon(R.mipmap.drop_down);
    }

    @Override
    public void onAreaFilterOpened() {
        view.setAreaFilterColor(R.color.main_selected_color);
        view.setAreaFilterIcon(R.mipmap.drop_up);
        view.openAreaFilter();
    }

    @Override
    public void onAreaFilterClosed() {
        view.setAreaFilterColor(R.color.black);
        view.setAreaFilterIcon(R.mipmap.drop_down);
    }

    @Override
    public void onTypeFilterOpened() {
        view.setTypeFilterColor(R.color.main_selected_color);
        view.setTypeFilterIcon(R.mipmap.drop_up);
        view.openTypeFilter();
    }

    @Override
    public void onTypeFilterClosed() {
        view.setTypeFilterColor(R.color.black);
        view.setTypeFilterIcon(R.mipmap.drop_down);
    }

    @Override
    public void onLeasesLoaded(List<LeaseHouseInfoBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The message depends on the mode: paging gets "no more data", and a fresh load gets "no
        // data yet".
        if (list.size() == 0) {
            if (isLoadingMore) {
                view.showLeaseToast("没有更多数据了!");
            } else {
                view.showLeaseToast("暂无数据!");
            }
        }

        // With pageSize 10, a page of 10 rows keeps load-more on and a page of 7 turns it off. A
        // full last page leaves it on, so one more empty page may be requested.
        if (list.size() < pageSize) {
            // 不允许加载更多
            view.setLoadMoreEnabled(false);
        } else {
            // 允许加载更多
            view.setLoadMoreEnabled(true);
        }

        if (isLoadingMore) {
            // Cleared here, so the next filter-driven loadLeases resets to page 1 and replaces the
            // list.
            isLoadingMore = false;
            // 更新数据
            view.appendLeaseList(list);
        } else {
            // 显示数据
            view.showLeaseList(list);
        }
    }

    @Override
    public void onCityFilterSelected(String city) {
        // "全部" clears both location filters and reloads at once. A named city only sets the filter
        // and requests its communities, and the listing does not reload until a community is
        // chosen.
        if (city.equals("全部")) {
            view.setCityLabel("城市");
            cityFilter = "";
            communityIdFilter = "";
            onCommunitiesLoaded(null);
            view.closeAreaFilter();
            loadLeases();
        } else {
            view.setCityLabel(city);
            cityFilter = city;
            view.loadCommunities(city);
        }
    }

    @Override
    public void onCommunitiesLoaded(List<CommunityBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The "全部小区" entry is added only when a city is set. It is a bare CommunityBean with just
        // the name.
        if (!BaseUtils.isEmpty(cityFilter)) {
            CommunityBean communityBeanAll = new CommunityBean();
            communityBeanAll.setCommName("全部小区");
            list.add(0, communityBeanAll);
        }
        // Any new community list clears the community filter, so a leftover id from another city
        // is never sent.
        communityIdFilter = "";
        view.showCommunityList(list);
    }

    @Override
    public void onRoomTypeSelected(String roomType) {
        if (roomType.equals("全部")) {
            roomFilter = "";
            view.setRoomTypeLabel("厅室");
        } else {
            view.setRoomTypeLabel(roomType);
            roomFilter = roomType;
        }
        view.closeTypeFilter();
        loadLeases();
    }

    @Override
    public void onPriceSelected(String price) {
        // Rent labels map to yuan ranges. For example, "500-1000元" gives 500 to 1000. An unmatched
        // label still becomes the label text but leaves the previous range in place.
        if (dealType.equals("租售")) {
            if (price.equals("全部")) {
                minPrice = 0;
                maxPrice = 999999;
                view.setPriceLabel("价格");
            } else {
                view.setPriceLabel(price);
                if (price.equals("500元以下")) {
                    minPrice = 0;
                    maxPrice = 500;
                }

                if (price.equals("500-1000元")) {
                    minPrice = 500;
                    maxPrice = 1000;
                }

                if (price.equals("1000-1500元")) {
                    minPrice = 1000;
                    maxPrice = 1500;
                }

                if (price.equals("1500-2000元")) {
                    minPrice = 1500;
                    maxPrice = 2000;
                }

                if (price.equals("2000-3000元")) {
                    minPrice = 2000;
                    maxPrice = 3000;
                }

                if (price.equals("3000-4500元")) {
                    minPrice = 3000;
                    maxPrice = 4500;
                }

                if (price.equals("4500-5500元")) {
                    minPrice = 4500;
                    maxPrice = 5500;
                }

                if (price.equals("5500元以上")) {
                    minPrice = 5500;
                    maxPrice = 999999;
                }
            }
        } else {
            // Sale labels in 万元 are converted to yuan. For example, "50-80万元" gives 500000 to
            // 800000, and "500万元以上" gives 5000000 to 999999999.
            if (price.equals("全部")) {
                minPrice = 0;
                maxPrice = 999999999;
                view.setPriceLabel("价格");
            } else {
                view.setPriceLabel(price);

                if (price.equals("50万元以下")) {
                    minPrice = 0;
                    maxPrice = 500000;
                }
                if (price.equals("50-80万元")) {
                    minPrice = 500000;
                    maxPrice = 800000;
                }

                if (price.equals("80-130万元")) {
                    minPrice = 800000;
                    maxPrice = 1300000;
                }

                if (price.equals("130-200万元")) {
                    minPrice = 1300000;
                    maxPrice = 2000000;
                }

                if (price.equals("200-300万元")) {
                    minPrice = 2000000;
                    maxPrice = 3000000;
                }

                if (price.equals("300-400万元")) {
                    minPrice = 3000000;
                    maxPrice = 4000000;
                }

                if (price.equals("400-500万元")) {
                    minPrice = 4000000;
                    maxPrice = 5000000;
                }

                if (price.equals("500万元以上")) {
                    minPrice = 5000000;
                    maxPrice = 999999999;
                }
            }
        }
        // Every price choice, including the reset from onTabSelected, closes the panel and reloads
        // from page 1.
        view.closePriceFilter();
        loadLeases();
    }

    @Override
    public void onLeaseClick(LeaseHouseInfoBean lease) {
        if (lease == null) {
            view.showLeaseToast("数据错误");
        } else {
            view.showLeaseDetail(lease);
        }
    }
}
