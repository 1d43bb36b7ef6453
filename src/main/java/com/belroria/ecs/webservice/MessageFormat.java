/*
 * Names the supported message formats and maps request text onto them, falling back to xml.
 */
package com.belroria.ecs.webservice;

import org.springframework.util.StringUtils;

public enum MessageFormat {
    xml, json, stream;

    public static MessageFormat getFormat(String format) {
        MessageFormat messageFormat = MessageFormat.xml;
        if (!StringUtils.hasText(format)) {
            return messageFormat;
        }
        try {
            // Input is lower-cased before lookup, so "JSON" resolves to json, while unknown text
            // such as "csv" falls back to xml.
            messageFormat = MessageFormat.valueOf(format.toLowerCase());
        } catch (IllegalArgumentException e) {
            messageFormat = MessageFormat.xml;
        }
        return messageFormat;
    }

    public static boolean isValidFormat(String format) {
        // Blank or null text counts as valid, which matches getFormat's xml default.
        boolean valid = true;
        if(StringUtils.hasText(format)) {
            try {
                MessageFormat.valueOf(format.toLowerCase());
            } catch (IllegalArgumentException e) {
                valid = false;
            }
        }
        return valid;
    }
}
