/*
 * Backs a grouped city ListView in which each row shows a city name and the first row of each
 * group also shows a label. A group is keyed by the first character of the city's pinyin. The
 * first city whose pinyin equals "热门" instead gets the label "热门". getView runs
 * findHotCityPosition and getPositionForSection for each row, and each is a linear scan, so
 * drawing a row costs time proportional to list size. setCities swaps in a new list and refreshes
 * the view.
 */
package com.dalbetia.trainticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.entity.CityChinaEntity;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityChinaEntity> cities = null;
	private Context context;

	public CityListAdapter(Context context, List<CityChinaEntity> cities) {
		this.context = context;
		this.cities = cities;
	}

	/**
	 * 获取"热门"分类的位置,没有则返回-1
	 */
	public int findHotCityPosition() {
		// Returns the first index whose pinyin is exactly "热门", or -1 when there is none or the
		// list is empty.
		int position = -1;
		for (int x = 0; x < this.getCount(); x++) {
			if (cities.get(x).getPinyin().equals("热门")) {
				position = x;
				break;
			}
		}
		return position;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void setCities(List<CityChinaEntity> list) {
		this.cities = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the raw first pinyin character without changing case, so
		// "Beijing" gives 66; an empty pinyin throws StringIndexOutOfBoundsException.
		return cities.get(position).getPinyin().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		int position = -1;
		for (int x = 0; x < this.getCount(); x++) {
			// Compares the upper-cased first character with section, so section 66 ('B') matches
			// the first row whose pinyin starts with "B" or "b".
			if (cities.get(x).getPinyin().toUpperCase().charAt(0) == section) {
				position = x;
				break;
			}
		}
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder;
		CityChinaEntity mContent = cities.get(position);
		// Inflates a row once and keeps its views in a holder in the tag, so scrolling reuses
		// views without looking them up again.
		if (convertView == null) {
			viewHolder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == findHotCityPosition()) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText("热门");
		} else if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView
					.setText(mContent.getPinyin().toUpperCase().charAt(0) + "");
		} else {
			// A recycled row may still show a label from its old position, so the label must be
			// hidden explicitly here.
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		viewHolder.titleView.setText(this.cities.get(position).getName());
		return convertView;

	}

	/**
	 * Returns no section array; the two methods above work with raw char codes instead.
	 */
	public Object[] getSections() {
		return null;
	}

}
