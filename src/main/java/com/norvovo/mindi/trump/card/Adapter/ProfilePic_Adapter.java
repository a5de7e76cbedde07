package com.norvovo.mindi.trump.card.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

/**
 * Picture chooser. Row labels come from labels and images from imageId by the same index, so both
 * arrays must be at least getCount() long.
 */
public class ProfilePic_Adapter extends BaseAdapter 
{
	String[] labels;
	Context context;
	int[] imageId;
	/**
	 * Each adapter keeps its own inflater, which goes with it and its activity.
	 */
	private LayoutInflater inflater = null;
	public static int selectedPos;
	public static  boolean selectPic;

	private static final String CACHE_FILENAME = ".cache";
	private static final String cacheDir = "/Android/data/com.com.norvovo.mindi.trump.card/cache/";


	public ProfilePic_Adapter(Context context,String[] labels, int[] imageId) {
		this.labels = labels;
		this.context = context;
		this.imageId = imageId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class Holder {
		TextView tv;
		ImageView img, sel;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		final View rowView;
		// A fresh row is inflated on every call and convertView is not used, so no state carries
		// over between rows.
		rowView = inflater.inflate(R.layout.profilepic_adapter, null);
		holder.tv = rowView.findViewById(R.id.txt_flag);
		holder.img = rowView.findViewById(R.id.flag);
		holder.sel = rowView.findViewById(R.id.sel);
		holder.tv.setText(labels[position]);
		System.out.println("==---->>> :::"+PreferenceManager.getSelectedDeck());
		Glide.with(context).load(imageId[position]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.img);

		// tappedPosition is -1 until a tap, so no row is selected at first. On the tapped row's rebind, the
		// click sound plays, the stored path is cleared and the 1-based position is saved, e.g.
		// index 2 stores 3.
		if (tappedPosition == position) {
			try {
				PreferenceManager.playSound.playSoundButtonClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			PreferenceManager.clearPath();
			holder.sel.setVisibility(View.VISIBLE);
			holder.sel.setBackgroundResource(R.drawable.select);
			savedPosition = position + 1;
			PreferenceManager.putPosition(savedPosition);
			selectPic=true;
			System.out.println("====>>>-- >" + tappedPosition + "==>" + position);
		} else {
			holder.sel.setVisibility(View.GONE);
		}

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static selectedPos mirrors tappedPosition. notifyDataSetChanged triggers the rebind in
				// which the selection is saved.
				selectedPos=tappedPosition=position;
				PreferenceManager.putStart(0);
				notifyDataSetChanged();
			}

		});

		return rowView;
	}
	int tappedPosition=-1;
	int savedPosition=0;
}
