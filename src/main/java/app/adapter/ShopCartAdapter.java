/*
 * Shows shopping-cart items in an animated expandable list, grouped by store (BussId), with a
 * total row at the end of each store. setData splits the flat cart list into GroupData entries,
 * and each entry ends in a null that stands for the total row. The view methods read those groups,
 * and selection toggles change the shared beans and group flags before redrawing. When a coupon
 * item is selected, loadBalance fetches the store's coupon balance into couponBalance. The total
 * row caps the coupon amount by that balance and by the amount due, and count changes, deletions
 * and pay taps go out through CartActionListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.uestcit.shopcartediter.CountEditerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiUrls;
import callback.HttpCallback;

import tw.solvetro.android.bean.BalanceBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.PropertyDetailBean;
import tw.solvetro.android.bean.ShopCartInfoBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.SliderView;

import wx.cust.android.R;

/**
 * 购物车信息展示的Adapter
 * 继承于带有动画效果的<code>AnimatedExpandableListAdapter</code>
 */

public class ShopCartAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    /**
     * 购物车网点的数据
     * 一个网点可以有购物车中装有多件商品
     */
    private List<GroupData> groups;
    /**
     * 购物车数据
     */
    private List<ShopCartInfoBean> cartItems;

    /**
     * 扩展列表的按钮事件监听器
     */
    private CartActionListener listener;

    /**
     * 列表项循环使用的Context
     */
    private Context context;
    // 每个网点 (BussId) 的优惠券余额
    private Map<String, Double> couponBalance = new HashMap<>();

    /**
     * 创建一个不带数据的Adapter
     */
    public ShopCartAdapter(Context context, CartActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Starts with an empty cart, because setData(null) builds zero groups, so the list shows
        // nothing until data is set.
        setData(null);
    }

    /**
     * 根据数据创建一个Adapter
     */
    public ShopCartAdapter(Context context, CartActionListener listener, List<ShopCartInfoBean> cartItems) {
        this.context = context;
        this.listener = listener;
        setData(cartItems);
    }

    /**
     * Rebuilds all groups from a flat cart list. Null counts as an empty list, the existing group
     * list is cleared and refilled rather than replaced, and the list is redrawn at the end.
     */
    public void setData(List<ShopCartInfoBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        // The given beans are kept as they are, so selection and count changes made by this
        // adapter show in the caller's list too.
        cartItems = data;
        // Collects one key/name pair per distinct BussId. The string set decides uniqueness, so
        // the first item seen for a store gives its BussName.
        Set<KeyValueBean> bussIds = new HashSet<>();
        Set<String> bussIdStrs = new HashSet<>();
        for (ShopCartInfoBean item : cartItems) {
            if (bussIdStrs.add(item.getBussId())) {
                KeyValueBean bean = new KeyValueBean();
                bean.setKey(item.getBussId());
                bean.setValue(item.getBussName());
                bussIds.add(bean);
            }
        }
        // 解析数据为可视图
        for (KeyValueBean bean : bussIds) {
            GroupData group = new GroupData();
            group.groupId = bean.getKey();
            group.groupName = bean.getValue();
            group.items = new ArrayList<>();
            boolean isAllSelect = true;
            for (ShopCartInfoBean childItem : cartItems) {
                if (childItem.getBussId().equals(group.groupId)) { // 相同的网点ID则加入同一个列表
                    if (!childItem.isSelect()) {
                        isAllSelect = false;
                    }
                    group.items.add(childItem);
                }
            }
            group.items.add(null); // 因为列表项目会有所区分, 此处用null代表合计栏
            // Because groups are made only for BussIds that occur, every group has at least one
            // item plus the sentinel, and its last child is always the total row.
            group.selected = isAllSelect;
            groups.add(group);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据对应方法
     */
    public List<ShopCartInfoBean> getData() {
        // Returns the list last passed to setData, or the empty list made for null, with current
        // selections and counts.
        return cartItems;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Yields null for the total row, since that slot holds the sentinel.
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return (groups != null) ? groups.size() : 0;
    }

    /**
     * Builds a fresh key/name pair from the group on each call, so changing the returned bean does
     * not rename the group.
     */
    public KeyValueBean getGroupBean(int groupPosition) {
        KeyValueBean bean = null;
        if (groups != null && groups.size() > 0) {
            GroupData group = groups.get(groupPosition);
            if (group != null) {
                bean = new KeyValueBean();
                bean.setKey(group.groupId);
                bean.setValue(group.groupName);
            }
        }
        return bean;
    }

    public ShopCartInfoBean getChildBean(int groupPosition, int childPosition) {
        if (groups != null && groups.size() > 0) {
            GroupData group = groups.get(groupPosition);
            if (group != null) {
                List<ShopCartInfoBean> items = group.items;
                if (items != null && items.size() > 0) {
                    return items.get(childPosition);
                }
            }
        }
        return null;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Position ids do not follow a group when setData rebuilds the groups.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // The layout is inflated without a parent. xUtils then fills the holder's @ViewInject
            // fields from the view, and the holder rides on the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_store, null);
            holder = new GroupViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        GroupData group = groups.get(groupPosition);
        if (group != null) {
            holder.storeName.setText(group.groupName);
            holder.storeSelect.setChecked(group.selected);
            // A new listener is set on every bind, so a recycled row acts on the group position it
            // currently shows.
            holder.storeSelect.setOnClickListener(new GroupCheckListener(groupPosition));
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The last child of a group is the total row, and all other children are item rows with
        // their own layout and holder.
        if (getRealChildType(groupPosition, childPosition) == ViewType.TYPE_PAY) {
            PayViewHolder payHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_item_shop_cart_pay, null);
                payHolder = new PayViewHolder();
                x.view().inject(payHolder, convertView);
                convertView.setTag(payHolder);
            } else {
                payHolder = (PayViewHolder) convertView.getTag();
            }

            GroupData group = groups.get(groupPosition);

            if (group != null) {
                List<ShopCartInfoBean> items = group.items;
                final List<ShopCartInfoBean> selectedItems = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    // The total sums, over selected items, (spec prices + sale price - discount
                    // price) * number. For example, specs 1.5 and 0.5, sale 10, discount 2 and
                    // number 3 give (2 + 8) * 3 = 30.
                    double payAmount = 0.00;
                    boolean showCoupon = false;
                    // supportCoupon adds MaximumCouponMoney * number for each selected item whose
                    // coupon flag is "是". For example, a maximum of 5 with number 2 adds 10.
                    double supportCoupon = 0.00;

                    for (ShopCartInfoBean item : items) {
                        if (item != null && item.isSelect()) {

                            if (!BaseUtils.isEmpty(item.getIsSupportCoupon()) && item.getIsSupportCoupon().equals("是")) {
                                supportCoupon += item.getMaximumCouponMoney() * item.getNumber();

                            }
                            if (item.isSelect()) {
                                // The coupon line shows when any selected item in the group
                                // supports coupons.
                                showCoupon |= !BaseUtils.isEmpty(item.getIsSupportCoupon()) && item.getIsSupportCoupon().equals("是");
                            }

                            List<PropertyDetailBean> property = item.getProperty();
                            if (property != null && property.size() > 0) {
                                double propertyAmount = 0.00;
                                for (PropertyDetailBean bean : property) {
                                    propertyAmount += bean.getPrice();
                                }
                                payAmount += (propertyAmount + (item.getResourcesSalePrice() - item.getResourcesDisCountPrice())) * item.getNumber();
                            } else {
                                payAmount += (item.getResourcesSalePrice() - item.getResourcesDisCountPrice()) * item.getNumber();
                            }
                            // Selected items with a count of zero or less stay out of the list
                            // handed to the pay callback.
                            if (item.getNumber() > 0) {
                                selectedItems.add(item);
                            }
                        }
                    }
                    double couponAmount = supportCoupon;
                    // This rounds to two decimals by formatting and parsing back, e.g. 2.345 * 3 =
                    // 7.035 becomes "7.04" and then 7.04. The format's locale keeps the point that
                    // Double.valueOf reads.
                    couponAmount = Double.valueOf(String.format(Locale.US, "%.2f", couponAmount));
                    // A store with no loaded balance counts as 0, so no coupon applies until
                    // loadBalance stores one.
                    double balance = couponBalance.containsKey(group.groupId) ? couponBalance.get(group.groupId) : 0.00;
                    Log.d("优惠劵信息", couponAmount + "ccccc" + balance);
                    // 优惠金额不超过本网点余额, 也不超过应付金额
                    if (couponAmount > balance) {
                        couponAmount = balance;
                    }
                    // Worked through both caps: coupon 10 with balance 6 and due 30 ends at 6, and
                    // coupon 10 with balance 50 and due 8 ends at 8.
                    if (couponAmount > payAmount) {
                        couponAmount = payAmount;
                    }

                    if (showCoupon) {
                        payHolder.couponText.setVisibility(View.VISIBLE);
                        payHolder.couponText.setText("可优惠金额 : ￥" + couponAmount);
                    } else {
                        payHolder.couponText.setVisibility(View.GONE);
                    }
                    // The amount is formatted with the shop_cart_amount string resource.
                    payHolder.amountText.setText(String.format(context.getString(R.string.shop_cart_amount), payAmount));
                    // Copied to a final local so the click handler can capture it. selectedItems
                    // is captured the same way and is rebuilt on each bind.
                    final double finalCouponAmount = couponAmount;
                    // The corp id is this group's own (its first item's), read when the button is
                    // tapped.
                    ShopCartInfoBean firstItem = group.items.get(0);
                    payHolder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPayOnClick(v, selectedItems, finalCouponAmount, firstItem.getCorpId());
                            }
                        }
                    });
                }
            }
        } else {
            ChildViewHolder childHolder;
            if (convertView == null) {
                // Item rows are wrapped in a SliderView that holds the inflated content and starts
                // shrunk. Injection runs on the wrapper, so the holder's views are looked up
                // inside the content.
                SliderView sliderView = new SliderView(context);
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_group_item_shop_cart, null);
                sliderView.setContentView(contentView);
                sliderView.shrink();
                convertView = sliderView;
                childHolder = new ChildViewHolder();
                x.view().inject(childHolder, convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }

            GroupData group = groups.get(groupPosition);
            if (group != null) {
                List<ShopCartInfoBean> items = group.items;
                if (items != null && items.size() > 0) {
                    final ShopCartInfoBean bean = items.get(childPosition);
                    if (bean != null) {
                        childHolder.selectBox.setChecked(bean.isSelect());
                        // Img may hold several comma-separated URLs, and only the first is shown,
                        // at 400x300. The default image is used when that URL is empty or fails to
                        // load.
                        String[] img = null;
                        if (BaseUtils.isEmpty(bean.getImg())) {
                            img = new String[]{""};
                        } else {
                            img = bean.getImg().split(",");
                        }
                        if (!BaseUtils.isEmpty(img[0])) {
                            Picasso.with(context).load(img[0]).resize(400, 300).error(R.mipmap.ic_default_adimage).into(childHolder.image);
                        } else {
                            Picasso.with(context).load(R.mipmap.ic_default_adimage).resize(400, 300).into(childHolder.image);
                        }
                        // Spec names are joined with commas, the trailing comma is cut, and the
                        // result is wrapped in parentheses after the title, so specs Red and L
                        // give "(Red,L)". Their prices are added to the unit price shown.
                        String specName = "";
                        double extraPrice = 0.00;
                        String specNameReal = "";
                        List<PropertyDetailBean> property = bean.getProperty();
                        if (property != null && property.size() > 0) {
                            for (PropertyDetailBean spec : property) {
                                specName += spec.getSpecName() + ",";
                                extraPrice += spec.getPrice();
                            }
                            specNameReal = specName.substring(0, specName.length() - 1);
                        }
                        if (BaseUtils.isEmpty(specNameReal)) {
                            specNameReal = "";
                        } else {
                            specNameReal = "(" + specNameReal + ")";
                        }
                        childHolder.titleText.setText(bean.getResourcesName() + specNameReal);
                        // Shows the price of one piece, spec extras included, not multiplied by
                        // the count.
                        childHolder.priceText.setText((extraPrice + (bean.getResourcesSalePrice() - bean.getResourcesDisCountPrice())) + "");
                        // The label shows the per-item maximum only when the flag is exactly "是".
                        // Any other or empty flag clears the text, which a recycled row needs.
                        if (!BaseUtils.isEmpty(bean.getIsSupportCoupon())) {
                            if (bean.getIsSupportCoupon().equals("是")) {
                                childHolder.couponLabel.setText("支持优惠券抵扣:￥" + bean.getMaximumCouponMoney());
                            } else {
                                childHolder.couponLabel.setText("");
                            }
                        } else {
                            childHolder.couponLabel.setText("");
                        }
                        // The editor keeps counts within 1 to 99.
                        childHolder.countEditor.setMaxCount(99);
                        childHolder.countEditor.setMinCount(1);
                        childHolder.countEditor.setBuyCount(bean.getNumber());
                        childHolder.countEditor.setOnBuyCountChangeListener(new CountEditerView.OnBuyCountChangeListener() {
                            @Override
                            public void onBuyCountChange(int count) {
                                // The bean is changed in place and the listener is told. The list
                                // then redraws so the group's total row picks up the new count.
                                bean.setNumber(count);
                                if (listener != null) {
                                    listener.onBuyCountChanged(bean);
                                }
                                notifyDataSetChanged();
                            }
                        });
                        childHolder.selectBox.setOnClickListener(new ChildCheckListener(groupPosition, childPosition));
                        // Taps here only report a delete request and remove nothing from the
                        // adapter, so setData has to be called again to update the list.
                        childHolder.holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onShopDeleted(v, bean);
                                }
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }


    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        // The last position holds the null sentinel and becomes the total row. For example, a
        // group with two items has three children, and position 2 is the pay row.
        return (childPosition == getChildrenCount(groupPosition) - 1) ? ViewType.TYPE_PAY : ViewType.TYPE_ITEM;
    }

    @Override
    public int getRealChildTypeCount() {
        return 4;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The count includes the sentinel, so any built group reports its number of items plus
        // one.
        if (groups != null && groups.size() > 0) {
            GroupData group = groups.get(groupPosition);
            if (group != null) {
                List<ShopCartInfoBean> items = group.items;
                if (items != null && items.size() > 0) {
                    return items.size();
                }
            }
        }
        return 0;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the click as handled.
        toggleChildSelect(childPosition, groupPosition);
        return true;
    }

    /**
     * Takes the child position first, then the group. It flips one item's selection and requests
     * the store's balance when the item becomes selected with a non-empty coupon flag. It then
     * rechecks whether every real item is selected to set the group check.
     */
    public void toggleChildSelect(int childPosition, int groupPosition) {
        List<ShopCartInfoBean> items = groups.get(groupPosition).items;
        ShopCartInfoBean bean = items.get(childPosition);
        bean.setSelect(!bean.isSelect());
        if (bean.isSelect()) {
            if (!BaseUtils.isEmpty(bean.getIsSupportCoupon())) {
                loadBalance(bean);
            }
        }

        boolean isAllSelect = true;
        for (int i = 0, size = items.size(); i < size; i++) {
            ShopCartInfoBean childBean = items.get(i);
            if (childBean != null && !childBean.isSelect()) {
                isAllSelect = false;
            }
        }
        groups.get(groupPosition).selected = isAllSelect;
        notifyDataSetChanged();
    }

    /**
     * Sends a request only when a local user and community exist and the flag is "是", using the
     * user id, the item's BussId and the community's corp id. The request runs asynchronously,
     * with a progress dialog shown until doFinish closes it and redraws so the total row reads the
     * new balance. The redraw at the end of this method runs at once, before any reply.
     */
    private void loadBalance(final ShopCartInfoBean item) {
        UserModelImpl userModel = new UserModelImpl();
        final UserBean localUser = userModel.getUser(); // 获取本地用户信息
        CommunityModelImpl communityModel = new CommunityModelImpl();
        final CommunityBean localCommunity = communityModel.getCommunity();
        if (localUser != null && "是".equals(item.getIsSupportCoupon()) && localCommunity != null) {
            ProgressDialogUtils.getInstance(context).show("加载中...");
            x.http().get(ApiUrls.getInstance().getUserBalance(localUser.getId(), item.getBussId(), localCommunity.getCorpID()), new HttpCallback<String>() {
                @Override
                protected void doSuccess(String result) {
                    super.doSuccess(result);
                    // The reply is parsed as a JSON array of balances, and their sum is stored
                    // under the item's BussId, so entries 4 and 2.5 store 6.5.
                    List<BalanceBean> balances = new Gson().fromJson(result, new TypeToken<List<BalanceBean>>() {
                    }.getType());
                    // Each response replaces the balance of its own store (BussId) only.
                    double balance = 0.00;
                    for (BalanceBean balanceBean : balances) {
                        balance += balanceBean.getBalance();
                    }
                    couponBalance.put(item.getBussId(), balance);
                    Log.e("总额", balance + "");
                }

                @Override
                protected void doFailure(String result) {
                    super.doFailure(result);
                    // A failed request resets this store's balance, so the next redraw allows no
                    // coupon deduction for it.
                    couponBalance.put(item.getBussId(), 0.00);
                }

                @Override
                protected void doFinish() {
                    super.doFinish();
                    ProgressDialogUtils.getInstance(null).destroy();
                    notifyDataSetChanged();
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Reads a single Balance number from a JSON object. Any parse error is printed and gives 0.0.
     */
    public double parseBalance(String result) {
        double balance = 0.0;
        try {
            JSONObject json = new JSONObject(result);
            balance = json.getDouble("Balance");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return balance;
    }

    /**
     * 列表项的类型
     */
    static final class ViewType {
        /**
         * getRealChildType returns only these two values.
         */
        public static final int TYPE_ITEM = 1; // 子项
        public static final int TYPE_PAY = 2; // 合计栏
    }

    /**
     * 组项控件
     */
    static final class GroupViewHolder {
        /**
         * Filled by x.view().inject from the ids of the group layout.
         */
        @ViewInject(R.id.rb_group_store_select)
        private AppCompatRadioButton storeSelect;
        @ViewInject(R.id.tv_group_store_name)
        private AppCompatTextView storeName;
    }

    /**
     * 子项控件
     */
    static final class ChildViewHolder {
        /**
         * Filled by injection on the SliderView wrapper. holder is the view whose tap reports a
         * delete, and couponLabel shows the per-item coupon maximum.
         */
        @ViewInject(R.id.rb_item_select)
        private AppCompatRadioButton selectBox;
        @ViewInject(R.id.iv_img)
        private AppCompatImageView image;
        @ViewInject(R.id.tv_title)
        private AppCompatTextView titleText;
        @ViewInject(R.id.tv_amount)
        private AppCompatTextView priceText;
        @ViewInject(R.id.cev_count)
        private CountEditerView countEditor;
        @ViewInject(R.id.holder)
        private ViewGroup holder;
        @ViewInject(R.id.tv_sum)
        private TextView couponLabel;
    }

    /**
     * 合计栏控件
     */
    static final class PayViewHolder {
        /**
         * Show the group total and the capped coupon amount, while payButton hands the selected
         * items to the listener.
         */
        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amountText;
        @ViewInject(R.id.tv_coupon)
        private TextView couponText;
        @ViewInject(R.id.btn_to_pay)
        private AppCompatButton payButton;
    }

    /**
     * Keeps the group position captured when the row was bound.
     */
    class GroupCheckListener implements View.OnClickListener {
        private int groupPos;

        GroupCheckListener(int groupPos) {
            this.groupPos = groupPos;
        }

        @Override
        public void onClick(View v) {
            // Flips the group check and copies it to every real item in the group, skipping the
            // sentinel. It then calls loadBalance for every bean in the whole cart, across all
            // groups, and loadBalance itself filters by user, community and coupon flag.
            GroupData group = groups.get(groupPos);
            group.selected = !group.selected;
            int children = group.items.size();

            for (int i = 0; i < children; i++) {
                ShopCartInfoBean info = group.items.get(i);
                if (info != null) {
                    info.setSelect(group.selected);
                }
            }

            for (ShopCartInfoBean bean : cartItems) {
                if (bean != null) {
                    loadBalance(bean);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends a tap on an item's check box through toggleChildSelect, the same path as onChildClick.
     */
    class ChildCheckListener implements View.OnClickListener {
        private int groupPos;
        private int childPos;

        ChildCheckListener(int groupPos, int childPos) {
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void onClick(View v) {
            toggleChildSelect(childPos, groupPos);
        }
    }

    /**
     * One store, holding its BussId and name, its items followed by one null for the total row,
     * and whether all its items are selected.
     */
    class GroupData {
        String groupId;
        String groupName;
        List<ShopCartInfoBean> items;
        boolean selected;
    }


    /**
     * Callbacks are skipped when the listener is null. In onPayOnClick, corpId is the CorpId of
     * the group's first item, and couponAmount is already capped by the store balance and the
     * amount due.
     */
    public interface CartActionListener {
        /**
         * 数量改变时触发的事件
         *
         * @param bean 改变后的数据
         */
        void onBuyCountChanged(ShopCartInfoBean bean);

        /**
         * 点击删除事件触发
         *
         * @param v    按钮对象
         * @param bean 条目的数据
         */
        void onShopDeleted(View v, ShopCartInfoBean bean);

        /**
         * 点击进入支付界面触发的事件
         *
         * @param v       按钮View
         * @param beans   选中的条目
         * @param couponAmount 可优惠的金额
         */
        void onPayOnClick(View v, List<ShopCartInfoBean> beans, double couponAmount, int corpId);
    }
}
