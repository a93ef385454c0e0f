/*
 * Fills each grid cell from a Food item. It reuses recycled cells and keeps their views in a
 * ViewCache stored as the cell's tag. The name goes into the text view, and the image comes
 * through AsyncImageLoader. The image view is tagged with the image name so a late callback can
 * look the cell up in the grid and fade the image in.
 */
package org.vv.async;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import org.vv.food.inhibition.R;
import org.vv.vo.Food;

public class ImageAndTextGridAdapter extends ArrayAdapter<Food> {
	private AsyncImageLoader asyncImageLoader;
	private GridView gridView;
	private int layoutId;
	private Context context;

	public ImageAndTextGridAdapter(Context context, List<Food> objects,
			GridView gridView,int layoutId) {
		super(context, 0, objects);
		this.gridView = gridView;
		this.asyncImageLoader = new AsyncImageLoader();
		this.layoutId = layoutId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter's context must be an Activity, or this cast throws ClassCastException; it
		// supplies the layout inflater.
		Activity activity = (Activity) getContext();
		// 重用convertView
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layoutId, null);

			ViewCache cache = new ViewCache(convertView);
			convertView.setTag(cache);
		}
		ViewCache cache = (ViewCache) convertView.getTag();
		
		// 获取 Food 实体
		Food food = getItem(position);

		// 异步加载图片
		final String imgName = food.getImgName();
		final ImageView imv = cache.getImageView();
		// The callback's findViewWithTag lookup matches this tag; if the cell is reused for
		// another row before loading ends, its tag changes and the late image skips it.
		imv.setTag(imgName);
		// A recycled view must not keep showing its previous row's image while this one loads.
		imv.setImageDrawable(null);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imgName,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageName) {
						ImageView imageViewByTag = gridView
								.findViewWithTag(imageName);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							imageViewByTag.startAnimation(AnimationUtils.loadAnimation(
									ImageAndTextGridAdapter.this.context, R.anim.vv_alpha_in));
						}
					}
				});
		// A drawable returned directly is shown now; a null return leaves the cell blank until the
		// callback sets it.
		if (cachedImage != null) {
			imv.setImageDrawable(cachedImage);
			imv.startAnimation(AnimationUtils.loadAnimation(
					this.context, R.anim.vv_alpha_in));
		}

		// 设置文本
		if (food.getName() != null) {
			cache.getTextView().setText(food.getName());
		}
		return convertView;
	}
}
