package com.pelmevo.gamesdk.json.stream;

/**
 * 是 Token 的枚举类
 */
public enum JsonToken {
  BEGIN_ARRAY,//数组的开始[
  END_ARRAY,//数组的结束]
  BEGIN_OBJECT,//对象的开始{
  END_OBJECT,//对象的结束}
  NAME,//名字
  STRING,//字符串
  NUMBER,//数字
  BOOLEAN,//布尔类型
  NULL,//空
  /**
   * Reported once the input is exhausted; no token follows it.
   */
  END_DOCUMENT
}
