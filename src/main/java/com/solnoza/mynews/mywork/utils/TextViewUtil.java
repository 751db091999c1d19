/*
 * Builds styled text for TextViews by finding a keyword or keywords in a string and attaching a
 * span over each match. The highlight methods compile each key as a regular expression,
 * case-insensitive by default or optionally, and add ForegroundColorSpans. The setSpanColorStr
 * overloads do literal substring searches and add ClickableSpans whose updateDrawState sets the
 * colour and removes the underline. Each method returns a new SpannableString or
 * SpannableStringBuilder and keeps no state between calls.
 */
package com.solnoza.mynews.mywork.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * textView中部分文字点击与字体变颜色
 */
public class TextViewUtil {
   //高亮关键字,忽略大小写
   public static SpannableString getHighLightKeyWord(String content, String key, final int color) {
        SpannableString s = new SpannableString(content);
        // The key is used as a regex, not literal text, so characters such as . or + keep their
        // regex meaning; (?i) makes matching case-insensitive.
        Pattern p = Pattern.compile("(?i)"+key);
        Matcher m = p.matcher(s);
        // Each non-overlapping match gets its own span; e.g. key "ab" in "AbXab" colours 0-2 and
        // 3-5.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

   //与上面类似,有些字符改变颜色
    public static SpannableString setSpanColorStr(final String txt, final String key, final int color) {
        SpannableString spannableString = new SpannableString(txt);
        // i counts how many characters of txt have been cut off the front of temp, turning
        // positions in temp back into positions in txt.
        int i = 0;
        if (txt.contains(key)) {
            String temp = txt;
            while (temp.contains(key)) {
                // onClick is empty, so tapping does nothing; the span's visible effect comes from
                // updateDrawState, which applies the colour and drops ClickableSpan's default
                // underline.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                              //点击后事件
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                };
                // Trace for txt "abab", key "ab": the first pass spans 0-2, tem is 2, i becomes 2
                // and temp "ab"; the second spans 2-4, i becomes 4, and temp "" ends the loop.
                spannableString.setSpan(clickableSpan, temp.indexOf(key) + i, temp.indexOf(key)
                        + i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int tem = temp.indexOf(key) + key.length();
                //进行分段
                i += tem;

                temp = temp.substring(tem);
            }
        }

        return spannableString;
    }

    //还是变色
    public static SpannableStringBuilder setSpecifiedText(String contenttext, String key, int color) {
        String[] keys = new String[]{key};
        SpannableStringBuilder style = new SpannableStringBuilder(contenttext);
        for (int i = 0; i < keys.length; i++) {
            // Only *, ( and ) are escaped before compiling; e.g. "a(b)" becomes "a\(b\)" so the
            // brackets match literally, while other regex characters in the key still act as
            // regex.
            if (keys[i].contains("*") || keys[i].contains("(") || keys[i].contains(")")) {
                char[] stommp = keys[i].toCharArray();
                String str = "";
                for (int j = 0; j < stommp.length; j++) {
                    if (stommp[j] == '*' || stommp[j] == '(' || stommp[j] == ')') {
                        str = str + "\\" + String.valueOf(stommp[j]);
                        continue;
                    }
                    str = str + String.valueOf(stommp[j]);

                }
                keys[i] = str;
            }
            Pattern p = Pattern.compile("(?i)" + keys[i]);
            // Matching runs on the plain contenttext, whose indices equal those of style because
            // the builder was made from it unchanged.
            Matcher m = p.matcher(contenttext);
            while (m.find()) {
                // INCLUSIVE_EXCLUSIVE lets text later inserted at a match's start join the
                // coloured span, unlike the EXCLUSIVE_EXCLUSIVE flag used by the other methods.
                style.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    //按多个关键字高亮,可选忽略大小写
   public static SpannableString getHighLightKeyWord(final int color, String content,
                                               String[] keys, boolean ignorecase) {
        SpannableString s = new SpannableString(content);
        for (int i = 0; i < keys.length; i++) {
            String realKey = keys[i];
            // Without ignorecase the key is compiled as given, giving case-sensitive regex
            // matching.
            if (ignorecase == true) {
                realKey = "(?i)" + keys[i];
            }
            Pattern p = Pattern.compile(realKey);
            Matcher m = p.matcher(s);
            // Spans from different keys are added independently, so where matches of two keys
            // overlap both spans cover the shared characters.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    //点击实际是字符值改变颜色并点击后  穿三个值:content总字符串,keys想要点击的字符串集合,color点击变化的颜色
   public static SpannableString setSpanColorStr(final String txt, final List<String> keys,
                                               final int color) {
        SpannableString spannableString = new SpannableString(txt);
        for (int j = 0; j < keys.size(); j++) {
            String key = keys.get(j);
            // The offset restarts for each key because each key rescans txt from its start.
            int i = 0;

            if (txt.contains(key)) {
                String temp = txt;
                while (temp.contains(key)) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View arg0) {
                            //点击后事件
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan, temp.indexOf(key) + i, temp.indexOf(key)
                            + i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int tem = temp.indexOf(key) + key.length();
                    i += tem;

                    temp = temp.substring(tem);
                }
            }
        }

        return spannableString;
    }
   //第二个值为keys集合  第三个值为color集合 第一个值为总的txt字符串
    public static SpannableString setSpanColorStr(final String txt, final List<String> keys,
                                                  final List<Integer> color) {
        SpannableString spannableString = new SpannableString(txt);
        for (int j = 0; j < keys.size(); j++) {
            String key = keys.get(j);
            int i = 0;

            if (txt.contains(key)) {
                String temp = txt;
                while (temp.contains(key)) {
                    // Copied to a final local so the anonymous span can read the loop index; the
                    // colour is fetched when the span is drawn, so color needs an entry for every
                    // key index.
                    final int finalJ = j;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View arg0) {
                            //点击后事件
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color.get(finalJ));
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan, temp.indexOf(key) + i, temp.indexOf(key)
                            + i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int tem = temp.indexOf(key) + key.length();
                    i += tem;

                    temp = temp.substring(tem);
                }
            }
        }

        return spannableString;
    }

}
