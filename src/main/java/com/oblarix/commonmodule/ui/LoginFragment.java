/*
 * Logs the user in with a mobile number and an SMS code. Tapping get-code validates the number,
 * asks SMSSDK to send a code for zone "86" and starts a 60-second countdown that keeps the button
 * disabled. SMSSDK's answer comes back through the handler registered in onCreate and is shown as
 * a toast. Tapping login validates both fields and calls a Parse Cloud function whose result
 * becomes the current ParseUser's session. It then pops the screen and posts LoggedInEvent.
 * onDestroy undoes the registration and stops any running countdown.
 */
package com.oblarix.commonmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import bolts.Continuation;
import bolts.Task;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.oblarix.commonmodule.R;
import com.oblarix.commonmodule.event.LoggedInEvent;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends SwipeBackFragment {
    /**
     * Registered with SMSSDK in onCreate and unregistered in onDestroy; both calls use this same
     * instance.
     */
    EventHandler eventHandler;
    EditText mobileEditText;
    EditText codeEditText;
    Button getCodeButton;
    Button loginButton;

    /**
     * Countdown that re-enables the get-code button. It is replaced on each valid tap and
     * cancelled in onDestroy.
     */
    Timer regetCodeTimer;
    /**
     * Seconds left in the countdown. It is set in the click handler and changed only inside
     * runOnUiThread, so every access happens on the UI thread.
     */
    int regetCodeInterval;

    EditText zoneEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // component
        mobileEditText = view.findViewById(R.id.mobile_edit_text);
        codeEditText = view.findViewById(R.id.code_edit_text);

        getCodeButton = view.findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(onGetCodeClicked);

        loginButton = view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(onLoginClicked);

        return attachToSwipeBack(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // afterEvent's arguments are packed into a Message and handled on the main looper, so the
        // toasts run on the main thread whichever thread SMSSDK calls from.
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 解析返回结果
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        int event = msg.arg1;
                        int result = msg.arg2;
                        Object data = msg.obj;

                        // 根据服务器返回的结果，给toast提示
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                Toasty.normal(_mActivity, getString(R.string.GET_CODE_SUCCESS)).show();
                            } else {
                                Toasty.normal(_mActivity, getString(R.string.GET_CODE_FAILURE)).show();
                            }
                        }
                        return false;
                    }
                });
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);

        if (regetCodeTimer != null) {
            regetCodeTimer.cancel();
            regetCodeTimer = null;
        }
    }

    View.OnClickListener onGetCodeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = mobileEditText.getText().toString().trim();
            // An invalid number stops here, before any code is requested or a countdown starts.
            if (!isMobile(mobile)) {
                Toasty.normal(_mActivity, getString(R.string.ERROR_MOBILE_TIPS)).show();
                return;
            }
            SMSSDK.getVerificationCode("86", mobile, new OnSendMessageHandler() {
                @Override
                public boolean onSendMessage(String s, String s1) {
                    return false;
                }
            });

            // Cancelling the old timer first keeps two countdowns from decrementing the same
            // counter.
            if (regetCodeTimer != null) {
                regetCodeTimer.cancel();
            }
            regetCodeTimer = new Timer();
            final int RE_GET_CODE_INTERVAL = 60;
            regetCodeInterval = RE_GET_CODE_INTERVAL;

            // Each tick shows the current count and then decrements it. With 60, the first tick
            // runs at once, shows 60 and leaves 59. The tick that shows 1 leaves 0, so it
            // re-enables the button, resets its label and stops the timer about 60 seconds after
            // the tap.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCodeButton.setText(String.format(Locale.getDefault(),
                                    getString(R.string.RE_SEND_FORMATION),
                                    regetCodeInterval
                            ));
                            regetCodeInterval--;
                            if (regetCodeInterval > 0) {
                                getCodeButton.setEnabled(false);
                            } else {
                                getCodeButton.setEnabled(true);
                                getCodeButton.setText(getString(R.string.GET_CODE));
                                regetCodeTimer.cancel();
                            }
                        }
                    });
                }
            };
            // A delay of 0 shows the first count immediately, followed by one tick every 1000 ms.
            regetCodeTimer.schedule(timerTask, 0, 1000);
        }
    };

    /**
     * Requires the whole string to match: a 1, then a digit from 3 to 9, then exactly nine digits.
     * For example, "13812345678" matches.
     */
    public boolean isMobile(String mobile) {
        String telRegex = "^1[3-9]\\d{9}";
        return Pattern.compile(telRegex)
                      .matcher(mobile)
                      .matches();
    }

    View.OnClickListener onLoginClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = mobileEditText.getText().toString().trim();
            String code = codeEditText.getText().toString().trim();

            // The number is checked before the code, so when both are invalid only the mobile
            // error is shown.
            if (!isMobile(mobile)) {
                Toasty.normal(_mActivity, getString(R.string.ERROR_MOBILE_TIPS)).show();
                return;
            } else if (!isCode(code)) {
                Toasty.normal(_mActivity, getString(R.string.ERROR_CODE_TIPS)).show();
                return;
            }

            // The cloud function receives the same zone that was used when the code was requested.
            Map<String, Object> data = new HashMap<>();
            data.put("zone", "86");
            data.put("phoneNumber", mobile);
            data.put("code", code);

            // A failed cloud call is passed on as a failed task and skips becomeInBackground. On
            // success the result, cast to String, is used as the session token to sign in with.
            ParseCloud.callFunctionInBackground("loginWithPhoneNumberAndCode", data).continueWithTask(new Continuation<Object, Task<ParseUser>>() {
                @Override
                public Task<ParseUser> then(Task<Object> task) throws Exception {
                    if (task.isFaulted()) {
                        return Task.forError(task.getError());
                    } else {
                        return ParseUser.becomeInBackground((String) task.getResult());
                    }
                }

            }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<ParseUser, Void>() {
                @Override
                public Void then(Task<ParseUser> task) throws Exception {
                    // A failure from either step arrives here and is shown as one toast with the
                    // error's message.
                    if (task.isFaulted()) {
                        Toasty.normal(_mActivity, task.getError().getLocalizedMessage()).show();
                    } else {
                        pop();
                        Toasty.normal(_mActivity, getString(R.string.LOGIN_SUCCESS)).show();
                    }
                    // Posted whether the login succeeded or failed, so listeners receive it for
                    // both outcomes.
                    EventBus.getDefault().post(new LoggedInEvent());

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    };

    /**
     * Accepts exactly four digits, because matches needs the whole string: "1234" passes, while
     * "123" and "12345" fail.
     */
    private boolean isCode(String code) {
        String codeRegex = "\\d{4}";
        return Pattern.compile(codeRegex)
                      .matcher(code)
                      .matches();
    }
}
