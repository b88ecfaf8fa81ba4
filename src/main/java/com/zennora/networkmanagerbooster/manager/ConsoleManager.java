/*
 * Builds a fake console inside a LinearLayout. The constructor adds a fixed prompt line. Each
 * print call then starts a background task that sleeps and afterwards appends a green, size-11
 * TextView stamped with the current time through the console_template string resource.
 * printLastInfo also calls the HackCallback once its line has been added, which is how the caller
 * learns the sequence is over. clear only removes views; tasks still pending keep adding lines
 * afterwards.
 */
package com.zennora.networkmanagerbooster.manager;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.networkmanagerbooster.R;
import com.zennora.networkmanagerbooster.ui.listener.HackCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Класс создан для имитации взлома в виде консоли
 */
public class ConsoleManager {

    /**
     * Размер шрифта
     */
    private final int TEXT_SIZE = 11;

    /**
     * Цвет текста
     */
    private final int mColor = 0xFF00FF00;

    /**
     * Объект, в котором будут
     * происходить изменения
     */
    private LinearLayout mLinearLayout;

    /**
     * Обратный вызов после завершения взлома
     */
    private HackCallback mCallback;

    public ConsoleManager(LinearLayout layout, HackCallback callback) {
        mLinearLayout = layout;
        mCallback = callback;

        // The prompt is built with the two-part getTextView, so it skips the time template that
        // every later line gets.
        TextView textView = getTextView("", "root@kali:/usr/share/beef-xss# ./beef");
        mLinearLayout.addView(textView);
    }

    public void printInfo(String info) {
        // AsyncTask.execute runs tasks one at a time on a serial executor, so lines appear in call
        // order and the delays add up: delays of 700, 1200 and 900 ms show lines at about 0.7, 1.9
        // and 2.8 s.
        new ConsoleAsync(getTimeDelay(), false).execute(info);
    }

    public void printInfo(String info, long millisecond) {
        new ConsoleAsync(millisecond, false).execute(info);
    }

    /**
     * Call this after the other prints so that finishHack runs once the whole sequence has been
     * shown.
     */
    public void printLastInfo(String info) {
        new ConsoleAsync(getTimeDelay(), true).execute(info);
    }

    public void clear() {
        mLinearLayout.removeAllViews();
    }

    private class ConsoleAsync extends AsyncTask<String, Long, String> {
        private Long mTime;
        private boolean mLast = false;

        // Задержка в миллисекундах, после которой появится строка
        ConsoleAsync(long time, boolean last) {
            mTime = time;
            mLast = last;
        }

        private void sleep() {
            try {
                // An interrupted sleep is logged, and the line is shown at once rather than
                // dropped.
                Thread.sleep(mTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            sleep();
            // Only the first argument is used; every execute call in this class passes exactly one
            // string.
            return strings[0];
        }

        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            // onPostExecute runs on the main thread, which is why the view is added here and not
            // in doInBackground.
            mLinearLayout.addView(getTextView(text));

            if (mLast) {
                mCallback.finishHack();
            }
        }
    }

    private TextView getTextView(String string) {
        TextView textView = new TextView(mLinearLayout.getContext());
        textView.setTextSize(TEXT_SIZE);
        textView.setTextColor(mColor);
        textView.setText(getString(string));
        return textView;
    }

    /**
     * Строка начинающаяся с определеннного
     * слова, после которого сразу пишется информация
     */
    private TextView getTextView(String firstString, String lastString) {
        TextView textView = new TextView(mLinearLayout.getContext());
        textView.setTextSize(TEXT_SIZE);
        textView.setTextColor(mColor);
        textView.setText(firstString +  lastString);
        return textView;
    }

    private String getString(String string) {
        // The template receives the time first and the text second, so 03:07:45 and "scan" fill
        // its two placeholders in that order.
        return String.format(mLinearLayout.getContext().getResources().getString(R.string.console_template), getFormattedTime(), string);
    }

    /**
     * Функция получения времени для форматирования строки
     */
    private String getFormattedTime() {
        Date myDate = new Date();
        // hh is a 12-hour clock, so 15:07:45 prints as 03:07:45; Locale.ROOT keeps the digits
        // ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss", Locale.ROOT);
        return simpleDateFormat.format(myDate);
    }

    /**
     * Временной интервал в миллисекундах
     * до появления строки
     */
    private long getTimeDelay() {
        // Math.random is in [0, 1), so the delay is 500 to 1499 ms; a random value of 0.42 gives
        // 420 + 500 = 920 ms.
        return (long) (Math.random() * 1000) + 500;
    }
}
