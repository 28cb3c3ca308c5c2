/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.com.brarelio.utils;

public class DownloadUtils {
}
