/*
 * Static endpoint strings built from domainName once, at class initialization; reassigning
 * domainName later does not change the other three.
 */
package com.melmetor.elvatix.pay.beans;

public class Urls {
    public  static String domainName = "http://mixapi.example";
    public static String createOrder = domainName + "/payment/create";
    public static String createPayUrl = domainName + "/payment/pay";
    public static String queryOrder = domainName + "/payment/orderQuery";
}
