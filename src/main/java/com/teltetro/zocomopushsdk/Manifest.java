package com.teltetro.zocomopushsdk;

/**
 * Only includes definition of permissions.
 */
public final class Manifest {
      
  public static final class permission { 
      
    /**
     * Permission name kept as a constant, so code refers to it without repeating the string.
     */
    public static final String push="com.teltetro.permission.push";
  }
}
