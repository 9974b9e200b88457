/*
 * Joins an array of strings into one string, with ", " between them unless another separator is
 * given.
 */
package cn.draratro.spigot.knockback;

public class Utils {

    /**
     * Joins the strings with ", ".
     */
    public static String compile(String[] args) {
        return compile(args, ", ");
    }

    public static String compile(String[] args, String separator) {
        return String.join(separator, args);
    }
}
