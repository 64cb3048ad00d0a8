/*
 * Feeds a ListView of cities and tracks which one the user picked. getView reuses rows through a
 * CityViewHolder kept in each row's tag and hides the category label. It colours the name: with no
 * selection the first row is highlighted, otherwise the row whose city equals selectedCity.
 * Tapping a name stores it as the selection, tells OnCitySelectedListener and redraws, and
 * setCities swaps the list and clears the selection. The SectionIndexer methods map between rows
 * and the first character of each city's sort letters.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.view.CitySortModel;

import wx.cust.android.R;

/**
 * 城市排序
 */
public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private OnCitySelectedListener listener = null;
	private List<CitySortModel> cities = null;
	/**
	 * Null means nothing has been picked yet, which makes row 0 the highlighted one; matching uses
	 * CitySortModel.equals.
	 */
	private CitySortModel selectedCity = null;

	@Override
	public Object getItem(int position) {
		return cities == null ? null : cities.get(position);
	}

	public CitySortAdapter(final Context context, OnCitySelectedListener listener) {
		this.context = context;
		this.listener = listener;
		cities = new ArrayList<>();
	}

	public CitySortAdapter(final Context context, OnCitySelectedListener listener, final List<CitySortModel> cities) {
		this.context = context;
		this.listener = listener;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain row indices, so they shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by the click handler below, so a recycled row always reports the city it
		// currently shows.
		final CitySortModel city = cities.get(position);
		CityViewHolder holder;

		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
			holder.name = convertView.findViewById(R.id.tv_city_name);
			holder.category = convertView.findViewById(R.id.tv_catagory);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		holder.category.setVisibility(View.GONE);
		holder.name.setText(city.getName());

		// 当前按高亮显示
		if (selectedCity == null) {
			if (position == 0) {
				holder.name.setTextColor(ContextCompat.getColor(context, R.color.main_selected_color));
			} else {
				holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
			}
		} else {
			if (selectedCity.equals(city)) {
				holder.name.setTextColor(ContextCompat.getColor(context, R.color.main_selected_color));
			} else {
				holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
			}
		}

		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedCity = city;
				if (listener != null) {
					listener.onCitySelected(city);

					// The redraw sits inside the listener check, so without a listener the new
					// highlight appears only at the next redraw.
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	public void setCities(final List<CitySortModel> cities) {
		this.cities = cities;
		// Cleared so an old pick does not carry over to the new list; row 0 is highlighted again.
		this.selectedCity = null;
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// 获取指定位置对应的首字母
		return cities.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// 获取首字母对应的位置
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	static final class CityViewHolder {
		TextView name;
		TextView category;
	}
	
	/**
	 * 定义选择城市回调
	 */
	public interface OnCitySelectedListener {
		void onCitySelected(CitySortModel city);
	}
}
