/*
 * Tests the language of the context's current configuration locale against Chinese, English and
 * French codes. Each check reads the locale again, so it follows a language change.
 */
package com.branevia.newipbroadcast.utils;

import android.content.Context;

import java.util.Locale;

/**
 *
 * 判断当前手机语言
 *
 */
public class LanguageJudgeUtil {

    /**
     * 判断是否为中文语言
     */
    public static boolean isChineseLanguage(Context context){
        // Reads the primary locale from Configuration.locale and tests it with endsWith rather
        // than equals, so any language code ending in "zh" matches.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().endsWith("zh")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 判断是否为英文语言
     */
    public static boolean isEnglishLanguage(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().endsWith("en")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 判断是否为法语语言
     */
    public static boolean isFranchLanguage(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().endsWith("fr")){
            return true;
        }else {
            return false;
        }
    }
}
