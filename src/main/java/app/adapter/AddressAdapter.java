/*
 * Backs a ListView of shop addresses, one row per ShopAddressBean. getView inflates
 * item_address_manager only when no row view is recycled, fills an AddressViewHolder through
 * xUtils injection and keeps it in the view tag. Each bind splits the stored address text into a
 * name and an address, shows the mobile number and the default state, and hooks the edit, delete,
 * set-default and whole-row clicks to the single AddressActionListener with the bound bean.
 * setAddresses swaps the list and redraws.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopAddressBean;
import tw.solvetro.android.utils.BaseUtils;

import wx.cust.android.R;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null only when the two-argument constructor is given null; getCount then reports zero rows.
     */
    private List<ShopAddressBean> addresses;

    /**
     * Optional; every callback is null-checked, and with no listener a set-default check only
     * updates the bean and redraws.
     */
    private AddressActionListener listener;

    public interface AddressActionListener {
        void onItemClick (View v, ShopAddressBean address);

        void onEditClick (View v, ShopAddressBean address);

        void onDelClick (View v, ShopAddressBean address);

        void onSetDefaultClick (View v, ShopAddressBean address);
    }

    public AddressAdapter (Context context) {
        this.context = context;
        this.addresses = new ArrayList<>();
    }

    public AddressAdapter (Context context, List<ShopAddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setOnAddressActionListener (AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount () {
        return this.addresses == null ? 0 : this.addresses.size();
    }

    /**
     * Returns null for a null list; otherwise an out-of-range position makes List.get throw.
     */
    public ShopAddressBean getAddressItem (int position) {
        return this.addresses == null ? null : this.addresses.get(position);
    }

    @Override
    public Object getItem (int position) {
        return getAddressItem(position);
    }

    @Override
    public long getItemId (int position) {
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(this.context)
                .inflate(R.layout.item_address_manager, null);
            // Fills the holder fields from their @ViewInject ids; it must run before setTag so
            // recycled rows get a filled holder.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        final ShopAddressBean address = this.addresses.get(position);
        if (address != null) {
            if (BaseUtils.isEmpty(address.getAddress())) {
                holder.nameView.setText("");
                holder.addressView.setText("");
            } else {
                // "Home,5 Main St" gives name "Home" and address "5 Main St"; with three or more
                // parts only the first two are shown. Text with no comma yields one part, and so
                // does "Home," because split drops trailing empty parts, so both views then show
                // the whole string.
                String[] nameAndAddress = address.getAddress().split(",");
                if (nameAndAddress.length >= 2) {
                    holder.nameView.setText(nameAndAddress[0]);
                    holder.addressView.setText(nameAndAddress[1]);
                } else {
                    holder.nameView.setText(address.getAddress());
                    holder.addressView.setText(address.getAddress());
                }
            }
            holder.phoneView.setText(address.getMobile());
            // Only the value 1 counts as default; any other value gets the second label.
            if (address.getIsDefault() == 1) {
                holder.defaultCheckBox.setText("当前默认");
            } else {
                holder.defaultCheckBox.setText("设为默认");
            }
            // a recycled row still carries the listener of its previous address
            holder.defaultCheckBox.setOnCheckedChangeListener(null);
            holder.defaultCheckBox.setChecked(address.getIsDefault() == 1);
            // Listeners are rebuilt on each bind so they capture this row's current address rather
            // than one bound earlier to the recycled view.
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (listener != null) {
                        listener.onEditClick(v, address);
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (listener != null) {
                        listener.onDelClick(v, address);
                    }
                }
            });
            holder.defaultCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged (
                    CompoundButton buttonView, boolean isChecked) {
                    // Unchecking is ignored. The flag is set to 1 before the callback so the
                    // listener sees the updated bean; other addresses keep their flags here.
                    // Without a listener, the redraw switches this row's label to the default one.
                    if (isChecked) {
                        address.setIsDefault(1); // 设置为默认地址
                        if (listener != null) {
                            listener.onSetDefaultClick(buttonView, address);
                        } else {
                            notifyDataSetChanged();
                        }
                    }

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (listener != null) {
                        listener.onItemClick(v, address);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * A null list becomes empty so getCount and getView keep working; the given list is held by
     * reference, not copied.
     */
    public void setAddresses (List<ShopAddressBean> addresses) {
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    /**
     * Kept in each row's tag; xUtils fills the fields from the R.id values.
     */
    static final class AddressViewHolder {
        @ViewInject(R.id.tv_name)
        AppCompatTextView nameView;
        @ViewInject(R.id.tv_phone)
        AppCompatTextView phoneView;
        @ViewInject(R.id.tv_address)
        AppCompatTextView addressView;
        @ViewInject(R.id.rb_set_default)
        AppCompatRadioButton defaultCheckBox;
        @ViewInject(R.id.ll_address_edit)
        LinearLayoutCompat editLayout;
        @ViewInject(R.id.ll_address_del)
        LinearLayoutCompat deleteLayout;
    }
}
