/*
 * Shows the user's saved favorites in three swipeable tabs, for the news, tuji and video modules,
 * and lets the user select and delete them. A config flag chooses the source: when it is "1", rows
 * come page by page from a server API and deletes go to the server; otherwise rows come from the
 * local favorites store through FavoriteUtil. Each tab switch, resume or delete calls onLoadMore,
 * which fills that tab's adapter and caches its rows in dataBean, keyed by tab position. Edit mode
 * is an action-bar toggle: checked ids collect per tab in delete_state, and resetActionBar redraws
 * the rows from the cache so the checkboxes appear or disappear.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Right action-bar item, registered under the rightEdit id. Its text switches between the edit
     * and finish strings as edit mode toggles.
     */
    private TextView edit;
    /**
     * Bottom delete button. It is visible only in edit mode and only while the current tab has
     * rows. Its click listener is attached in initView.
     */
    private TextView delete;
    /**
     * One inflated page per tab, handed to the pager in the same order as the tabs.
     */
    private List<View> views;
    /**
     * The list layout inside each page, in tab order, so index 0, 1 and 2 match tab positions.
     * onLoadMore uses indexOf on this list to find which tab a request belongs to.
     */
    private List<ListViewLayout> listViews;
    private LinearLayout favor_list_layout;
    /**
     * Result of the most recent load, shared by the local and server paths. It is replaced on
     * every load, so code that needs one tab's rows reads dataBean instead.
     */
    private ArrayList<FavorBean> favorList;

    DataListAdapter adapter;
    private boolean isEdit = false;//是否在编辑状态下
    /**
     * Created in onCreate before initView runs, because initView hands the pages and tabs to it.
     */
    private MyDataList pagerView;
    private int currentPosition = 0;//当前显示tab的位置
    /**
     * Menu ids given to the action bar and matched in onMenuClick. Any other id falls through to
     * the base class.
     */
    private static final int leftSelectAll = 11102;
    private static final int rightEdit = 11103;
    /**
     * Tab position to the content ids checked in that tab. Leaving edit mode replaces the whole
     * map, which drops every selection in every tab.
     */
    private Map<Integer, List<String>> delete_state;
    /**
     * Tab position to all rows loaded so far for that tab. Select-all and resetActionBar rebuild
     * the list from this cache rather than from the adapter.
     */
    private Map<Integer, ArrayList<FavorBean>> dataBean;

    /**
     * Read once in onCreate from the global config. Only the exact value "1" selects the server
     * path; any other value, including the "0" default, uses the local store.
     */
    private String isCloudCollection;
    /**
     * Stays true for the lifetime of this screen once the login page has been opened, so the
     * prompt in onLoadMore is shown at most once.
     */
    private boolean loginAsked;

    /**
     * Reloads the current tab each time the screen comes back to the front, for example from a
     * detail page, from login, or from the delayed call in deleteFavor. The guard skips the call
     * while the tab lists do not exist yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
    }

    /**
     * Builds the screen in a fixed order: the layout and colours first, then the pager, then the
     * action bar with the back view on the left and the edit text on the right, and last initView.
     * initView must come after the pager and the delete view exist, because it fills the pager and
     * attaches the delete listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);

        findViewById(R.id.root).setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        favor_list_layout = (LinearLayout) findViewById(R.id.favor_list_layout);
        delete = (TextView) findViewById(R.id.delete);
        delete.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        favor_list_layout.addView(pagerView);
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        delete_state = new HashMap<Integer, List<String>>();
        dataBean = new HashMap<>();
        actionBar.removeAllLeftView();
        edit = Util.getNewTextView(mContext);
        edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
        delete.setVisibility(View.GONE);
        edit.setTextSize(16f);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));

        actionBar.addMenu(rightEdit, edit, false);

        initView();

        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds the action bar for the current edit state and redraws the current tab. In edit mode
     * the left side shows select-all, the right item reads finish, and delete shows only if the
     * tab has rows. Otherwise the back view returns and delete hides. The right item is removed
     * and then added again so it keeps its id and style. Last, the rows are cleared and appended
     * again from dataBean, which makes getView run once more and show or hide each checkbox.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(rightEdit);
        if (isEdit) {
            TextView textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16f);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(leftSelectAll, textmenu, false);
            edit.setText(getResources().getString(R.string.user_finish));
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
            delete.setVisibility(View.GONE);
        }

        edit.setTextSize(16f);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));

        actionBar.addMenu(rightEdit, edit, false);
        if (listViews.get(currentPosition) != null) {
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                listViews.get(currentPosition).getAdapter().clearData();
                listViews.get(currentPosition).getAdapter().appendData(dataBean.get(currentPosition));
            } else {
                listViews.get(currentPosition).getAdapter().clearData();
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Select all: every content id of the cached tab data goes into delete_state. The list
            // is then redrawn so each checkbox shows as checked. If the tab was never loaded (no
            // dataBean entry) or its list is empty, nothing happens.
            case leftSelectAll:
                ArrayList<FavorBean> bean = dataBean.get(currentPosition);
                if (bean != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < bean.size(); i++) {
                        ids.add(bean.get(i).getContent_id());
                    }
                    delete_state.put(currentPosition, ids);
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(bean);
                }
                break;
            // Toggles edit mode. Turning it off also discards every tab's selection, so turning it
            // on again starts with nothing checked.
            case rightEdit:
                if (isEdit) {
                    isEdit = false;
                    delete_state = new HashMap<Integer, List<String>>();
                } else {
                    isEdit = true;
                }
                resetActionBar();
                break;

            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * Creates the three tabs, whose tags 1, 2 and 3 are matched in onLoadMore to the news, tuji
     * and video modules. Each tab gets a page with its own FavoriteAdapter and this activity as
     * its load callback. Then it selects the first tab and wires the delete button.
     */
    private void initView() {
        ArrayList<TabData> tags = new ArrayList<>();
        tags.add(new TabData(getResources().getString(R.string.user_collect_article), 1));
        tags.add(new TabData(getResources().getString(R.string.user_store_tuji), 2));
        tags.add(new TabData(getResources().getString(R.string.user_store_video), 3));
        // Column bar height in dp, 35 when not configured. It is converted to pixels and passed to
        // each list's init together with 8.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        views = new ArrayList<View>();
        listViews = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.favor_views_layout, null);
            ListViewLayout listView = (ListViewLayout) view.findViewById(R.id.listview);
            listView.getListView().init(Util.toDip(columnHeight), 8);
            listView.setListLoadCall(this);
            listView.setAdapter(new FavoriteAdapter());
            listView.setTabData(tags.get(i));
            // Pull-to-refresh stays off. Loading more is turned on later by onLoadMore only when a
            // server page comes back full.
            listView.getListView().setPullRefreshEnable(false);
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(view);
        }
        pagerView.setViews(views);

        pagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
        pagerView.getCompColumnBarBase().setCurrentIndex(0);

        // Called directly so the first tab loads right away. onPageSelected also sets
        // currentPosition and the delete visibility.
        pagerView.onPageSelected(0);


        // Deletes the checked rows of the current tab. Tab positions 0, 1 and 2 map to the modules
        // news, tuji and video. With nothing checked the click does nothing.
        delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                List<String> dele_ids = delete_state.get(currentPosition);
                if (dele_ids != null && dele_ids.size() > 0) {
                    String mod_id = "";
                    switch (currentPosition) {
                        case 0:
                            mod_id = "news";
                            break;
                        case 1:
                            mod_id = "tuji";
                            break;
                        case 2:
                            mod_id = "video";
                            break;

                        default:
                            break;
                    }
                    // Joins the ids with commas and then cuts the trailing one. For example ["12",
                    // "34"] becomes "12,34," and then "12,34". The list is known to be non-empty
                    // here, so the string is never empty before the cut.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < dele_ids.size(); i++) {
                        sb.append(dele_ids.get(i)).append(",");
                    }
                    String content_ids = sb.toString().substring(0, (sb.toString().length() - 1));

                    // Server mode sends one bean whose content id holds the whole comma list, with
                    // the module name used for both unique ids. Local mode passes the id list and
                    // module name to the local store.
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        FavorBean favorBean = new FavorBean();
                        favorBean.setApp_uniqueid(mod_id);
                        favorBean.setMod_uniqueid(mod_id);
                        favorBean.setContent_id(content_ids);
                        deleteFavor(favorBean);
                    } else {
                        FavoriteUtil.removeFavors(fdb, dele_ids, mod_id);
                    }

                    // The selection is emptied and the tab is reloaded at once. In server mode the
                    // list is loaded again 500 ms after a successful delete, through deleteFavor.
                    dele_ids.clear();
                    delete_state.put(currentPosition, dele_ids);
                    onLoadMore(listViews.get(currentPosition), true);
                }
            }
        });
    }

    /**
     * The right-swipe gesture is passed to the base class only when the column bar is on the first
     * tab. On any other tab the gesture is not handled here.
     */
    @Override
    protected void left2Right() {
        if (pagerView != null) {
            if (pagerView.isNonLeftView()) {
                ModUserCenterDefaultFavoriteActivity.super.left2Right();
            }
        }
    }

    /**
     * Loads one tab's rows. Tab tag 1, 2 or 3 chooses the module news, tuji or video; any other
     * tag leaves it null. In server mode a refresh asks for offset 0 and a later page asks from
     * the adapter's row count. In local mode the whole module is read at once, so loading more is
     * turned off. Every finished path, whether success, invalid data, error or exception, ends
     * with showData(true). The one exception is the path that asks for login, which makes no
     * request.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        if (isRefresh) {
            xListLayout.updateRefreshTime();
        }
        // Kept in locals, so a response that arrives after the user switches tabs writes into the
        // adapter and cache entry of the tab that asked for it.
        final DataListAdapter adapter = xListLayout.getAdapter();
        final int requestPosition = listViews.indexOf(xListLayout);
        String mod_uniqueid = null;
        if ("1".equals("" + xListLayout.getTab().getTag())) {
            mod_uniqueid = "news";

        } else if ("2".equals("" + xListLayout.getTab().getTag())) {
            mod_uniqueid = "tuji";

        } else if ("3".equals("" + xListLayout.getTab().getTag())) {
            mod_uniqueid = "video";
        }
        // Server mode needs a token. Without one the user is sent to login and no request is made;
        // the list then reloads through onResume when the screen comes back.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // The login page is asked for once per screen, so coming back without logging in
                // does not open it again and again.
                if (!loginAsked) {
                    loginAsked = true;
                    CustomToast.showToast(mContext, Util.getString(com.zenbefen.android.factory.compbase.R.string.login_first), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                        }
                    });
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("app_uniqueid", mod_uniqueid);
                params.put("orderby", "update_time");
                // Offset example: with 20 rows already in the adapter, a load-more asks from
                // offset 20, while a refresh always asks from 0. The page size is
                // Variable.DEFAULT_COUNT.
                params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getCount()));
                params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params);
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Passing false as the last argument to isValidData makes the check run
                        // without any message of its own, so an empty favorites list just shows an
                        // empty tab.
                        if (!ValidateHelper.isValidData(mActivity, response, false)) {
                            // On an invalid or empty response, a refresh clears the stale rows.
                            if (isRefresh) {
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                            }
                            xListLayout.showData(true);
                            return;
                        } else {
                            favorList = JsonUtil.getJsonList(response, FavorBean.class);
                            if (favorList != null && favorList.size() > 0) {
                                // A refresh replaces the rows; a later page is added after them.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                if (isRefresh) {
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(favorList);
                                // A page shorter than DEFAULT_COUNT is taken as the last one, so
                                // loading more is turned off. A full page leaves it on for the
                                // next request.
                                xListLayout.setPullLoadEnable(favorList.size() < Variable.DEFAULT_COUNT ? false : true);
                                // The cache keeps every loaded page, since edit mode redraws the rows from it.
                                if (!isRefresh && dataBean.get(requestPosition) != null) {
                                    ArrayList<FavorBean> all = new ArrayList<FavorBean>(dataBean.get(requestPosition));
                                    all.addAll(favorList);
                                    favorList = all;
                                }
                                // The cache is keyed by the tab that was requested, so a reply
                                // that lands after a tab switch is stored under its own tab.
                                switch (requestPosition) {
                                    case 0:
                                        dataBean.put(0, favorList);
                                        break;
                                    case 1:
                                        dataBean.put(1, favorList);
                                        break;
                                    case 2:
                                        dataBean.put(2, favorList);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                            }

                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    // A failed request keeps the rows the tab already has, shows a toast, and ends
                    // the loading state.
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(mActivity, "获取数据失败", 0);
                        xListLayout.showData(true);
                    }
                });
            }
        } else {
            // Local mode reads the whole module from the local store, so there is no offset and no
            // paging. A thrown exception is printed, and the finally block still ends the loading
            // state.
            try {
                favorList = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, mod_uniqueid));
                if (favorList != null && favorList.size() > 0) {
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(favorList);
                    switch (currentPosition) {
                        case 0:
                            dataBean.put(0, favorList);
                            break;
                        case 1:
                            dataBean.put(1, favorList);
                            break;
                        case 2:
                            dataBean.put(2, favorList);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An empty result clears the list. The dataBean entry is not updated.
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().notifyDataSetChanged();

                }
                // The local store returns all rows in one read, so there is never a next page to
                // load.
                xListLayout.setPullLoadEnable(false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                xListLayout.showData(true);
            }
        }
    }


    /**
     * Writes the saved-time label when the bean has a create time, formatting its update time as
     * "yyyy-MM-dd HH:mm". Any exception is swallowed, and the label then keeps whatever text it
     * had.
     */
    private void setSaveText(TextView view, FavorBean bean) {
        try {
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                String time = bean.getUpdate_time();
                // A 10-digit value is taken as seconds and padded to milliseconds, for example
                // "1500000000" becomes "1500000000000". Values of any other length are passed on
                // as they are.
                if (!TextUtils.isEmpty(time) && time.length() == 10) {
                    time = bean.getUpdate_time() + "000";
                }
                time = DataConvertUtil.timestampToString(ConvertUtils.toLong(time), "yyyy-MM-dd HH:mm");
                view.setText(getResources().getString(R.string.ucenter_store_time) + time);
            }
        } catch (Exception e) {
        }
    }

    /**
     * List adapter for one tab. It keeps its own row list, and the current tab position chooses
     * the row layout. clearData does not notify the list but appendData does, so clearing and then
     * appending redraws only once.
     */
    private class FavoriteAdapter extends DataListAdapter {

        private String module_id = "";
        private ArrayList<FavorBean> list = new ArrayList<FavorBean>();

        public FavoriteAdapter() {

        }

        @Override
        public void clearData() {
            list.clear();
        }

        @Override
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no list, so the emptiness checks elsewhere are false for a
            // missing list too.
            return list == null ? 0 : list.size();
        }

        /**
         * Uses the view-holder pattern. A new row is inflated and sized once, and a recycled row
         * is rebound from the holder in its tag. The row's content and its checkbox state are then
         * set from the bean and delete_state, and a click opens the favorite's detail page.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FavoriteViewHolder holder = null;
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.favor_list_item, null);
                holder.favorLayout = (LinearLayout) convertView.findViewById(R.id.favor_layout);
                holder.favorCheckboxRl = (RelativeLayout) convertView.findViewById(R.id.favor_checkbox_rl);
                holder.favorCheckbox = (CheckBox) convertView.findViewById(R.id.favor_checkbox);
                holder.favorRootLl = (LinearLayout) convertView.findViewById(R.id.favor_root_ll);
                holder.favorRootLl.setBackgroundResource(R.drawable.list_item_selected_bg);
                holder.favorTagTv = (TextView) convertView.findViewById(R.id.favor_tag_tv);
                holder.favorNewsLayout = (LinearLayout) convertView.findViewById(R.id.favor_news_layout);
                holder.favorNewsPicImg = (HogeImageView) convertView.findViewById(R.id.favor_news_pic_img);
                // The news thumbnail is fixed at 88 by 66 dp. With a density of 3 that is 264 by
                // 198 px, which matches the size passed to the image loader below.
                holder.favorNewsPicImg.getLayoutParams().height = (int) (66 * Variable.DESITY);
                holder.favorNewsPicImg.getLayoutParams().width = (int) (88 * Variable.DESITY);
                holder.favorVodPlayImg = (ImageView) convertView.findViewById(R.id.favor_vod_play_img);
                holder.favorNewsTitleTv = (TextView) convertView.findViewById(R.id.favor_news_title_tv);
                holder.favorNewTimeTv = (TextView) convertView.findViewById(R.id.favor_new_time_tv);
                holder.favorNewsLine = convertView.findViewById(R.id.favor_news_line);
                holder.favorPicLayout = (LinearLayout) convertView.findViewById(R.id.favor_pic_layout);
                holder.favorPicTitleTv = (TextView) convertView.findViewById(R.id.favor_pic_title_tv);
                holder.favorPicRl1 = (RelativeLayout) convertView.findViewById(R.id.favor_pic_rl1);
                holder.favorPicImg1 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img1);
                holder.favorCountTvPic = (TextView) convertView.findViewById(R.id.favor_count_tv_pic);
                holder.favorPicTimeTv = (TextView) convertView.findViewById(R.id.favor_pic_time_tv);
                holder.favorPicImg2 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img2);
                holder.favorPicImg3 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img3);

                holder.favorBottomLine = convertView.findViewById(R.id.favor_bottom_line);

                // The tuji picture and its container are 93.6% of the screen width, with a 1.85
                // width-to-height ratio. For a 1080 px screen the width is 1010 px and the height
                // is 1010.88 / 1.85, which truncates to 546 px.
                LinearLayout.LayoutParams mIndexRl1_lp = (LinearLayout.LayoutParams) holder.favorPicRl1.getLayoutParams();
                mIndexRl1_lp.width = (int) (Variable.WIDTH * 0.936);
                mIndexRl1_lp.height = (int) ((Variable.WIDTH * 0.936) / 1.85);
                holder.favorPicRl1.setLayoutParams(mIndexRl1_lp);
                holder.favorPicImg1 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img1);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.favorPicImg1.getLayoutParams();
                lp.width = (int) (Variable.WIDTH * 0.936);
                lp.height = (int) ((Variable.WIDTH * 0.936) / 1.85);
                holder.favorPicImg1.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }

            final FavorBean bean = list.get(position);
            final ExtraBean jsonBean;
            if (bean != null) {
                jsonBean = bean.getExtra();
            } else {
                jsonBean = null;
            }

            // Each branch sets every visibility and height it uses, because recycled rows may come
            // from another tab's layout. Fields a branch does not set, such as the title when it
            // is empty, keep the recycled row's old values. The pictures are cleared first, so a row
            // without one does not keep the recycled row's picture.
            holder.favorNewsPicImg.setImageDrawable(null);
            holder.favorPicImg1.setImageDrawable(null);
            // The layout follows currentPosition, the visible tab, and not the bean. Server rows
            // take their picture from the indexpic url, local rows from pic1.
            switch (currentPosition) {
                case 0:
                    module_id = "news";
                    holder.favorRootLl.getLayoutParams().height = (int) (94 * Variable.DESITY);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorVodPlayImg.setVisibility(View.GONE);
                    holder.favorBottomLine.setVisibility(View.GONE);
                    holder.favorTagTv.setText(getResources().getString(R.string.user_news));

                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(),
                                    holder.favorNewsPicImg, (int) (88 * Variable.DESITY), (int) (66 * Variable.DESITY));
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(),
                                    holder.favorNewsPicImg, (int) (88 * Variable.DESITY), (int) (66 * Variable.DESITY));
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }

                    setSaveText(holder.favorNewTimeTv, bean);
                    break;

                case 1:
                    // A tuji row is its picture height plus 60 dp for the title, count and time.
                    // With the 1080 px example that is 546 px plus 60 dp.
                    holder.favorRootLl.getLayoutParams().height = (int) ((Variable.WIDTH * 0.936) / 1.85) + Util.dip2px(60);
                    module_id = "tuji";
                    holder.favorTagTv.setText(getResources().getString(R.string.user_tuji));
                    holder.favorPicLayout.setVisibility(View.VISIBLE);
                    holder.favorNewsLayout.setVisibility(View.GONE);
                    holder.favorBottomLine.setVisibility(View.VISIBLE);
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(),
                                    holder.favorPicImg1, (int) (Variable.WIDTH * 0.936), (int) ((Variable.WIDTH * 0.936) / 1.85));
                        }
                        if (jsonBean != null) {
                            // The picture count comes from the extra object in server mode and
                            // from the bean itself in local mode. An empty count shows as "0".
                            holder.favorCountTvPic.setText(TextUtils.isEmpty(jsonBean.getTuji_Count()) ? "0" : jsonBean.getTuji_Count());
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(),
                                    holder.favorPicImg1, (int) (Variable.WIDTH * 0.936), (int) ((Variable.WIDTH * 0.936) / 1.85));
                        }
                        holder.favorCountTvPic.setText(TextUtils.isEmpty(bean.getTuji_Count()) ? "0" : bean.getTuji_Count());
                    }

                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorPicTitleTv.setText(bean.getTitle());
                    }

                    setSaveText(holder.favorPicTimeTv, bean);
                    break;

                case 2:
                    holder.favorRootLl.getLayoutParams().height = (int) (94 * Variable.DESITY);
                    module_id = "video";
                    holder.favorTagTv.setText(getResources().getString(R.string.user_video));
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    holder.favorVodPlayImg.setVisibility(View.VISIBLE);
                    holder.favorBottomLine.setVisibility(View.GONE);
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(),
                                    holder.favorNewsPicImg, (int) (88 * Variable.DESITY), (int) (66 * Variable.DESITY));
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(),
                                    holder.favorNewsPicImg, (int) (88 * Variable.DESITY), (int) (66 * Variable.DESITY));
                        }
                    }

                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }

                    setSaveText(holder.favorNewTimeTv, bean);

                    break;

                default:
                    break;
            }

            // In edit mode each row shows a checkbox. Whether it is checked depends on whether the
            // row's content id is in the current tab's selection, and a different drawable marks
            // the chosen and unchosen states.
            if (isEdit) {
                holder.favorCheckboxRl.setVisibility(View.VISIBLE);
                holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_unchoose);

                final FavoriteViewHolder holder1 = holder;

                boolean isCheched;
                List<String> ids = delete_state.get(currentPosition);
                if (ids == null) {
                    isCheched = false;
                } else {
                    if (ids != null && ids.contains(bean.getContent_id())) {
                        isCheched = true;
                        holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    } else {
                        isCheched = false;
                    }
                }

                // The previous listener of a recycled row is detached before setChecked, so it
                // cannot fire for its old bean.
                holder.favorCheckbox.setOnCheckedChangeListener(null);
                holder.favorCheckbox.setChecked(isCheched);

                // Adds the row's content id to the current tab's selection when checked and
                // removes it when unchecked. An id is never added twice, and the list is created
                // on first use.
                holder.favorCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder1.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_choosed);
                            List<String> ids = delete_state.get(currentPosition);
                            if (ids == null) {
                                ids = new ArrayList<String>();
                            }
                            if (!ids.contains(bean.getContent_id())) {
                                ids.add(bean.getContent_id());
                            }
                            delete_state.put(currentPosition, ids);

                        } else {
                            holder1.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                            List<String> ids = delete_state.get(currentPosition);
                            if (ids != null) {
                                ids.remove(bean.getContent_id());
                            }
                            delete_state.put(currentPosition, ids);
                        }
                    }
                });

            } else {
                holder.favorCheckboxRl.setVisibility(View.GONE);

            }
            final ExtraBean finalJsonBean = jsonBean;
            // Opens the favorite's detail page. In server mode nothing opens when the bean has no
            // extra object. For news and tuji, the target module is the extra's module id, or the
            // bean's module unique id when that is empty.
            holder.favorRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (finalJsonBean != null) {
                            Map<String, String> map = new HashMap<>();
                            // The id sent is the content id, or the data id when the content id is
                            // empty.
                            if ("news".equals(bean.getApp_uniqueid()) || "tuji".equals(bean.getApp_uniqueid())) {
                                map.put("id", TextUtils.isEmpty(bean.getContent_id()) ? bean.getData_id() : bean.getContent_id());
                                Go2Util.goTo(mContext, Go2Util.join(TextUtils.isEmpty(finalJsonBean.getModule_id()) ? bean.getMod_uniqueid() : finalJsonBean.getModule_id(), "", map),
                                        bean.getOutlink(), "", null);
                            } else if ("video".equals(bean.getApp_uniqueid())) {
                                map.put("id", TextUtils.isEmpty(bean.getContent_id()) ? bean.getData_id() : bean.getContent_id());
                                // Videos always open the same live video detail target. tv_play is
                                // "1" only when the chosen module id is exactly "tv_play".
                                map.put("tv_play", "tv_play".equals(TextUtils.isEmpty(finalJsonBean.getModule_id()) ? bean.getMod_uniqueid() : finalJsonBean.getModule_id()) ? "1" : "0");
                                Go2Util.goTo(mContext, Go2Util.join("guang", "LiveVideoVodDetail", map),
                                        finalJsonBean.getOutLink(), "", null);
                            }

                        }
                    } else {
                        // In local mode a module id of "video" is changed to "vod" on the bean
                        // itself before navigating. The change stays on that cached bean, so later
                        // clicks find "vod" already set.
                        if (!TextUtils.isEmpty(bean.getModule_id()) && TextUtils.equals(bean.getModule_id(), "video")) {
                            bean.setModule_id("vod");
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("id", bean.getContent_id());
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map),
                                bean.getOutlink(), "", null);
                    }
                }
            });

            return convertView;

        }

    }

    /**
     * Holds the views of one row, found once when the row is inflated and then reused through the
     * row's tag.
     */
    class FavoriteViewHolder {
        LinearLayout favorLayout;
        RelativeLayout favorCheckboxRl;
        CheckBox favorCheckbox;
        LinearLayout favorNewsLayout;
        LinearLayout favorPicLayout;
        LinearLayout favorRootLl;
        TextView favorTagTv;

        HogeImageView favorNewsPicImg;

        ImageView favorVodPlayImg;
        TextView favorNewsTitleTv;
        TextView favorNewTimeTv;
        View favorNewsLine;
        TextView favorPicTitleTv;
        RelativeLayout favorPicRl1;
        HogeImageView favorPicImg1;
        TextView favorCountTvPic;
        TextView favorPicTimeTv;
        HogeImageView favorPicImg2;
        HogeImageView favorPicImg3;
        View favorBottomLine;

    }

    /**
     * Tab pager that keeps the activity's currentPosition and delete button in step with the
     * selected tab, and reloads the tab each time it is selected.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        /**
         * The base handling runs first, then currentPosition is updated before anything reads it.
         * The delete button follows the same rule as resetActionBar: visible only in edit mode
         * with rows. Then the new tab is refreshed.
         */
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;
            if (isEdit) {
                if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                    Util.setVisibility(delete, View.VISIBLE);
                } else {
                    Util.setVisibility(delete, View.GONE);
                }
            } else {
                Util.setVisibility(delete, View.GONE);
            }
            onLoadMore(listViews.get(currentPosition), true);
        }

        /**
         * True when the column bar is on its first tab. left2Right uses it to decide whether to
         * pass the gesture on.
         */
        public boolean isNonLeftView() {
            return (getCompColumnBarBase().getPosition() == 0);
        }

    }

    /**
     * Sends one server delete for a bean that carries the comma-joined content ids. On success it
     * shows a toast and, 500 ms later, calls onResume, which reloads the current tab. On failure
     * it only shows a toast, and the rows already shown stay as they are.
     */
    private void deleteFavor(FavorBean bean) {

        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {

            @Override
            public void success(String response) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                // The Handler is made on the thread running this callback, so the delayed reload
                // is posted to that thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }
}
