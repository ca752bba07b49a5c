/*
 * Password-change screen. On submit it checks the three fields locally, then sends the MD5 hashes
 * of the old and new passwords to the server as a background task. On success it shows the
 * server's message; in that message's callback it updates the stored password hash if
 * auto-remember is on, then closes the screen. On failure it passes the result to
 * ServerAction.dealRequstFailed.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;

import hoq.core.ActionResult;
import hoq.core.Callback;

public class ChangePWDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pwd);

        Button btn = (Button) findViewById(R.id.button_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _submit();
            }
        });
    }

    /**
     * 提交
     */
    private void _submit() {
        EditText etOldPWD = (EditText) findViewById(R.id.editText_oldpwd);
        // length() counts the characters in the field. An old password shorter than 6 characters
        // is rejected here without contacting the server, which is the same minimum applied to the
        // new password.
        if (etOldPWD.length() < 6) {
            MsgUtil.info(this, "旧密码错误");
            return;
        }
        EditText etNewPWD = (EditText) findViewById(R.id.editText_newpwd);
        if (etNewPWD.length() < 6) {
            MsgUtil.info(this, "新密码至少6位");
            return;
        }
        // Read as final so that the anonymous handler below can hash it again when sending and
        // when saving.
        final String newPWD = etNewPWD.getText().toString();

        EditText etNewPWD1 = (EditText) findViewById(R.id.editText_newpwd1);
        String newPWD1 = etNewPWD1.getText().toString();
        // The comparison is exact, so trailing spaces or a case difference count as a mismatch.
        if (!newPWD.equals(newPWD1)) {
            MsgUtil.info(this, "两次新密码输入不一致");
            return;
        }

        // 旧密码
        final String oldPWD = StringUtil.MD5(etOldPWD.getText().toString());

        // 如果 记住 密码的话，要改变存在本地的密码
        // 启后台任务
        HQAsyncHandler asyncHandler = new HQAsyncHandler() {
            // doTask writes this field and doFinish reads it instead of its own argument, so
            // doFinish depends on doTask having run first.
            ActionResult _rst = null;

            // 获取上下文
            @Override
            public Context getContext() {
                return ChangePWDActivity.this;
            }

            // 是否需要显示进度条
            @Override
            public boolean showProgressBar() {
                // No progress bar is shown while the request runs.
                return false;
            }

            // 执行任务
            @Override
            public ActionResult doTask(int timeout) {
                // The payload is "oldHash;newHash", sent under the action name ChangePWD. Both
                // values are MD5 strings of the same form as the stored password.
                _rst = ServerAction.rdbUtil.send("ChangePWD", oldPWD + ";" + StringUtil.MD5(newPWD));
                return _rst;
            }

            // 任务完成
            @Override
            public void doFinish(ActionResult result) {
                if (_rst.isSuccessful()) {
                    // 提示用户，服务端返回的信息
                    MsgUtil.info(ChangePWDActivity.this, "提示", _rst.getDataAsString(), new Callback<Void, Void>() {
                        @Override
                        public Void exec(Void arg1) {
                            //如果是 记住密码， 改变密码
                            if (PreferencesUtil.getBoolean(ChangePWDActivity.this, "AUTO_REMEMBER_PASSWORD", false)) {
                                // The stored value is the MD5 of the new password, matching what
                                // was sent to the server.
                                PreferencesUtil.setString(ChangePWDActivity.this, "PASSWORD", StringUtil.MD5(newPWD));
                            }
                            // 调回上层界面
                            ChangePWDActivity.this.finish();

                            return null;
                        }
                    });
                } else {
                    // 如果任务没有成功，进行 业务提示
                    ServerAction.dealRequstFailed(ChangePWDActivity.this, _rst);
                }
            }
        };
        // 启动异步任务
        HQAsyncTask asyncTask = new HQAsyncTask(asyncHandler);
        // Starts the background request. Nothing after this point waits for it to finish.
        asyncTask.execute();
    }

}
