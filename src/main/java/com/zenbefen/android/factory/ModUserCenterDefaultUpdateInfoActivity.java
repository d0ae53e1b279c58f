/*
 * Supplies the concrete layout for the profile editor whose logic is in
 * ModUserCenterBaseUpdateInfoActivity. setContentView finds the views, makes this activity the
 * click listener of the five row layouts, fills the avatar and text rows from userBean, and lists
 * the bound platforms. Each click calls an update method of the base class. The overrides
 * getImageView, updateChangedInfo and setBindPlats give the base class this layout's avatar view,
 * text rows and platform container.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 个人资料：头像、昵称、签名、性别、生日各一行，点一行修改；下面是已绑定的第三方平台。
 * 打开时 extra 中 bean 为当前用户（UserBean）
 */
public class ModUserCenterDefaultUpdateInfoActivity extends ModUserCenterBaseUpdateInfoActivity implements View.OnClickListener {

    private ImageView update_avatar_iv;
    private TextView update_nickname_tv, update_brief_tv, update_sex_tv, update_birthday_tv, update_third_platform_tv;
    private LinearLayout update_plat_ll;

    @Override
    void setContentView() {
        setContentView(R.layout.user_update_info);
        actionBar.setTitle(getString(R.string.user_update_info));
        update_avatar_iv = (ImageView) findViewById(R.id.update_avatar_iv);
        update_nickname_tv = (TextView) findViewById(R.id.update_nickname_tv);
        update_brief_tv = (TextView) findViewById(R.id.update_brief_tv);
        update_sex_tv = (TextView) findViewById(R.id.update_sex_tv);
        update_birthday_tv = (TextView) findViewById(R.id.update_birthday_tv);
        update_plat_ll = (LinearLayout) findViewById(R.id.update_plat_ll);
        update_third_platform_tv = (TextView) findViewById(R.id.update_third_platform_tv);
        findViewById(R.id.update_avatar_layout).setOnClickListener(this);
        findViewById(R.id.update_nickname_layout).setOnClickListener(this);
        findViewById(R.id.update_brief_layout).setOnClickListener(this);
        findViewById(R.id.update_sex_layout).setOnClickListener(this);
        findViewById(R.id.update_birthday_layout).setOnClickListener(this);
        // The avatar loads at 52 dp only when there is a user with a non-empty avatar URL;
        // otherwise the layout's own image stays.
        if (userBean != null && !Util.isEmpty(userBean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, userBean.getAvatar(), update_avatar_iv, R.drawable.user_icon_info_avatar_default, Util.toDip(52), Util.toDip(52));
        }
        // Fills the text rows, then the platform list; both use the fields found above.
        updateChangedInfo();
        setBindPlats();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_avatar_layout) {
            updateHead();
        } else if (id == R.id.update_nickname_layout) {
            updateName();
        } else if (id == R.id.update_brief_layout) {
            updateBrief();
        } else if (id == R.id.update_sex_layout) {
            updateSex();
        } else if (id == R.id.update_birthday_layout) {
            updateBirthDay();
        }
    }

    @Override
    void setBindPlats() {
        // Passes this layout's container and label to the base class's two-argument version.
        setBindPlats(update_plat_ll, update_third_platform_tv);
    }

    @Override
    ImageView getImageView() {
        return update_avatar_iv;
    }

    @Override
    void updateChangedInfo() {
        // With no user, the rows keep the text from the layout.
        if (userBean == null) {
            return;
        }
        Util.setText(update_nickname_tv, userBean.getNick_name());
        Util.setText(update_brief_tv, userBean.getBrief());
        Util.setText(update_sex_tv, userBean.getSex());
        Util.setText(update_birthday_tv, userBean.getBirthday());
    }
}
