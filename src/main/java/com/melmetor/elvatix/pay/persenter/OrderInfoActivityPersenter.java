/*
 * Declares an empty class with no fields or methods.
 */
package com.melmetor.elvatix.pay.persenter;

public class OrderInfoActivityPersenter {

}
