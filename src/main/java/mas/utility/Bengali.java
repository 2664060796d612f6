package mas.utility;

/**
 * Bengali forms of text.
 */
public class Bengali {

    /**
     * The same text with each digit 0-9 written as a Bengali digit, e.g. "90.41" gives "৯০.৪১".
     */
    public static String getDigitBangla(String text) {
        StringBuilder bangla = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            bangla.append(c >= '0' && c <= '9' ? (char) ('০' + (c - '0')) : c);
        }
        return bangla.toString();
    }
}
