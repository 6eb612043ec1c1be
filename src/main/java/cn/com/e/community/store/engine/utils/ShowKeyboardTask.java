/*
 * Timer task that asks the system input method manager to show the soft keyboard for its EditText,
 * passing 0 for the flags; scheduling and any delay are left to the caller.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 *
 * 类名
 * <p/>
 * 作用: 输入法弹出任务
 */
final class ShowKeyboardTask extends TimerTask
{

        private final EditText editText;

        ShowKeyboardTask(EditText edit)
        {
                this.editText = edit;
        }

        @Override
        public void run()
        {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
        }

}
