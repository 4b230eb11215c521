/*
 * An empty public class with no fields or methods.
 */
package com.pelmevo.gamesdk;

public class SdkStub {

}
