// Stand-in for XXPermissions' permission names (com.hjq.permissions, not served by any registry).
package com.hjq.permissions;

public final class Permission {
    public static final String CAMERA = android.Manifest.permission.CAMERA;
}
