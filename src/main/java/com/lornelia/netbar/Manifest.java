package com.lornelia.netbar;

/**
 * Custom permission name constants, all under the com.lornelia.netbar prefix. MESSAGE alone adds
 * a further push segment.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lornelia.netbar.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.lornelia.netbar.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.lornelia.netbar.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.lornelia.netbar.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.lornelia.netbar.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.lornelia.netbar.permission.PUSH_WRITE_PROVIDER";
  }
}
