/*
 * Lists lease or sale listings in a ListView, one item_lease row each. getView recycles rows
 * through a LeaseViewHolder filled by xUtils. Each row shows the title, the registration date cut
 * to the day, a price, house type with community name, and the first listing photo via Picasso.
 * Prices under ten thousand show as whole yuan and larger ones as a rounded-down count of
 * ten-thousands. setLeases replaces the data, appendLeases adds a page at the end, and both
 * redraw; rows beyond the furthest position already shown slide in once.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.LeaseHouseInfoBean;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

import wx.cust.android.R;

public class LeaseAdapter extends BaseAdapter {
    private Context context;
    private List<LeaseHouseInfoBean> leases;
    /**
     * Furthest position animated so far: rows 0 to 2 never animate, each new furthest row animates
     * once, and setLeases does not reset it.
     */
    private int lastPosition = 2;

    public LeaseAdapter(final Context context) {
        this.context = context;
        this.leases = new ArrayList<>();
    }

    public LeaseAdapter(final Context context, final List<LeaseHouseInfoBean> leases) {
        this.context = context;
        this.leases = leases;
    }

    @Override
    public Object getItem(int position) {
        return getLease(position);
    }

    @Override
    public int getCount() {
        return leases == null ? 0 : leases.size();
    }

    public LeaseHouseInfoBean getLease(int position) {
        // Null only when the list field is null; an out-of-range index throws as List.get does.
        return leases == null ? null : leases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaseViewHolder holder = null;
        if (convertView == null) {
            holder = new LeaseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lease, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LeaseViewHolder) convertView.getTag();
        }

        LeaseHouseInfoBean lease = leases.get(position);
        if (lease != null) {
            holder.title.setText(lease.getTitle());
            // Reformats the full date-time text into the year-month-day pattern only.
            holder.time.setText(DateUtils.ConvertTime(lease.getRegisterDate(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            float amount = 0.00F;
            // This business type takes its figure from getRent; every other type takes it from
            // getAmount.
            if (lease.getBussType().equals("租售")) {
                amount = lease.getRent();
                if (amount < 10000) {
                    // The cast drops the fraction, e.g. 9999.9 shows as 9999.
                    holder.amount.setText((int) amount + "元");
                } else {
                    // Dividing and casting truncates, e.g. 25800 gives 2.58 and shows 2; exactly
                    // 10000 lands here and shows 1.
                    int tenThousands = (int) (amount / 10000.0F);
                    holder.amount.setText("约" + tenThousands + "万");
                }
            } else {
                amount = lease.getAmount();
                if (amount < 10000) {
                    holder.amount.setText((int) amount + "元");
                } else {
                    int tenThousands = (int) (amount / 10000.0F);
                    holder.amount.setText("约" + tenThousands + "万");
                }
            }
            holder.description.setText(lease.getHouseType() + " - " + lease.getCommName());
            String url = lease.getImg();
            String imageUrl = "";
            if (!BaseUtils.isEmpty(url)) {
                // The image field holds comma-separated URLs and only the first is shown, e.g.
                // "a.jpg,b.jpg" uses "a.jpg".
                String[] urls = url.split(",");
                if (urls.length>0){
                    imageUrl = urls[0];
                }
            }
            if (!BaseUtils.isEmpty(imageUrl)) {
                // 使用picasso加载网络图片
                Picasso.with(context)
                        .load(imageUrl)
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.ic_default_adimage)
                        .resize(160, 120)
                        .into(holder.image);
            } else {
                // 使用picasso加载本地图片
                Picasso.with(context)
                        .load(R.mipmap.ic_default_adimage)
                        .into(holder.image);
            }
        }

        if (position > lastPosition) {
            // 如果滚动的数据大于屏幕中显示的数据则加载动画并显示
            convertView.startAnimation(AnimationUtils.loadAnimation(context,
                    position > lastPosition ? R.anim.up_from_bottom
                            : R.anim.down_from_top));
            lastPosition = position;
        }
        return convertView;
    }

    public void setLeases(final List<LeaseHouseInfoBean> leases) {
        this.leases = leases == null ? new ArrayList<LeaseHouseInfoBean>() : leases;
        notifyDataSetChanged();
    }

    public void appendLeases(final List<LeaseHouseInfoBean> leases) {
        // Adds to the current list object in place; a null page adds nothing but still triggers a
        // redraw.
        this.leases.addAll(leases == null ? new ArrayList<LeaseHouseInfoBean>() : leases);
        notifyDataSetChanged();
    }

    /**
     * 该方式能够减少xUtils去执行findViewById()方法的次数,可以提高ListView效率
     */
    static final class LeaseViewHolder{
        // 使用xUtils注解完成ViewHolder设置
        @ViewInject(R.id.tv_time)
        AppCompatTextView time;
        @ViewInject(R.id.tv_title)
        AppCompatTextView title;
        @ViewInject(R.id.tv_amount)
        AppCompatTextView amount;
        @ViewInject(R.id.tv_describe)
        AppCompatTextView description;
        @ViewInject(R.id.iv_image)
        AppCompatImageView image;
    }
}
