/*
 * Fills the user-info labels from ServerAction.userLoginInfoModel and ServerAction.currUser, which
 * a login must already have set. Its button opens ChangePWDActivity.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendavio.android.utils.TimeUtil;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.UserLoginInfoModel;

import java.util.Date;

/**
 * 用户信息：显示当前登录账号，并可进入修改密码
 */
public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_info);
        this.setTitle("用户信息");

        // info is used without a null check, so this screen may only open after login.
        UserLoginInfoModel info = ServerAction.userLoginInfoModel;
        ((TextView) findViewById(R.id.textView_usercode)).setText("账号：" + info.getCode());
        // 会员状态按到期时间判断，与数据浏览的限制一致
        ((TextView) findViewById(R.id.textView_member_state)).setText("会员：" + (ServerAction.currUser.isDuetimed() ? "普通会员" : "VIP会员"));
        ((TextView) findViewById(R.id.textView_duetime)).setText("VIP到期：" + _format(info.getDuetime()));
        ((TextView) findViewById(R.id.textView_lastlogin)).setText("最近登录：" + _format(info.getLastLoginTime()));

        Button btn = (Button) findViewById(R.id.button_changepwd);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password change opens as a separate screen on top, and this one stays underneath
                // in the back stack.
                startActivity(new Intent(UserInfoActivity.this, ChangePWDActivity.class));
            }
        });
    }

    /**
     * A missing date prints as an empty string, leaving just the label prefix, e.g. "VIP到期：".
     */
    private String _format(Date date) {
        return date == null ? "" : TimeUtil.getDateTimeString(date.getTime());
    }
}
