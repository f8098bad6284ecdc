/*
 * Stand-in for the outside licence library's usage tracker, which the app only creates.
 */
package com.daltalor.common.license;

public class UsageTracker {
}
