/*
 * Sets up the arm/disarm list first, then asks for its data only when both a community and a user
 * are stored. Otherwise it reports the first thing missing. Item clicks open the view's dialog for
 * items that are not null.
 */
package presenterimpl;

import presenter.PreventPresenter;
import views.PreventView;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PreventBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;

/**
 * Arm/disarm screen. The request uses the stored community's CommID and the user's mobile, as the
 * door-key requests do.
 */
public class PreventPresenterImpl implements PreventPresenter {
    private PreventView view;
    private CommunityModel communityModel;
    private UserModel userModel;

    public PreventPresenterImpl(PreventView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // The list and its adapter must exist before any item click.
        view.initRecyclerView();
        CommunityBean community = communityModel.getCommunity();
        UserBean user = userModel.getUser();
        // The community is checked before the user, so with neither stored only the community
        // message is shown.
        if (community == null) {
            view.showMsg("请先选择小区");
        } else if (user == null) {
            view.showMsg("请先登录");
        } else {
            view.initPreventAsk(community.getCommID(), user.getMobile());
        }
    }

    @Override
    public void onItemClick(PreventBean bean) {
        // Null items are ignored.
        if (bean != null) {
            view.showDialog();
        }
    }
}
