/*
 * Holds three Android permission names as string constants in the nested permission class, so code
 * can refer to them by field.
 */
package com.dormeno.fkys;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
        public static final java.lang.String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final java.lang.String READ_LOGS = "android.permission.READ_LOGS";
    }
}
