/*
 * Public static, non-final settings (port, host, exchange name, credentials) that any code can
 * reassign.
 */
package com.elraren.yiwu.Chat;

public class Constants {
    public static int port = 5672;
    public static String host = "192.168.0.180";
    public static String exchange_name = "13900000000";
    public static String userName = "admin";
    public static String password = "PASSWORD_PLACEHOLDER";
}
