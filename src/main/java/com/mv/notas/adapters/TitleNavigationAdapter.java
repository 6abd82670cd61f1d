/*
 * Adapts a list of SpinnerNavItem entries for a spinner. The closed view shows only the selected
 * item's title, and each drop-down row shows the icon and the title. Both views share one row
 * layout through inflate, which reuses a recycled view when it is given one. Because of that
 * reuse, each method has to set the icon's visibility itself.
 */
package com.mv.notas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mv.notas.R;

import java.util.ArrayList;

public class TitleNavigationAdapter extends BaseAdapter 
{
	private Context context;
	private ArrayList<SpinnerNavItem> spinnerNavItem;
	
	public TitleNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem) 
	{
		this.context = context;
		this.spinnerNavItem = spinnerNavItem;
	}

	@Override
	public int getCount() 
	{
		return spinnerNavItem.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return spinnerNavItem.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, since the items carry no id of their own.
		return position;
	}

	/** The bar shows the selected item's title. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = inflate(convertView, parent);
		// Set explicitly because a recycled drop-down row may arrive here with its icon still
		// visible.
		view.findViewById(R.id.imgIcon).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txtTitle)).setText(spinnerNavItem.get(position).getTitle());
		return view;
	}
	
	/** The drop-down shows each item's icon and title. */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		View view = inflate(convertView, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
		// Made visible again because a recycled closed view may arrive with its icon gone.
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(spinnerNavItem.get(position).getIcon());
		((TextView) view.findViewById(R.id.txtTitle)).setText(spinnerNavItem.get(position).getTitle());
		return view;
	}
	
	private View inflate(View convertView, ViewGroup parent) 
	{
		if (convertView != null) 
		{
			return convertView;
		}
		return LayoutInflater.from(context).inflate(R.layout.list_item_title_navigation, parent, false);
	}
}
