package com.belroria.ecs.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * @param value yyyyMMdd
     * @return null when the value cannot be parsed
     */
    public static Date parseString2Date(String value) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
