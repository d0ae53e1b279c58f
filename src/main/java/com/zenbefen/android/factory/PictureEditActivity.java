/*
 * Shows local pictures, whose paths come in the launching intent, as swipeable pages. The user can
 * delete the current picture, add text labels and a shape sticker to it, and save or share it. The
 * activity and SimplePagerAdapter share one views list, so deleting a page shrinks the page count
 * seen by both. Saving and sharing both go through savePicture, which stores a callback in a
 * field, reloads the current page's source bitmap with Glide and passes it to SaveStickersTask.
 * The task draws the stickers and labels onto a copy of that bitmap, writes a timestamped PNG and
 * hands the path to the stored callback; isSave picks the progress texts.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.Matrix3;
import com.zenbefen.android.factory.pictureedit.StickerItem;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.pictureedit.TextItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SystemShareUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureEditActivity extends BaseSimpleActivity {

	private TextView pager_title;
	/**
	 * Created in SaveStickersTask.onPreExecute, so it stays null until the first save or share.
	 */
	private TextView process_name;// 进度提示
	private ViewPager viewpager;
	private SimplePagerAdapter adapter;
	/**
	 * The same list instance is given to SimplePagerAdapter, so adapter.remove also shrinks this
	 * list and views.size() remains the page count.
	 */
	private List<View> views = new ArrayList<View>();
	private String root = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private ImageView tv_delete;
	private LinearLayout tv_comment;
	private ImageView tv_save;
	private LinearLayout tv_shape;
	private Button add_comment;
	private CustomDialog savePicDialog;
	private CustomDialog editCommentDialog;
	private EditText editComment;
	/**
	 * Holds the intent's paths in reversed order; deletePicture removes entries by path value, not
	 * by index.
	 */
	private ArrayList<String> pics;
	/**
	 * True for save and false for share; SaveStickersTask reads it to choose the dialog texts and
	 * whether to show the saved message.
	 */
	public boolean isSave;
	/**
	 * Menu id passed to actionBar.addMenu and matched again in onMenuClick.
	 */
	private static final int SHARE_PICTURE = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_typetwo_picture_edit);

		pager_title = (TextView) findViewById(R.id.pager_title);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_delete = (ImageView) findViewById(R.id.delete);
		tv_comment = (LinearLayout) findViewById(R.id.comment);
		tv_save = (ImageView) findViewById(R.id.save);
		tv_shape = (LinearLayout) findViewById(R.id.shape);

		// The cast is unchecked: the "extra" bundle must hold an ArrayList of path strings under
		// "pictures".
		pics = (ArrayList<String>) getIntent().getBundleExtra("extra").getSerializable("pictures");
		// Reverses the intent's list in place, so the first page shows the last path given.
		Collections.reverse(pics);
		for (int i = 0, size = pics.size(); i < size; i++) {
			// The path is stored as the tag of both the page and its image view; deletePicture and
			// savePicture read it back from those tags.
			final String path = pics.get(i);
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.video_typetwo_picture_edit_item, null);
			view.setTag(path);
			final ImageViewTouch imageviewtouch = (ImageViewTouch) view
					.findViewById(R.id.imageviewtouch);
			imageviewtouch.setTag(path);
			// The load is asynchronous, so a page stays blank until Glide delivers its bitmap.
			Glide.with(getApplicationContext()).load(path).asBitmap()
	        .into(new SimpleTarget<Bitmap>() {
	            @Override
	            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
	            	imageviewtouch
					.setImageBitmap(resource);
	            }
	        });
			views.add(view);
		}
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) viewpager
				.getLayoutParams();
		// Pager height is the shorter screen side squared over the longer side; for example WIDTH
		// 1080 and HEIGHT 1920 give 1080*1080/1920 = 607 with integer division. The existing
		// params object is changed in place.
		if (Variable.HEIGHT > Variable.WIDTH) {
			params.height = Variable.WIDTH * Variable.WIDTH / Variable.HEIGHT;
		} else {
			params.height = Variable.HEIGHT * Variable.HEIGHT / Variable.WIDTH;
		}
		adapter = new SimplePagerAdapter(views);
		viewpager.setAdapter(adapter);
		pager_title.setText("1/" + views.size());
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Uses pics.size() as the total; deletePicture removes from pics and views
				// together, so this matches views.size().
				pager_title.setText((arg0 + 1) + "/" + pics.size());
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(pics.size()==0){
					return;
				}
				// Set before savePicture because the task's onPreExecute reads it to choose "正在保存"
				// instead of "图片合成中".
				isSave=true;
				savePicture(new SavePictureCallback() {

					@Override
					public void savePictureSucess(String filePath) {
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePicture();
			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog and its EditText are built on the first click and reused; later
				// clicks only clear the text and show the dialog again.
				if (editCommentDialog == null) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.video_typetwo_picture_eidt_comment, null);
					editComment = (EditText) view
							.findViewById(R.id.edit_picture_comment);
					add_comment = (Button) view.findViewById(R.id.add_comment);
					add_comment.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Empty input is ignored and the dialog stays open; the field is
							// cleared before dismissal so the reused dialog opens empty.
							if (!editComment.getText().toString().equals("")) {
								addComment(editComment.getText().toString());
								editComment.setText("");
								CustomDialog.dissmissDialog(editCommentDialog
										.getDialog());
							}
						}
					});
					editCommentDialog = new CustomDialog(mContext, view,
							R.style.myDialogTheme);
					editCommentDialog.showOfCommentPopDialogView();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editComment, 0);
					// 输入法保持弹出
					(editCommentDialog.getDialog()).getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				} else {
					editComment.setText("");
					editCommentDialog.showOfCommentPopDialogView();
				}
			}
		});
		tv_shape.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addShape();
			}
		});

	}

	@Override
	protected void left2Right() {
		
	}

	@Override
	protected void right2Left() {

	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("编辑图片");
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.video_typetwo_picture_edit_menu, null);
		TextView share_screen_shot = (TextView) view
				.findViewById(R.id.share_screen_shot);
		// Reads the title color from the config map under "attrs/navBarTitleColor", with "#ffffff"
		// as the fallback.
		share_screen_shot.setTextColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/navBarTitleColor","#ffffff"));
		actionBar.addMenu(SHARE_PICTURE, view, true);

	}
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case SHARE_PICTURE:
			sharePicture();
			break;
		default:
			break;
		}
	}
	private void sharePicture() {
		// Checks the pager's attached child views rather than the views list.
		if(viewpager.getChildCount()==0){
			
			return;
		}
		// Share mode shows only the compose text and no saved message; the callback opens the
		// system share for the written file.
		isSave=false;
		savePicture(new SavePictureCallback() {
			
			@Override
			public void savePictureSucess(String filePaht) {
				SystemShareUtil shareUtil = new SystemShareUtil(mContext, "好玩!", filePaht);
				shareUtil.show();
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	
	}

	protected void deletePicture() {
		// A pager showing only one page has one attached child, so the last remaining picture
		// cannot be deleted.
		if (viewpager.getChildCount() == 1) {
			CustomToast.showToast(mContext, "最后一张了,试试分享一下吧~", 0);
		} else {
			View view = adapter.getCurrentView();
			String path = (String) view.getTag();
			// Deletes the source file from storage; if the path is missing or is a directory, the
			// page is still removed.
			File file = new File(path);
			if (file.exists()&&file.isFile()) {
				file.delete();
			}
			// Removes the page from the shared views list; because getItemPosition returns
			// POSITION_NONE, all pages are rebuilt. pics.remove(Object) removes the first entry
			// equal to path, and the title then uses the pager's new current item.
			adapter.remove(viewpager.getCurrentItem());
			pics.remove(path);
			pager_title.setText((viewpager.getCurrentItem() + 1) + "/"
					+ views.size());
		}
	}

	protected void savePicture(final SavePictureCallback savePictureCallback) {
		// Stored before the empty check, so each call replaces the callback that SaveStickersTask
		// will report to.
		this.savePictureCallback=savePictureCallback;
		if (views.size()==0) {
			return;
		}
		// A limit equal to the page count keeps every page attached to the pager while the save
		// runs.
		viewpager.setOffscreenPageLimit(views.size());
		final View view = adapter.getCurrentView();
		final ImageViewTouch imageviewtouch = (ImageViewTouch) view
				.findViewById(R.id.imageviewtouch);
		// A new task is created on each call because an AsyncTask instance can execute only once;
		// it starts only after Glide delivers the bitmap.
		final SaveStickersTask task =new SaveStickersTask();
		String path = (String) imageviewtouch.getTag();
		Glide.with(getApplicationContext()).load(path).asBitmap()
        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            	task.execute(resource);
            }
        });
	}

	protected void addComment(String text) {
		if (views.size()==0) {
			return;
		}
		View view = adapter.getCurrentView();
		LabelTextView labeltextview = (LabelTextView) view
				.findViewById(R.id.labeltextview);
		// The label is added to the current page's LabelTextView with the default typeface;
		// SaveStickersTask later reads it back through getBank.
		labeltextview.addText(Typeface.DEFAULT, text);
	}

	protected void addShape() {
		if (views.size()==0) {
			return;
		}
		View view = adapter.getCurrentView();
		final StickerView stickerview = (StickerView) view
				.findViewById(R.id.stickerview);

		// The shape is decoded at Util.toDip(100) in both dimensions; stickerview is captured
		// before the async load, so the sticker goes onto the page that was current at click time.
		Glide.with(getApplicationContext()).load(R.drawable.picture_shape)
		.asBitmap().override(Util.toDip(100), Util.toDip(100))
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						stickerview.addBitImage(resource);
					}
				});
	}

	/**
	 * Serves a fixed list of prebuilt page views and only attaches or detaches them; it never
	 * inflates views.
	 */
	public class SimplePagerAdapter extends PagerAdapter {
		View currentView;
		List<View> views;

		public SimplePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which is
			// needed after remove shifts the indices.
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// ViewPager calls this for the page in front; getCurrentView returns null until the
			// first call.
			currentView = (View) object;

		}

		public View getCurrentView() {
			return currentView;
		}

		public void remove(int i) {
			// views.get throws for an index out of range before the null check is reached.
			if (views.get(i) != null) {
				views.remove(i);

				this.notifyDataSetChanged();
			}
		}
	}

	private final class SaveStickersTask extends AsyncTask<Bitmap, Void, String> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// AsyncTask's default onCancelled(result) calls this no-argument version, so on
			// cancellation both the onCancel callback and the dialog handling below run.
			if (savePictureCallback != null) {
				savePictureCallback.onCancel();
			}
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			if(isSave){
			if (savePicDialog != null) {
				CustomDialog.dissmissDialog(savePicDialog.getDialog());
			}
			}
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			String filePath = null;
			// Reads whichever page is current when the background work starts, not necessarily the
			// page current when savePicture was called.
			View view = adapter.getCurrentView();
			ImageViewTouch imageviewtouch = (ImageViewTouch) view
					.findViewById(R.id.imageviewtouch);
			StickerView stickerview = (StickerView) view
					.findViewById(R.id.stickerview);
			LabelTextView labeltextview = (LabelTextView) view
					.findViewById(R.id.labeltextview);
			Matrix imageMartix = new Matrix();
			imageMartix.set(imageviewtouch.getImageViewMatrix());
			// Makes a mutable RGB_565 copy so the canvas can draw without touching Glide's bitmap;
			// RGB_565 has no alpha channel.
			Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(
					Bitmap.Config.RGB_565, true);
			Canvas canvas = new Canvas(resultBit);
			float[] data = new float[9];
			imageMartix.getValues(data);
			// The 9 values of the image's on-screen matrix go into Matrix3; the result of
			// inverseMatrix() is post-concatenated onto each sticker's matrix before drawing onto
			// the bitmap.
			Matrix3 cal = new Matrix3(data);
			Matrix3 inverseMatrix = cal.inverseMatrix();
			Matrix m = new Matrix();
			m.setValues(inverseMatrix.getValues());
			LinkedHashMap<Integer, StickerItem> stickerItems = stickerview
					.getBank();
			if (stickerItems != null) {
				for (Integer id : stickerItems.keySet()) {
					StickerItem item = stickerItems.get(id);
					Matrix savedMatrix = new Matrix(item.matrix);
					Rect savedSrcRect = item.srcRect;
					// postConcat changes item.matrix itself, so the saved copy is put back
					// afterwards and the on-screen sticker keeps its position.
					item.matrix.postConcat(m);
					canvas.drawBitmap(item.bitmap, item.matrix, null);
					item.matrix = savedMatrix;
					item.srcRect = savedSrcRect;
				}
			}
			LinkedHashMap<Integer, TextItem> textItems = labeltextview
					.getBank();
			if (textItems != null) {
				for (Integer id : textItems.keySet()) {
					TextItem item = textItems.get(id);
					// Text items get the forward image matrix and apply it inside their own
					// drawText.
					item.drawText(canvas,imageMartix);
				}
			}
			// The file name has one-second resolution. Two saves in the same second produce the
			// same path and overwrite each other.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = sdf.format(new Date());
			// saveBitmap deletes the file when writing fails, so the isFile check below turns a
			// failed write into a null result.
			saveBitmap(resultBit,
					Util.getScreenShotSaveOnPath() + filename + ".png");
			filePath = Util.getScreenShotSaveOnPath() + filename + ".png";
			if (!new File(filePath).isFile()) {
				return null;
			}
			return filePath;
		}
		@Override
		protected void onPostExecute(String filePath) {
			super.onPostExecute(filePath);
			// A null path means the write failed: the callback is skipped and the dialog is
			// dismissed at once.
			if (savePictureCallback != null && filePath != null) {
				savePictureCallback.savePictureSucess(filePath);
			}
			if (savePicDialog != null) {
				if(isSave && filePath != null){
					// After a successful save the dialog shows "已保存" and closes 1200 ms later;
					// sharing or a failed write closes it immediately.
					process_name.setText("已保存");
					Util.getHandler(mContext).postDelayed(new Runnable() {
	
						@Override
						public void run() {
							CustomDialog.dissmissDialog(savePicDialog
									.getDialog());
						}
					}, 1200);
				}else{
					CustomDialog.dissmissDialog(savePicDialog
							.getDialog());
				}

			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog and its label are built once and reused across saves and shares; only the
			// text changes.
			if (savePicDialog == null) {
				View progress = LayoutInflater.from(mContext).inflate(
						R.layout.process_dialog, null);
				process_name = (TextView) progress
						.findViewById(R.id.process_name);
				if(isSave){
					process_name.setText("正在保存");
				}else
				process_name.setText("图片合成中");
				savePicDialog = new CustomDialog(mContext, progress);
			} else {
				if(isSave){
					process_name.setText("正在保存");
				}else
				process_name.setText("图片合成中");
			}

			savePicDialog.showOfProgressView();

		}

	}

	/**
	 * Written by savePicture and read by SaveStickersTask; it always holds the most recent
	 * caller's callback.
	 */
	private SavePictureCallback savePictureCallback;

	public interface SavePictureCallback {

		public void savePictureSucess(String filePath);

		public void onCancel();
	}

	
	/**
	 * Writes the bitmap as PNG, a lossless format, so the quality value 90 has no effect. A false
	 * return from compress is turned into an IOException so that the same catch block deletes the
	 * file.
	 */
	public void saveBitmap(Bitmap bm, String filePath) {
		File f = new File(filePath);
		try {
			FileOutputStream out = new FileOutputStream(f);
			boolean written = bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			if (!written) {
				throw new IOException("compress failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
			f.delete();
		}
	}

	

}
