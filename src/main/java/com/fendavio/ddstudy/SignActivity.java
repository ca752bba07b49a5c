/*
 * Runs the registration screen, where a phone number, a four-character code, a password and an
 * optional introducer are sent to the server. One button asks the server to send a code for the
 * number. Submit checks each field in order and stops at the first bad one with a message. Both
 * requests run on an HQAsyncTask whose handler does the network call in doTask and shows the
 * result in doFinish. A successful registration closes the screen once the success message is
 * shown.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.RDBUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;

import hoq.core.ActionResult;
import hoq.core.Callback;

import java.util.regex.Pattern;

public class SignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        Button btn = (Button) findViewById(R.id.button_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _submit();
            }
        });

        Button btnFetchCheckcode = (Button) findViewById(R.id.button_fetch_checkcode);
        btnFetchCheckcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _fetchCheckcode();
            }
        });
    }

    private void _fetchCheckcode() {
        EditText etUserCode = (EditText) findViewById(R.id.editText_usercode);
        // Trimmed before the check, so spaces around the number do not fail the pattern.
        final String userCode = etUserCode.getText().toString().trim();
        if (!isMobile(userCode)) {
            MsgUtil.info(this, "请填入正确的手机号码");
        } else {
            HQAsyncHandler handler = new HQAsyncHandler() {
                // Holds what doTask returned so that doFinish can read it; doFinish reads this
                // field rather than its own parameter.
                ActionResult _rst = null;

                @Override
                public Context getContext() {
                    return SignActivity.this;
                }

                @Override
                public boolean showProgressBar() {
                    return false;
                }

                @Override
                public ActionResult doTask(int progress) {
                    // A fresh RDBUtil is created for each request instead of using a shared one.
                    RDBUtil rdbUtil = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);
                    // The payload is the number plus a purpose tag, for example
                    // "13800138000;Register".
                    _rst = rdbUtil.send("FetchVerifyCode", userCode + ";Register");

                    return _rst;
                }

                @Override
                public void doFinish(ActionResult result) {
                    // Both branches show the server's message text, so success and failure look
                    // alike to the user.
                    if (_rst.isSuccessful()) {
                        MsgUtil.info(getContext(), _rst.getDataAsString());
                    } else {
                        MsgUtil.info(getContext(), _rst.getDataAsString());
                    }
                }
            };

            HQAsyncTask task = new HQAsyncTask(handler);
            task.execute();
        }
    }

    private boolean isMobile(String mobile) {
        // Accepts exactly 11 digits with a leading 1; "13800138000" matches, while
        // "+8613800138000" or a 10-digit number do not.
        String regex = "^(1)\\d{10}$";
        return Pattern.matches(regex, mobile);
    }

    private void _submit() {
        EditText etUserCode = (EditText) findViewById(R.id.editText_usercode);
        final String userCode = etUserCode.getText().toString().trim();
        if (!isMobile(userCode)) {
            MsgUtil.info(this, "请填入正确的手机号码");
        } else {
            EditText etCheckCode = (EditText) findViewById(R.id.editText_checkcode);
            final String checkCode = etCheckCode.getText().toString().trim();
            // Only the length is checked, so any four characters pass.
            if (checkCode.length() != 4) {
                MsgUtil.info(this, "请填入正确的验证码");
            } else {
                EditText etPWD = (EditText) findViewById(R.id.editText_pwd);
                // The length is checked on the untrimmed text, so spaces count toward the four
                // characters.
                if (etPWD.getText().length() < 4) {
                    MsgUtil.info(this, "密码至少4位数");
                } else {
                    // The password is MD5-hashed here before the task starts, and only the hash
                    // goes into the request.
                    final String pwd = StringUtil.MD5(etPWD.getText().toString());

                    EditText etIntroducer = (EditText) findViewById(R.id.editText_introducer);
                    final String introducer = etIntroducer.getText().toString().trim();
                    // An empty introducer is allowed; only a non-empty one must look like a phone
                    // number.
                    if (!introducer.isEmpty() && !isMobile(introducer)) {
                        MsgUtil.info(this, "请填入正确的介绍人手机号码");
                    } else {
                        HQAsyncHandler handler = new HQAsyncHandler() {
                            ActionResult _rst = null;

                            @Override
                            public Context getContext() {
                                return SignActivity.this;
                            }

                            @Override
                            public boolean showProgressBar() {
                                return false;
                            }

                            @Override
                            public ActionResult doTask(int progress) {
                                RDBUtil rdbUtil = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);
                                // Fields are joined with semicolons, for example
                                // "13800138000;<md5>;1234;-", where "-" stands in the slot when no
                                // introducer was given.
                                _rst = rdbUtil.send("Register", userCode + ";" + pwd + ";" + checkCode + ";" + (introducer.isEmpty() ? "-" : introducer));

                                return _rst;
                            }

                            @Override
                            public void doFinish(ActionResult result) {
                                if (_rst.isSuccessful()) {
                                    // The callback passed with the success message finishes this
                                    // activity.
                                    MsgUtil.info(SignActivity.this, "提示", _rst.getDataAsString(), new Callback<Void, Void>() {
                                        @Override
                                        public Void exec(Void o) {
                                            SignActivity.this.finish();
                                            return null;
                                        }
                                    });
                                } else {
                                    // A failure uses a prompt and keeps the form open so the user
                                    // can correct it.
                                    MsgUtil.prompt(getContext(), _rst.getDataAsString());
                                }
                            }
                        };

                        HQAsyncTask task = new HQAsyncTask(handler);
                        task.execute();
                    }
                }
            }
        }
    }
}
