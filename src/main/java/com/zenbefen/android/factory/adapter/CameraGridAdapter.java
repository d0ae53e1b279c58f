/*
 * A photo picker grid. Cell 0 is a camera button, and later cells show dataList in reverse order.
 * Ticks live in the static Bimp.tempSelectBitmap, and Bimp.max holds the remaining quota.
 * Thumbnails load through a BitmapCache. Its callback sets a bitmap only while the ImageView's tag
 * still holds that image path, so recycled cells don't show a stale picture. If a
 * TextCallbackForHotShot is set, it gets the selected count on each image bind and each tap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.CameraSelectionActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.BitmapCache;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class CameraGridAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private TextCallbackForHotShot textcallback = null;
    /**
     * Passed to Go2Util.join to build the camera navigation target.
     */
    private String sign;

    public CameraGridAdapter(Context mContext, List<ImageItem> dataList, String sign) {
        this.sign = sign;
        this.mContext = mContext;
        this.dataList = dataList;
        this.cache = new BitmapCache();
    }

    public void setTextCallbackForHotShot(TextCallbackForHotShot listener) {
        textcallback = listener;
    }

    // 选中图片数量的回调接口
    public interface TextCallbackForHotShot {
        public void onListen(int count);
    }


    /**
     * params[0] is the image path from displayBmp. It is compared with the tag set in getView
     * before the bitmap is shown.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {

            if (imageView == null || bitmap == null) {
                Log.e(TAG, "callback, bmp null");
                return;
            }

            String url = (String) params[0];
            if (url != null && url.equals((String) imageView.getTag())) {
                ((ImageView) imageView).setImageBitmap(bitmap);
            } else {
                Log.e(TAG, "callback, bmp not match");
            }
        }
    };

    private List<ImageItem> dataList;
    private Context mContext;
    private BitmapCache cache;

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            // One extra cell for the camera. A null list gives no cells at all, not even the
            // camera.
            count = dataList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items aren't handed out, so getView finds each image by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.v_images_groupbuy_item_grid, null);

            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
            // Square cells at 24% of Variable.WIDTH, e.g. 1080 px wide gives 259 px per side.
            image_params.height = (int) (Variable.WIDTH * 0.24);
            image_params.width = (int) (Variable.WIDTH * 0.24);

            holder.iv.setLayoutParams(image_params);

            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The camera cell has no tick mark.
        if (position == 0) {
            ThemeUtil.setImageResource(mContext, holder.iv, R.drawable.pics_camera_shot_bg_2x);
            holder.selected.setVisibility(View.GONE);

            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before opening the camera, every activity in choicePicsList is finished and
                    // the current picks move from tempSelectBitmap into selectBitmap.
                    if (CameraSelectionActivity.choicePicsList != null) {
                        for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                            CameraSelectionActivity.choicePicsList.get(i).finish();
                        }
                    }
                    Bimp.selectBitmap.clear();//清空上次选中的图片
                    if (Bimp.tempSelectBitmap.size() != 0) {
                        //再此调用图库时，需要保留刚才选中的图片
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            Bimp.selectBitmap.add(Bimp.tempSelectBitmap.get(i));
                        }
                    }
                    Bimp.tempSelectBitmap.clear();
                    Go2Util.goTo(mContext, Go2Util.join(sign, "Camera", null), "", "", null);
                }
            });

        } else {
            // Reverse mapping: with 10 images, position 1 shows index 9 and position 10 shows
            // index 0.
            final ImageItem item = dataList.get(dataList.size() - position);
            // The tag must be set before displayBmp so the callback can match it.
            holder.iv.setTag(item.imagePath);
            holder.selected.setVisibility(View.VISIBLE);
            cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);

            final Holder itemHolder = holder;
            if (Bimp.tempSelectBitmap.size() != 0) {//需要加载默认的被选中图片
                // The loop stops at the first matching path and ticks the cell. Misses before it
                // untick, so the cell ends ticked only if its path is in the list.
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    if (item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                        item.isSelected = true;
                        ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.common_pics_checked_2x);
                        break;
                    } else {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.common_pics_uncheck_2x);
                    }
                }
                if (textcallback != null) {
                    textcallback.onListen(Bimp.tempSelectBitmap.size());
                }
            } else {//该刷新界面时重置状态，否则图片选中状态会被缓存为用户操作的状态下次读取时还为上次状态
                item.isSelected = false;
                ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.common_pics_uncheck_2x);

                if (textcallback != null) {
                    textcallback.onListen(Bimp.tempSelectBitmap.size());
                }
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        // Bimp.max is the remaining quota. Example: starting at 9, nine ticks
                        // bring it to 0, and a tenth tap shows the limit toast and turns the tick
                        // back off.
                        int temp_count = (Bimp.max) - 1;
                        if (temp_count < 0) {
                            CustomToast.showToast(mContext, "图片选择已达上限", 100);
                            item.isSelected = false;
                        } else {
                            item.isSelected = true;
                            ThemeUtil.setImageResource(mContext, itemHolder.selected, R.drawable.common_pics_checked_2x);
                            Bimp.tempSelectBitmap.add(item);
                            Bimp.max -= 1;

                            if (textcallback != null) {
                                textcallback.onListen(Bimp.tempSelectBitmap.size());
                            }
                        }

                    } else if (!item.isSelected) {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext, itemHolder.selected, R.drawable.common_pics_uncheck_2x);
                        // Every entry with this path is removed, and each removal returns one slot
                        // to Bimp.max.
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            if (item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                                Bimp.tempSelectBitmap.remove(i);
                                Bimp.max += 1;
                            }
                        }
                        if (textcallback != null) {
                            textcallback.onListen(Bimp.tempSelectBitmap.size());
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the two image views of a cell so recycled cells skip findViewById.
     */
    class Holder {
        private ImageView iv;
        private ImageView selected;
    }

}
