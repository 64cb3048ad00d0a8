/*
 * Lists coupons, one row per CouponBean, showing the business that issued each and its balance.
 * setCoupons replaces the whole list and refreshes. getView reuses row views through the tagged
 * holder, whose fields xUtils injects from the annotated ids.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.CouponBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponBean> coupons;

    public CouponAdapter(Context context) {
        this.context = context;
        coupons = new ArrayList<>();
    }

    /**
     * Null becomes an empty list, so getCount and getItem keep working on it.
     */
    public void setCoupons(List<CouponBean> coupons) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    class CouponHolder{
       @ViewInject(R.id.tv_source)
        private TextView source;
        @ViewInject(R.id.tv_sum)
        private TextView sum;
        @ViewInject(R.id.tv_time)
        private TextView time;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CouponHolder holder;
        if (view == null) {
            holder = new CouponHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (CouponHolder) view.getTag();
        }
        CouponBean coupon = coupons.get(i);
        // A null entry keeps the recycled row's previous text.
        if (coupon != null) {
            // A coupon without a business id gets the fixed generic label; otherwise the business
            // name is shown.
            holder.source.setText(BaseUtils.isEmpty(coupon.getBussId())?"通用劵":coupon.getBussName());
            // The balance gets a yen sign and a space in front, e.g. a balance of 20 shows as ￥
            // 20.
            holder.sum.setText("￥ "+coupon.getBalance());
        }
        return view;
    }
}
