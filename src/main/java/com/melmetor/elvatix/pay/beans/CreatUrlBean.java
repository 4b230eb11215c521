package com.melmetor.elvatix.pay.beans;

/**
 * The pay address answer named by OrderInfoActivityContract.
 */
public class CreatUrlBean {
}
