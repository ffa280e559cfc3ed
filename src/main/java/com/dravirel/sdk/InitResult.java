/*
 * The result that SDK.onInitResult hands to every SySdkListener.
 */
package com.dravirel.sdk;

public class InitResult {
}
