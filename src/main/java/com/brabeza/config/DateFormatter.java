/*
 * Builds a table of SimpleDateFormat pattern pairs keyed by DateFormatType values and formats
 * dates with them. The static block reads a separator from PropertyStore and builds each pattern
 * from shared encodedStrings pieces or from its own decoded literal. It then registers one
 * DateFormatSpec per type in formatsByType. resetPatterns later rebuilds only the entries that
 * contain the separator. The lookup and format methods choose a pattern through an order string,
 * which the public methods read from PropertyStore on every call, and each call creates a new
 * SimpleDateFormat.
 */
package com.brabeza.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

public class DateFormatter {

    /**
     * Maps each DateFormatType value to its spec; the static block fills it for every type
     * constant below, and resetPatterns replaces part of it.
     */
    private static HashMap<Integer, DateFormatSpec>  formatsByType = new HashMap<Integer, DateFormatSpec>();

    /**
     * Read in the static block and again in resetPatterns; patterns that join pieces with it go
     * stale if the stored value changes and resetPatterns is not called.
     */
    private static String separator;

    /**
     * Each type constant mirrors a DateFormatType value; its pattern fields are not final because
     * resetPatterns reassigns the separator-based ones.
     */
    public final static int ddMmYyHhMmType = DateFormatType.DD_MM_YY_HH_MM.getValue();
    public static String ddMmYyHhMmPattern;
    public static String ddMmYyHhMmAltPattern;

    public final static int ddMmYyType = DateFormatType.DD_MM_YY.getValue();
    public static String ddMmYyPattern;
    public static String ddMmYyAltPattern;

    public final static int ddMmmmmYyyyHhMmType = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmPattern;
    public static String ddMmmmmYyyyHhMmAltPattern;

    public final static int ddMmmmmYyyyType = DateFormatType.DD_MMMMM_YYYY.getValue();
    public static String ddMmmmmYyyyPattern;
    public static String ddMmmmmYyyyAltPattern;

    public final static int ddMmmHhMmType = DateFormatType.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmPattern;
    public static String ddMmmHhMmAltPattern;

    public final static int ddMmmYyType = DateFormatType.DD_MMM_YY.getValue();
    public static String ddMmmYyPattern;
    public static String ddMmmYyAltPattern;

    public final static int ddMmmmmType = DateFormatType.DD_MMMMM.getValue();
    public static String ddMmmmmPattern;
    public static String ddMmmmmAltPattern;

    public final static int ddMmmType = DateFormatType.DD_MMM.getValue();
    public static String ddMmmPattern;
    public static String ddMmmAltPattern;

    public final static int eeeDdMmYyHhMmType = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmPattern;
    public static String eeeDdMmYyHhMmAltPattern;

    public static final int eeeDdMmYyType = DateFormatType.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyPattern;
    public static String eeeDdMmYyAltPattern;

    public final static int eeeDdMmmYyType = DateFormatType.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyPattern;
    public static String eeeDdMmmYyAltPattern;

    public final static int eeeHhMmType = DateFormatType.EEE_HH_MM.getValue();
    public static String eeeHhMmPattern;

    public final static int ddMmType = DateFormatType.DD_MM.getValue();
    public static String ddMmPattern;
    public static String ddMmAltPattern;

    public final static int ddType = DateFormatType.DD.getValue();
    public static String ddPattern;

    public final static int hhMmType = DateFormatType.HH_MM.getValue();
    public static String hhMmPattern;

    public final static int eeeDdMmmType = DateFormatType.EEE_DD_MMM.getValue();
    public static String eeeDdMmmPattern;
    public static String eeeDdMmmAltPattern;

    public final static int eeeDdMmType = DateFormatType.EEE_DD_MM.getValue();
    public static String eeeDdMmPattern;
    public static String eeeDdMmAltPattern;

    public final static int eeeDdType = DateFormatType.EEE_DD.getValue();
    public static String eeeDdPattern;

    public final static int ddMmYyyyType = DateFormatType.DD_MM_YYYY.getValue();
    public static String ddMmYyyyPattern;
    public static String ddMmYyyyAltPattern;

    public final static int yyyyMmDdType = DateFormatType.YYYY_MM_DD.getValue();
    public static String yyyyMmDdPattern;

    /**
     * Used by formatDefault; the static block always registers this type, so that lookup finds a
     * spec.
     */
    private static final int defaultType = ddMmYyType;

    /**
     * Decoded when the class initializes, and declared before the static block because the block
     * indexes into it. Indexes 5 to 8 and 10 to 12 are pattern pieces, 0, 1 and 9 are
     * PropertyStore keys, and 2, 3 and 4 are order strings.
     */
    private static final String[] encodedStrings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    static {

        // The separator must be read before any pattern below is built, since the numeric patterns
        // put it between pieces.
        separator = PropertyStore.get(encodedStrings[9]);

        // Main and alternate swap the first two pieces (7 then 5 versus 5 then 7) and share the
        // trailing piece.
        ddMmYyHhMmPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[12];
        ddMmYyHhMmAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[12];

        ddMmYyPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[11];
        ddMmYyAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[11];

        // These come from their own decoded literals rather than the separator, so resetPatterns
        // leaves them as built here.
        ddMmmmmYyyyHhMmPattern = xorDecode(toXorChars(""));
        ddMmmmmYyyyHhMmAltPattern = xorDecode(toXorChars(""));

        ddMmmmmYyyyPattern = xorDecode(toXorChars(""));
        ddMmmmmYyyyAltPattern = xorDecode(toXorChars(""));

        ddMmmHhMmPattern = xorDecode(toXorChars(""));
        ddMmmHhMmAltPattern = xorDecode(toXorChars(""));

        ddMmmYyPattern = xorDecode(toXorChars(""));
        ddMmmYyAltPattern = xorDecode(toXorChars(""));

        ddMmmmmPattern = xorDecode(toXorChars(""));
        ddMmmmmAltPattern = xorDecode(toXorChars(""));

        ddMmmPattern = xorDecode(toXorChars(""));
        ddMmmAltPattern = xorDecode(toXorChars(""));

        // Here the main pattern starts with piece 10 and the alternate with piece 8, rather than
        // the same pieces in swapped order.
        eeeDdMmYyHhMmPattern = encodedStrings[10] + separator + encodedStrings[5] + separator + encodedStrings[12];
        eeeDdMmYyHhMmAltPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[12];

        eeeDdMmYyPattern = encodedStrings[10] + separator + encodedStrings[5] + separator + encodedStrings[11];
        eeeDdMmYyAltPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[11];

        eeeDdMmmYyPattern = xorDecode(toXorChars(""));
        eeeDdMmmYyAltPattern = xorDecode(toXorChars(""));

        eeeHhMmPattern = xorDecode(toXorChars(""));

        ddMmPattern = encodedStrings[7] + separator + encodedStrings[5];
        ddMmAltPattern = encodedStrings[5] + separator + encodedStrings[7];

        // No separator is involved, so ddPattern and eeeDdPattern keep these values after
        // resetPatterns.
        ddPattern = encodedStrings[7];
        hhMmPattern = xorDecode(toXorChars(""));

        eeeDdMmmPattern = xorDecode(toXorChars(""));
        eeeDdMmmAltPattern = xorDecode(toXorChars(""));

        eeeDdMmPattern = encodedStrings[10] + separator + encodedStrings[5];
        eeeDdMmAltPattern = encodedStrings[8] + separator + encodedStrings[7];

        eeeDdPattern = encodedStrings[10];

        ddMmYyyyPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[6];
        ddMmYyyyAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[6];

        yyyyMmDdPattern = encodedStrings[6] + separator + encodedStrings[5] + separator + encodedStrings[7];

        // Registration must come after every pattern assignment, because each spec receives the
        // strings current when it is constructed.
        formatsByType.put(ddMmYyHhMmType, new DateFormatSpec(ddMmYyHhMmPattern, ddMmYyHhMmAltPattern, ddMmYyHhMmType));
        formatsByType.put(ddMmYyType, new DateFormatSpec(ddMmYyPattern, ddMmYyAltPattern, ddMmYyType));
        formatsByType.put(ddMmmmmYyyyHhMmType, new DateFormatSpec(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmAltPattern, ddMmmmmYyyyHhMmType));
        formatsByType.put(ddMmmmmYyyyType, new DateFormatSpec(ddMmmmmYyyyPattern, ddMmmmmYyyyAltPattern, ddMmmmmYyyyType));
        formatsByType.put(ddMmmHhMmType, new DateFormatSpec(ddMmmHhMmPattern, ddMmmHhMmAltPattern, ddMmmHhMmType));
        formatsByType.put(ddMmmYyType, new DateFormatSpec(ddMmmYyPattern, ddMmmYyAltPattern, ddMmmYyType));
        formatsByType.put(ddMmmmmType, new DateFormatSpec(ddMmmmmPattern, ddMmmmmAltPattern, ddMmmmmType));
        formatsByType.put(ddMmmType, new DateFormatSpec(ddMmmPattern, ddMmmAltPattern, ddMmmType));

        formatsByType.put(eeeDdMmYyHhMmType, new DateFormatSpec(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmType));
        formatsByType.put(eeeDdMmYyType, new DateFormatSpec(eeeDdMmYyPattern, eeeDdMmYyAltPattern, eeeDdMmYyType));
        formatsByType.put(eeeDdMmmYyType, new DateFormatSpec(eeeDdMmmYyPattern, eeeDdMmmYyAltPattern, eeeDdMmmYyType));
        // Types with a single pattern pass the same string in both pattern slots of their spec.
        formatsByType.put(eeeHhMmType, new DateFormatSpec(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmType));

        formatsByType.put(ddMmType, new DateFormatSpec(ddMmPattern, ddMmAltPattern, ddMmType));
        formatsByType.put(ddType, new DateFormatSpec(ddPattern, ddPattern, ddType));
        formatsByType.put(hhMmType, new DateFormatSpec(hhMmPattern, hhMmPattern, hhMmType));

        formatsByType.put(eeeDdMmmType, new DateFormatSpec(eeeDdMmmPattern, eeeDdMmmAltPattern, eeeDdMmmType));
        formatsByType.put(eeeDdMmType, new DateFormatSpec(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmType));
        formatsByType.put(eeeDdType, new DateFormatSpec(eeeDdPattern, eeeDdPattern, eeeDdType));
        formatsByType.put(ddMmYyyyType, new DateFormatSpec(ddMmYyyyPattern, ddMmYyyyAltPattern, ddMmYyyyType));
        formatsByType.put(yyyyMmDdType, new DateFormatSpec(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdType));
    }

    /**
     * Re-reads the separator and rebuilds the eight separator-based patterns, replacing their
     * specs in formatsByType; call it after the stored separator changes. A non-zero
     * PropertyStore.flag at entry also flips SessionState.active.
     */
    static void resetPatterns() {
        int counter = PropertyStore.flag;
        separator = PropertyStore.get(encodedStrings[9]);

        ddMmYyHhMmPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[12];
        ddMmYyHhMmAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[12];
        formatsByType.put(ddMmYyHhMmType, new DateFormatSpec(ddMmYyHhMmPattern, ddMmYyHhMmAltPattern, ddMmYyHhMmType));

        ddMmYyPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[11];
        ddMmYyAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[11];
        formatsByType.put(ddMmYyType, new DateFormatSpec(ddMmYyPattern, ddMmYyAltPattern, ddMmYyType));

        eeeDdMmYyHhMmPattern = encodedStrings[10] + separator + encodedStrings[5] + separator + encodedStrings[12];
        eeeDdMmYyHhMmAltPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[12];
        formatsByType.put(eeeDdMmYyHhMmType, new DateFormatSpec(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmType));

        eeeDdMmYyPattern = encodedStrings[10] + separator + encodedStrings[5] + separator + encodedStrings[11];
        eeeDdMmYyAltPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[11];
        formatsByType.put(eeeDdMmYyType, new DateFormatSpec(eeeDdMmYyPattern, eeeDdMmYyAltPattern, eeeDdMmYyType));

        ddMmPattern = encodedStrings[7] + separator + encodedStrings[5];
        ddMmAltPattern = encodedStrings[5] + separator + encodedStrings[7];
        formatsByType.put(ddMmType, new DateFormatSpec(ddMmPattern, ddMmAltPattern, ddMmType));

        eeeDdMmPattern = encodedStrings[10] + separator + encodedStrings[5];
        eeeDdMmAltPattern = encodedStrings[8] + separator + encodedStrings[7];
        formatsByType.put(eeeDdMmType, new DateFormatSpec(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmType));

        ddMmYyyyPattern = encodedStrings[7] + separator + encodedStrings[5] + separator + encodedStrings[6];
        ddMmYyyyAltPattern = encodedStrings[5] + separator + encodedStrings[7] + separator + encodedStrings[6];
        formatsByType.put(ddMmYyyyType, new DateFormatSpec(ddMmYyyyPattern, ddMmYyyyAltPattern, ddMmYyyyType));

        yyyyMmDdPattern = encodedStrings[6] + separator + encodedStrings[5] + separator + encodedStrings[7];
        formatsByType.put(yyyyMmDdType, new DateFormatSpec(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdType));

        if (counter != 0) {
            SessionState.active = !SessionState.active;
        }
    }

    /**
     * An unregistered type, such as -1 from detectType, falls back to the main ddMmYy pattern
     * whatever the order.
     */
    static String patternFor(int type, String dateOrder) {

        DateFormatSpec spec = formatsByType.get(type);

        return null != spec ? spec.pattern(dateOrder) : ddMmYyPattern;
    }

    /**
     * Formats one date with every registered spec in HashMap iteration order, which is
     * unspecified, so no type has a fixed position in the result. When PropertyStore.flag was
     * non-zero at entry, the loop exits at once and the Vector is empty.
     */
    static Vector<String> formatAll(Date date, String dateOrder) {
        int counter = PropertyStore.flag;
        resetPatterns();

        Vector<String> result = new Vector<String>();

        for (DateFormatSpec spec : formatsByType.values()) {
            if (counter != 0)
                break;
            result.add(formatWith(date, spec, dateOrder));
        }

        // Checks SessionState.active after resetPatterns may have flipped it, then stores the
        // entry flag plus one; with a flag of 0 at entry, this writes 1.
        if (SessionState.active) {
            counter++;
            PropertyStore.flag = counter;
        }

        return result;
    }

    /**
     * SimpleDateFormat keeps mutable state, so a fresh instance per call avoids sharing one
     * between callers.
     */
    private static String formatWith(Date date, DateFormatSpec spec, String dateOrder) {
        return new SimpleDateFormat(spec.pattern(dateOrder)).format(date);
    }

    /**
     * Compares the date-time pattern stored under key encodedStrings[1] with each spec's patterns
     * for order strings 4, 2 and 3. It returns the first matching type in map iteration order, or
     * -1 if none matches. A null stored pattern throws NullPointerException.
     */
    static int detectType() {
        int counter = PropertyStore.flag;
        String dateTimePattern = PropertyStore.get(encodedStrings[1]);

        for(DateFormatSpec spec : formatsByType.values()) {
            boolean match = dateTimePattern.equals(spec.pattern(encodedStrings[4]));

            // With a non-zero flag, only the first spec visited is checked, and the result is 1 or
            // 0 rather than a type value.
            if(counter != 0)
                return match ? 1 : 0;

            if(match || dateTimePattern.equals(spec.pattern(encodedStrings[2])) || dateTimePattern.equals(spec.pattern(encodedStrings[3])))
                return spec.getType();
        }

        return -1;
    }

    static String formatDefault(String dateOrder) {
        return formatsByType.get(defaultType).pattern(dateOrder);
    }

    /**
     * The stored property is used as the pattern itself, not as an order string; a value
     * SimpleDateFormat cannot parse makes the constructor throw IllegalArgumentException.
     */
    public static String formatDateTime(Date date) { 

        String dateTimePattern = PropertyStore.get(encodedStrings[1]);
        return new SimpleDateFormat(dateTimePattern).format(date);
    }

    /**
     * Reads the order on every call, so a changed property takes effect without rebuilding the
     * specs.
     */
    public static String formatDate(Date date) {
        String order = PropertyStore.get(encodedStrings[0]);
        return new SimpleDateFormat(patternFor(ddMmYyType, order)).format(date);
    }

    public static String formatShortDate(Date date) {
        String order = PropertyStore.get(encodedStrings[0]);
        return new SimpleDateFormat(patternFor(ddMmType, order)).format(date);
    }

    /**
     * Each call returns a new formatter that the caller owns.
     */
    public static SimpleDateFormat dateFormat() {
        String order = PropertyStore.get(encodedStrings[0]);

        return new SimpleDateFormat(patternFor(ddMmYyType, order));
    }

    public static String formatDefaultDate(Date date) {
        return dateFormat().format(date);
    }

    /**
     * Only the strings at encodedStrings[2] and [3] map to DMY and MDY, and every other value
     * yields YMD; a null argument throws NullPointerException.
     */
    public static DateOrder orderFor(String orderString) {
        if(orderString.equals(encodedStrings[2])) {
            return DateOrder.DMY;
        }
        if(orderString.equals(encodedStrings[3]))
            return DateOrder.MDY;
        else
            return DateOrder.YMD;
    }

    /**
     * Longer strings pass unchanged and an empty one gives an empty array. A single character is
     * first XORed with 29, so after xorDecode's first key 0x13 it has been XORed with 29 ^ 0x13 =
     * 14.
     */
    private static char[] toXorChars(String value) {
        char[] data = value.toCharArray();

        // a single character gets an extra XOR
        if(data.length < 2)
            if(data.length == 0)
                return data;
            else
                data[0] = (char)((int)data[0] ^ 29);

        return data;
    }

    /**
     * Overwrites the given array in place; XOR with the same key undoes itself. For index 7 the
     * key is chosen by 7 % 5 = 2, giving 0x32.
     */
    private static String xorDecode(char[] data) {
        char[] chunk = data;

        // XOR each character with a key cycling over five values
        for(int i = 0, n = chunk.length; i < n; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 0x13;
                    break;
                case 1:
                    key = 0x25;
                    break;
                case 2:
                    key = 0x32;
                    break;
                case 3:
                    key = 0x4d;
                    break;
                default:
                    key = 0x1d;
                    break;
            }

            chunk[i] = (char)((int) chunk[i] ^ key);
        }

        return new String(data).intern();
    }
}
