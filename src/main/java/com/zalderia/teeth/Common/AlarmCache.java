package com.zalderia.teeth.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Класс работающий по расписанию который очищает кэш.
 * Простые даннные (Название города и погода) хранятся в SharedPreferences, эти данные храняться определённое время,
 * затем очищаются.
 */

public class AlarmCache extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Получаем SharedPreferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Доступ на запись
        SharedPreferences.Editor edit = pref.edit();
        // Keys are overwritten with "" and 0 rather than removed, so readers get these values and
        // not their own defaults.
        edit.putString("character", "");
        edit.putInt("weatherPict", 0);
        edit.putString("city", "");
        edit.putString("temp", "");
        // apply() writes asynchronously and returns without reporting failure.
        edit.apply();
    }
}
