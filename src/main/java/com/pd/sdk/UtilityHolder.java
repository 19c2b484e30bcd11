/*
 * Cannot be instantiated: the only constructor is private and the class has no members.
 */
package com.pd.sdk;

public final class UtilityHolder {
   private UtilityHolder() {
   }
}
