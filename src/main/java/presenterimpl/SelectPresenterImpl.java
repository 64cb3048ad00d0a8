/*
 * Runs a two-step picker: first a city list, then the communities of one city, with Baidu location
 * offering the current city as a shortcut. init builds the view parts and starts location.
 * onLocationCity writes the located city into the header, and that header text later comes back
 * through selectCity, which turns placeholder notices away. List results arrive through
 * onCitiesLoaded and onCommunitiesLoaded, which build named cells and the side-bar index with
 * letter and sideLetters. selectCommunity stores the choice and sets the push tag before
 * finishSelect leaves the screen.
 */
package presenterimpl;

import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import presenter.SelectPresenter;
import views.SelectView;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.view.Celllist;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;

/**
 * Community selection: cities first, then the communities of the chosen (or located) city. The
 * choice is stored in CommunityModel, which the index screen reads after RESULT_OK.
 */
public class SelectPresenterImpl implements SelectPresenter {
    private SelectView view;
    private CommunityModel communityModel;

    public SelectPresenterImpl(SelectView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        // The adapters first: the lists and the location header use them.
        view.initLvAdapter();
        view.initLvCity();
        view.initLvCommunity();
        view.initCitySideBar();
        view.initCommunitySideBar();
        LocationClientOption option = new LocationClientOption();
        // 需要地址信息，否则定位结果没有城市
        option.setIsNeedAddress(true);
        // The option is handed over before startBDLocation, so the first fix already asks for
        // address data.
        view.initBDLocation(option);
        view.startBDLocation();
    }

    @Override
    public void showCityList() {
        view.hideCommunity();
        view.showCity();
        // The retry text is shown with the city list so that a failed load can be repeated;
        // onRetry simply runs this method again.
        view.showReTryCity();
        view.showProgress("加载中...");
        // The progress shown above is hidden only by onLoadFinished, so every list request has to
        // end with that callback, even when it fails.
        view.getCityList();
    }

    @Override
    public void onRetry() {
        showCityList();
    }

    @Override
    public void setTitle(String title) {
        view.setTitle(title);
    }

    @Override
    public void selectCity(String city) {
        // The location header passes its text, which is a notice until a city is located.
        if (BaseUtils.isEmpty(city) || "定位中...".equals(city) || "获取定位失败".equals(city)) {
            view.showMessage("请在列表中选择城市");
            return;
        }
        // Only a real city name gets here: an empty name or either placeholder never reaches
        // getCommunityList.
        view.setTitle(city);
        view.hideCity();
        view.showCommunity();
        view.showSwitchCity();
        view.showProgress("加载中...");
        view.getCommunityList(city);
    }

    @Override
    public void onLocationCity(String city) {
        view.setLocation(city);
    }

    @Override
    public void onLocationEnd() {
        // Location is stopped as soon as a result has been handled, so the client does not keep
        // running while the user picks from the list.
        view.stopBDLocation();
    }

    @Override
    public void selectCommunity(CommunityBean community) {
        communityModel.saveOrUpdate(community);
        // 推送按小区分组
        Set<String> tags = new HashSet<>();
        // The set always holds exactly one tag, the community's Id rather than its CommID.
        tags.add(community.getId());
        view.setJPushTags(tags);
    }

    @Override
    public void finishSelect() {
        view.toMainActivity();
    }

    @Override
    public void onCommunitiesLoaded(List<CommunityBean> list) {
        List<Celllist> cells = new ArrayList<>();
        // The TreeSet keeps each letter once, in ascending order; "#" sorts before A to Z until
        // sideLetters moves it to the end.
        Set<String> letters = new TreeSet<>();
        // A null list is treated like an empty one: the view still gets an empty list and an empty
        // index, plus the notice.
        if (list != null) {
            for (CommunityBean c : list) {
                Celllist cell = new Celllist();
                cell.setName(c.getCommName());
                cell.setSortLetters(letter(c.getCommName()));
                cell.setBean(c);
                cells.add(cell);
                letters.add(cell.getSortLetters());
            }
        }
        if (cells.isEmpty()) {
            view.showMessage("该城市暂无小区");
        }
        // Cells go out in the order received; only the index letters are sorted here.
        view.setCommunityList(cells);
        view.setCommunityIndexText(sideLetters(letters));
    }

    @Override
    public void onCitiesLoaded(List<CityBean> list) {
        List<CitySortModel> cities = new ArrayList<>();
        Set<String> letters = new TreeSet<>();
        if (list != null) {
            for (CityBean c : list) {
                CitySortModel model = new CitySortModel();
                model.setName(c.City);
                model.setSortLetters(letter(c.City));
                cities.add(model);
                letters.add(model.getSortLetters());
            }
        }
        if (cities.isEmpty()) {
            view.showMessage("暂无城市数据");
        }
        view.setCityList(cities);
        view.setIndexText(sideLetters(letters));
    }

    @Override
    public void onLoadFailed(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onLoadFinished() {
        view.hideProgress();
    }

    /**
     * Upper-case first pinyin letter, "#" when the name does not start with one. As in
     * LeasePresenterImpl, a pinyin starting with "zhongqing" (重庆) is filed under C.
     */
    private String letter(String name) {
        // A null or empty name is filed under "#".
        if (BaseUtils.isEmpty(name)) {
            return "#";
        }
        // Example: a spelling that begins with "beijing" gives "B", while a spelling that starts
        // with a digit or any non-Latin character gives "#".
        String pinyin = CharacterParser.getInstance().getSpelling(name);
        if (pinyin.startsWith("zhongqing")) {
            return "C";
        }
        String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Only the first character is tested after upper-casing, so for example "1" or "-" becomes
        // "#".
        return first.matches("[A-Z]") ? first : "#";
    }

    /** The side bar letters in order, "#" last. */
    private ArrayList<String> sideLetters(Set<String> letters) {
        // Example: the TreeSet {#, B, S} becomes [B, S, #]; remove returns false when there is no
        // "#", and then nothing is appended.
        ArrayList<String> list = new ArrayList<>(letters);
        if (list.remove("#")) {
            list.add("#");
        }
        return list;
    }
}
